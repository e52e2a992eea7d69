/*
 * Binds the order confirmation screen, which holds a toolbar, a scroll view and two containers
 * that include five child layouts; this binding owns one child binding per include. Each setter
 * stores a view model, sets its own bit in mDirtyFlags and asks for a rebind. executeBindings
 * later reads and clears those bits, hands each changed view model to the child binding that shows
 * it, and then runs the children's bindings in the same pass. Only the contact support view model
 * is watched for its own change events. invalidateAll, hasPendingBindings and setLifecycleOwner
 * each reach all five child bindings, so the children stay in step with this one.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ActivityMainConfirmationBindingImpl extends ActivityMainConfirmationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Twelve binding slots: 0 is the root layout, 1 the toolbar, 2 and 3 the two containers, 4
        // to 8 the included child bindings, and 9 to 11 plain views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // The three arrays are matched by position, so the tag name, slot and layout resource at
        // the same index describe one include; the includes under container 2 go to slots 4, 5, 7
        // and 8.
        sIncludes.setIncludes(2,
                new String[]{"confirmation_user_details", "confirmation_order_details", "confirmation_delivery_information", "confirmation_contact_support"},
                        new int[]{4, 5, 7, 8},
                        new int[]{R.layout.confirmation_user_details, R.layout.confirmation_order_details, R.layout.confirmation_delivery_information, R.layout.confirmation_contact_support});
        // The price breakdown under container 3 takes slot 6, which falls between the slots of
        // container 2's includes.
        sIncludes.setIncludes(3,
                new String[]{"checkout_order_price"}, new int[]{6}, new int[]{R.layout.checkout_order_price});
        // Views reached only through their id, each mapped to the slot the constructor reads it
        // from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.confirmation_main_content, 9);
        sViewsWithIds.put(R.id.order_summary_text_view, 10);
        sViewsWithIds.put(R.id.confirmation_logo, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final com.selravik.kompis.mcommerce.databinding.ConfirmationUserDetailsBinding mboundView21;
    @Nullable
    private final com.selravik.kompis.mcommerce.databinding.ConfirmationOrderDetailsBinding mboundView22;
    @Nullable
    private final com.selravik.kompis.mcommerce.databinding.ConfirmationDeliveryInformationBinding mboundView23;
    @Nullable
    private final com.selravik.kompis.mcommerce.databinding.ConfirmationContactSupportBinding mboundView24;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @Nullable
    private final com.selravik.kompis.mcommerce.databinding.CheckoutOrderPriceBinding mboundView31;
    // 0x1: contactSupport, 0x2: orderPrice, 0x4: orderDetails, 0x8: deliveryInformation,
    // 0x10: userDetails, 0x20: everything invalidated
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree and fills a 12-element array using the two tables
     * above; the private constructor then picks the views out of that array by slot.
     */
    public ActivityMainConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityMainConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only contactSupport is registered, under
        // local id 0 in setContactSupport and onFieldChange.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[11]
                , (androidx.core.widget.NestedScrollView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (com.selravik.kompis.base.ui.IkeaToolBar) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this container; the same is done for the
        // other container and the toolbar below.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (com.selravik.kompis.mcommerce.databinding.ConfirmationUserDetailsBinding) bindings[4];
        // Registering each child as a contained binding ties it to this one; the casts rely on
        // slots 4 to 8 holding exactly the child bindings declared in sIncludes.
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (com.selravik.kompis.mcommerce.databinding.ConfirmationOrderDetailsBinding) bindings[5];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (com.selravik.kompis.mcommerce.databinding.ConfirmationDeliveryInformationBinding) bindings[7];
        setContainedBinding(this.mboundView23);
        this.mboundView24 = (com.selravik.kompis.mcommerce.databinding.ConfirmationContactSupportBinding) bindings[8];
        setContainedBinding(this.mboundView24);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.selravik.kompis.mcommerce.databinding.CheckoutOrderPriceBinding) bindings[6];
        setContainedBinding(this.mboundView31);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Starts with every bit dirty, so the first executeBindings pushes every view model to the
        // children, including any that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the catch-all bit; every mask tested in executeBindings includes it, so
                // this one bit marks all five children for an update.
                mDirtyFlags = 32L;
        }
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView31.invalidateAll();
        mboundView23.invalidateAll();
        mboundView24.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or any child still has unbound work; the scan
        // stops at the first true answer.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        if (mboundView24.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a generic variable id to its typed setter and returns false for ids this layout does
     * not declare; a value of the wrong type for a known id fails with a ClassCastException in the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.orderPrice == variableId) {
            setOrderPrice((com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel) variable);
        }
        else if (BR.contactSupport == variableId) {
            setContactSupport((com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel) variable);
        }
        else if (BR.orderDetails == variableId) {
            setOrderDetails((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel) variable);
        }
        else if (BR.deliveryInformation == variableId) {
            setDeliveryInformation((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel) variable);
        }
        else if (BR.userDetails == variableId) {
            setUserDetails((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderPrice(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel OrderPrice) {
        this.mOrderPrice = OrderPrice;
        synchronized(this) {
            // This view model is not observed here, so bit 0x2 is set only by this setter or by
            // invalidateAll.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orderPrice);
        super.requestRebind();
    }
    @Override
    public void setContactSupport(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel ContactSupport) {
        // Observes the new view model under local id 0, replacing the registration on the previous
        // one; this is the only variable whose own change events can mark the binding dirty.
        updateRegistration(0, ContactSupport);
        this.mContactSupport = ContactSupport;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactSupport);
        super.requestRebind();
    }
    @Override
    public void setOrderDetails(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel OrderDetails) {
        this.mOrderDetails = OrderDetails;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.orderDetails);
        super.requestRebind();
    }
    @Override
    public void setDeliveryInformation(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel DeliveryInformation) {
        this.mDeliveryInformation = DeliveryInformation;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.deliveryInformation);
        super.requestRebind();
    }
    @Override
    public void setUserDetails(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel UserDetails) {
        this.mUserDetails = UserDetails;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.userDetails);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets the included layouts observe against the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
        mboundView24.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactSupport((com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactSupport(com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel object, int fieldId) {
        // Only a whole-object notification (BR._all) sets the contact support bit; a notification
        // naming a single property returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter running during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works with one set of view models.
        com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel orderPrice = mOrderPrice;
        com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel contactSupport = mContactSupport;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel orderDetails = mOrderDetails;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel deliveryInformation = mDeliveryInformation;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel userDetails = mUserDetails;

        // 0x30 is userDetails (0x10) or the catch-all (0x20); after setUserDetails alone the flags
        // are 0x10, so 0x10 & 0x30 is nonzero and only this child gets a new value. Each mask
        // below pairs one variable's bit with 0x20 in the same way.
        if ((dirtyFlags & 0x30L) != 0) {
                this.mboundView21.setUserDetails(userDetails);
        }
        if ((dirtyFlags & 0x24L) != 0) {
                this.mboundView22.setOrderDetails(orderDetails);
        }
        if ((dirtyFlags & 0x28L) != 0) {
                this.mboundView23.setDeliveryInformation(deliveryInformation);
        }
        if ((dirtyFlags & 0x21L) != 0) {
                this.mboundView24.setContactSupport(contactSupport);
        }
        if ((dirtyFlags & 0x22L) != 0) {
                this.mboundView31.setOrderPrice(orderPrice);
        }
        // Each child then runs its own pending bindings, so parent and children show the same
        // state at the end of this pass.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView23);
        executeBindingsOn(mboundView24);
    }
}
