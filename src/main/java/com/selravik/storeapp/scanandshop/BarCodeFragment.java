/*
 * Shows a checkout code as a barcode. newInstance stores the code in the fragment arguments, and
 * onCreateView reads it back and passes it to the barcode image view in the inflated layout.
 */
package com.selravik.storeapp.scanandshop;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.storeapp.scanandshop.ui.CheckoutImageView;

import timber.log.Timber;

public class BarCodeFragment extends BaseFragment {
    private static final String CHECKOUT_CODE_KEY = "CHECKOUT_CODE_KEY";

    public static BarCodeFragment newInstance(@NonNull String checkoutCode) {
        Bundle args = new Bundle();
        args.putString(CHECKOUT_CODE_KEY, checkoutCode);
        BarCodeFragment fragment = new BarCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.barcode_content_view, container, false);

        // Missing arguments or a missing key fall back to an empty code. An empty code is logged
        // as an error, but the view is still inflated and renderBarcode is still called.
        String checkoutCode = "";
        Bundle args = getArguments();
        if (args != null) {
            checkoutCode = args.getString(CHECKOUT_CODE_KEY, "");
            if (StringUtil.isEmpty(checkoutCode)) {
                Timber.e(new IllegalArgumentException("Created without a valid checkout key"));
            }
        }


        CheckoutImageView imageView = view.findViewById(R.id.barcodeView);
        imageView.renderBarcode(checkoutCode);

        return view;
    }
}
