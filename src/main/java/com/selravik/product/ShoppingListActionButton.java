/*
 * Drives an action button built from a RelativeLayout with an icon and a title child. The button
 * has two states: "add to list" and "added/collected". setUp sets only the starting title and
 * icon. toggleAddToShoppingList also switches the background and the text colour.
 * toggleCollectedBtn flips the selected state and the title, and only when online. Which add icon
 * is shown depends on AppConfigManager's isNwpSupported flag, and that flag is read again on every
 * call.
 */
package com.selravik.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selravik.kompis.base.AppConfigManager;

import timber.log.Timber;

public class ShoppingListActionButton {

    private final RelativeLayout mRootView;
    private final ImageView mIconView;
    private final TextView mTitleView;

    ShoppingListActionButton(RelativeLayout rootView) {
        mRootView = rootView;
        mRootView.setVisibility(View.VISIBLE);
        mIconView = mRootView.findViewById(R.id.button_icon);
        mTitleView = mRootView.findViewById(R.id.button_title);
        // The layout must contain button_icon and button_title children; when either is absent
        // this only logs, and the field stays null for every later call.
        if (mIconView == null || mTitleView == null) {
            Timber.e("Wrong relative layout used to create the ActionButton");
        }
    }

    /**
     * true gives the filled blue background, white text and an add icon; false gives the outlined
     * background, blue text and the check icon.
     */
    void toggleAddToShoppingList(final boolean isAddBtn) {
        final Context context = mRootView.getContext();
        if (isAddBtn) {
            mRootView.setBackgroundResource(R.drawable.blue_button_bg_selector);
        } else {
            mRootView.setBackgroundResource(R.drawable.blue_outline_button_bg);
        }
        //set title
        mTitleView.setText(isAddBtn ? R.string.product_detail_addToSL_level : R.string.product_detail_added_level);
        //color
        mTitleView.setTextColor(isAddBtn ?
                ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, R.color.blue));
        //icon
        int iconDrawableResId;
        if (isAddBtn) {
           // The config is read on each toggle, so a change in isNwpSupported shows up the next
           // time the button switches to the add state.
           AppConfigManager appConfigMgr = AppConfigManager.getInstance();
           if (appConfigMgr.isNwpSupported()) {
               iconDrawableResId = R.drawable.ic_add_shoppingbag_white_normal;
           } else {
                iconDrawableResId = R.drawable.ic_add_shoppinglist_white_normal;
           }
        } else {
            iconDrawableResId = R.drawable.ic_check_white_normal;
        }
        final Drawable buttonIcon = ContextCompat.getDrawable(mRootView.getContext(), iconDrawableResId);
        mIconView.setImageDrawable(buttonIcon);
    }

    void toggleCollectedBtn(final boolean isCollectBtn, final boolean isOnline) {
        // When offline the call returns at once, leaving the selected state and the title as they
        // were.
        if (!isOnline) {
            return;
        }
        // The selected flag goes on both the root and the icon, so each view's own drawable can
        // react to it.
        mRootView.setSelected(isCollectBtn);
        mIconView.setSelected(isCollectBtn);
        mTitleView.setText(isCollectBtn ? R.string.collected : R.string.product_detail_collected);
    }

    /**
     * Unlike toggleAddToShoppingList, this leaves the background and the text colour untouched.
     * Collected shows the check icon; otherwise the add icon is chosen by the same config flag.
     */
    public void setUp(final boolean isCollected) {
        mTitleView.setText(isCollected ?
                R.string.product_detail_collected : R.string.product_detail_addToSL_level);
        int iconResId;
        if (isCollected) {
            iconResId = R.drawable.ic_check_white_normal;
        } else {
            AppConfigManager appConfigMgr = AppConfigManager.getInstance();
            if (appConfigMgr.isNwpSupported()) {
                iconResId = R.drawable.ic_add_shoppingbag_white_normal;
            } else {
                iconResId = R.drawable.ic_add_shoppinglist_white_normal;
            }
        }
        final Drawable buttonIcon = ContextCompat.getDrawable(mRootView.getContext(), iconResId);
        mIconView.setImageDrawable(buttonIcon);
    }
}
