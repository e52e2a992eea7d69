/*
 * Binds the main checkout screen: it holds six view models, forwards them to five included section
 * bindings, and styles the product summary text from two collapse flags. Every setter ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits,
 * pushes only the changed models to the children, and then runs the children's own bindings. Bits
 * 0x1 to 0x80 track individual inputs, and 0x100 means a full invalidation.
 */
package com.selravik.kompis.mcommerce.databinding;

import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

public class ActivityMainCheckoutBindingImpl extends ActivityMainCheckoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ten binding slots in total. The five included layouts sit inside slot 2, the
        // LinearLayout, and take slots 4 through 8 in the same order as the child binding fields
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2,
                new String[] {"checkout_delivery_information", "checkout_user_details", "checkout_discounts", "checkout_terms_and_payment", "checkout_contact_support"},
                new int[] {4, 5, 6, 7, 8},
                new int[] {R.layout.checkout_delivery_information, R.layout.checkout_user_details, R.layout.checkout_discounts, R.layout.checkout_terms_and_payment, R.layout.checkout_contact_support});
        // The main content view is found by id and placed in slot 9, which the constructor casts
        // to NestedScrollView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkout_main_content, 9);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x100.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @Nullable
    private final CheckoutDeliveryInformationBinding mboundView21;
    @Nullable
    private final CheckoutUserDetailsBinding mboundView22;
    @Nullable
    private final CheckoutDiscountsBinding mboundView23;
    @Nullable
    private final CheckoutTermsAndPaymentBinding mboundView24;
    @Nullable
    private final CheckoutContactSupportBinding mboundView25;

    public ActivityMainCheckoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns the 10-slot array that the private
        // constructor indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityMainCheckoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.FrameLayout) bindings[0]
                , (androidx.core.widget.NestedScrollView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (com.selravik.kompis.base.ui.IkeaToolBar) bindings[1]
        );
        this.checkoutFrameLayout.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (CheckoutDeliveryInformationBinding) bindings[4];
        // setContainedBinding ties each included binding to this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (CheckoutUserDetailsBinding) bindings[5];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (CheckoutDiscountsBinding) bindings[6];
        setContainedBinding(this.mboundView23);
        this.mboundView24 = (CheckoutTermsAndPaymentBinding) bindings[7];
        setContainedBinding(this.mboundView24);
        this.mboundView25 = (CheckoutContactSupportBinding) bindings[8];
        setContainedBinding(this.mboundView25);
        this.productSummaryTextView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every child receives its models and section numbers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than ORing, because 0x100 is part of every mask
            // executeBindings tests and so already covers all input bits.
            mDirtyFlags = 0x100L;
        }
        // Each child is also marked fully dirty, so its whole layout is rebound and not only the
        // values passed down from here.
        mboundView21.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        mboundView24.invalidateAll();
        mboundView25.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits under the lock, then each child in turn; the first pending one
            // returns true.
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
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        if (mboundView24.hasPendingBindings()) {
            return true;
        }
        if (mboundView25.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id. An unknown id returns false and changes nothing, while a value
        // of the wrong type for a known id throws ClassCastException.
        boolean variableSet = true;
        if (BR.userDetails == variableId) {
            setUserDetails((UserDetailsViewModel) variable);
        }
        else if (BR.contactSupport == variableId) {
            setContactSupport((ContactSupportViewModel) variable);
        }
        else if (BR.deliveryInformation == variableId) {
            setDeliveryInformation((DeliveryInformationViewModel) variable);
        }
        else if (BR.paymentButton == variableId) {
            setPaymentButton((PaymentViewModel) variable);
        }
        else if (BR.discounts == variableId) {
            setDiscounts((DiscountsViewModel) variable);
        }
        else if (BR.orderPrice == variableId) {
            setOrderPrice((OrderPriceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserDetails(@Nullable UserDetailsViewModel UserDetails) {
        // Bit 0x8 drives the user details push to the user details and terms-and-payment children
        // and re-evaluates the summary arrow.
        this.mUserDetails = UserDetails;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.userDetails);
        super.requestRebind();
    }
    @Override
    public void setContactSupport(@Nullable ContactSupportViewModel ContactSupport) {
        // Only this model is registered for change notifications, as local field 0; the other
        // models are pushed again only when set again or on a full invalidation.
        updateRegistration(0, ContactSupport);
        this.mContactSupport = ContactSupport;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactSupport);
        super.requestRebind();
    }
    @Override
    public void setDeliveryInformation(@Nullable DeliveryInformationViewModel DeliveryInformation) {
        // Bit 0x10 is in mask 0x110 for the children and in mask 0x11e for the arrow styling.
        this.mDeliveryInformation = DeliveryInformation;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.deliveryInformation);
        super.requestRebind();
    }
    @Override
    public void setPaymentButton(@Nullable PaymentViewModel PaymentButton) {
        // Bit 0x20 reaches only the terms-and-payment child.
        this.mPaymentButton = PaymentButton;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.paymentButton);
        super.requestRebind();
    }
    @Override
    public void setDiscounts(@Nullable DiscountsViewModel Discounts) {
        // Bit 0x40 reaches only the discounts child.
        this.mDiscounts = Discounts;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.discounts);
        super.requestRebind();
    }
    @Override
    public void setOrderPrice(@Nullable OrderPriceViewModel OrderPrice) {
        // Bit 0x80 reaches only the terms-and-payment child.
        this.mOrderPrice = OrderPrice;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.orderPrice);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
        mboundView24.setLifecycleOwner(lifecycleOwner);
        mboundView25.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps local field ids back to the objects registered with updateRegistration: 0 is
        // contact support, and 1 and 2 are the two isShowCollapsed booleans. Any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContactSupport((ContactSupportViewModel) object, fieldId);
            case 1 :
                return onChangeDeliveryInformationIsShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeUserDetailsIsShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactSupport(ContactSupportViewModel ContactSupport, int fieldId) {
        // Only a whole-object change (BR._all) marks the model dirty; a notification for a single
        // property returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears only in mask 0x11e, so a delivery collapse change re-evaluates just the
     * summary arrow.
     */
    private boolean onChangeDeliveryInformationIsShowCollapsed(androidx.databinding.ObservableBoolean DeliveryInformationIsShowCollapsed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same rule applies to the user details collapse flag, with bit 0x4.
     */
    private boolean onChangeUserDetailsIsShowCollapsed(androidx.databinding.ObservableBoolean UserDetailsIsShowCollapsed, int fieldId) {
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
            // Takes and clears the bits under the lock, so a setter that runs during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel userDetails = mUserDetails;
        com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel contactSupport = mContactSupport;
        com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel deliveryInformation = mDeliveryInformation;
        com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel paymentButton = mPaymentButton;
        com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel discounts = mDiscounts;
        com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel orderPrice = mOrderPrice;
        androidx.databinding.ObservableBoolean deliveryInformationIsShowCollapsed = null;
        androidx.databinding.ObservableBoolean userDetailsIsShowCollapsed1 = null;
        boolean deliveryInformationIsShowCollapsedGet = false;
        boolean userDetails_isShowCollapsed = false;
        int colorArrowColor = 0;
        android.graphics.drawable.Drawable productSummaryTextViewAndroidDrawableEnd = null;
        boolean colorArrow = false;

        // Mask 0x11e covers both models, both collapse booleans and a full invalidation, which is
        // everything the arrow depends on.
        if ((dirtyFlags & 0x11eL) != 0) {
            if (userDetails != null) {

                        // read userDetails.isShowCollapsed
                    userDetailsIsShowCollapsed1 = userDetails.isShowCollapsed();
            }
            // Re-registers local field 2 on each pass, so listening follows whichever boolean the
            // current user details model returns.
            updateRegistration(2, userDetailsIsShowCollapsed1);


            if (userDetailsIsShowCollapsed1 != null) {
                    // read userDetails.isShowCollapsed.get()
                    userDetails_isShowCollapsed = userDetailsIsShowCollapsed1.get();
            }
            if((dirtyFlags & 0x11eL) != 0) {
                // The 0x1000 and 0x800 bits exist only in this local copy and record which branch
                // of the conditional needs its inputs read.
                if(userDetails_isShowCollapsed) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }


        // Delivery information is read only when user details is collapsed, because the
        // conditional is false otherwise; in that case local field 1 is not re-registered on this
        // pass.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (deliveryInformation != null) {

                        // read deliveryInformation.isShowCollapsed
                    deliveryInformationIsShowCollapsed = deliveryInformation.isShowCollapsed();
            }
            updateRegistration(1, deliveryInformationIsShowCollapsed);


            if (deliveryInformationIsShowCollapsed != null) {
                    // read deliveryInformation.isShowCollapsed.get()
                    deliveryInformationIsShowCollapsedGet = deliveryInformationIsShowCollapsed.get();
            }
        }

        // Example: user details collapsed and delivery collapsed gives true. User details expanded
        // gives false whatever delivery holds, and a null model or boolean counts as false.
        if ((dirtyFlags & 0x11eL) != 0) {

                // read userDetails.isShowCollapsed.get() ? deliveryInformation.isShowCollapsed.get() : false
                colorArrow = (userDetails_isShowCollapsed) ? (deliveryInformationIsShowCollapsedGet) : false;
            if((dirtyFlags & 0x11eL) != 0) {
                if(colorArrow) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }


                // True selects the normal arrow and black text, and false the disabled arrow and
                // the bright transparent black. The same value enables or disables the view
                // further down.
                productSummaryTextViewAndroidDrawableEnd = colorArrow ?
                    getDrawableFromResource(productSummaryTextView, R.drawable.ic_keyboard_arrow_right)
                    :
                    getDrawableFromResource(productSummaryTextView, R.drawable.ic_keyboard_arrow_right_disabled);
                colorArrowColor = colorArrow ?
                    getColorFromResource(productSummaryTextView,R.color.black)
                    :
                    getColorFromResource(productSummaryTextView,R.color.transparent_black_bright);
        }
        // Each child push runs on its own input bit or on a full invalidation; delivery
        // information goes to both the delivery and the terms-and-payment children.
        if ((dirtyFlags & 0x110L) != 0) {
            this.mboundView21.setDeliveryInformation(deliveryInformation);
            this.mboundView24.setDeliveryInformation(deliveryInformation);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The section numbers are constants, so they are pushed only on a full invalidation;
            // the last two children get none.
            this.mboundView21.setIndex("1");
            this.mboundView22.setIndex("2");
            this.mboundView23.setIndex("3");
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.mboundView22.setUserDetails(userDetails);
            this.mboundView24.setUserDetails(userDetails);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.mboundView23.setDiscounts(discounts);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.mboundView24.setOrderPrice(orderPrice);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.mboundView24.setPaymentButton(paymentButton);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            this.mboundView25.setContactSupport(contactSupport);
        }
        if ((dirtyFlags & 0x11eL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.productSummaryTextView, productSummaryTextViewAndroidDrawableEnd);
            this.productSummaryTextView.setEnabled(colorArrow);
            this.productSummaryTextView.setTextColor(colorArrowColor);
        }
        // Children run their own bindings last, after every value above has been pushed into them.
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
        executeBindingsOn(mboundView24);
        executeBindingsOn(mboundView25);
    }
}
