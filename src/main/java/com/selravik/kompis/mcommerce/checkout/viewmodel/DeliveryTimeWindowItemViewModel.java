/*
 * Holds the bindable text and flags for one delivery time window row, copied from a
 * DeliveryTimeWindowHolder at construction: the from–to time, the price text, and whether this
 * window matches the current selection.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;

public class DeliveryTimeWindowItemViewModel {

    /**
     * The observables are final and the getters return these same instances, so a binding keeps
     * observing one object for the life of the row.
     */
    private final ObservableField<String> mTime = new ObservableField<>();
    private final ObservableField<String> mDeliveryPriceWithCurrencySymbol = new ObservableField<>();
    private final ObservableBoolean mShowExpressDelivery = new ObservableBoolean(false);
    /**
     * Set once from isSameAsCurrentlySelected in the constructor; afterwards only code holding the
     * returned ObservableBoolean can change it.
     */
    private final ObservableBoolean mSelected = new ObservableBoolean(false);

    public DeliveryTimeWindowItemViewModel(final DeliveryTimeWindowHolder holder) {
        mTime.set(holder.getFromToTime());
        mDeliveryPriceWithCurrencySymbol.set(holder.getPriceText());
        mSelected.set(holder.isSameAsCurrentlySelected());
        setExpressDelivery();
    }

    private void setExpressDelivery() {
    }

    public ObservableField<String> getTime() {
        return mTime;
    }

    public ObservableField<String> getDeliveryPrice() {
        return mDeliveryPriceWithCurrencySymbol;
    }

    public ObservableBoolean isExpressDelivery() {
        return mShowExpressDelivery;
    }

    public ObservableBoolean isSelected() {
        return mSelected;
    }
}
