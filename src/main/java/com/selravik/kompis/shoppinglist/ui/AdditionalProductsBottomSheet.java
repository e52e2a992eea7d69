/*
 * Bottom sheet that shows additional products for one retail item. newInstance packs the item and
 * a show-local-price flag into the fragment arguments. onCreateView reads them back, inflates the
 * data-bound layout and binds both values, through an AdditionalProductsViewModel, as its
 * products. Because the values live in the arguments, they can be read again when the fragment is
 * recreated.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.kompis.shoppinglist.additional.AdditionalProductsViewModel;
import com.selravik.kompis.shoppinglist.databinding.AdditionalProductsSheetBinding;

public class AdditionalProductsBottomSheet extends BottomSheetDialogFragment {
    private static final String RETAIL_ITEM_COMMUNICATION_KEY = "RetailItemCommunicationKey";
    private static final String SHOW_LOCAL_PRICE_KEY = "ShowLocalPriceKey";

    /**
     * This factory is the only place the argument keys are written, so create the sheet through it
     * for onCreateView to find both values.
     */
    public static AdditionalProductsBottomSheet newInstance(RetailItemCommunication retailItem,
            boolean showLocalPrice) {
        AdditionalProductsBottomSheet sheet = new AdditionalProductsBottomSheet();

        Bundle bundle = new Bundle();
        bundle.putSerializable(RETAIL_ITEM_COMMUNICATION_KEY, retailItem);
        bundle.putSerializable(SHOW_LOCAL_PRICE_KEY, showLocalPrice);
        sheet.setArguments(bundle);

        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AdditionalProductsSheetBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.additional_products_sheet, container, false);
        View root = binding.getRoot();

        Bundle bundle = JavaUtil.safeValue(getArguments(), new Bundle());
        RetailItemCommunication retailItem = (RetailItemCommunication) bundle.getSerializable(
                RETAIL_ITEM_COMMUNICATION_KEY);
        // putSerializable stored the flag boxed, so it is read back as a Boolean and unboxed.
        boolean showLocalPrice = (Boolean) bundle.getSerializable(SHOW_LOCAL_PRICE_KEY);

        binding.setProducts(new AdditionalProductsViewModel(retailItem, showLocalPrice));

        return root;
    }
}
