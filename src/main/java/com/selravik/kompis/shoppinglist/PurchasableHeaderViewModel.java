/*
 * Supplies the text, icon, item count and expanded state for a section header that groups
 * shopping-list items by whether they can be bought online. The header type is fixed at
 * construction; only the expanded flag changes, and it notifies its binding property.
 */
package com.selravik.kompis.shoppinglist;

import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import timber.log.Timber;

public class PurchasableHeaderViewModel extends BaseObservable {
    private final PurchasableHeaderType mType;
    private final int mNumberOfItems;
    private boolean mIsExpanded;

    public PurchasableHeaderViewModel(PurchasableHeaderType type, int numberOfItems) {
        mType = type;
        mNumberOfItems = numberOfItems;
    }

    @Bindable
    public boolean isUnavailableItemsHeader() {
        return mType == PurchasableHeaderType.NOT_AVAILABLE_ONLINE;
    }

    /**
     * Returned as text so a layout can bind it directly to a text attribute.
     */
    @Bindable
    public String getNumberOfItems() {
        return Integer.toString(mNumberOfItems);
    }

    /**
     * Returns a string resource id rather than text; an unexpected type is logged and falls back
     * to the not-available header.
     */
    @Bindable
    public int getHeaderText() {
        switch (mType) {
            case AVAILABLE_ONLINE:
                return R.string.shopping_list_header_available_to_buy;
            case PARTIALLY_AVAILABLE_ONLINE:
                return R.string.shopping_list_header_partially_available_to_buy;
            case NOT_AVAILABLE_ONLINE:
                return R.string.shopping_list_header_not_available_online;
            default:
                Timber.e("Unknown type: %s", mType);
                return R.string.shopping_list_header_not_available_online;
        }
    }

    @Bindable
    public boolean isExpanded() {
        return mIsExpanded;
    }

    /**
     * Same fallback pattern as the header text, but an unexpected type falls back to the in-stock
     * icon.
     */
    @Bindable
    public int getHeaderIcon() {
        switch (mType) {
            case AVAILABLE_ONLINE:
                return R.drawable.ic_alert_in_stock;
            case PARTIALLY_AVAILABLE_ONLINE:
                return R.drawable.ic_alert_partially_stock;
            case NOT_AVAILABLE_ONLINE:
                return R.drawable.ic_alert_not_available;
            default:
                Timber.e("Unknown type: %s", mType);
                return R.drawable.ic_alert_in_stock;
        }
    }

    @BindingAdapter("drawableStart")
    public static void setTextViewDrawableStart(TextView textView, @DrawableRes int resourceId) {
        // Binding adapter for "drawableStart". It loads the resource through AppCompatResources
        // and sets it as the relative start drawable at its intrinsic size, clearing the top, end
        // and bottom drawables.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppCompatResources.getDrawable(textView.getContext(), resourceId), null,
                null, null);
    }

    public void setExpandedState(boolean expanded) {
        mIsExpanded = expanded;
        notifyPropertyChanged(BR.expanded);
    }

    public enum PurchasableHeaderType {
        NOT_AVAILABLE_ONLINE,
        PARTIALLY_AVAILABLE_ONLINE,
        AVAILABLE_ONLINE
    }
}
