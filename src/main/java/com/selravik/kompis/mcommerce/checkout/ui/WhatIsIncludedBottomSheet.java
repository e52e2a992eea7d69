/*
 * Shows a bottom sheet built from a list of delivery options. newInstance places the list in the
 * arguments bundle, and onCreateView reads it back and binds it to the layout through a
 * WhatIsIncludedViewModel.
 */
package com.selravik.kompis.mcommerce.checkout.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedViewModel;
import com.selravik.kompis.mcommerce.databinding.WhatIsIncludedBottomSheetBinding;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.io.Serializable;
import java.util.List;

public class WhatIsIncludedBottomSheet extends BottomSheetDialogFragment {

    private static final String DELIVERY_OPTIONS_KEY = "DeliveryOptionsKey";

    public static WhatIsIncludedBottomSheet newInstance(List<DeliveryOption> deliveryOptions) {
        WhatIsIncludedBottomSheet instance = new WhatIsIncludedBottomSheet();

        Bundle args = new Bundle();
        // The cast requires the caller's list implementation to be Serializable, such as
        // ArrayList; any other list throws ClassCastException here.
        args.putSerializable(DELIVERY_OPTIONS_KEY, (Serializable) deliveryOptions);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = JavaUtil.safeValue(getArguments(), new Bundle());
        // This is an unchecked cast back to the list type. The value is null when no arguments are
        // present, and that null is passed on to the view model.
        List<DeliveryOption> deliveryOptions = (List<DeliveryOption>) bundle.getSerializable(DELIVERY_OPTIONS_KEY);

        WhatIsIncludedBottomSheetBinding binding = DataBindingUtil.inflate(inflater, R.layout.what_is_included_bottom_sheet, container, false);

        WhatIsIncludedViewModel model = new WhatIsIncludedViewModel(deliveryOptions);
        binding.setWhatIsIncluded(model);

        return binding.getRoot();
    }
}
