package com.selravik.kompis.products;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;

import timber.log.Timber;

/**
 * Wraps a layout that must contain button_icon and button_title. It switches the button between
 * "add to shopping list", "added" and "collected" looks.
 */
public class ShoppingListActionButton {

    private final RelativeLayout mRootView;
    private final ImageView mIconView;
    private final TextView mTitleView;

    /**
     * Creating the wrapper makes the button visible.
     */
    public ShoppingListActionButton(@NonNull RelativeLayout rootView) {
        mRootView = rootView;
        mRootView.setVisibility(View.VISIBLE);
        mIconView = (ImageView) rootView.findViewById(R.id.button_icon);
        mTitleView = (TextView) rootView.findViewById(R.id.button_title);
        // A wrong layout is only logged. Later calls on the missing views will then throw
        // NullPointerException.
        if (null == mIconView || null == mTitleView) {
            Timber.e("Wrong relative layout used to create the ActionButton");
        }
    }

    /**
     * Change the add to shopping list button state.
     *
     * @param isAddBtnEnabled should the shopping list add button be enabled.
     */
    public void toggleAddToShoppingList(boolean isAddBtnEnabled) {
        Context context = mRootView.getContext();
        // An enabled button is filled with white text and an add icon. A disabled one is outlined
        // with blue text and a check icon, meaning the item is already added.
        if (isAddBtnEnabled) {
            mRootView.setBackgroundResource(R.drawable.blue_button_bg_selector);
        } else {
            mRootView.setBackgroundResource(R.drawable.blue_outline_button_bg);
        }
        mTitleView.setText(isAddBtnEnabled ? R.string.product_detail_addToSL_level : R.string.product_detail_added_level);
        mTitleView.setTextColor(ContextCompat.getColor(context, isAddBtnEnabled ? R.color.white : R.color.blue));
        Drawable drawable = ContextCompat.getDrawable(mRootView.getContext(), isAddBtnEnabled ?
                R.drawable.ic_add_shoppinglist_white_normal : R.drawable.ic_check_blue_normal);
        mIconView.setImageDrawable(drawable);
    }

    /**
     * Change the add to shopping list button state to collected.
     *
     * @param isChecked whether the item is marked as collected.
     */
    public void toggleCollectedBtn(boolean isChecked, boolean isFromSL) {

        // The collected state applies only when opened from the shopping list; otherwise the call
        // does nothing.
        if (isFromSL) {
            // The selected state drives the selector drawables of both the background and the
            // icon.
            mRootView.setSelected(isChecked);
            mIconView.setSelected(isChecked);
            mTitleView.setText(isChecked ? R.string.collected : R.string.product_detail_collected);
        }
    }

    /**
     * Set up the components correctly depending on whether we are starting from shopping list
     * screen. Will affect the behaviour of the add button
     *
     * @param isFromShoppingList will launching from shopping list.
     */
    public void setUp(boolean isFromShoppingList) {
        // Sets only the title and icon; the background is left to toggleAddToShoppingList.
        mTitleView.setText(isFromShoppingList ? R.string.product_detail_collected :
                R.string.product_detail_addToSL_level);
        Drawable drawable = ContextCompat.getDrawable(mRootView.getContext(), isFromShoppingList ?
                R.drawable.ic_check_white_normal : R.drawable.ic_add_shoppinglist_white_normal);
        mIconView.setImageDrawable(drawable);
    }
}
