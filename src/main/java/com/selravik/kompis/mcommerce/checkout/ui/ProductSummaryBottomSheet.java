/*
 * Shows a bottom sheet summarizing the products of the current order under a title chosen by the
 * caller. newInstance stores the title's resource id in the arguments. onCreateView reads it back,
 * takes the sales order currently held by ActiveCheckout and binds a ProductSummaryViewModel built
 * from both.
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
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ProductSummaryViewModel;
import com.selravik.kompis.mcommerce.databinding.ProductSummaryBottomSheetBinding;

import timber.log.Timber;

public class ProductSummaryBottomSheet extends BottomSheetDialogFragment {

    private static final String PRODUCT_SUMMARY_TITLE = "ProductSummaryTitle";

    public static ProductSummaryBottomSheet newInstance(int productSummaryTitle) {
        ProductSummaryBottomSheet instance = new ProductSummaryBottomSheet();

        Bundle args = new Bundle();
        args.putInt(PRODUCT_SUMMARY_TITLE, productSummaryTitle);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = JavaUtil.safeValue(getArguments(), new Bundle());
        // getInt returns 0 when the key is missing, so a sheet created without newInstance gets
        // title 0.
        int productSummaryTitle = bundle.getInt(PRODUCT_SUMMARY_TITLE);

        ProductSummaryBottomSheetBinding binding = DataBindingUtil.inflate(inflater, R.layout.product_summary_bottom_sheet, container, false);
        // getValue takes a one-time snapshot; the sheet does not observe the LiveData, so order
        // changes after this point are not reflected.
        SalesOrderHolder salesOrderHolder = ActiveCheckout.getInstance().getSalesOrderHolderLiveData().getValue();
        if (salesOrderHolder != null) {
            ProductSummaryViewModel model = new ProductSummaryViewModel(salesOrderHolder, productSummaryTitle);
            binding.setProductSummary(model);
        } else {
            Timber.e("SalesOrderHolder is null");
        }
        return binding.getRoot();
    }
}
