/*
 * Drives the change-delivery-date bottom sheet from one ChangeDeliveryDateViewModel: three
 * ObservableBoolean flags on it switch groups of views between VISIBLE and GONE, and its list
 * initializer and click handler are attached to the list and the calculate button.
 * setChangeDelivery and the three change callbacks only set bits in mDirtyFlags. executeBindings
 * then reads those bits, registers for changes on whichever flags it reads, and writes only the
 * views whose inputs changed. A small listener object, reused between passes, forwards button
 * clicks to the current view model.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ChangeDeliveryDateBottomSheetBindingImpl extends ChangeDeliveryDateBottomSheetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No included layouts here; only the error text is found by id, in slot 10, and the other
        // bound views are found by their tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.change_delivery_date_error_text, 10);
    }

    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView6;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    @Nullable
    private OnClickListenerImpl mChangeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener;
    // 0x1: showProgressBar, 0x2: showError, 0x4: showNoMoreTimes, 0x8: changeDelivery,
    // 0x10: everything invalidated
    private long mDirtyFlags = -1L;

    public ChangeDeliveryDateBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eleven slots, 0 to 10, which the private constructor casts to the
        // concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChangeDeliveryDateBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: showProgressBar, showError and showNoMoreTimes
        // under local ids 0, 1 and 2.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ProgressBar) bindings[5]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        );
        this.calculateDeliveryPriceButton.setTag(null);
        this.changeDeliveryDateContentHeader.setTag(null);
        this.changeDeliveryDateContentLayout.setTag(null);
        this.changeDeliveryDateContentProgress.setTag(null);
        this.changeDeliveryDateErrorLayout.setTag(null);
        this.coordinatorForSnackbar.setTag(null);
        this.mboundView6 = (androidx.core.widget.NestedScrollView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Everything starts dirty, so the first pass registers all three flags and sets every
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings, so it forces every view to
                // be written again.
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
        if (BR.changeDelivery == variableId) {
            setChangeDelivery((com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChangeDelivery(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel ChangeDelivery) {
        // The flags inside the new view model are not observed yet; executeBindings registers
        // them, since bit 0x8 is part of each flag's mask there.
        this.mChangeDelivery = ChangeDelivery;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.changeDelivery);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChangeDeliveryShowProgressBar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeChangeDeliveryShowError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeChangeDeliveryShowNoMoreTimes((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChangeDeliveryShowProgressBar(androidx.databinding.ObservableBoolean object, int fieldId) {
        // Only a whole-object change sets the bit, which is how ObservableBoolean.set reports a
        // new value.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeDeliveryShowError(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangeDeliveryShowNoMoreTimes(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change during this pass leaves a
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean changeDeliveryShowProgressBar = null;
        boolean changeDeliveryShowProgressBarGet = false;
        int changeDeliveryShowErrorViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener changeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener = null;
        int changeDeliveryShowProgressBarViewGONEViewVISIBLE = 0;
        int changeDeliveryShowNoMoreTimesViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean changeDeliveryShowError = null;
        boolean changeDeliveryShowErrorGet = false;
        com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel changeDelivery = mChangeDelivery;
        int changeDeliveryShowProgressBarViewVISIBLEViewGONE = 0;
        int changeDeliveryShowErrorViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean changeDeliveryShowNoMoreTimes = null;
        boolean changeDeliveryShowNoMoreTimesGet = false;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer changeDeliveryInitializer = null;

        // 0x1f covers all five documented bits; with none set nothing is read from the view model
        // and the locals keep their defaults.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is showProgressBar (0x1), a new view model (0x8) or the catch-all (0x10).
            if ((dirtyFlags & 0x19L) != 0) {

                    if (changeDelivery != null) {
                        // read changeDelivery.showProgressBar
                        changeDeliveryShowProgressBar = changeDelivery.getShowProgressBar();
                    }
                    // Registers the current flag under local id 0 in place of any earlier one;
                    // with no view model the flag is null, the earlier registration is dropped,
                    // and the flag then counts as false.
                    updateRegistration(0, changeDeliveryShowProgressBar);


                    if (changeDeliveryShowProgressBar != null) {
                        // read changeDelivery.showProgressBar.get()
                        changeDeliveryShowProgressBarGet = changeDeliveryShowProgressBar.get();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(changeDeliveryShowProgressBarGet) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // Example: with progress on, the header and the scroll view get GONE (8) and the
                // progress bar VISIBLE (0); with progress off it is the reverse, so spinner and
                // content never show together.
                changeDeliveryShowProgressBarViewGONEViewVISIBLE = ((changeDeliveryShowProgressBarGet) ? (8) : (0));
                changeDeliveryShowProgressBarViewVISIBLEViewGONE = ((changeDeliveryShowProgressBarGet) ? (0) : (8));
            }
            // The listener and the list initializer depend only on which view model is set, so a
            // flag change alone does not refresh them.
            if ((dirtyFlags & 0x18L) != 0) {


                // One listener instance is made on first need and pointed at each new view model;
                // with no view model this local stays null and the button's listener is cleared
                // below.
                if (changeDelivery != null) {
                    // read changeDelivery::requestDeliveryTimeWindows
                    changeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener = ((mChangeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener == null) ? (mChangeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mChangeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener).setValue(changeDelivery);
                    // read changeDelivery.initializer
                    changeDeliveryInitializer = changeDelivery.getInitializer();
                }
            }
            // 0x1a is showError (0x2), a new view model (0x8) or the catch-all (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (changeDelivery != null) {
                        // read changeDelivery.showError
                        changeDeliveryShowError = changeDelivery.getShowError();
                    }
                    // Same registration rule as for showProgressBar, under local id 1.
                    updateRegistration(1, changeDeliveryShowError);


                    if (changeDeliveryShowError != null) {
                        // read changeDelivery.showError.get()
                        changeDeliveryShowErrorGet = changeDeliveryShowError.get();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(changeDeliveryShowErrorGet) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }

                // With the error on, the error layout is VISIBLE and the content layout GONE; with
                // it off, the reverse.
                changeDeliveryShowErrorViewVISIBLEViewGONE = ((changeDeliveryShowErrorGet) ? (0) : (8));
                changeDeliveryShowErrorViewGONEViewVISIBLE = ((changeDeliveryShowErrorGet) ? (8) : (0));
            }
            // 0x1c is showNoMoreTimes (0x4), a new view model (0x8) or the catch-all (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (changeDelivery != null) {
                        // read changeDelivery.showNoMoreTimes
                        changeDeliveryShowNoMoreTimes = changeDelivery.getShowNoMoreTimes();
                    }
                    updateRegistration(2, changeDeliveryShowNoMoreTimes);


                    if (changeDeliveryShowNoMoreTimes != null) {
                        // read changeDelivery.showNoMoreTimes.get()
                        changeDeliveryShowNoMoreTimesGet = changeDeliveryShowNoMoreTimes.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(changeDeliveryShowNoMoreTimesGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // One value is enough because both no-more-times views show when the flag is true
                // and hide otherwise.
                changeDeliveryShowNoMoreTimesViewVISIBLEViewGONE = ((changeDeliveryShowNoMoreTimesGet) ? (0) : (8));
             }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.calculateDeliveryPriceButton.setOnClickListener(changeDeliveryRequestDeliveryTimeWindowsAndroidViewViewOnClickListener);
            // RecyclerViewBindings.setInitializer receives null when no view model is set.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.mboundView7, changeDeliveryInitializer);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.changeDeliveryDateContentHeader.setVisibility(changeDeliveryShowProgressBarViewGONEViewVISIBLE);
            this.changeDeliveryDateContentProgress.setVisibility(changeDeliveryShowProgressBarViewVISIBLEViewGONE);
            // The header and the scroll view share one value, so they always show or hide
            // together.
            this.mboundView6.setVisibility(changeDeliveryShowProgressBarViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.changeDeliveryDateContentLayout.setVisibility(changeDeliveryShowErrorViewGONEViewVISIBLE);
            this.changeDeliveryDateErrorLayout.setVisibility(changeDeliveryShowErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // mboundView8 and mboundView9 share one value, so they always show or hide together.
            this.mboundView8.setVisibility(changeDeliveryShowNoMoreTimesViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(changeDeliveryShowNoMoreTimesViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model a click is forwarded to, replaced on each setValue call.
         */
        private com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel value;
        /**
         * Returning null for a null view model means the caller installs no listener instead of
         * one with nothing to call.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked view to the view model held since the last setValue.
            this.value.requestDeliveryTimeWindows(arg0); 
        }
    }
}
