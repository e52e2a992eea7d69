/*
 * Concrete binding for confirmation_user_details that fills the email and help-text TextViews from
 * ConfirmationUserDetailsViewModel. Views with binding expressions are found by tag, and the
 * header and loading animation are found by id through sViewsWithIds. setUserDetails and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then reads and
 * clears those bits under the lock, copies the model's spannable texts into the views and attaches
 * a listener that forwards help-text clicks to onSupportTextClicked. The header and loading
 * animation are exposed but never written here.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;

public class ConfirmationUserDetailsBindingImpl extends ConfirmationUserDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array: content_loading to slot 3 and
        // confirmation_header to slot 4. These views are located by id rather than by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_loading, 3);
        sViewsWithIds.put(R.id.confirmation_header, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private OnClickListenerImpl mUserDetailsOnSupportTextClickedAndroidViewViewOnClickListener;

    public ConfirmationUserDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 and 2 are the tagged TextViews, and 3 and 4 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConfirmationUserDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, so the header comes from slot 4 and
        // the animation from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            );
        // Only the tagged views have their tags cleared. The header and animation were found by id
        // and keep their tags.
        this.confirmationEmail.setTag(null);
        this.confirmationEmailHelp.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after all fields are set, so the first executeBindings writes both texts even
        // if no model was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-invalidation bit, and it falls inside the 0x3L mask tested in
                // executeBindings.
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
        // Any other variable id is ignored and reported back as false.
        if (BR.userDetails == variableId) {
            setUserDetails((com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserDetails(@Nullable com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel UserDetails) {
        this.mUserDetails = UserDetails;
        synchronized(this) {
            // ORs in 0x1L for userDetails so a pending full invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userDetails);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so field changes are never tracked.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so bits set by a concurrent setter go to the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.SpannableString userDetailsConfirmationEmailText = null;
        android.text.Spanned userDetailsConfirmationSupportText = null;
        OnClickListenerImpl userDetailsOnSupportTextClickedListener = null;
        com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel userDetails = mUserDetails;

        // Either bit (0x1L or 0x2L) rebinds all three view properties together, since they all
        // come from the same model.
        if ((dirtyFlags & 0x3L) != 0) {
                if (userDetails != null) {
                    if (mUserDetailsOnSupportTextClickedAndroidViewViewOnClickListener == null) {
                        mUserDetailsOnSupportTextClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself for a non-null model. The listener is
                    // created once and reused.
                    userDetailsOnSupportTextClickedListener = mUserDetailsOnSupportTextClickedAndroidViewViewOnClickListener.setValue(userDetails);
                    userDetailsConfirmationEmailText = userDetails.getConfirmationEmailText();
                    userDetailsConfirmationSupportText = userDetails.getConfirmationSupportText();
                }
            // With a null model the email text is set to null, which clears what was shown before.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmationEmail, userDetailsConfirmationEmailText);
            // A null listener is installed when there is no model, which removes click handling
            // from the help text.
            this.confirmationEmailHelp.setOnClickListener(userDetailsOnSupportTextClickedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmationEmailHelp, userDetailsConfirmationSupportText);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userDetails
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel value;
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel value) {
            this.value = value;
            // A null model yields a null listener, so onClick is reached only with a non-null
            // value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Dereferences value directly and relies on the null check in setValue.
            this.value.onSupportTextClicked(view); 
        }
    }
}
