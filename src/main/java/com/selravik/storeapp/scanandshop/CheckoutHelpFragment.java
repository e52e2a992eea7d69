/*
 * Shows the checkout help screen through data binding and reports to the checkout flow, through a
 * value inherited from its base fragment, once the user has finished the help screen.
 */
package com.selravik.storeapp.scanandshop;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.storeapp.scanandshop.databinding.CheckoutHelpContentBinding;
import com.selravik.storeapp.scanandshop.ui.CheckoutHelpViewModel;

public class CheckoutHelpFragment extends ScanShopCheckoutFlowFragment {

    public CheckoutHelpFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        CheckoutHelpContentBinding viewBinder = DataBindingUtil.inflate(inflater, R.layout.checkout_help_content, container, false);
        // A new view model is created for each view creation, so help progress does not survive
        // the view being rebuilt.
        final CheckoutHelpViewModel viewModel = new CheckoutHelpViewModel();

        // The fragment is the lifecycle owner here. Only a true value is forwarded to the
        // inherited mCheckoutHelpData, so false or null never clears it.
        viewModel.getCompletedHelpScreen().observe(this, now -> {
            if (Boolean.TRUE.equals(now)) {
                mCheckoutHelpData.setValue(true);
            }
        });


        viewBinder.setCheckoutHelp(viewModel);
        return viewBinder.getRoot();
    }
}
