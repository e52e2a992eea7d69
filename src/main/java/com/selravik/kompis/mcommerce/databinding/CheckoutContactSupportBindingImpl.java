/*
 * Binds a ContactSupportViewModel to the contact-support layout: the number text, its focusability
 * and clickability, and a call click handler. The model object itself is observed in slot 0, so a
 * whole-object change notification sets bit 0x1 and schedules a rebind. executeBindings takes and
 * clears the dirty bits under the lock and, for 0x1 or the full-invalidation bit 0x2, rereads the
 * model and updates the one bound text view.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;

public class CheckoutContactSupportBindingImpl extends CheckoutContactSupportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title has no binding expression, so it is found by its view id and stored at index 2
        // instead of through a binding tag, and its tag is not cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkout_contact_support_title, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private CheckoutContactSupportBindingImpl.OnClickListenerImpl mContactSupportCallClickedAndroidViewViewOnClickListener;

    public CheckoutContactSupportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: 0 root LinearLayout, 1 number text, 2 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheckoutContactSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, filled with the model in setContactSupport.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.checkoutContactSupportText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only 0x2 set, replacing the all-ones initial value, so the first pass takes the
        // 0x3 branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.contactSupport == variableId) {
            setContactSupport((ContactSupportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactSupport(@Nullable ContactSupportViewModel ContactSupport) {
        // Registering before storing moves the slot-0 listener off any previous model; a null
        // argument just unregisters it.
        updateRegistration(0, ContactSupport);
        this.mContactSupport = ContactSupport;
        synchronized(this) {
            // 0x1 alone still matches the 0x3 mask, so all view updates rerun.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.contactSupport);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactSupport((ContactSupportViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactSupport(ContactSupportViewModel ContactSupport, int fieldId) {
        // Only a BR._all notification marks the binding dirty; a change reported for a single
        // property id returns false and causes no rebind, even if it alters the number.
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
        // Snapshotting and zeroing under the lock keeps changes that arrive during the pass for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel contactSupport = mContactSupport;
        java.lang.CharSequence contactSupportContactSupportNumber = null;
        boolean contactSupportNumberNotEmpty = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxBooleanContactSupportNumberEmpty = false;
        android.view.View.OnClickListener contactSupportCallClickedAndroidViewViewOnClickListener = null;
        android.text.SpannableString contactSupportContactSupportNumberText = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model the number, listener and display text all stay null, so the click
            // handler is removed.
            if (contactSupport != null) {
                // read ContactSupport.getContactSupportNumber()
                contactSupportContactSupportNumber = contactSupport.getContactSupportNumber();
                // read ContactSupport::callClicked
                contactSupportCallClickedAndroidViewViewOnClickListener = (((mContactSupportCallClickedAndroidViewViewOnClickListener == null) ? (mContactSupportCallClickedAndroidViewViewOnClickListener = new CheckoutContactSupportBindingImpl.OnClickListenerImpl()) : mContactSupportCallClickedAndroidViewViewOnClickListener).setValue(contactSupport));
                // read ContactSupport.getContactSupportNumberText()
                contactSupportContactSupportNumberText = contactSupport.getContactSupportNumberText();
            }

            // read !StringUtil.isEmpty(ContactSupport.getContactSupportNumber())
            contactSupportNumberNotEmpty = !com.selravik.kompis.base.util.StringUtil.isEmpty(contactSupportContactSupportNumber);
        }
        // Focusability and clickability follow the same flag: when StringUtil.isEmpty reports the
        // number non-empty the text is focusable and clickable, otherwise both are turned off
        // while the text still shows. ViewBindingAdapter.setOnClick sets the listener before the
        // clickable flag, so an attached listener does not leave the view clickable when the flag
        // is false.
        if ((dirtyFlags & 0x3L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(!StringUtil.isEmpty(ContactSupport.getContactSupportNumber()))
                androidxDatabindingViewDataBindingSafeUnboxBooleanContactSupportNumberEmpty = androidx.databinding.ViewDataBinding.safeUnbox(contactSupportNumberNotEmpty);

                // read checkoutContactSupportText.setFocusable(!StringUtil.isEmpty(ContactSupport.getContactSupportNumber()))
                this.checkoutContactSupportText.setFocusable(androidxDatabindingViewDataBindingSafeUnboxBooleanContactSupportNumberEmpty);
                // read checkoutContactSupportText.setText(ContactSupport.getContactSupportNumberText())
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkoutContactSupportText, contactSupportContactSupportNumberText);
            // read checkoutContactSupportText.setOnClick(ContactSupport::callClicked, !StringUtil.isEmpty(ContactSupport.getContactSupportNumber()))
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.checkoutContactSupportText, contactSupportCallClickedAndroidViewViewOnClickListener, androidxDatabindingViewDataBindingSafeUnboxBooleanContactSupportNumberEmpty);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel value;
        /**
         * Returns null for a null model so no listener is installed; one instance is kept and
         * retargeted across rebinds.
         */
        public CheckoutContactSupportBindingImpl.OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the model's call handler.
            this.value.callClicked(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: contactSupport
        0x2L: invalidate all
    */
}
