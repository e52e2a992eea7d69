/*
 * Concrete binding for confirmation_order_details that writes ConfirmationOrderDetailsViewModel
 * data into the order-id TextView. The constructor maps the root LinearLayout (slot 0) and the
 * TextView (slot 1), then calls invalidateAll so a first bind is scheduled. setOrderDetails and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits under the instance lock and, if any relevant bit is set, formats the order id
 * and installs a click listener. The listener forwards clicks to copyOrderId.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ConfirmationOrderDetailsBindingImpl extends ConfirmationOrderDetailsBinding  {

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
    /**
     * One listener is reused across rebinds. It is created the first time a non-null view model is
     * bound, and setValue repoints it at each new model.
     */
    private OnClickListenerImpl mOrderDetailsCopyOrderIdAndroidViewViewOnClickListener;

    public ConfirmationOrderDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 2-slot array from the view tree. sIncludes and sViewsWithIds are
        // null, so only views tagged by the layout are found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ConfirmationOrderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag the layout used to locate this view, after mapping has consumed it.
        this.confirmationOrderId.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after all fields are set, so the first executeBindings writes the text even
        // if no view model was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-invalidation bit. Assigning it replaces any earlier bits, and
                // the 0x3L test in executeBindings still covers everything.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves the binding unchanged and returns false, so callers can
        // tell the variable was not consumed.
        if (BR.orderDetails == variableId) {
            setOrderDetails((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderDetails(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel OrderDetails) {
        this.mOrderDetails = OrderDetails;
        synchronized(this) {
            // 0x1L marks orderDetails as changed. It is ORed in so a pending full invalidation is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderDetails);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (local field count 0), so there are never
        // field changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock. A setter that runs during this pass sets
            // bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Object orderDetailsOrderId = null;
        java.lang.String confirmationOrderIdText = null;
        OnClickListenerImpl orderDetailsCopyOrderIdListener = null;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel orderDetails = mOrderDetails;

        // 0x3L covers both bits. For example, after construction dirtyFlags is 0x2L, and 0x2L &
        // 0x3L = 0x2L, so the views are bound.
        if ((dirtyFlags & 0x3L) != 0) {
                if (orderDetails != null) {
                    if (mOrderDetailsCopyOrderIdAndroidViewViewOnClickListener == null) {
                        mOrderDetailsCopyOrderIdAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // orderDetails is non-null here, so setValue returns the shared listener
                    // itself.
                    orderDetailsCopyOrderIdListener = mOrderDetailsCopyOrderIdAndroidViewViewOnClickListener.setValue(orderDetails);
                    orderDetailsOrderId = orderDetails.getOrderId();
                }
                // Runs even when orderDetails is null, and then passes null as the format
                // argument.
                confirmationOrderIdText = this.confirmationOrderId.getResources().getString(R.string.mcom_confirmation_order_id, orderDetailsOrderId);
            // A null listener is set when there is no view model, which removes any earlier click
            // handler.
            this.confirmationOrderId.setOnClickListener(orderDetailsCopyOrderIdListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmationOrderId, confirmationOrderIdText);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderDetails
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel value;
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel value) {
            this.value = value;
            // Returning null for a null model means the view gets no listener, so onClick never
            // sees a null value through this path.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Dereferences value without a check, so it relies on setValue having been given a
            // non-null model.
            this.value.copyOrderId(view); 
        }
    }
}
