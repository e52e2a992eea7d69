/*
 * Binds one delivery time window row. A DeliveryTimeWindowItemViewModel supplies two observable
 * strings and an observable boolean. These become the texts of the two TextViews and the selected
 * state of the root LinearLayout. Changes arrive through setTimeWindow, or through onFieldChange
 * when one of the three observables fires. Both only set bits in mDirtyFlags and request a rebind;
 * executeBindings later reads and clears those bits under the same lock and pushes the current
 * values into the views, following the bit meanings in the flag mapping at the end of the class.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;

public class TimeWindowItemBindingImpl extends TimeWindowItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public TimeWindowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of bound views, so bindings holds indices 0 to 2, matching
        // mboundView0 to mboundView2 below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TimeWindowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starting with every binding pending means the first executeBindings fills all three
        // views even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than or-ed: bit 4 alone passes the 0x1f test in
                // executeBindings, so this one bit is enough to force a full refresh.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.timeWindow == variableId) {
            setTimeWindow((com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryTimeWindowItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTimeWindow(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryTimeWindowItemViewModel TimeWindow) {
        this.mTimeWindow = TimeWindow;
        synchronized(this) {
            // Bit 3 marks the view model itself as replaced; executeBindings then re-reads all
            // three observables and moves its registrations to the new ones.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.timeWindow);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0: time, 1: delivery price, 2: selected
        if (fieldId == BR._all && localFieldId >= 0 && localFieldId <= 2) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change arriving during the
            // rest of this method sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryTimeWindowItemViewModel timeWindow = mTimeWindow;
        androidx.databinding.ObservableField<java.lang.String> timeWindowTime = null;
        androidx.databinding.ObservableField<java.lang.String> timeWindowDeliveryPrice = null;
        androidx.databinding.ObservableBoolean timeWindowSelected = null;
        java.lang.String timeWindowTimeGet = null;
        java.lang.String timeWindowDeliveryPriceGet = null;
        boolean timeWindowSelectedGet = false;

        // 0x1f covers bits 0 to 4, so any single change, even of one observable, rebinds all three
        // views together.
        if ((dirtyFlags & 0x1fL) != 0) {
                if (timeWindow != null) {
                    timeWindowTime = timeWindow.getTime();
                    timeWindowDeliveryPrice = timeWindow.getDeliveryPrice();
                    timeWindowSelected = timeWindow.isSelected();
                }
                // Registration runs even when the view model is null, so a null drops the listener
                // on the previously watched observable and an old view model no longer triggers
                // rebinds.
                updateRegistration(0, timeWindowTime);
                updateRegistration(1, timeWindowDeliveryPrice);
                updateRegistration(2, timeWindowSelected);
                if (timeWindowTime != null) {
                    timeWindowTimeGet = timeWindowTime.get();
                }
                if (timeWindowDeliveryPrice != null) {
                    timeWindowDeliveryPriceGet = timeWindowDeliveryPrice.get();
                }
                if (timeWindowSelected != null) {
                    timeWindowSelectedGet = timeWindowSelected.get();
                }
            // With a null view model or observable the defaults above stay in place, so the texts
            // are set to null and the row is shown unselected.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, timeWindowTimeGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, timeWindowDeliveryPriceGet);
            this.mboundView0.setSelected(timeWindowSelectedGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timeWindow.time
        flag 1 (0x2L): timeWindow.deliveryPrice
        flag 2 (0x4L): timeWindow.selected
        flag 3 (0x8L): timeWindow
        flag 4 (0x10L): null
    flag mapping end*/
}
