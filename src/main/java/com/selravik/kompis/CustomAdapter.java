/*
 * Gives list and grid adapters two shared product-card steps, both handed to
 * ProductListViewHolder: finding a card's views when it is inflated, and filling them from an item
 * each time the card is bound.
 */
package com.selravik.kompis;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.selravik.kompis.products.ProductListViewHolder;
import com.selravik.shared.products.model.RetailItemCommunication;

/**
 * Base of the app's list and grid adapters.
 */
public abstract class CustomAdapter extends BaseAdapter {

    /** Looks up a product card's views once, when its view is made. */
    protected void initProductCardView(View view, ProductListViewHolder holder, Context context) {
        holder.initProductCardView(view);
    }

    /** Shows the item's values on the card; a recycled card gets them anew. */
    protected void initProductCardValue(RetailItemCommunication item, ProductListViewHolder holder,
            Fragment fragment, Context context) {
        holder.initProductCardValue(item, fragment, context);
    }
}
