/*
 * Binds a ContactSupportViewModel to the contact-support layout: the model's number text goes into
 * a text view, and its callClicked method becomes the button's click handler. The setter,
 * onFieldChange and invalidateAll each set bits in mDirtyFlags under a lock and ask for a rebind.
 * executeBindings later copies and clears those bits and, if either known bit is set, reads the
 * model once and pushes the text and listener to the views. A single listener object is created
 * lazily and reused across rebinds, with setValue swapping its target.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;

public class ConfirmationContactSupportBindingImpl extends ConfirmationContactSupportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.confirmation_contact_support_title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mContactSupportCallClickedAndroidViewViewOnClickListener;

    public ConfirmationContactSupportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of four views: slot 0 is the root LinearLayout, 1 the text, 2
        // the button and 3 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ConfirmationContactSupportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves registration slot 0 for the observable
        // ContactSupportViewModel.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views.
        this.confirmationContactSupportButton.setTag(null);
        this.confirmationContactSupportText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views get their initial, possibly null, values even if
        // no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with just 0x2; since executeBindings tests
                // mask 0x3, this alone refreshes every bound view.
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
        // Returns false for any id other than BR.contactSupport, telling the caller this binding
        // has no such variable.
        if (BR.contactSupport == variableId) {
            setContactSupport((com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactSupport(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel ContactSupport) {
        // Registers the new model in slot 0 so its change notifications reach onFieldChange; the
        // previous model's listener is removed.
        updateRegistration(0, ContactSupport);
        this.mContactSupport = ContactSupport;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then schedules executeBindings instead of running it
        // now.
        notifyPropertyChanged(BR.contactSupport);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactSupport((com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactSupport(com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel ContactSupport, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; a notification for a
        // single property returns false and leaves the views as they are.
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
        android.text.SpannableString anonymousContactSupportcontactSupportNumberText = null;
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // the pass sets new bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel contactSupport = mContactSupport;
        android.text.SpannableString contactSupportcontactSupportNumberText = null;
        OnClickListenerImpl contactSupportCallClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, so the button loses its click listener
                // and the text is set to null.
                if (contactSupport != null) {
                    // read contactSupport::callClicked
                    contactSupportCallClickedAndroidViewViewOnClickListener = ((mContactSupportCallClickedAndroidViewViewOnClickListener == null) ? (mContactSupportCallClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mContactSupportCallClickedAndroidViewViewOnClickListener).setValue(contactSupport);
                    // read contactSupport.contactSupportNumberText
                    contactSupportcontactSupportNumberText = contactSupport.getContactSupportNumberText();
                }


                // read contactSupportNumberText (anonymousContactSupportcontactSupportNumberText)
                anonymousContactSupportcontactSupportNumberText = contactSupportcontactSupportNumberText;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmationContactSupportButton.setOnClickListener(contactSupportCallClickedAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmationContactSupportText, anonymousContactSupportcontactSupportNumberText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ContactSupportViewModel value;
        public OnClickListenerImpl setValue(ContactSupportViewModel value) {
            this.value = value;
            // A null model yields a null listener, so the button gets none rather than one with no
            // target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.callClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactSupport
        flag 1 (0x2L): null
    flag mapping end*/
}
