/*
 * Shopping-list row holder built on the product list view holder, passing false to its base
 * constructor. When the card view is initialised, it also binds the colour-info and warning text
 * views after the base bindings.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.shoppinglist.R;

class ShoppingListItemViewHolder extends ProductListViewHolder {
    TextView mProductColorInfo;
    TextView mProductWarning;

    ShoppingListItemViewHolder(View itemView) {
        super(itemView, false);
    }

    @Override
    public void initProductCardView(@NonNull View view) {
        super.initProductCardView(view);
        mProductColorInfo = view.findViewById(R.id.product_color_info);
        mProductWarning = view.findViewById(R.id.warning);
    }
}
