/*
 * Shows a centred message naming the selected POI and, on a tap, finishes with RESULT_OK.
 */
package com.selravik.kompis.indoor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.selravik.kompis.R;

/**
 * Tells the user that the destination of the wayfinding was reached, with the POI's name; a tap
 * closes it and the map ends the navigation.
 */
public class DestinationReachedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        com.brabevel.core.dataaccess.models.poi.POI poi = PointrWrapper.getSelectedPoi();
        // With no selected POI the name argument is empty, so the message still formats.
        message.setText(getString(R.string.map_reached, poi != null ? poi.getName() : ""));
        message.setOnClickListener(v -> {
            // The result is set before finish so the caller receives RESULT_OK; leaving with back
            // gives the default cancelled result.
            setResult(RESULT_OK);
            finish();
        });
        setContentView(message);
    }
}
