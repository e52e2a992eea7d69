/*
 * Binds an OrderPriceViewModel to the one RecyclerView of the order-price layout. Setting the
 * model ORs bit 0x1 into mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * the bits under the object lock, then passes the model's initializer to
 * RecyclerViewBindings.setInitializer. invalidateAll sets bit 0x2, so the first pass runs even
 * before a model is set, and in that case a null initializer is passed.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.databindings.RecyclerViewBindings;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;

public class CheckoutOrderPriceBindingImpl extends CheckoutOrderPriceBinding  {

    /**
     * Both statics stay null, so mapBindings gets no included layouts and no extra id lookups; the
     * single bound view comes back in slot 0.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CheckoutOrderPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 asks mapBindings for a one-slot array, and slot 0 is cast to the RecyclerView
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CheckoutOrderPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is registered, which is why onFieldChange can
        // always return false.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        // The view's tag has served its purpose once mapBindings has located the view.
        this.checkoutPriceRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x2 alone still meets the 0x3 mask in executeBindings
                // and forces a full pass.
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
        // Any id other than BR.orderPrice returns false, so callers can tell the variable does not
        // belong to this layout.
        if (BR.orderPrice == variableId) {
            setOrderPrice((OrderPriceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderPrice(@Nullable OrderPriceViewModel OrderPrice) {
        this.mOrderPrice = OrderPrice;
        synchronized(this) {
            // ORed so that a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderPrice);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock, so a setter that runs during this pass sets a
        // fresh bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerViewInitializer orderPriceInitializer = null;
        OrderPriceViewModel orderPrice = mOrderPrice;

        // Mask 0x3 matches both a model change and invalidateAll; with a null model the
        // initializer stays null, and null is what setInitializer receives.
        if ((dirtyFlags & 0x3L) != 0) {
                if (orderPrice != null) {
                    // read orderPrice.initializer
                    orderPriceInitializer = orderPrice.getInitializer();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            RecyclerViewBindings.setInitializer(this.checkoutPriceRecyclerView, orderPriceInitializer);
        }
    }
    /* flag mapping
        flag 0 (0x1L): orderPrice
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (the constructor passed 0), so no field change can
        // dirty this binding.
        return false;
    }
}
