/*
 * Binds one delivery option to a list row. It formats the option's time window for display and
 * tells the layout whether the row is a truck delivery, is collapsed, or is the last in the list.
 * A click on a truck row opens a bottom sheet to change the delivery date. The order and total are
 * set from outside after construction and must both be set before isLastDeliveryMethod is read.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.mcommerce.checkout.ui.ChangeDeliveryDateBottomSheet;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DeliveryOptionViewModel {

    private final boolean mIsTruckDelivery;
    private final DeliveryOption mDeliveryOption;
    private final boolean mIsCollapsedView;
    private int mDeliveryOptionOrder;
    private int mNumberOfDeliveryOptions;

    public DeliveryOptionViewModel(final DeliveryOption deliveryOption, final boolean isCollapsedView) {
        this.mDeliveryOption = deliveryOption;
        // Compared with TRUCK.equals, so a null transport method yields false instead of throwing.
        this.mIsTruckDelivery = DeliveryOption.TransportMethod.TRUCK.equals(deliveryOption.getTransportMethod());
        this.mIsCollapsedView = isCollapsedView;
    }

    //e.g. 24 January, 11:40 - 12:40
    public String getDisplayDateTime() {
        // Formatters are built on each call with the default locale, so month names follow the
        // device language; the end shows only its time, so a window ending on another day shows no
        // second date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return String.format("%s - %s", dateFormat.format(mDeliveryOption.getFromDateTime()),
                timeFormat.format(mDeliveryOption.getToDateTime()));
    }

    public void setTotalNumberOfDeliveryOptions(final int numberOfDeliveryOptions) {
        mNumberOfDeliveryOptions = numberOfDeliveryOptions;
    }

    public int getTotalNumberOfDeliveryOptions() {
        return mNumberOfDeliveryOptions;
    }

    public void setDeliveryOptionOrder(final int order) {
        mDeliveryOptionOrder = order;
    }

    public int getDeliveryOptionOrder() {
        return mDeliveryOptionOrder;
    }

    /**
     * True when the order equals the total, e.g. total 3 and order 3; order 2 gives false. Both
     * fields default to 0, so an item whose setters were never called also reports true.
     */
    public boolean isLastDeliveryMethod() {
        return mDeliveryOptionOrder == mNumberOfDeliveryOptions;
    }

    public boolean isTruckDelivery() {
        return mIsTruckDelivery;
    }

    public boolean isCollapsedView() {
        return mIsCollapsedView;
    }

    public void onChangeDeliveryDateClick(final View view) {
        // Clicks on non-truck options do nothing, and a truck option whose view reaches no
        // fragment manager also does nothing.
        if (isTruckDelivery()) {
            FragmentManager fragmentManager = Util.getFragmentManager(view);
            if (fragmentManager == null) {
                return;
            }
            ChangeDeliveryDateBottomSheet changeDeliveryDateBottomSheet =
                    ChangeDeliveryDateBottomSheet.newInstance(mDeliveryOption);
            changeDeliveryDateBottomSheet.show(fragmentManager, changeDeliveryDateBottomSheet.getTag());
        }
    }
}
