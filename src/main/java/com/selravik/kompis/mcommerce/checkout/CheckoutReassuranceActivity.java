/*
 * Screen that shows the reassurance list from the m-commerce settings. onCreate binds the layout,
 * sets up a toolbar whose up button is a cross that closes the screen and binds an empty list. It
 * then rebinds with the settings' reassurances each time the settings LiveData delivers a non-null
 * value, for as long as the activity lives.
 */
package com.selravik.kompis.mcommerce.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ReassuranceViewModel;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.databinding.ActivityCheckoutReassuranceBinding;

import java.util.Collections;

/**
 * Lists the market's reassurances (from the m-commerce settings), each with its logos.
 */
public class CheckoutReassuranceActivity extends BaseLocaleActivity {

    public static Intent getReassuranceIntent(Context context) {
        // The screen needs no extras.
        return new Intent(context, CheckoutReassuranceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCheckoutReassuranceBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_checkout_reassurance);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A cross replaces the usual up arrow; pressing it is handled in
            // onOptionsItemSelected, which finishes the screen.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_cross_vector);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The list binds on the first frame, before the stored settings arrive: it starts empty.
        binding.setReassurance(new ReassuranceViewModel(Collections.emptyList()));
        // Observed with the activity as lifecycle owner, so values arrive only while it is started
        // and observation ends when it is destroyed; the application context is what reaches the
        // repository.
        MComConfigRepository.getInstance().getConfig(getApplicationContext()).observe(this, holder -> {
            // A null value is skipped, leaving the list shown before.
            if (holder != null) {
                binding.setReassurance(new ReassuranceViewModel(holder.getReassurances()));
                // Applies the new model at once rather than on the next frame.
                binding.executePendingBindings();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen opened this one instead of navigating to a
            // parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
