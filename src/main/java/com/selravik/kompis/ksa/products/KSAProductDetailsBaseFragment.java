/*
 * Factory for product-detail screens: it packs the item details into a Bundle and returns the
 * tablet or phone KSA fragment depending on the device. Subclasses must implement refreshUI.
 */
package com.selravik.kompis.ksa.products;

import android.content.Context;
import android.os.Bundle;

import com.selravik.baseNetwork.AppError;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.products.model.RetailItemCommunication;

public abstract class KSAProductDetailsBaseFragment extends ProductDetailsBaseFragment {

    public static ProductDetailsBaseFragment newInstance(Context ctx, int index, String productID, String productName, String gprItemOrigin,
            boolean fromSL, boolean fromSearch, boolean fromScan) {
        // These key strings are the contract with whatever code reads the fragment arguments;
        // renaming one silently drops that value.
        Bundle paremeter = new Bundle();
        paremeter.putString("PRODUCT_ID", productID);
        paremeter.putString("PRODUCT_NAME", productName);
        paremeter.putBoolean("FROM_SL", fromSL);
        paremeter.putInt("PRODUCT_INDEX", index);
        paremeter.putString("GPR_ORIGIN_EXTRA", gprItemOrigin);
        paremeter.putBoolean("FROM_SEARCH", fromSearch);
        paremeter.putBoolean("FROM_SCAN", fromScan);

        ProductDetailsBaseFragment frag;
        if (UiUtil.isTablet(ctx)) {
            frag = new KSAProductDetailsTabFragment();
        } else {
            frag = new KSAProductDetailsPhoneFragment();
        }

        frag.setArguments(paremeter);

        return frag;
    }

    /**
     * Receives the loaded item together with an AppError and an Exception, leaving each
     * implementation to decide which one to show.
     */
    public abstract void refreshUI(RetailItemCommunication retailItem, AppError error, Exception exception);
}
