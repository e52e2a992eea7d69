/*
 * Binds a ConfirmationDeliveryInformationViewModel to the delivery-confirmation layout. The
 * model's name-and-address text, RecyclerView initializer and two click handlers are pushed into
 * the views, and the what-is-included button is shown only when the model reports more than one
 * delivery. The setter and invalidateAll set dirty bits under a lock and ask for a rebind;
 * executeBindings copies and clears the bits, reads the model once and updates all five bound
 * views together. No registration is made on the model, so only a new setter call or invalidateAll
 * refreshes the views, not changes inside the model.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel;

public class ConfirmationDeliveryInformationBindingImpl extends ConfirmationDeliveryInformationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The title has no bound value but is still looked up, and lands in slot 5 of the bindings
        // array.
        sViewsWithIds.put(R.id.confirmation_delivery_info_title, 5);
    }
    // variables
    @Nullable
    private OnClickListenerImpl mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mDeliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener;

    public ConfirmationDeliveryInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns six views: 0 container, 1 address text, 2 RecyclerView, 3 calendar
        // button, 4 what-is-included button, 5 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConfirmationDeliveryInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange below always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        // Clears the tags that mapBindings used to find the bound views; the title, found by id,
        // is left alone.
        this.checkoutDeliveryInformationContainer.setTag(null);
        this.confirmationDeliveryInfoAddress.setTag(null);
        this.deliveryInfoCalendarButton.setTag(null);
        this.deliveryInfoRecyclerView.setTag(null);
        this.deliveryInfoWhatIsIncludedButton.setTag(null);
        setRootTag(root);
        // Queues the first pass so the views get default values even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 0x2, which the 0x3 mask in
                // executeBindings treats as a full refresh.
                mDirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other BR id returns false, so the caller knows this binding has no such variable.
        if (BR.deliveryInformation == variableId) {
            setDeliveryInformation((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeliveryInformation(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel DeliveryInformation) {
        // Bit 0x1 marks the variable as changed; the rebind is scheduled, not run immediately.
        this.mDeliveryInformation = DeliveryInformation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.deliveryInformation);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every notification because no observable fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then clearing under the lock lets a setter call made during this pass
            // mark bits for a later pass.
            mDirtyFlags = 0;
        }
        // Locals start at 0, false and null, which are exactly what the views receive when
        // deliveryInformation is null.
        int androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries = 0;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel deliveryInformation = mDeliveryInformation;
        int androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries1 = 0;
        int deliveryInformationNumberOfDeliveriesBooleanTrueViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveriesGt1 = false;
        OnClickListenerImpl deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = null;
        com.selravik.kompis.base.databindings.RecyclerViewInitializer deliveryInformationInitializer = null;
        OnClickListenerImpl1 deliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener = null;
        java.lang.String deliveryInformationNameAndAddress = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener object is created once and reused; setValue retargets it to the
                // current model.
                if (deliveryInformation != null) {
                    // read deliveryInformation.initializer
                    deliveryInformationInitializer = deliveryInformation.getInitializer();
                    // read deliveryInformation.numberOfDeliveries
                    androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries = deliveryInformation.getNumberOfDeliveries();
                    // read deliveryInformation::onWhatIsIncludedClicked
                    deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = ((mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener == null) ? (mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDeliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener).setValue(deliveryInformation);
                    // read deliveryInformation::onAddToCalendarClicked
                    deliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener = ((mDeliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener == null) ? (mDeliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mDeliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener).setValue(deliveryInformation);
                    // read deliveryInformation.nameAndAddress
                    deliveryInformationNameAndAddress = deliveryInformation.getNameAndAddress();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(deliveryInformation.numberOfDeliveries)
                androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries1 = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries);
                // read (androidx.databinding.ViewDataBinding.safeUnbox(deliveryInformation.numberOfDeliveries)) > (1)
                androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveriesGt1 = (androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveries1) > (1);
            // Records the branch in bit 0x8 (more than one delivery) or 0x4 (otherwise) of the
            // local copy only; mDirtyFlags was already cleared above.
            if ((dirtyFlags & 0x3L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveriesGt1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read deliveryInformation.numberOfDeliveries > 1 ? View.VISIBLE : View.GONE
                deliveryInformationNumberOfDeliveriesBooleanTrueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxDeliveryInformationNumberOfDeliveriesGt1) ? (View.VISIBLE) : (View.GONE));
        }
        // All five bound views are written together whenever bit 0x1 or 0x2 was set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmationDeliveryInfoAddress, deliveryInformationNameAndAddress);
            this.deliveryInfoCalendarButton.setOnClickListener(deliveryInformationOnAddToCalendarClickedAndroidViewViewOnClickListener);
            // RecyclerViewBindings.setInitializer receives the model's initializer, or null when
            // there is no model.
            com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.deliveryInfoRecyclerView, deliveryInformationInitializer);
            this.deliveryInfoWhatIsIncludedButton.setOnClickListener(deliveryInformationOnWhatIsIncludedClickedAndroidViewViewOnClickListener);
            // Example: numberOfDeliveries 3 gives 3 > 1 and so VISIBLE; a value of 1, or 0 when
            // deliveryInformation is null, gives GONE.
            this.deliveryInfoWhatIsIncludedButton.setVisibility(deliveryInformationNumberOfDeliveriesBooleanTrueViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ConfirmationDeliveryInformationViewModel value;
        public OnClickListenerImpl setValue(ConfirmationDeliveryInformationViewModel value) {
            this.value = value;
            // A null model returns a null listener, so the button ends up with no click handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to onWhatIsIncludedClicked.
            this.value.onWhatIsIncludedClicked(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ConfirmationDeliveryInformationViewModel value;
        public OnClickListenerImpl1 setValue(ConfirmationDeliveryInformationViewModel value) {
            // Same null rule as OnClickListenerImpl, applied to the calendar button.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to onAddToCalendarClicked.
            this.value.onAddToCalendarClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deliveryInformation
        flag 1 (0x2L): null
        flag 2 (0x4L): deliveryInformation.numberOfDeliveries > 1 ? View.VISIBLE : View.GONE
        flag 3 (0x8L): deliveryInformation.numberOfDeliveries > 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
