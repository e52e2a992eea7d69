/*
 * Hosts the digital ticket flow. On creation it puts a DigitalTicketFragment into the content
 * container. On back, it first asks that fragment whether it takes the press itself.
 */
package com.selravik.kompis.digitalticket.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.kompis.base.fragments.StateFragment;
import com.selravik.kompis.digitalticket.R;

public class DigitalTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_digital_ticket);

        // replace removes whatever fragment already sits in the content container, so only one
        // top-level fragment ends up there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content,
                        new DigitalTicketFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content);

        if (content instanceof StateFragment) {
            final StateFragment stateFragment = (StateFragment) content;
            // Ask fragment for custom behavior
            if (stateFragment.hasState()) {
                return;
            }
        }

        super.onBackPressed();
    }
}
