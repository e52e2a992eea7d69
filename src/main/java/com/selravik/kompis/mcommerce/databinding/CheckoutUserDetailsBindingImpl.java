/*
 * Binds a checkout user-details screen to a UserDetailsViewModel and an index string. It pushes
 * their values into a header, two nested address-input bindings, a billing-address toggle, a
 * privacy-policy text, a register button and a progress bar. Setters and observable-boolean
 * callbacks only set bits in the shared mDirtyFlags word and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, recomputes only the values whose masks
 * are hit, registers listeners on the view model's ObservableBoolean fields so their changes come
 * back through onFieldChange, and finally runs the three nested bindings. Clicks go through three
 * small listener classes that forward to the view model.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

/**
 * View slots come from a ten-entry array filled by mapBindings. Index 0 is the root
 * RelativeLayout, 1 to 6 are the inner layout, plain view, toggle, register button, privacy text
 * and progress bar, and 7 to 9 are the included header and the two input-field bindings.
 */
public class CheckoutUserDetailsBindingImpl extends CheckoutUserDetailsBinding  {

    /**
     * Describes the layouts included inside the container at index 1; there are no extra id-only
     * views, so sViewsWithIds stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 10 to match the number of bound slots passed to mapBindings in the public
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The three include tags inside slot 1 land in slots 7, 8 and 9. The two input-field
        // includes share one layout and are told apart only by slot: 8 is delivery, 9 is billing.
        sIncludes.setIncludes(1, 
            new String[] {"checkout_category_header", "checkout_user_details_input_fields", "checkout_user_details_input_fields"},
            new int[] {7, 8, 9},
            new int[] {R.layout.checkout_category_header, R.layout.checkout_user_details_input_fields, R.layout.checkout_user_details_input_fields});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Plain view whose visibility follows the same hidden flag as the toggle and register button.
     */
    @NonNull
    private final android.view.View mboundView2;
    /**
     * Progress bar shown only while the view model's showProgress flag is true.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    // listeners
    private com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsBindingImpl.OnClickListenerImpl2 privacyPolicyClickListener;
    /**
     * Listener objects are created lazily on the first bind with a non-null view model and reused
     * on later binds, with only their target swapped.
     */
    private com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsBindingImpl.OnClickListenerImpl1 toggleBillingAddressClickListener;
    private com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsBindingImpl.OnClickListenerImpl registerDetailsClickListener;

    /**
     * Walks the inflated root once to collect the ten bound views and included bindings, then
     * hands the array to the private constructor.
     */
    public CheckoutUserDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to the type its layout tag produces; a mismatch between layout and
     * slot index fails here with a ClassCastException.
     */
    private CheckoutUserDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local field ids (0 to 7) this binding can observe through
        // onFieldChange.
        super(bindingComponent, root, 8
            , (com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding) bindings[7]
            , (com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[4]
            );
        // Links each included binding to this one so its changes are reported to this binding.
        setContainedBinding(this.categoryHeadline);
        setContainedBinding(this.checkoutUserDetailsBillingInputFields);
        // Clears the binding tags left on the views by inflation so they are not treated as
        // unbound layout views later.
        this.checkoutUserDetailsContainer.setTag(null);
        setContainedBinding(this.checkoutUserDetailsInputFields);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.userDetailsBillingAddressToggle.setTag(null);
        this.userDetailsPrivacyPolicy.setTag(null);
        this.userDetailsRegisterButton.setTag(null);
        // Tags the root so the binding can be looked up from the view.
        setRootTag(root);
        // Schedules a full first bind; until then the views show layout defaults.
        invalidateAll();
    }

    /**
     * Marks everything dirty with the single 0x400 bit. Each mask tested in executeBindings
     * includes 0x400, so every value is recomputed on the next pass.
     */
    @Override
    public void invalidateAll() {
        // Assignment rather than OR, so any bits set before this call are replaced by the
        // full-refresh bit.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // Children are invalidated as well, since their own views also need a full refresh.
        categoryHeadline.invalidateAll();
        checkoutUserDetailsInputFields.invalidateAll();
        checkoutUserDetailsBillingInputFields.invalidateAll();
        // Only schedules the rebind; the views change when executeBindings runs, not during this
        // call.
        requestRebind();
    }

    /**
     * True if this binding or any of the three included bindings still has unapplied changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (categoryHeadline.hasPendingBindings()) {
            return true;
        }
        if (checkoutUserDetailsInputFields.hasPendingBindings()) {
            return true;
        }
        if (checkoutUserDetailsBillingInputFields.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than userDetails and index, so the caller can
        // tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.userDetails == variableId) {
            setUserDetails((com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model marks 0x100. That bit is part of every view-model mask, so all
     * listeners, models and observable registrations are refreshed on the next pass.
     */
    @Override
    public void setUserDetails(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel UserDetails) {
        this.mUserDetails = UserDetails;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.userDetails);
        // Scheduling rather than binding immediately lets several setter calls collapse into one
        // executeBindings pass.
        super.requestRebind();
    }
    /**
     * Only the header uses the index, through mask 0x600 (0x200 or full refresh).
     */
    @Override
    public void setIndex(@Nullable java.lang.String Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    /**
     * Passes the owner on to the three included bindings so they follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        categoryHeadline.setLifecycleOwner(lifecycleOwner);
        checkoutUserDetailsInputFields.setLifecycleOwner(lifecycleOwner);
        checkoutUserDetailsBillingInputFields.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps each local field id to its change handler: 0 delivery fields, 1 showCollapsed, 2
     * showProgress, 3 register enabled, 4 showBillingAddress, 5 header, 6 billing fields, 7
     * enabled. An unknown id returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckoutUserDetailsInputFields((com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding) object, fieldId);
            case 1 :
                return onChangeUserDetailsShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeUserDetailsShowProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUserDetailsIsRegisterDetailsButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeUserDetailsIsShowBillingAddress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeCategoryHeadline((com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding) object, fieldId);
            case 6 :
                return onChangeCheckoutUserDetailsBillingInputFields((com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding) object, fieldId);
            case 7 :
                return onChangeUserDetailsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler follows one pattern: only a whole-object change (BR._all) sets its bit and
     * returns true, and a change reported for a single property id is ignored. The bits run 0x1,
     * 0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80 in the order of the ids above.
     */
    private boolean onChangeCheckoutUserDetailsInputFields(com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding CheckoutUserDetailsInputFields, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * showCollapsed changes set 0x2. That bit feeds mask 0x582, which drives the hidden flag and
     * the privacy visibility.
     */
    private boolean onChangeUserDetailsShowCollapsed(androidx.databinding.ObservableBoolean UserDetailsShowCollapsed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsShowProgress(androidx.databinding.ObservableBoolean UserDetailsShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsIsRegisterDetailsButtonEnabled(androidx.databinding.ObservableBoolean UserDetailsIsRegisterDetailsButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsIsShowBillingAddress(androidx.databinding.ObservableBoolean UserDetailsIsShowBillingAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryHeadline(com.selravik.kompis.mcommerce.databinding.CheckoutCategoryHeaderBinding CategoryHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckoutUserDetailsBillingInputFields(com.selravik.kompis.mcommerce.databinding.CheckoutUserDetailsInputFieldsBinding CheckoutUserDetailsBillingInputFields, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * enabled changes set 0x80. Like collapsed, it belongs to mask 0x582 because both decide
     * whether the section is hidden.
     */
    private boolean onChangeUserDetailsEnabled(androidx.databinding.ObservableBoolean UserDetailsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Recomputes only the values whose inputs changed, using masks built from the bits above.
     * Intermediate choices are recorded as extra high bits in the local copy only, and those are
     * never written back to mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means changes that arrive while binding set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model and index are read once, so the whole pass works from one consistent pair
        // even if a setter runs concurrently.
        UserDetailsViewModel userDetails = mUserDetails;
        java.lang.String index = mIndex;
        OnClickListenerImpl userDetailsOnRegisterDetailsClicked = null;
        OnClickListenerImpl1 userDetailsOnToggleBillingAddress = null;
        OnClickListenerImpl2 userDetailsOnPrivacyPolicyClicked = null;
        UserDetailsInputFieldsViewModel userDetailsDeliveryAddressModel = null;
        UserDetailsInputFieldsViewModel userDetailsBillingAddressModel = null;
        Spanned userDetailsPrivacyPolicyText = null;
        ObservableBoolean userDetailsShowCollapsed = null;
        boolean userDetailsShowCollapsedGet = false;
        ObservableBoolean userDetailsShowProgress = null;
        boolean userDetailsShowProgressGet = false;
        int userDetailsShowProgressVISIBLEGONE = 0;
        boolean userDetailsShowProgressGetInverse = false;
        float userDetailsShowProgressAlpha = 0f;
        ObservableBoolean userDetailsIsRegisterDetailsButtonEnabled = null;
        boolean userDetailsIsRegisterDetailsButtonEnabledGet = false;
        ObservableBoolean userDetailsIsShowBillingAddress = null;
        boolean userDetailsIsShowBillingAddressGet = false;
        int userDetailsIsShowBillingAddressVISIBLEGONE = 0;
        Drawable billingAddressToggleDrawable = null;
        java.lang.String billingAddressToggleText = null;
        ObservableBoolean userDetailsEnabled = null;
        // isShowCollapsed.get() || !isEnabled.get()
        boolean userDetailsHidden = false;
        int userDetailsHiddenGONEVISIBLE = 0;
        // Combines the register-enabled flag with the inverse of showProgress; it is computed
        // after the progress reads below.
        boolean registerButtonEnabled = false;
        // True when the whole section is hidden or the policy text is empty.
        boolean privacyPolicyHidden = false;
        int privacyPolicyGONEVISIBLE = 0;

        // 0x59e is the union of the masks tested inside (0x500, 0x582, 0x504, 0x50c, 0x510). A
        // pass where only the index or a nested-binding bit changed skips all view-model reads.
        if ((dirtyFlags & 0x59eL) != 0) {

            // 0x500 means a new view model or a full refresh. With a null view model every
            // listener, model and text stays null, so the views get null listeners and null text.
            if ((dirtyFlags & 0x500L) != 0 && userDetails != null) {
                if (this.registerDetailsClickListener == null) {
                    this.registerDetailsClickListener = new OnClickListenerImpl();
                }
                // read userDetails::onRegisterDetailsClicked
                userDetailsOnRegisterDetailsClicked = this.registerDetailsClickListener.setValue(userDetails);
                if (this.toggleBillingAddressClickListener == null) {
                    this.toggleBillingAddressClickListener = new OnClickListenerImpl1();
                }
                // read userDetails::onToggleBillingAddress
                userDetailsOnToggleBillingAddress = this.toggleBillingAddressClickListener.setValue(userDetails);
                // read userDetails.getDeliveryAddressModel()
                userDetailsDeliveryAddressModel = userDetails.getDeliveryAddressModel();
                // read userDetails.getBillingAddressModel()
                userDetailsBillingAddressModel = userDetails.getBillingAddressModel();
                if (this.privacyPolicyClickListener == null) {
                    this.privacyPolicyClickListener = new OnClickListenerImpl2();
                }
                // read userDetails::onPrivacyPolicyClicked
                userDetailsOnPrivacyPolicyClicked = this.privacyPolicyClickListener.setValue(userDetails);
                // read userDetails.getPrivacyPolicyText()
                userDetailsPrivacyPolicyText = userDetails.getPrivacyPolicyText();
            }
            // 0x582 covers collapsed (0x2), enabled (0x80), a new view model and a full refresh.
            if ((dirtyFlags & 0x582L) != 0) {

                    if (userDetails != null) {
                        // read userDetails.isShowCollapsed
                        userDetailsShowCollapsed = userDetails.isShowCollapsed();
                    }
                    // Points local field 1 at the current ObservableBoolean so its later changes
                    // come back as onFieldChange(1, ...). A null view model yields null here.
                    updateRegistration(1, userDetailsShowCollapsed);


                    if (userDetailsShowCollapsed != null) {
                        // read userDetails.isShowCollapsed.get()
                        userDetailsShowCollapsedGet = userDetailsShowCollapsed.get();
                    }
                // Records the outcome of the collapsed check: 0x40000 when collapsed, 0x20000 when
                // not. Only 0x20000 is tested later, so isEnabled is read only when collapsed is
                // false, matching the short-circuit of the || expression.
                if((dirtyFlags & 0x582L) != 0) {
                    if(userDetailsShowCollapsedGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            // 0x504 covers showProgress (0x4) plus a new view model or a full refresh.
            if ((dirtyFlags & 0x504L) != 0) {

                    if (userDetails != null) {
                        // read userDetails.isShowProgress
                        userDetailsShowProgress = userDetails.isShowProgress();
                    }
                    updateRegistration(2, userDetailsShowProgress);


                    if (userDetailsShowProgress != null) {
                        // read userDetails.isShowProgress.get()
                        userDetailsShowProgressGet = userDetailsShowProgress.get();
                    }
                // When progress is shown, the bar is VISIBLE and the toggle is disabled and dimmed
                // to alpha 0.3. Otherwise the bar is GONE and the toggle is enabled at alpha 1.0.
                // A null view model counts as not shown.
                if((dirtyFlags & 0x504L) != 0) {
                    if(userDetailsShowProgressGet) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read userDetails.isShowProgress.get() ? View.VISIBLE : View.GONE
                    userDetailsShowProgressVISIBLEGONE = ((userDetailsShowProgressGet) ? (View.VISIBLE) : (View.GONE));
                    // read !userDetails.isShowProgress.get()
                    userDetailsShowProgressGetInverse = !userDetailsShowProgressGet;
                    // read userDetails.isShowProgress.get() ? 0.3f : 1.0f
                    userDetailsShowProgressAlpha = ((userDetailsShowProgressGet) ? (0.3f) : (1.0f));
            }
            // 0x50c adds the showProgress bit to register-enabled, because the final button state
            // depends on both flags.
            if ((dirtyFlags & 0x50cL) != 0) {

                    if (userDetails != null) {
                        // read userDetails.isRegisterDetailsButtonEnabled
                        userDetailsIsRegisterDetailsButtonEnabled = userDetails.isRegisterDetailsButtonEnabled();
                    }
                    updateRegistration(3, userDetailsIsRegisterDetailsButtonEnabled);


                    if (userDetailsIsRegisterDetailsButtonEnabled != null) {
                        // read userDetails.isRegisterDetailsButtonEnabled.get()
                        userDetailsIsRegisterDetailsButtonEnabledGet = userDetailsIsRegisterDetailsButtonEnabled.get();
                    }
                // 0x40000000 marks register enabled as true. That is the only case where the final
                // ternary needs showProgress, so a later block reads it again if needed.
                if((dirtyFlags & 0x50cL) != 0) {
                    if(userDetailsIsRegisterDetailsButtonEnabledGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            // 0x510 covers showBillingAddress (0x10) plus a new view model or a full refresh.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (userDetails != null) {
                        // read userDetails.isShowBillingAddress
                        userDetailsIsShowBillingAddress = userDetails.isShowBillingAddress();
                    }
                    updateRegistration(4, userDetailsIsShowBillingAddress);


                    if (userDetailsIsShowBillingAddress != null) {
                        // read userDetails.isShowBillingAddress.get()
                        userDetailsIsShowBillingAddressGet = userDetailsIsShowBillingAddress.get();
                    }
                if((dirtyFlags & 0x510L) != 0) {
                    if(userDetailsIsShowBillingAddressGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read userDetails.isShowBillingAddress.get() ? View.VISIBLE : View.GONE
                    userDetailsIsShowBillingAddressVISIBLEGONE = ((userDetailsIsShowBillingAddressGet) ? (View.VISIBLE) : (View.GONE));
                // Example: showBillingAddress true gives the ic_remove icon, the
                // remove-billing-address label and a VISIBLE billing input block. False gives
                // ic_add, the add label and GONE.
                if((dirtyFlags & 0x510L) != 0) {
                    if(userDetailsIsShowBillingAddressGet) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read userDetails.isShowBillingAddress.get() ? @drawable/ic_remove : @drawable/ic_add
                    billingAddressToggleDrawable = AppCompatResources.getDrawable(userDetailsBillingAddressToggle.getContext(), (userDetailsIsShowBillingAddressGet) ? (R.drawable.ic_remove) : (R.drawable.ic_add));
                    // read userDetails.isShowBillingAddress.get() ? @string/user_details_remove_billing_address : @string/user_details_add_billing_address
                    billingAddressToggleText = ((userDetailsIsShowBillingAddressGet) ? (userDetailsBillingAddressToggle.getResources().getString(R.string.user_details_remove_billing_address)) : (userDetailsBillingAddressToggle.getResources().getString(R.string.user_details_add_billing_address)));
            }
        }
        // Example: only isRegisterDetailsButtonEnabled flipped to true (0x8). Mask 0x50c is hit
        // but 0x504 is not, so showProgress was never read above; it is read and registered here
        // so the button's enabled state can be computed.
        if ((dirtyFlags & 0x40000000L) != 0) {

                if (userDetails != null) {
                    // read userDetails.isShowProgress
                    userDetailsShowProgress = userDetails.isShowProgress();
                }
                updateRegistration(2, userDetailsShowProgress);


                if (userDetailsShowProgress != null) {
                    // read userDetails.isShowProgress.get()
                    userDetailsShowProgressGet = userDetailsShowProgress.get();
                }
            if((dirtyFlags & 0x504L) != 0) {
                if(userDetailsShowProgressGet) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
            }


                // read !userDetails.isShowProgress.get()
                userDetailsShowProgressGetInverse = !userDetailsShowProgressGet;
        }
        // Reached only when collapsed is false. A null view model or null isEnabled counts as not
        // enabled, so the section becomes hidden; for example, collapsed false with enabled false
        // gives hidden true.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (userDetails != null) {
                    // read userDetails.isEnabled
                    userDetailsEnabled = userDetails.isEnabled();
                }
                updateRegistration(7, userDetailsEnabled);


                // read !userDetails.isEnabled.get()
                userDetailsHidden = !((userDetailsEnabled != null) ? (userDetailsEnabled.get()) : (false));
        }
        // Collapsed true forces hidden without consulting isEnabled. Outside this mask none of the
        // hidden-dependent visibilities are applied, so hidden is simply reset.
        if ((dirtyFlags & 0x582L) != 0) {

                if (userDetailsShowCollapsedGet) {
                    userDetailsHidden = true;
                }
            if((dirtyFlags & 0x582L) != 0) {
                if(userDetailsHidden) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x800000L;
                }
            }


                // Example: collapsed false and enabled true gives hidden false, so mboundView2,
                // the toggle and the register button become VISIBLE.
                userDetailsHiddenGONEVISIBLE = ((userDetailsHidden) ? (View.GONE) : (View.VISIBLE));
        } else {
                userDetailsHidden = false;
        }
        // read userDetails.isRegisterDetailsButtonEnabled.get() ? !userDetails.isShowProgress.get() : false
        registerButtonEnabled = (((dirtyFlags & 0x50cL) != 0) && userDetailsIsRegisterDetailsButtonEnabledGet) ? (userDetailsShowProgressGetInverse) : (false);
        // 0x2000 is set only when hidden is false, so the policy text is read and tested only when
        // the section is visible. Text that StringUtil.isEmpty reports as empty hides the privacy
        // view.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (userDetails != null) {
                    // read userDetails.getPrivacyPolicyText()
                    userDetailsPrivacyPolicyText = userDetails.getPrivacyPolicyText();
                }


                // read StringUtil.isEmpty(userDetails.getPrivacyPolicyText())
                privacyPolicyHidden = StringUtil.isEmpty(userDetailsPrivacyPolicyText);
        }
        // Example: hidden false with empty text gives GONE, and hidden true gives GONE without
        // checking the text. Only non-empty text in a visible section gives VISIBLE.
        if ((dirtyFlags & 0x582L) != 0) {

                if (userDetailsHidden) {
                    privacyPolicyHidden = true;
                }
            if((dirtyFlags & 0x582L) != 0) {
                if(privacyPolicyHidden) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }


                privacyPolicyGONEVISIBLE = ((privacyPolicyHidden) ? (View.GONE) : (View.VISIBLE));
        }

        // The same view model goes to the header and to both input bindings. The delivery model
        // goes to the slot-8 fields and the billing model to the slot-9 fields, alongside the
        // three click listeners and the policy text.
        if ((dirtyFlags & 0x500L) != 0) {

            this.categoryHeadline.setCheckoutCategory(userDetails);
            this.checkoutUserDetailsBillingInputFields.setUserDetails(userDetails);
            this.checkoutUserDetailsBillingInputFields.setUserDetailsInputFields(userDetailsBillingAddressModel);
            this.checkoutUserDetailsInputFields.setUserDetails(userDetails);
            this.checkoutUserDetailsInputFields.setUserDetailsInputFields(userDetailsDeliveryAddressModel);
            this.userDetailsBillingAddressToggle.setOnClickListener(userDetailsOnToggleBillingAddress);
            this.userDetailsPrivacyPolicy.setOnClickListener(userDetailsOnPrivacyPolicyClicked);
            TextViewBindingAdapter.setText(this.userDetailsPrivacyPolicy, userDetailsPrivacyPolicyText);
            this.userDetailsRegisterButton.setOnClickListener(userDetailsOnRegisterDetailsClicked);
        }
        // The index reaches the header only on an index change or a full refresh.
        if ((dirtyFlags & 0x600L) != 0) {

            this.categoryHeadline.setIndex(index);
        }
        // Billing block visibility, toggle icon and toggle label all come from the one
        // showBillingAddress reading, so they stay in step.
        if ((dirtyFlags & 0x510L) != 0) {

            this.checkoutUserDetailsBillingInputFields.getRoot().setVisibility(userDetailsIsShowBillingAddressVISIBLEGONE);
            TextViewBindingAdapter.setDrawableStart(this.userDetailsBillingAddressToggle, billingAddressToggleDrawable);
            TextViewBindingAdapter.setText(this.userDetailsBillingAddressToggle, billingAddressToggleText);
        }
        // The privacy view uses its own value, because empty text can hide it even when the rest
        // of the section is shown.
        if ((dirtyFlags & 0x582L) != 0) {

            this.mboundView2.setVisibility(userDetailsHiddenGONEVISIBLE);
            this.userDetailsBillingAddressToggle.setVisibility(userDetailsHiddenGONEVISIBLE);
            this.userDetailsPrivacyPolicy.setVisibility(privacyPolicyGONEVISIBLE);
            this.userDetailsRegisterButton.setVisibility(userDetailsHiddenGONEVISIBLE);
        }
        // While progress is shown, the billing toggle cannot be clicked.
        if ((dirtyFlags & 0x504L) != 0) {

            this.mboundView6.setVisibility(userDetailsShowProgressVISIBLEGONE);
            this.userDetailsBillingAddressToggle.setEnabled(userDetailsShowProgressGetInverse);
            // View.setAlpha needs API level 11, so older platforms skip the dimming.
            if (getBuildSdkInt() >= 11) {

                    this.userDetailsBillingAddressToggle.setAlpha(userDetailsShowProgressAlpha);
            }
        }
        // Example: register enabled true with progress false enables the button, while progress
        // true disables it. If the register flag is false, the button stays disabled regardless of
        // progress.
        if ((dirtyFlags & 0x50cL) != 0) {

            this.userDetailsRegisterButton.setEnabled(registerButtonEnabled);
        }
        // Runs each included binding's pending work in this same pass, after the values above have
        // been set on them.
        executeBindingsOn(categoryHeadline);
        executeBindingsOn(checkoutUserDetailsInputFields);
        executeBindingsOn(checkoutUserDetailsBillingInputFields);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value;
        /**
         * Returns null for a null view model, so the view is given no listener at all rather than
         * one with nothing to call.
         */
        public OnClickListenerImpl1 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the view model. onPrivacyPolicyClicked and
            // onRegisterDetailsClicked are forwarded the same way by the other two classes.
            this.value.onToggleBillingAddress(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value;
        public OnClickListenerImpl2 setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPrivacyPolicyClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value;
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRegisterDetailsClicked(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
