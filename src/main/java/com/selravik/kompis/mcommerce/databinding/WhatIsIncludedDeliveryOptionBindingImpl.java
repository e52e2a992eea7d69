/*
 * Fills the delivery-option row from its view model. The setter stores the model, marks a dirty
 * bit and requests a rebind; executeBindings later reads the model once and sets the time text, a
 * truck or parcel icon and label, and the list initializer. The only state the calls share is
 * mDirtyFlags, guarded by synchronizing on this. The constructor marks everything dirty, so the
 * first pass always runs. No observable fields are watched, so changes inside the model only show
 * after the model is set again or invalidateAll is called.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class WhatIsIncludedDeliveryOptionBindingImpl extends WhatIsIncludedDeliveryOptionBinding  {

    /**
     * Both tables are null because this layout has no included layouts and no id-only views to
     * map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Icon that switches between the truck and parcel drawables.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Label that switches between the truck and parcel strings.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * List whose setup comes from the view model's initializer.
     */
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView4;

    public WhatIsIncludedDeliveryOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five views from the root (indices 0 to 4) and hands them to the private
        // constructor. Index 3 is deliveryOptionTime, which the superclass keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WhatIsIncludedDeliveryOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        // Each captured view's tag is reset to null. setRootTag then stores this binding on the
        // root, and invalidateAll schedules the first full bind.
        this.deliveryOptionTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 instead of OR-ing it in, so any earlier pending bits are
                // replaced. executeBindings tests mask 0x3, so this bit alone refreshes every
                // view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the whatIsIncludedOption id is accepted; any other id returns false. A value of
        // another type throws ClassCastException at the cast.
        if (BR.whatIsIncludedOption == variableId) {
            setWhatIsIncludedOption((com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedDeliveryOptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWhatIsIncludedOption(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedDeliveryOptionViewModel WhatIsIncludedOption) {
        // The field is written before the flag is set, so the rebind the flag triggers reads the
        // new model. notifyPropertyChanged tells observers of this binding about the new value.
        this.mWhatIsIncludedOption = WhatIsIncludedOption;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.whatIsIncludedOption);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock. A setter that runs during the bind
        // then sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String whatIsIncludedOptionGetDisplayDateTime = null;
        RecyclerViewInitializer whatIsIncludedOptionInitializer = null;
        boolean whatIsIncludedOptionIsTruckDelivery = false;
        boolean whatIsIncludedOptionIsTruckDeliveryBoolean = false;
        java.lang.String whatIsIncludedOptionIsTruckDeliveryStringCheckoutDeliveryInfoTruckStringCheckoutDeliveryInfoParcel = null;
        // Reads the model into a local once, so the whole pass uses one reference even if the
        // setter runs meanwhile.
        com.selravik.kompis.mcommerce.checkout.viewmodel.WhatIsIncludedDeliveryOptionViewModel whatIsIncludedOption = mWhatIsIncludedOption;
        android.graphics.drawable.Drawable whatIsIncludedOptionDrawable = null;

        // Mask 0x3 covers the model flag (0x1) and the invalidate-all flag (0x2); either one
        // recomputes every value below.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all reads are skipped. The time text and initializer stay null
                // and isTruckDelivery stays false, which selects the parcel label and icon.
                if (whatIsIncludedOption != null) {
                    // read whatIsIncludedOption.displayDateTime
                    whatIsIncludedOptionGetDisplayDateTime = whatIsIncludedOption.getDisplayDateTime();
                    // read whatIsIncludedOption.initializer
                    whatIsIncludedOptionInitializer = whatIsIncludedOption.getInitializer();
                    // read whatIsIncludedOption.isTruckDelivery
                    whatIsIncludedOptionIsTruckDelivery = whatIsIncludedOption.isTruckDelivery();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(whatIsIncludedOptionIsTruckDelivery) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read whatIsIncludedOption.isTruckDelivery ? true : false
                whatIsIncludedOptionIsTruckDeliveryBoolean = (whatIsIncludedOptionIsTruckDelivery) ? (true) : (false);
                // read whatIsIncludedOption.isTruckDelivery ? @string/checkout_delivery_info_truck : @string/checkout_delivery_info_parcel
                whatIsIncludedOptionIsTruckDeliveryStringCheckoutDeliveryInfoTruckStringCheckoutDeliveryInfoParcel = ((whatIsIncludedOptionIsTruckDelivery) ? (mboundView2.getResources().getString(R.string.checkout_delivery_info_truck)) : (mboundView2.getResources().getString(R.string.checkout_delivery_info_parcel)));


                // read whatIsIncludedOption.isTruckDelivery ? @drawable/ic_delivery_truck : @drawable/ic_delivery_parcel
                whatIsIncludedOptionDrawable = whatIsIncludedOptionIsTruckDeliveryBoolean ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_delivery_truck) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_delivery_parcel);
        }
        // All four views are updated together whenever either low bit is set; no single view is
        // updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deliveryOptionTime, whatIsIncludedOptionGetDisplayDateTime);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, whatIsIncludedOptionDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, whatIsIncludedOptionIsTruckDeliveryStringCheckoutDeliveryInfoTruckStringCheckoutDeliveryInfoParcel);

            // The initializer passed here is null when the model is null.
            RecyclerViewBindings.setInitializer(this.mboundView4, whatIsIncludedOptionInitializer);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): whatIsIncludedOption
        flag 1 (0x2L): null
        flags 2-5 (0x4L-0x20L): whatIsIncludedOption.isTruckDelivery branches
    flag mapping end*/
}
