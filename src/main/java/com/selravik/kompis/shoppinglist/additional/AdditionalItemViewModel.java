/*
 * Wraps one retail item for a data-bound row, and when the row is clicked it starts the product
 * details screen for that item, marked as coming from additional products.
 */
package com.selravik.kompis.shoppinglist.additional;

import android.content.Context;
import android.view.View;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

public class AdditionalItemViewModel {

    private final RetailItemCommunication mItem;

    AdditionalItemViewModel(RetailItemCommunication item) {
        this.mItem = item;
    }

    RetailItemCommunication getItem() {
        return mItem;
    }

    /**
     * Called from data binding, launch PIP
     *
     * @param view triggering view
     */
    public void onAdditionalProductClick(View view) {
        final Context context = view.getContext();
        // The context comes from the clicked view, so the model holds only the item and no
        // context.
        context.startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(context, mItem, ApiHelper.From.ADDITIONAL_PRODUCTS));
    }

}
