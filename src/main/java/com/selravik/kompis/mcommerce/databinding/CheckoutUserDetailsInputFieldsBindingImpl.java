/*
 * Keeps a checkout user-details form in step with two view models. UserDetailsViewModel drives the
 * progress, enabled and collapsed states and the validation callback, while
 * UserDetailsInputFieldsViewModel supplies the field texts, errors, length limits, title, hint and
 * the business-name toggle. Setters and observable callbacks record what changed as bits in the
 * shared mDirtyFlags word under the object lock and then request a rebind. executeBindings later
 * takes and clears that word, reads only the values whose bits are set, re-registers observers for
 * them by slot number, and pushes the results into the views. Text typed into the edit fields
 * flows back through the inverse listeners into the matching ObservableField, and that marks the
 * field dirty again. The constructor must end with invalidateAll so that the first pass binds
 * every view.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.bindings.MComBindingAdapters;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;

/**
 * Each stored flag bit from 0 to 33 stands for one source of change, and executeBindings tests
 * masks built from these bits. Any new observable therefore needs its own bit, its own slot in
 * onFieldChange, and a matching bit in the mask of every block that reads it or applies its
 * result. If any of these is missing, a change to that value does not reach the view.
 */
public class CheckoutUserDetailsInputFieldsBindingImpl extends CheckoutUserDetailsInputFieldsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no included layouts and no views kept only for their
        // ids. It collects just the views that are tagged for binding.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The form container. Its alpha drops while progress is shown, and it is hidden whenever the
     * form is collapsed or userDetails is not enabled.
     */
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * The input layout at bindings[14]. It receives the address error and the address hint, and it
     * is disabled while progress is shown.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView14;
    /**
     * The container whose orientation follows isPostalCodeEditable through
     * MComBindingAdapters.setOrientation.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    /**
     * The postal-code input layout. Its enabled state and its width follow isPostalCodeEditable,
     * and it shows postalCodeError.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView17;
    /**
     * The input layout that shows cityError. It is disabled while progress is shown.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView19;
    /**
     * Shows the inputTitle resource. That value is read without an observer, so it only changes
     * when the input-fields model is replaced or everything is invalidated.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * The collapsed summary. It is visible only when the form is collapsed and userDetails is
     * enabled.
     */
    @NonNull
    private final LinearLayout mboundView21;
    /**
     * Shares collapsedHeaderVisibility with userDetailsCollapsedHeader, so the two views always
     * appear and disappear together.
     */
    @NonNull
    private final View mboundView22;
    /**
     * The business-name input layout. Its visibility follows isShowBusinessName, it shows
     * businessNameError, and it is disabled while progress is shown.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView4;
    /**
     * The input layout that shows firstNameError. Like the other form layouts, it is disabled
     * during progress.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView6;
    /**
     * The input layout that shows surnameError. Like the other form layouts, it is disabled during
     * progress.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView8;
    // variables
    private AfterTextChangedImpl mValidateTextWatcher;
    /**
     * This holder and mValidateTextWatcher just above it stay null until executeBindings first
     * needs them. After that the same instances are reused, and their setValue points them at the
     * current model on each pass.
     */
    private OnClickListenerImpl mToggleBusinessNameClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener userDetailsAddressandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every text change of the address field. getTextString hands over the view's
            // current text as a String, so the model receives a plain string rather than the
            // Editable itself.
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsAddress);
            // localize variables for thread safety
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;
            // userDetailsInputFields.address
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsAddress = null;

            // mUserDetailsInputFields is read here at each change, not when the listener is
            // installed. Typing therefore always writes into whichever model is set at that
            // moment, even after setUserDetailsInputFields has swapped it.
            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsAddress = userDetailsInputFields.address;

                boolean userDetailsInputFieldsAddressJavaLangObjectNull = false;

                userDetailsInputFieldsAddressJavaLangObjectNull = (userDetailsInputFieldsAddress) != (null);
                // When the model or its address field is null, the typed text is not stored
                // anywhere, and the view keeps it on its own.
                if (userDetailsInputFieldsAddressJavaLangObjectNull) {

                    // set() notifies with BR._all, which marks bit 28 through slot 28. The pass
                    // that follows writes the text back into the field, and the collapsed address
                    // is rebuilt from it.
                    userDetailsInputFieldsAddress.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back path for the business name. A write here marks bit 5, which refreshes the
     * edit field, the collapsed business text and the emptiness test behind the collapsed business
     * visibility.
     */
    private androidx.databinding.InverseBindingListener userDetailsBusinessNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsBusinessName);
            // localize variables for thread safety
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields.businessName
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsBusinessName = null;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsBusinessName = userDetailsInputFields.businessName;

                boolean userDetailsInputFieldsBusinessNameJavaLangObjectNull = false;

                userDetailsInputFieldsBusinessNameJavaLangObjectNull = (userDetailsInputFieldsBusinessName) != (null);
                if (userDetailsInputFieldsBusinessNameJavaLangObjectNull) {

                    userDetailsInputFieldsBusinessName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the city field. The resulting bit 14 also rebuilds the collapsed address
     * string, because that string includes the city.
     */
    private androidx.databinding.InverseBindingListener userDetailsCityandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsCity);
            // localize variables for thread safety
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;
            // userDetailsInputFields.city
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsCity = null;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsCity = userDetailsInputFields.city;

                boolean userDetailsInputFieldsCityJavaLangObjectNull = false;

                userDetailsInputFieldsCityJavaLangObjectNull = (userDetailsInputFieldsCity) != (null);
                if (userDetailsInputFieldsCityJavaLangObjectNull) {

                    userDetailsInputFieldsCity.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the email field. Bit 21 then copies the new email into the collapsed email
     * text as well.
     */
    private androidx.databinding.InverseBindingListener userDetailsEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsEmail);
            // localize variables for thread safety
            // userDetailsInputFields.email != null
            boolean userDetailsInputFieldsEmailJavaLangObjectNull = false;
            // userDetailsInputFields.email
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsEmail = null;
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsEmail = userDetailsInputFields.email;

                userDetailsInputFieldsEmailJavaLangObjectNull = (userDetailsInputFieldsEmail) != (null);
                if (userDetailsInputFieldsEmailJavaLangObjectNull) {

                    userDetailsInputFieldsEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the first-name field. Bit 12 then rebuilds the collapsed full name from the
     * first name and the surname.
     */
    private androidx.databinding.InverseBindingListener userDetailsFirstNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsFirstName);
            // localize variables for thread safety
            // userDetailsInputFields.firstName
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsFirstName = null;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsFirstName = userDetailsInputFields.firstName;

                boolean userDetailsInputFieldsFirstNameJavaLangObjectNull = false;

                userDetailsInputFieldsFirstNameJavaLangObjectNull = (userDetailsInputFieldsFirstName) != (null);
                if (userDetailsInputFieldsFirstNameJavaLangObjectNull) {

                    userDetailsInputFieldsFirstName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the phone field. Bit 4 then copies the number into the collapsed phone text.
     */
    private androidx.databinding.InverseBindingListener userDetailsPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsPhone);
            // localize variables for thread safety
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields.phone
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsPhone = null;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsPhone = userDetailsInputFields.phone;

                boolean userDetailsInputFieldsPhoneJavaLangObjectNull = false;

                userDetailsInputFieldsPhoneJavaLangObjectNull = (userDetailsInputFieldsPhone) != (null);
                if (userDetailsInputFieldsPhoneJavaLangObjectNull) {

                    userDetailsInputFieldsPhone.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the postal-code field. Bit 30 then rebuilds the collapsed address and sets
     * the postal-code text.
     */
    private androidx.databinding.InverseBindingListener userDetailsPostalCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsPostalCode);
            // localize variables for thread safety
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields.postalCode
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsPostalCode = null;
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsPostalCode = userDetailsInputFields.postalCode;

                boolean userDetailsInputFieldsPostalCodeJavaLangObjectNull = false;

                userDetailsInputFieldsPostalCodeJavaLangObjectNull = (userDetailsInputFieldsPostalCode) != (null);
                if (userDetailsInputFieldsPostalCodeJavaLangObjectNull) {

                    userDetailsInputFieldsPostalCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Write-back for the surname field. Bit 13 then rebuilds the collapsed full name together with
     * the first name.
     */
    private androidx.databinding.InverseBindingListener userDetailsSurnameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userDetailsSurname);
            // localize variables for thread safety
            // userDetailsInputFields != null
            boolean userDetailsInputFieldsJavaLangObjectNull = false;
            // userDetailsInputFields
            com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;
            // userDetailsInputFields.surname
            androidx.databinding.ObservableField<java.lang.String> userDetailsInputFieldsSurname = null;

            userDetailsInputFieldsJavaLangObjectNull = (userDetailsInputFields) != (null);
            if (userDetailsInputFieldsJavaLangObjectNull) {

                userDetailsInputFieldsSurname = userDetailsInputFields.surname;

                boolean userDetailsInputFieldsSurnameJavaLangObjectNull = false;

                userDetailsInputFieldsSurnameJavaLangObjectNull = (userDetailsInputFieldsSurname) != (null);
                if (userDetailsInputFieldsSurnameJavaLangObjectNull) {

                    userDetailsInputFieldsSurname.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public CheckoutUserDetailsInputFieldsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the length of the bindings array. It covers view indices 0 to 28, which the
        // private constructor below casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private CheckoutUserDetailsInputFieldsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 31 is the number of observable slots, which matches the localFieldId values 0 to 30 used
        // by updateRegistration and onFieldChange. The casts that follow pick the public views by
        // array index, so their order must match the parameters of the superclass constructor.
        super(bindingComponent, root, 31
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view. Every bound
        // view, whether held here or in the superclass, is cleared the same way.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView14 = (com.google.android.material.textfield.TextInputLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (com.google.android.material.textfield.TextInputLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (com.google.android.material.textfield.TextInputLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.view.View) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (com.google.android.material.textfield.TextInputLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.userDetailsAddress.setTag(null);
        this.userDetailsBusinessName.setTag(null);
        this.userDetailsBusinessNameToggle.setTag(null);
        this.userDetailsCity.setTag(null);
        this.userDetailsCollapsedAddress.setTag(null);
        this.userDetailsCollapsedBusiness.setTag(null);
        this.userDetailsCollapsedEmail.setTag(null);
        this.userDetailsCollapsedHeader.setTag(null);
        this.userDetailsCollapsedName.setTag(null);
        this.userDetailsCollapsedPhone.setTag(null);
        this.userDetailsEmail.setTag(null);
        this.userDetailsEmailTextInputLayout.setTag(null);
        this.userDetailsFirstName.setTag(null);
        this.userDetailsPhone.setTag(null);
        this.userDetailsPhoneTextInputLayout.setTag(null);
        this.userDetailsPostalCode.setTag(null);
        this.userDetailsSurname.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then replaces the all-ones
        // starting value of mDirtyFlags with bit 33, so the first pass computes and applies every
        // value.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are dropped. Bit 33 alone is
                // enough because every block keyed on stored bits has bit 33 in its mask.
                mDirtyFlags = 0x200000000L;
        }
        // requestRebind asks for a later executeBindings pass. Several changes in a row therefore
        // fold into one pass that sees all of their bits.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any stored bit is set. That includes the gap between a setter or
            // an observable callback and the executeBindings pass that clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, which tells the caller that the variable does not belong to
        // this layout. A value of the wrong type fails its cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.userDetails == variableId) {
            setUserDetails((com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel) variable);
        }
        else if (BR.userDetailsInputFields == variableId) {
            setUserDetailsInputFields((com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserDetails(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel UserDetails) {
        // Bit 31 is in the mask of every block that reads from userDetails, including the
        // text-watcher block. Replacing the model therefore re-reads its observables, moves slots
        // 7, 9 and 29 to the new ones, and repoints the validation watcher.
        this.mUserDetails = UserDetails;
        synchronized(this) {
            mDirtyFlags |= 0x80000000L;
        }
        // notifyPropertyChanged informs anything observing this binding as an Observable.
        // super.requestRebind then schedules the view update.
        notifyPropertyChanged(BR.userDetails);
        super.requestRebind();
    }
    @Override
    public void setUserDetailsInputFields(@Nullable com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel UserDetailsInputFields) {
        // Bit 32 is in the mask of every block that reads from userDetailsInputFields, so a new
        // model causes all of its fields to be re-read and re-registered. The inverse listeners
        // need no reinstall, because they read this field on every text change.
        this.mUserDetailsInputFields = UserDetailsInputFields;
        synchronized(this) {
            mDirtyFlags |= 0x100000000L;
        }
        notifyPropertyChanged(BR.userDetailsInputFields);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, and
        // each case maps one slot to the bit of the same number. Both places must keep the same
        // numbering. Slots 1 and 2 both watch isShowBusinessName: slot 1 drives the toggle label,
        // and slot 2 drives the business-name visibility, the toggle icon and the collapsed
        // business visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeUserDetailsInputFieldsEmailError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUserDetailsInputFieldsIsShowBusinessName((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeUserDetailsInputFieldsIsShowBusinessName1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUserDetailsInputFieldsAddressMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeUserDetailsInputFieldsPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeUserDetailsInputFieldsBusinessName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeUserDetailsInputFieldsMobileMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeUserDetailsShowCollapsed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeUserDetailsInputFieldsEmailMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeUserDetailsShowProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeUserDetailsInputFieldsCityMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeUserDetailsInputFieldsBusinessNameMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeUserDetailsInputFieldsFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeUserDetailsInputFieldsSurname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeUserDetailsInputFieldsCity((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeUserDetailsInputFieldsCityError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeUserDetailsInputFieldsPhoneError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeUserDetailsInputFieldsAddressError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeUserDetailsInputFieldsFirstNameMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 19 :
                return onChangeUserDetailsInputFieldsPostalCodeEditable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeUserDetailsInputFieldsSurnameError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeUserDetailsInputFieldsEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeUserDetailsInputFieldsIsShowCollapsedHeader((androidx.databinding.ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeUserDetailsInputFieldsPostalCodeError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeUserDetailsInputFieldsPostalCodeMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 25 :
                return onChangeUserDetailsInputFieldsFirstNameError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 26 :
                return onChangeUserDetailsInputFieldsBusinessNameError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 27 :
                return onChangeUserDetailsInputFieldsSurnameMaxLength((androidx.databinding.ObservableInt) object, fieldId);
            case 28 :
                return onChangeUserDetailsInputFieldsAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 29 :
                return onChangeUserDetailsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 30 :
                return onChangeUserDetailsInputFieldsPostalCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An id outside 0 to 30 marks nothing. Returning false tells the caller that no rebind is
        // needed.
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsEmailError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsEmailError, int fieldId) {
        // set() on ObservableField, ObservableInt and ObservableBoolean notifies with BR._all, so
        // only that id sets bit 0. Any other field id returns false and causes no rebind. This
        // rule holds for every handler below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsIsShowBusinessName(androidx.databinding.ObservableBoolean UserDetailsInputFieldsIsShowBusinessName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 1 reaches only the block that picks the toggle label and the view update
                    // that sets that label.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsIsShowBusinessName1(androidx.databinding.ObservableBoolean UserDetailsInputFieldsIsShowBusinessName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 2 reaches the visibility-and-icon block. It also reaches the
                    // business-name block through mask 0x300000024, so the collapsed business
                    // visibility is recomputed when only the toggle changes.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsAddressMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsAddressMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 3 refreshes only the maximum length applied to the address edit field.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPhone(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 4 re-reads phone, which goes to both the phone edit field and the
                    // collapsed phone text.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsBusinessName(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsBusinessName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 5 re-reads businessName for the edit field and the collapsed text. It
                    // also reruns the emptiness test that gates the collapsed business visibility.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsMobileMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsMobileMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 6 refreshes the maximum length of the phone edit field, which is taken
                    // from mobileMaxLength.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsShowCollapsed(androidx.databinding.ObservableBoolean UserDetailsIsShowCollapsed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 7 reruns the collapsed test and, through bits 39 and 52, the isEnabled
                    // read. The form and summary visibility both follow from these.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsEmailMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsEmailMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 8 refreshes only the maximum length of the email edit field.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsShowProgress(androidx.databinding.ObservableBoolean UserDetailsIsShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 9 reruns the progress block, which sets the form alpha, the enabled
                    // state of the form layouts and toggle, and the postal-code enabled state.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsCityMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsCityMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 10 refreshes only the maximum length of the city edit field.
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsBusinessNameMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsBusinessNameMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 11 refreshes only the maximum length of the business-name edit field.
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsFirstName(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 12 re-reads both the first name and the surname, because the collapsed
                    // full name joins the two.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsSurname(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsSurname, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 13 shares the full-name block with bit 12. It updates the surname field
                    // and the collapsed name.
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsCity(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsCity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 14 re-reads the city, the address and the postal code, because the
                    // collapsed address uses all three.
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsCityError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsCityError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 15 updates the error shown on the bindings[19] layout.
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPhoneError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsPhoneError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 16 updates the error on userDetailsPhoneTextInputLayout.
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsAddressError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsAddressError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 17 updates the error on the bindings[14] layout, which is the layout
                    // that also carries the address hint.
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsFirstNameMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsFirstNameMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 18 refreshes only the maximum length of the first-name edit field.
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPostalCodeEditable(androidx.databinding.ObservableBoolean UserDetailsInputFieldsPostalCodeEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 19 reruns the orientation, width, padding and enabled updates tied to
                    // isPostalCodeEditable. It also reruns the progress block, because the
                    // postal-code enabled state needs both values.
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsSurnameError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsSurnameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 20 updates the error on the bindings[8] layout.
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsEmail(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 21 re-reads the email for the edit field and the collapsed email text.
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsIsShowCollapsedHeader(androidx.databinding.ObservableBoolean UserDetailsInputFieldsIsShowCollapsedHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 22 recomputes the visibility shared by the collapsed header and the view
                    // at bindings[22].
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPostalCodeError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsPostalCodeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 23 updates the error on the postal-code layout at bindings[17].
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPostalCodeMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsPostalCodeMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 24 refreshes only the maximum length of the postal-code edit field.
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsFirstNameError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsFirstNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 25 updates the error on the bindings[6] layout.
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsBusinessNameError(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsBusinessNameError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 26 updates the error on the business-name layout at bindings[4].
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsSurnameMaxLength(androidx.databinding.ObservableInt UserDetailsInputFieldsSurnameMaxLength, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 27 refreshes only the maximum length of the surname edit field.
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsAddress(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsAddress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 28 re-reads the address for its edit field and for the collapsed address
                    // string.
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsEnabled(androidx.databinding.ObservableBoolean UserDetailsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 29 is in the collapsed-state mask, so a change to enabled re-evaluates
                    // the form and summary visibility together with isShowCollapsed.
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserDetailsInputFieldsPostalCode(androidx.databinding.ObservableField<java.lang.String> UserDetailsInputFieldsPostalCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 30 re-reads the postal code for its edit field and for the collapsed
                    // address.
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The stored word is copied and zeroed in one locked step. Changes that arrive during the
        // pass then set fresh bits and get a pass of their own instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both models are read once into locals, so the whole pass works on one pair even if a
        // setter runs meanwhile. Either model may be null; every read below then falls back to
        // false, 0 or null.
        UserDetailsViewModel userDetails = mUserDetails;
        UserDetailsInputFieldsViewModel userDetailsInputFields = mUserDetailsInputFields;

        boolean userDetailsShowCollapsed = false;
        boolean userDetailsNotShowProgress = false;
        float userDetailsShowProgressAlpha = 0.0f;
        AfterTextChangedImpl userDetailsValidateInputFields = null;

        // This mask holds bits 7, 9, 19, 29, 31, 32 and 33 and guards the values derived from
        // userDetails. Bits 19 and 32 are in it because the progress result also gates the
        // postal-code enabled state, which depends on the input-fields model.
        if ((dirtyFlags & 0x3a0080280L) != 0) {
            // Bits 7, 29, 31 and 33 select this block. isShowCollapsed is re-read when it, the
            // enabled flag or the model changes, because the visibility step further down combines
            // it with isEnabled.
            if ((dirtyFlags & 0x2a0000080L) != 0) {
                ObservableBoolean userDetailsIsShowCollapsed = null;
                if (userDetails != null) {
                    // read userDetails.isShowCollapsed
                    userDetailsIsShowCollapsed = userDetails.isShowCollapsed();
                }
                // When the model is null, updateRegistration receives null and drops the observer
                // on slot 7, so no stale listener stays attached. userDetailsShowCollapsed then
                // stays false.
                updateRegistration(7, userDetailsIsShowCollapsed);
                if (userDetailsIsShowCollapsed != null) {
                    userDetailsShowCollapsed = userDetailsIsShowCollapsed.get();
                }
                // Bit 39 marks collapsed and bit 52 marks expanded. Both live only in this local
                // copy. The isEnabled block further down runs when either is set, so isEnabled is
                // read whenever the collapsed state has been re-evaluated.
                if (userDetailsShowCollapsed) {
                    dirtyFlags |= 0x8000000000L | 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L | 0x10000000000000L;
                }
            }
            // Bits 9, 19, 31, 32 and 33 select this block. The progress flag is read whenever the
            // postal-code enabled state may change, and not only when progress itself changes.
            if ((dirtyFlags & 0x380080200L) != 0) {
                ObservableBoolean userDetailsIsShowProgress = null;
                boolean userDetailsShowProgress = false;
                if (userDetails != null) {
                    // read userDetails.isShowProgress
                    userDetailsIsShowProgress = userDetails.isShowProgress();
                }
                // Slot 9 follows the current model's isShowProgress. A null model unregisters the
                // slot, and progress is then treated as false.
                updateRegistration(9, userDetailsIsShowProgress);
                if (userDetailsIsShowProgress != null) {
                    userDetailsShowProgress = userDetailsIsShowProgress.get();
                }
                // The narrower mask of bits 33, 31 and 9 leaves out bits 19 and 32. Those two
                // reach this block only so that userDetailsNotShowProgress is fresh for the
                // postal-code step; the alpha and the layout states need no refresh for them.
                if ((dirtyFlags & 0x280000200L) != 0) {
                    if (userDetailsShowProgress) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                // Bit 35 records that no progress is shown, and the block keyed on bit 35 then
                // reads isPostalCodeEditable, because the postal-code field is enabled only when
                // both conditions hold. Bit 34 marks the opposite case.
                userDetailsNotShowProgress = !userDetailsShowProgress;
                if (userDetailsNotShowProgress) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
                // For example, progress true gives alpha 0.3 and disables the inputs below, while
                // progress false gives 1.0 and enables them.
                if ((dirtyFlags & 0x280000200L) != 0) {
                    // dim the form while progress is shown
                    userDetailsShowProgressAlpha = userDetailsShowProgress ? 0.3f : 1.0f;
                }
            }
            // Only bits 31 or 33 select this block, because the validation watcher depends on
            // userDetails alone. With a null model the block is skipped and
            // userDetailsValidateInputFields stays null, so the text fields get no validation
            // callback.
            if ((dirtyFlags & 0x280000000L) != 0 && userDetails != null) {
                if (mValidateTextWatcher == null) {
                    mValidateTextWatcher = new AfterTextChangedImpl();
                }
                userDetailsValidateInputFields = mValidateTextWatcher.setValue(userDetails);
            }
        }

        // The defaults below are what the views receive when userDetailsInputFields is null. Most
        // view updates further down use the same mask as the block that fills their value, so a
        // skipped block also skips its update.
        String userDetailsInputFieldsEmailError = null;
        String userDetailsBusinessNameToggleText = null;
        ObservableBoolean userDetailsInputFieldsIsShowBusinessName = null;
        boolean userDetailsInputFieldsShowBusinessName = false;
        int businessNameVisibility = 0;
        Drawable userDetailsBusinessNameToggleDrawable = null;
        int userDetailsInputFieldsAddressMaxLength = 0;
        String userDetailsInputFieldsPhone = null;
        String userDetailsInputFieldsBusinessName = null;
        boolean userDetailsInputFieldsBusinessNameNotEmpty = false;
        int userDetailsInputFieldsMobileMaxLength = 0;
        int userDetailsInputFieldsInputTitle = 0;
        OnClickListenerImpl userDetailsInputFieldsOnToggleBusinessName = null;
        int userDetailsInputFieldsAddressHint = 0;
        int userDetailsInputFieldsEmailMaxLength = 0;
        int userDetailsInputFieldsCityMaxLength = 0;
        int userDetailsInputFieldsBusinessNameMaxLength = 0;
        String userDetailsInputFieldsFirstName = null;
        String userDetailsInputFieldsSurname = null;
        String userDetailsInputFieldsFullName = null;
        String userDetailsInputFieldsCity = null;
        String userDetailsInputFieldsAddress = null;
        String userDetailsInputFieldsPostalCode = null;
        String userDetailsCollapsedAddressText = null;
        String userDetailsInputFieldsCityError = null;
        String userDetailsInputFieldsPhoneError = null;
        String userDetailsInputFieldsAddressError = null;
        int userDetailsInputFieldsFirstNameMaxLength = 0;
        ObservableBoolean userDetailsInputFieldsIsPostalCodeEditable = null;
        boolean userDetailsInputFieldsPostalCodeEditable = false;
        float userDetailsPostalCodePaddingEnd = 0.0f;
        String userDetailsInputFieldsSurnameError = null;
        String userDetailsInputFieldsEmail = null;
        int collapsedHeaderVisibility = 0;
        String userDetailsInputFieldsPostalCodeError = null;
        int userDetailsInputFieldsPostalCodeMaxLength = 0;
        String userDetailsInputFieldsFirstNameError = null;
        String userDetailsInputFieldsBusinessNameError = null;
        int userDetailsInputFieldsSurnameMaxLength = 0;

        // This mask holds bits 0 to 30 except 7, 9 and 29, plus bits 32 and 33. Any change that
        // comes from userDetailsInputFields enters here, and each inner block narrows the test to
        // its own bit.
        if ((dirtyFlags & 0x35ffffd7fL) != 0) {
            if ((dirtyFlags & 0x300000001L) != 0) {
                ObservableField<String> emailError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.emailError
                    emailError = userDetailsInputFields.emailError;
                }
                // Slot 0 moves to the current emailError field, or is cleared when the model is
                // null. The email layout then receives a null error.
                updateRegistration(0, emailError);
                if (emailError != null) {
                    userDetailsInputFieldsEmailError = emailError.get();
                }
            }
            // Slot 1 drives only the toggle label. For example, true picks
            // user_details_remove_business_name, while false or a missing observable picks
            // user_details_add_business_name.
            if ((dirtyFlags & 0x300000002L) != 0) {
                ObservableBoolean isShowBusinessName = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.isShowBusinessName
                    isShowBusinessName = userDetailsInputFields.isShowBusinessName();
                }
                updateRegistration(1, isShowBusinessName);
                // The conditional falls back to false when the observable is missing. The label
                // then offers to add a business name.
                boolean showBusinessName = ViewDataBinding.safeUnbox(Boolean.valueOf(isShowBusinessName != null
                        ? isShowBusinessName.get() : false));
                if (showBusinessName) {
                    dirtyFlags |= 0x800000000000000L;
                } else {
                    dirtyFlags |= 0x400000000000000L;
                }
                if (showBusinessName) {
                    userDetailsBusinessNameToggleText = userDetailsBusinessNameToggle.getResources()
                            .getString(R.string.user_details_remove_business_name);
                } else {
                    userDetailsBusinessNameToggleText = userDetailsBusinessNameToggle.getResources()
                            .getString(R.string.user_details_add_business_name);
                }
            }
            // Slot 2 serves the business-name input visibility and the toggle's start icon:
            // ic_remove when the name is shown and ic_add when it is hidden. The value is also
            // kept in the outer local, so the collapsed-business step can reuse it.
            if ((dirtyFlags & 0x300000004L) != 0) {
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.isShowBusinessName
                    userDetailsInputFieldsIsShowBusinessName = userDetailsInputFields.isShowBusinessName();
                }
                updateRegistration(2, userDetailsInputFieldsIsShowBusinessName);
                if (userDetailsInputFieldsIsShowBusinessName != null) {
                    userDetailsInputFieldsShowBusinessName = userDetailsInputFieldsIsShowBusinessName.get();
                }
                boolean showBusinessName = ViewDataBinding.safeUnbox(Boolean.valueOf(userDetailsInputFieldsShowBusinessName));
                if (showBusinessName) {
                    dirtyFlags |= 0x80000000000L | 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L | 0x1000000000000L;
                }
                // VISIBLE when the toggle is on and GONE otherwise, so a hidden business-name
                // layout takes no space in the form.
                businessNameVisibility = showBusinessName ? View.VISIBLE : View.GONE;
                if (showBusinessName) {
                    userDetailsBusinessNameToggleDrawable = AppCompatResources.getDrawable(userDetailsBusinessNameToggle.getContext(),
                            R.drawable.ic_remove);
                } else {
                    userDetailsBusinessNameToggleDrawable = AppCompatResources.getDrawable(userDetailsBusinessNameToggle.getContext(),
                            R.drawable.ic_add);
                }
            }
            // When the model or the observable is null, 0 is left here, and that 0 is the value
            // passed to setMaxLength on the address field.
            if ((dirtyFlags & 0x300000008L) != 0) {
                ObservableInt addressMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.addressMaxLength
                    addressMaxLength = userDetailsInputFields.getAddressMaxLength();
                }
                updateRegistration(3, addressMaxLength);
                if (addressMaxLength != null) {
                    userDetailsInputFieldsAddressMaxLength = addressMaxLength.get();
                }
            }
            // Phone feeds two views, the edit field and the collapsed phone text, so one read
            // serves both.
            if ((dirtyFlags & 0x300000010L) != 0) {
                ObservableField<String> phone = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.phone
                    phone = userDetailsInputFields.phone;
                }
                updateRegistration(4, phone);
                if (phone != null) {
                    userDetailsInputFieldsPhone = phone.get();
                }
            }
            // The mask includes bit 2 as well as bit 5, because the collapsed business visibility
            // needs both the name and isShowBusinessName. StringUtil.isEmpty decides between bit
            // 57 (not empty) and bit 56.
            if ((dirtyFlags & 0x300000024L) != 0) {
                ObservableField<String> businessName = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.businessName
                    businessName = userDetailsInputFields.businessName;
                }
                updateRegistration(5, businessName);
                if (businessName != null) {
                    userDetailsInputFieldsBusinessName = businessName.get();
                }
                // Bit 57 set here starts the re-read of isShowBusinessName further down, even when
                // the slot-2 block did not run in this pass.
                userDetailsInputFieldsBusinessNameNotEmpty = !StringUtil.isEmpty(userDetailsInputFieldsBusinessName);
                if (userDetailsInputFieldsBusinessNameNotEmpty) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x300000040L) != 0) {
                ObservableInt mobileMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.mobileMaxLength
                    mobileMaxLength = userDetailsInputFields.getMobileMaxLength();
                }
                updateRegistration(6, mobileMaxLength);
                if (mobileMaxLength != null) {
                    userDetailsInputFieldsMobileMaxLength = mobileMaxLength.get();
                }
            }
            // Only bits 32 or 33 select this block. inputTitle and addressHint are plain ints read
            // without observers, so they refresh only when the model is replaced or everything is
            // invalidated. The click holder is repointed like the text watcher.
            if ((dirtyFlags & 0x300000000L) != 0 && userDetailsInputFields != null) {
                // read userDetailsInputFields.inputTitle
                userDetailsInputFieldsInputTitle = userDetailsInputFields.getInputTitle();
                if (mToggleBusinessNameClickListener == null) {
                    mToggleBusinessNameClickListener = new OnClickListenerImpl();
                }
                userDetailsInputFieldsOnToggleBusinessName = mToggleBusinessNameClickListener.setValue(userDetailsInputFields);
                // read userDetailsInputFields.addressHint
                userDetailsInputFieldsAddressHint = userDetailsInputFields.getAddressHint();
            }
            // The same pattern applies to the email limit. Slot 8 watches emailMaxLength, and 0 is
            // used when either the model or the observable is missing.
            if ((dirtyFlags & 0x300000100L) != 0) {
                ObservableInt emailMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.emailMaxLength
                    emailMaxLength = userDetailsInputFields.getEmailMaxLength();
                }
                updateRegistration(8, emailMaxLength);
                if (emailMaxLength != null) {
                    userDetailsInputFieldsEmailMaxLength = emailMaxLength.get();
                }
            }
            // Slot 10 watches cityMaxLength for the city edit field. It falls back to 0 when the
            // observable or the model is absent.
            if ((dirtyFlags & 0x300000400L) != 0) {
                ObservableInt cityMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.cityMaxLength
                    cityMaxLength = userDetailsInputFields.getCityMaxLength();
                }
                updateRegistration(10, cityMaxLength);
                if (cityMaxLength != null) {
                    userDetailsInputFieldsCityMaxLength = cityMaxLength.get();
                }
            }
            // Slot 11 watches businessNameMaxLength. The limit is applied even while the
            // business-name layout is hidden.
            if ((dirtyFlags & 0x300000800L) != 0) {
                ObservableInt businessNameMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.businessNameMaxLength
                    businessNameMaxLength = userDetailsInputFields.getBusinessNameMaxLength();
                }
                updateRegistration(11, businessNameMaxLength);
                if (businessNameMaxLength != null) {
                    userDetailsInputFieldsBusinessNameMaxLength = businessNameMaxLength.get();
                }
            }
            // The first name and the surname share one block because the collapsed name joins
            // them. A change to either one re-reads and re-registers both slots 12 and 13.
            if ((dirtyFlags & 0x300003000L) != 0) {
                ObservableField<String> firstName = null;
                ObservableField<String> surname = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.firstName and userDetailsInputFields.surname
                    firstName = userDetailsInputFields.firstName;
                    surname = userDetailsInputFields.surname;
                }
                updateRegistration(12, firstName);
                updateRegistration(13, surname);
                if (firstName != null) {
                    userDetailsInputFieldsFirstName = firstName.get();
                }
                if (surname != null) {
                    userDetailsInputFieldsSurname = surname.get();
                }
                // For example, "first" and "last" give "first last". A null part is appended by
                // Java string concatenation as the four letters null, and a single space always
                // separates the two parts.
                userDetailsInputFieldsFullName = (userDetailsInputFieldsFirstName + " ") + userDetailsInputFieldsSurname;
            }
            // Bits 14, 28 and 30 select this block. The city, the address and the postal code are
            // read together because the collapsed address string needs all three, and a change to
            // any one refreshes all three slots.
            if ((dirtyFlags & 0x350004000L) != 0) {
                ObservableField<String> city = null;
                ObservableField<String> address = null;
                ObservableField<String> postalCode = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.city, address and postalCode
                    city = userDetailsInputFields.city;
                    address = userDetailsInputFields.address;
                    postalCode = userDetailsInputFields.postalCode;
                }
                updateRegistration(14, city);
                updateRegistration(28, address);
                updateRegistration(30, postalCode);
                if (city != null) {
                    userDetailsInputFieldsCity = city.get();
                }
                if (address != null) {
                    userDetailsInputFieldsAddress = address.get();
                }
                if (postalCode != null) {
                    userDetailsInputFieldsPostalCode = postalCode.get();
                }
                // The three values are passed to checkout_user_details_collapsed_home as format
                // arguments in the order address, postal code, city. Null values are passed
                // unchanged to the string formatting.
                Resources resources = userDetailsCollapsedAddress.getResources();
                userDetailsCollapsedAddressText = resources.getString(R.string.checkout_user_details_collapsed_home,
                        userDetailsInputFieldsAddress, userDetailsInputFieldsPostalCode, userDetailsInputFieldsCity);
            }
            // From here on, each error block holds the string later handed to
            // MComBindingAdapters.setErrorMessage for its input layout. A null model leaves the
            // error null.
            if ((dirtyFlags & 0x300008000L) != 0) {
                ObservableField<String> cityError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.cityError
                    cityError = userDetailsInputFields.cityError;
                }
                updateRegistration(15, cityError);
                if (cityError != null) {
                    userDetailsInputFieldsCityError = cityError.get();
                }
            }
            // phoneError goes to userDetailsPhoneTextInputLayout, which is the layout of the phone
            // field.
            if ((dirtyFlags & 0x300010000L) != 0) {
                ObservableField<String> phoneError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.phoneError
                    phoneError = userDetailsInputFields.phoneError;
                }
                updateRegistration(16, phoneError);
                if (phoneError != null) {
                    userDetailsInputFieldsPhoneError = phoneError.get();
                }
            }
            // addressError goes to the layout at bindings[14], the same layout that takes the
            // address hint.
            if ((dirtyFlags & 0x300020000L) != 0) {
                ObservableField<String> addressError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.addressError
                    addressError = userDetailsInputFields.addressError;
                }
                updateRegistration(17, addressError);
                if (addressError != null) {
                    userDetailsInputFieldsAddressError = addressError.get();
                }
            }
            // Slot 18 watches firstNameMaxLength, which limits the first-name edit field.
            if ((dirtyFlags & 0x300040000L) != 0) {
                ObservableInt firstNameMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.firstNameMaxLength
                    firstNameMaxLength = userDetailsInputFields.getFirstNameMaxLength();
                }
                updateRegistration(18, firstNameMaxLength);
                if (firstNameMaxLength != null) {
                    userDetailsInputFieldsFirstNameMaxLength = firstNameMaxLength.get();
                }
            }
            // Slot 19's isPostalCodeEditable feeds the orientation of the bindings[16] container,
            // the enabled state and width of the postal-code layout, and the end padding of the
            // edit field.
            if ((dirtyFlags & 0x300080000L) != 0) {
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.isPostalCodeEditable
                    userDetailsInputFieldsIsPostalCodeEditable = userDetailsInputFields.isPostalCodeEditable();
                }
                updateRegistration(19, userDetailsInputFieldsIsPostalCodeEditable);
                if (userDetailsInputFieldsIsPostalCodeEditable != null) {
                    userDetailsInputFieldsPostalCodeEditable = userDetailsInputFieldsIsPostalCodeEditable.get();
                }
                if (userDetailsInputFieldsPostalCodeEditable) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
                // The dimension is chosen by this flag: padding_0 when the postal code is
                // editable, and padding_16 when it is not.
                if (userDetailsInputFieldsPostalCodeEditable) {
                    userDetailsPostalCodePaddingEnd = userDetailsPostalCode.getResources().getDimension(R.dimen.padding_0);
                } else {
                    userDetailsPostalCodePaddingEnd = userDetailsPostalCode.getResources().getDimension(R.dimen.padding_16);
                }
            }
            if ((dirtyFlags & 0x300100000L) != 0) {
                ObservableField<String> surnameError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.surnameError
                    surnameError = userDetailsInputFields.surnameError;
                }
                updateRegistration(20, surnameError);
                if (surnameError != null) {
                    userDetailsInputFieldsSurnameError = surnameError.get();
                }
            }
            if ((dirtyFlags & 0x300200000L) != 0) {
                ObservableField<String> email = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.email
                    email = userDetailsInputFields.email;
                }
                updateRegistration(21, email);
                if (email != null) {
                    userDetailsInputFieldsEmail = email.get();
                }
            }
            // Slot 22 watches isShowCollapsedHeader. A null model or observable leaves false,
            // which hides both header views.
            if ((dirtyFlags & 0x300400000L) != 0) {
                ObservableBoolean isShowCollapsedHeader = null;
                boolean showCollapsedHeader = false;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.isShowCollapsedHeader
                    isShowCollapsedHeader = userDetailsInputFields.isShowCollapsedHeader();
                }
                updateRegistration(22, isShowCollapsedHeader);
                if (isShowCollapsedHeader != null) {
                    showCollapsedHeader = isShowCollapsedHeader.get();
                }
                if (showCollapsedHeader) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
                collapsedHeaderVisibility = showCollapsedHeader ? View.VISIBLE : View.GONE;
            }
            // postalCodeError goes to the bindings[17] layout, the same layout whose enabled state
            // and width follow isPostalCodeEditable.
            if ((dirtyFlags & 0x300800000L) != 0) {
                ObservableField<String> postalCodeError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.postalCodeError
                    postalCodeError = userDetailsInputFields.postalCodeError;
                }
                updateRegistration(23, postalCodeError);
                if (postalCodeError != null) {
                    userDetailsInputFieldsPostalCodeError = postalCodeError.get();
                }
            }
            // Slot 24 watches postalCodeMaxLength, which limits the postal-code edit field.
            if ((dirtyFlags & 0x301000000L) != 0) {
                ObservableInt postalCodeMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.postalCodeMaxLength
                    postalCodeMaxLength = userDetailsInputFields.getPostalCodeMaxLength();
                }
                updateRegistration(24, postalCodeMaxLength);
                if (postalCodeMaxLength != null) {
                    userDetailsInputFieldsPostalCodeMaxLength = postalCodeMaxLength.get();
                }
            }
            // firstNameError goes to the layout at bindings[6].
            if ((dirtyFlags & 0x302000000L) != 0) {
                ObservableField<String> firstNameError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.firstNameError
                    firstNameError = userDetailsInputFields.firstNameError;
                }
                updateRegistration(25, firstNameError);
                if (firstNameError != null) {
                    userDetailsInputFieldsFirstNameError = firstNameError.get();
                }
            }
            // businessNameError goes to the layout at bindings[4], which is also the one hidden
            // when the business name is off.
            if ((dirtyFlags & 0x304000000L) != 0) {
                ObservableField<String> businessNameError = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.businessNameError
                    businessNameError = userDetailsInputFields.businessNameError;
                }
                updateRegistration(26, businessNameError);
                if (businessNameError != null) {
                    userDetailsInputFieldsBusinessNameError = businessNameError.get();
                }
            }
            // Slot 27 watches surnameMaxLength, which limits the surname edit field.
            if ((dirtyFlags & 0x308000000L) != 0) {
                ObservableInt surnameMaxLength = null;
                if (userDetailsInputFields != null) {
                    // read userDetailsInputFields.surnameMaxLength
                    surnameMaxLength = userDetailsInputFields.getSurnameMaxLength();
                }
                updateRegistration(27, surnameMaxLength);
                if (surnameMaxLength != null) {
                    userDetailsInputFieldsSurnameMaxLength = surnameMaxLength.get();
                }
            }
        }
        // Bits 57 and 35 are set earlier in this same pass and are never stored. This block
        // re-reads observables that a condition needs in only one of its branches.
        if ((dirtyFlags & 0x200000800000000L) != 0) {
            if ((dirtyFlags & 0x200000000000000L) != 0) {
                // business name is not empty: isShowBusinessName decides the collapsed business visibility
                if (userDetailsInputFields != null) {
                    userDetailsInputFieldsIsShowBusinessName = userDetailsInputFields.isShowBusinessName();
                }
                // Registering slot 2 again here matters when only the business name changed. In
                // that case the slot-2 block above did not run, and without this read
                // userDetailsInputFieldsShowBusinessName would stay false.
                updateRegistration(2, userDetailsInputFieldsIsShowBusinessName);
                if (userDetailsInputFieldsIsShowBusinessName != null) {
                    userDetailsInputFieldsShowBusinessName = userDetailsInputFieldsIsShowBusinessName.get();
                }
            }
            if ((dirtyFlags & 0x800000000L) != 0) {
                // no progress shown: isPostalCodeEditable decides whether the postal code is enabled
                if (userDetailsInputFields != null) {
                    userDetailsInputFieldsIsPostalCodeEditable = userDetailsInputFields.isPostalCodeEditable();
                }
                // Slot 19 is read again for the same reason. After a change to progress alone, the
                // slot-19 block above was skipped, so this read supplies the editable value used
                // for the postal-code enabled state.
                updateRegistration(19, userDetailsInputFieldsIsPostalCodeEditable);
                if (userDetailsInputFieldsIsPostalCodeEditable != null) {
                    userDetailsInputFieldsPostalCodeEditable = userDetailsInputFieldsIsPostalCodeEditable.get();
                }
                if ((dirtyFlags & 0x300080000L) != 0) {
                    if (userDetailsInputFieldsPostalCodeEditable) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
            }
        }
        // userDetailsEnabledValue starts as isEnabled and is forced to false when the form is not
        // collapsed, so it ends up as the collapsed-summary flag.
        boolean userDetailsEnabledValue = false;
        boolean userDetailsNotEnabled = false;
        // Bits 39 and 52 select this block; one of them is set whenever the collapsed state was
        // re-evaluated. Slot 29 is re-registered each time, so later changes to isEnabled are
        // observed.
        if ((dirtyFlags & 0x10008000000000L) != 0) {
            ObservableBoolean userDetailsEnabled = null;
            if (userDetails != null) {
                // read userDetails.isEnabled
                userDetailsEnabled = userDetails.isEnabled();
            }
            updateRegistration(29, userDetailsEnabled);
            if (userDetailsEnabled != null) {
                userDetailsEnabledValue = userDetailsEnabled.get();
            }
            // The negation is needed only in the expanded case, where it decides whether the form
            // is hidden.
            if ((dirtyFlags & 0x10000000000000L) != 0) {
                userDetailsNotEnabled = !userDetailsEnabledValue;
            }
        }
        // For example, while progress is shown this is false whatever the editable flag says. With
        // no progress and editable true, it is true. Outside the progress mask it is false, but
        // the field is only updated under that same mask.
        boolean userDetailsPostalCodeEnabled = ((dirtyFlags & 0x380080200L) != 0 && userDetailsNotShowProgress)
                ? userDetailsInputFieldsPostalCodeEditable : false;
        int collapsedSummaryVisibility = 0;
        int inputFormVisibility = 0;
        if ((dirtyFlags & 0x2a0000080L) != 0) {
            // the collapsed summary needs both collapsed and enabled; the form hides when collapsed or disabled
            boolean hideInputForm = true;
            if (!userDetailsShowCollapsed) {
                userDetailsEnabledValue = false;
                hideInputForm = userDetailsNotEnabled;
            }
            if (userDetailsEnabledValue) {
                dirtyFlags |= 0x2000000000L;
            } else {
                dirtyFlags |= 0x1000000000L;
            }
            if (hideInputForm) {
                dirtyFlags |= 0x20000000000L;
            } else {
                dirtyFlags |= 0x10000000000L;
            }
            // Outcomes: collapsed and enabled shows the summary and hides the form. Collapsed and
            // disabled hides both. Expanded and enabled shows the form only. Expanded and disabled
            // hides both.
            collapsedSummaryVisibility = userDetailsEnabledValue ? View.VISIBLE : View.GONE;
            inputFormVisibility = hideInputForm ? View.GONE : View.VISIBLE;
        }
        int collapsedBusinessVisibility = 0;
        // For example, an empty business name gives GONE whatever the toggle says. A non-empty
        // name shows the collapsed business text only while isShowBusinessName is true.
        if ((dirtyFlags & 0x300000024L) != 0) {
            if (!userDetailsInputFieldsBusinessNameNotEmpty) {
                userDetailsInputFieldsShowBusinessName = false;
            }
            if (userDetailsInputFieldsShowBusinessName) {
                dirtyFlags |= 0x800000000000L;
            } else {
                dirtyFlags |= 0x400000000000L;
            }
            collapsedBusinessVisibility = userDetailsInputFieldsShowBusinessName ? View.VISIBLE : View.GONE;
        }
        // Progress dims the form container and disables the form's input layouts and the toggle.
        // The postal-code layout is not in this list, because its enabled state follows
        // isPostalCodeEditable instead.
        if ((dirtyFlags & 0x280000200L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                this.mboundView1.setAlpha(userDetailsShowProgressAlpha);
            }
            this.mboundView14.setEnabled(userDetailsNotShowProgress);
            this.mboundView19.setEnabled(userDetailsNotShowProgress);
            this.mboundView4.setEnabled(userDetailsNotShowProgress);
            this.mboundView6.setEnabled(userDetailsNotShowProgress);
            this.mboundView8.setEnabled(userDetailsNotShowProgress);
            this.userDetailsBusinessNameToggle.setEnabled(userDetailsNotShowProgress);
            this.userDetailsEmailTextInputLayout.setEnabled(userDetailsNotShowProgress);
            this.userDetailsPhoneTextInputLayout.setEnabled(userDetailsNotShowProgress);
        }
        // Applies the form and summary visibility computed from isShowCollapsed and isEnabled.
        if ((dirtyFlags & 0x2a0000080L) != 0) {
            this.mboundView1.setVisibility(inputFormVisibility);
            this.mboundView21.setVisibility(collapsedSummaryVisibility);
        }
        // The address error goes on the layout, not on the edit field.
        if ((dirtyFlags & 0x300020000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView14, userDetailsInputFieldsAddressError);
        }
        // These are applied only when the model is replaced or everything is invalidated, matching
        // how they were read. When the model is null, the listener set on the toggle is null.
        if ((dirtyFlags & 0x300000000L) != 0) {
            MComBindingAdapters.setHint(this.mboundView14, userDetailsInputFieldsAddressHint);
            this.mboundView2.setText(userDetailsInputFieldsInputTitle);
            this.userDetailsBusinessNameToggle.setOnClickListener(userDetailsInputFieldsOnToggleBusinessName);
        }
        // Four views react to the one editable flag, so they are applied together under the same
        // mask.
        if ((dirtyFlags & 0x300080000L) != 0) {
            MComBindingAdapters.setOrientation(this.mboundView16, userDetailsInputFieldsPostalCodeEditable);
            this.mboundView17.setEnabled(userDetailsInputFieldsPostalCodeEditable);
            MComBindingAdapters.setLayoutWidth(this.mboundView17, userDetailsInputFieldsPostalCodeEditable);
            ViewBindingAdapter.setPaddingEnd(this.userDetailsPostalCode, userDetailsPostalCodePaddingEnd);
        }
        if ((dirtyFlags & 0x300800000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView17, userDetailsInputFieldsPostalCodeError);
        }
        if ((dirtyFlags & 0x300008000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView19, userDetailsInputFieldsCityError);
        }
        // The header and the view at bindings[22] get the same value, so they never differ.
        if ((dirtyFlags & 0x300400000L) != 0) {
            this.mboundView22.setVisibility(collapsedHeaderVisibility);
            this.userDetailsCollapsedHeader.setVisibility(collapsedHeaderVisibility);
        }
        if ((dirtyFlags & 0x304000000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView4, userDetailsInputFieldsBusinessNameError);
        }
        // The business-name layout and the toggle icon change together, so the icon always
        // reflects whether the field is showing.
        if ((dirtyFlags & 0x300000004L) != 0) {
            this.mboundView4.setVisibility(businessNameVisibility);
            TextViewBindingAdapter.setDrawableStart(this.userDetailsBusinessNameToggle, userDetailsBusinessNameToggleDrawable);
        }
        if ((dirtyFlags & 0x302000000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView6, userDetailsInputFieldsFirstNameError);
        }
        if ((dirtyFlags & 0x300100000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.mboundView8, userDetailsInputFieldsSurnameError);
        }
        if ((dirtyFlags & 0x300000008L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsAddress, userDetailsInputFieldsAddressMaxLength);
        }
        // Bits 28, 32 or 33 select this update. TextViewBindingAdapter.setText leaves the view
        // alone when the text is unchanged, so the text just written back by the inverse listener
        // does not disturb the cursor or loop.
        if ((dirtyFlags & 0x310000000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsAddress, userDetailsInputFieldsAddress);
        }
        // Watchers are installed only on bits 31 or 33. The input-fields model is reached lazily
        // through the inverse listeners, so a new input-fields model needs no reinstall. Each
        // field combines the validation callback with its own inverse listener, and a null
        // userDetails leaves only the inverse listener.
        if ((dirtyFlags & 0x280000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.userDetailsAddress, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsCity, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsCityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsEmailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsFirstName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsFirstNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsPostalCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsPostalCodeandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userDetailsSurname, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, userDetailsValidateInputFields, userDetailsSurnameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x300000800L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsBusinessName, userDetailsInputFieldsBusinessNameMaxLength);
        }
        if ((dirtyFlags & 0x300000020L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsBusinessName, userDetailsInputFieldsBusinessName);
            TextViewBindingAdapter.setText(this.userDetailsCollapsedBusiness, userDetailsInputFieldsBusinessName);
        }
        // The business-name field gets only its inverse listener, never the validation callback.
        // It is installed only on bit 33, because it does not depend on userDetails.
        if ((dirtyFlags & 0x200000000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.userDetailsBusinessName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, userDetailsBusinessNameandroidTextAttrChanged);
        }
        // Applies the add or remove label chosen from slot 1.
        if ((dirtyFlags & 0x300000002L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsBusinessNameToggle, userDetailsBusinessNameToggleText);
        }
        if ((dirtyFlags & 0x300000400L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsCity, userDetailsInputFieldsCityMaxLength);
        }
        if ((dirtyFlags & 0x300004000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsCity, userDetailsInputFieldsCity);
        }
        // Rebuilt whenever the city, the address or the postal code changes, as well as on a model
        // swap.
        if ((dirtyFlags & 0x350004000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsCollapsedAddress, userDetailsCollapsedAddressText);
        }
        // Uses the combined result of the emptiness test and isShowBusinessName.
        if ((dirtyFlags & 0x300000024L) != 0) {
            this.userDetailsCollapsedBusiness.setVisibility(collapsedBusinessVisibility);
        }
        // Applies the email to both the collapsed summary and the edit field from one read.
        if ((dirtyFlags & 0x300200000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsCollapsedEmail, userDetailsInputFieldsEmail);
            TextViewBindingAdapter.setText(this.userDetailsEmail, userDetailsInputFieldsEmail);
        }
        if ((dirtyFlags & 0x300003000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsCollapsedName, userDetailsInputFieldsFullName);
        }
        if ((dirtyFlags & 0x300000010L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsCollapsedPhone, userDetailsInputFieldsPhone);
            TextViewBindingAdapter.setText(this.userDetailsPhone, userDetailsInputFieldsPhone);
        }
        if ((dirtyFlags & 0x300000100L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsEmail, userDetailsInputFieldsEmailMaxLength);
        }
        if ((dirtyFlags & 0x300000001L) != 0) {
            MComBindingAdapters.setErrorMessage(this.userDetailsEmailTextInputLayout, userDetailsInputFieldsEmailError);
        }
        if ((dirtyFlags & 0x300040000L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsFirstName, userDetailsInputFieldsFirstNameMaxLength);
        }
        if ((dirtyFlags & 0x300001000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsFirstName, userDetailsInputFieldsFirstName);
        }
        if ((dirtyFlags & 0x300000040L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsPhone, userDetailsInputFieldsMobileMaxLength);
        }
        if ((dirtyFlags & 0x300010000L) != 0) {
            MComBindingAdapters.setErrorMessage(this.userDetailsPhoneTextInputLayout, userDetailsInputFieldsPhoneError);
        }
        // Uses the combined result of no progress and isPostalCodeEditable. The layout at
        // bindings[17] is updated separately and follows only the editable flag.
        if ((dirtyFlags & 0x380080200L) != 0) {
            this.userDetailsPostalCode.setEnabled(userDetailsPostalCodeEnabled);
        }
        if ((dirtyFlags & 0x301000000L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsPostalCode, userDetailsInputFieldsPostalCodeMaxLength);
        }
        // Bits 30, 32 or 33 select this update. It is separate from the collapsed-address update,
        // so a change to the city alone does not reset the postal-code text.
        if ((dirtyFlags & 0x340000000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsPostalCode, userDetailsInputFieldsPostalCode);
        }
        if ((dirtyFlags & 0x308000000L) != 0) {
            TextViewBindingAdapter.setMaxLength(this.userDetailsSurname, userDetailsInputFieldsSurnameMaxLength);
        }
        if ((dirtyFlags & 0x300002000L) != 0) {
            TextViewBindingAdapter.setText(this.userDetailsSurname, userDetailsInputFieldsSurname);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel value;
        /**
         * Returning null for a null model lets the caller pass the result straight to
         * setOnClickListener, which clears the click handler.
         */
        public OnClickListenerImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view to onToggleBusinessName on whichever model setValue stored
            // last.
            this.value.onToggleBusinessName(arg0); 
        }
    }
    /**
     * A reused holder, so that a single watcher instance can be repointed at a new
     * UserDetailsViewModel through setValue.
     */
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value;
        public AfterTextChangedImpl setValue(com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel value) {
            this.value = value;
            // Returns null for a null model, so that the watcher block installs no validation
            // callback.
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) { 
            // Every bound edit field except the business name shares this watcher, so
            // validateInputFields receives the Editable of whichever field changed.
            this.value.validateInputFields(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userDetailsInputFields.emailError
        flag 1 (0x2L): userDetailsInputFields.isShowBusinessName
        flag 2 (0x4L): userDetailsInputFields.isShowBusinessName
        flag 3 (0x8L): userDetailsInputFields.addressMaxLength
        flag 4 (0x10L): userDetailsInputFields.phone
        flag 5 (0x20L): userDetailsInputFields.businessName
        flag 6 (0x40L): userDetailsInputFields.mobileMaxLength
        flag 7 (0x80L): userDetails.isShowCollapsed
        flag 8 (0x100L): userDetailsInputFields.emailMaxLength
        flag 9 (0x200L): userDetails.isShowProgress
        flag 10 (0x400L): userDetailsInputFields.cityMaxLength
        flag 11 (0x800L): userDetailsInputFields.businessNameMaxLength
        flag 12 (0x1000L): userDetailsInputFields.firstName
        flag 13 (0x2000L): userDetailsInputFields.surname
        flag 14 (0x4000L): userDetailsInputFields.city
        flag 15 (0x8000L): userDetailsInputFields.cityError
        flag 16 (0x10000L): userDetailsInputFields.phoneError
        flag 17 (0x20000L): userDetailsInputFields.addressError
        flag 18 (0x40000L): userDetailsInputFields.firstNameMaxLength
        flag 19 (0x80000L): userDetailsInputFields.postalCodeEditable
        flag 20 (0x100000L): userDetailsInputFields.surnameError
        flag 21 (0x200000L): userDetailsInputFields.email
        flag 22 (0x400000L): userDetailsInputFields.isShowCollapsedHeader
        flag 23 (0x800000L): userDetailsInputFields.postalCodeError
        flag 24 (0x1000000L): userDetailsInputFields.postalCodeMaxLength
        flag 25 (0x2000000L): userDetailsInputFields.firstNameError
        flag 26 (0x4000000L): userDetailsInputFields.businessNameError
        flag 27 (0x8000000L): userDetailsInputFields.surnameMaxLength
        flag 28 (0x10000000L): userDetailsInputFields.address
        flag 29 (0x20000000L): userDetails.enabled
        flag 30 (0x40000000L): userDetailsInputFields.postalCode
        flag 31 (0x80000000L): userDetails
        flag 32 (0x100000000L): userDetailsInputFields
        flag 33 (0x200000000L): invalidateAll
    flag mapping end*/
}
