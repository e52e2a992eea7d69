/*
 * Keeps the postal code sheet's views in step with a PostalCodeViewModel. Binding a model, or a
 * change in any of the eight observables it exposes, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits, rereads only the affected values,
 * re-registers their observables and writes the results to the button, edit text, error text, help
 * link and progress bar. Text typed into the postal code field flows back into the model's
 * postalCodeText through an inverse listener. Clicks and text changes reach the model through
 * three cached listener stubs.
 */
package com.selravik.kompis.mcommerce.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.mcommerce.BR;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.deliveryprice.viewmodel.PostalCodeViewModel;

/**
 * The bound model (mPostalCode, declared in the base class), the three cached listener stubs and
 * the dirty bits at the bottom of the class make up this binding's state. The bits change only
 * inside synchronized(this).
 */
public class PostalCodeSheetBindingImpl extends PostalCodeSheetBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, so that mapBindings still puts
        // them in the array. Slots 6 and 7 become the input layout and the feedback frame in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.postal_code_input_layout, 6);
        sViewsWithIds.put(R.id.postal_code_feedback, 7);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mPostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener;
    /**
     * Each stub is created once on first need and then reused. Later rebinds only swap the model
     * it forwards to.
     */
    @Nullable
    private OnClickListenerImpl1 mPostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener;
    @Nullable
    private OnTextChangedImpl mPostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // Inverse Binding Event Handlers
    private InverseBindingListener postalCodeEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Called when the edit text's content changes, because executeBindings registers it
        // through setTextWatcher. It reads the view's current text as a String and stores it in
        // the model's postalCodeText, so the model holds what the user typed.
        @Override
        public void onChange() {
            // Inverse of PostalCode.postalCodeText.get()
            //         is PostalCode.postalCodeText.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(postalCodeEditText);
            // localize variables for thread safety
            // PostalCode != null
            boolean PostalCodePostalCodeTextJavaLangObjectNull = false;
            // PostalCode
            PostalCodeViewModel PostalCode = mPostalCode;
            // PostalCode.postalCodeText != null
            boolean PostalCodePostalCodeTextJavaLangObjectJavaLangStringcallbackArg0 = false;
            // PostalCode.postalCodeText
            ObservableField<String> PostalCodePostalCodeText = null;



            // With no model bound, or a model whose postalCodeText is null, the typed text is
            // dropped and nothing is written anywhere.
            PostalCodePostalCodeTextJavaLangObjectNull = (PostalCode) != (null);
            if (PostalCodePostalCodeTextJavaLangObjectNull) {




                PostalCodePostalCodeText = PostalCode.postalCodeText;

                PostalCodePostalCodeTextJavaLangObjectJavaLangStringcallbackArg0 = (PostalCodePostalCodeText) != (null);
                if (PostalCodePostalCodeTextJavaLangObjectJavaLangStringcallbackArg0) {




                    // Setting the field notifies its observers, and this binding observes it
                    // through registration 6. A rebind therefore follows, with bit 0x40 set, and
                    // pushes the same text back to the view.
                    PostalCodePostalCodeText.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and fills an 8-slot array. Slot 0 is the root, tagged
     * views take their fixed slots, and the two id-only views from sViewsWithIds take slots 6 and
     * 7.
     */
    public PostalCodeSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PostalCodeSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed here is the number of observable registrations, matching local field ids 0
        // to 7 in onFieldChange and updateRegistration. The casts fix which array slot each view
        // came from.
        super(bindingComponent, root, 8
            , (Button) bindings[5]
            , (TextInputEditText) bindings[1]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[2]
            , (TextInputLayout) bindings[6]
            , (ProgressBar) bindings[4]
            );
        // Clears the marker tags that mapBindings used to locate these views.
        this.calculateDeliveryPriceButton.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.postalCodeEditText.setTag(null);
        this.postalCodeErrorTextView.setTag(null);
        this.postalCodeHelpUrl.setTag(null);
        this.postalCodeProgressBar.setTag(null);
        // Ties the root view to this binding so that it can be looked up again from the view.
        setRootTag(root);
        // Starts with a full rebind. This replaces the all-ones initial value of mDirtyFlags,
        // already set by the field initializer, with flag 9 (0x200) alone, and every section mask
        // in executeBindings includes that flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any pending bits are dropped. Nothing is lost,
                // because 0x200 by itself makes every read and write section in executeBindings
                // run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x200 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the postalCode variable is known. Any other id returns false so that callers can
        // tell the layout has no such variable, and a value of the wrong type for this id fails
        // the cast.
        if (BR.postalCode == variableId) {
            setPostalCode((PostalCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPostalCode(@Nullable PostalCodeViewModel PostalCode) {
        this.mPostalCode = PostalCode;
        synchronized(this) {
            // Flag 8 (0x100) is part of every section mask. A new model, or null, therefore
            // rereads every observable and rebuilds all three listeners on the next pass.
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding itself that its postalCode variable changed. This is
        // separate from the view rebind requested next.
        notifyPropertyChanged(BR.postalCode);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateRegistration when it
        // registered the observable. Each id maps to exactly one dirty bit; for example, id 3 is
        // showProgress and sets 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangePostalCodeShowIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePostalCodeDrawableEnd((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangePostalCodeShowPostalCodeHelp((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePostalCodeShowProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangePostalCodePostalCodeHelpText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangePostalCodeErrorText((androidx.databinding.ObservableField<android.text.SpannableString>) object, fieldId);
            case 6 :
                return onChangePostalCodePostalCodeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangePostalCodeButtonEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostalCodeShowIcon(androidx.databinding.ObservableBoolean PostalCodeShowIcon, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit, and returning true lets the base
        // class schedule a rebind. Any other property id is ignored and returns false, so no
        // rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodeDrawableEnd(androidx.databinding.ObservableInt PostalCodeDrawableEnd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodeShowPostalCodeHelp(androidx.databinding.ObservableBoolean PostalCodeShowPostalCodeHelp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodeShowProgress(androidx.databinding.ObservableBoolean PostalCodeShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodePostalCodeHelpText(androidx.databinding.ObservableField<java.lang.String> PostalCodePostalCodeHelpText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodeErrorText(androidx.databinding.ObservableField<android.text.SpannableString> PostalCodeErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostalCodePostalCodeText(androidx.databinding.ObservableField<java.lang.String> PostalCodePostalCodeText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same pattern as the handlers above. Bit 7 (0x80) feeds only the button's enabled
     * state.
     */
    private boolean onChangePostalCodeButtonEnabled(androidx.databinding.ObservableBoolean PostalCodeButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits together under the lock. A change that arrives while the rest
        // of this method runs then sets fresh bits and gets its own rebind rather than being
        // wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // PostalCode.postalCodeHelpText
        ObservableField<String> PostalCodePostalCodeHelpText = null;
        // PostalCode.showIcon
        ObservableBoolean PostalCodeShowIcon = null;
        // TextUtils.isEmpty(PostalCode.errorText.get())
        boolean TextUtilsIsEmptyPostalCodeGetErrorText = false;
        // PostalCode.buttonEnabled
        ObservableBoolean PostalCodeButtonEnabled = null;
        // PostalCode.showProgress
        ObservableBoolean PostalCodeShowProgress = null;
        // PostalCode
        PostalCodeViewModel PostalCode = mPostalCode;
        // PostalCode.drawableEnd
        ObservableInt PostalCodeDrawableEnd = null;
        // PostalCode.postalCodeHelpText.get()
        String PostalCodePostalCodeHelpText1 = null;
        // PostalCode.showIcon.get()
        boolean PostalCodeShowIcon1 = false;
        // PostalCode.buttonEnabled.get()
        boolean PostalCodeButtonEnabled1 = false;
        // PostalCode.showProgress.get()
        boolean PostalCodeShowProgress1 = false;
        // PostalCode.errorText.get()
        SpannableString PostalCodeErrorText = null;
        // PostalCode.postalCodeText.get()
        String PostalCodePostalCodeText = null;
        // PostalCode.errorText
        ObservableField<SpannableString> PostalCodeErrorText1 = null;
        // PostalCode.drawableEnd.get()
        int PostalCodeDrawableEnd1 = 0;
        // PostalCode.postalCodeText
        ObservableField<String> PostalCodePostalCodeText1 = null;
        // PostalCode.showPostalCodeHelp.get()
        boolean PostalCodeShowPostalCodeHelp = false;
        // PostalCode.showPostalCodeHelp
        ObservableBoolean PostalCodeShowPostalCodeHelp1 = null;
        // PostalCode.showPostalCodeHelp ? View.VISIBLE : View.GONE
        int postalCodeHelpUrlAndroidViewViewVISIBLEViewGONE = 0;
        // PostalCode.showProgress ? View.VISIBLE : View.GONE
        int postalCodeProgressBarAndroidViewViewVISIBLEViewGONE = 0;
        // TextUtils.isEmpty(PostalCode.errorText.get()) ? View.GONE : View.VISIBLE
        int postalCodeErrorTextViewAndroidViewViewGONEViewVISIBLE = 0;
        // PostalCode.showIcon ? ContextCompat.getDrawable(context, PostalCode.drawableEnd.get()) : null
        Drawable PostalCodeShowIconDrawableEnd = null;
        // PostalCode::onTextChanged
        OnTextChangedImpl PostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        // PostalCode::calculateDeliveryPrice
        OnClickListenerImpl PostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener = null;
        // PostalCode::openPostalCodeHelpUrl
        OnClickListenerImpl1 PostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener = null;

        // 0x3ff covers bits 0 to 9: the eight observables, the model and full invalidation. Values
        // are reread only when one of these is set, and each inner mask includes 0x300 so that a
        // new model or invalidateAll reaches every section.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x303 is showIcon (0x1), drawableEnd (0x2), the model and invalidation. drawableEnd
            // belongs in this mask because a changed resource id has to pass through the showIcon
            // branch again before the drawable is reselected.
            if ((dirtyFlags & 0x303L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.showIcon
                        PostalCodeShowIcon = PostalCode.isShowIcon();
                    }
                // Moves registration slot 0 to the current observable in place of the old one. A
                // replaced showIcon is then followed, and passing null leaves nothing registered
                // in that slot.
                updateRegistration(0, PostalCodeShowIcon);


                    if (PostalCodeShowIcon != null) {
                        // read PostalCode.showIcon.get()
                        PostalCodeShowIcon1 = PostalCodeShowIcon.get();
                    }
                if((dirtyFlags & 0x303L) != 0) {
                    // If showIcon is true, bit 0x20000 is added to the local copy, which makes the
                    // drawableEnd block below run. If it is false, 0x10000 is added instead and
                    // the drawable stays null.
                    if(PostalCodeShowIcon1) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // Listeners are rebuilt only when the model changed or everything was invalidated,
            // since they hold nothing but the model. With a null model these locals stay null, and
            // the writes below install null listeners, which removes the previous ones.
            if (((dirtyFlags & 0x300L) != 0) && (PostalCode != null)) {

                    // read PostalCode::onTextChanged
                    PostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = ((mPostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mPostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mPostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(PostalCode);
                    // read PostalCode::calculateDeliveryPrice
                    PostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener = ((mPostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener == null) ? (mPostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener).setValue(PostalCode);
                    // read PostalCode::openPostalCodeHelpUrl
                    PostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener = ((mPostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener == null) ? (mPostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener).setValue(PostalCode);
            }
            // A null model or a null observable reads as false, so the help link is GONE unless
            // showPostalCodeHelp is explicitly true.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.showPostalCodeHelp
                        PostalCodeShowPostalCodeHelp1 = PostalCode.isShowPostalCodeHelp();
                    }
                updateRegistration(2, PostalCodeShowPostalCodeHelp1);


                    if (PostalCodeShowPostalCodeHelp1 != null) {
                        // read PostalCode.showPostalCodeHelp.get()
                        PostalCodeShowPostalCodeHelp = PostalCodeShowPostalCodeHelp1.get();
                    }
                if((dirtyFlags & 0x304L) != 0) {
                    if(PostalCodeShowPostalCodeHelp) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read PostalCode.showPostalCodeHelp ? View.VISIBLE : View.GONE
                    postalCodeHelpUrlAndroidViewViewVISIBLEViewGONE = ((PostalCodeShowPostalCodeHelp) ? (View.VISIBLE) : (View.GONE));
            }
            // The progress bar follows the same rule: it is VISIBLE only when showProgress reads
            // true, and it is GONE for a null model.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.showProgress
                        PostalCodeShowProgress = PostalCode.isShowProgress();
                    }
                updateRegistration(3, PostalCodeShowProgress);


                    if (PostalCodeShowProgress != null) {
                        // read PostalCode.showProgress.get()
                        PostalCodeShowProgress1 = PostalCodeShowProgress.get();
                    }
                if((dirtyFlags & 0x308L) != 0) {
                    if(PostalCodeShowProgress1) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read PostalCode.showProgress ? View.VISIBLE : View.GONE
                    postalCodeProgressBarAndroidViewViewVISIBLEViewGONE = ((PostalCodeShowProgress1) ? (View.VISIBLE) : (View.GONE));
            }
            // A null model or field leaves the help text null, which empties the help link's text
            // when it is written below.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.postalCodeHelpText
                        PostalCodePostalCodeHelpText = PostalCode.postalCodeHelpText;
                    }
                updateRegistration(4, PostalCodePostalCodeHelpText);


                    if (PostalCodePostalCodeHelpText != null) {
                        // read PostalCode.postalCodeHelpText.get()
                        PostalCodePostalCodeHelpText1 = PostalCodePostalCodeHelpText.get();
                    }
            }
            // Visibility follows the error text. TextUtils.isEmpty treats null and length 0 alike,
            // so a null or empty SpannableString makes the view GONE, and any text of length 1 or
            // more makes it VISIBLE.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.errorText
                        PostalCodeErrorText1 = PostalCode.getErrorText();
                    }
                updateRegistration(5, PostalCodeErrorText1);


                    if (PostalCodeErrorText1 != null) {
                        // read PostalCode.errorText.get()
                        PostalCodeErrorText = PostalCodeErrorText1.get();
                    }


                    // read TextUtils.isEmpty(PostalCode.errorText.get())
                    TextUtilsIsEmptyPostalCodeGetErrorText = TextUtils.isEmpty(PostalCodeErrorText);
                if((dirtyFlags & 0x320L) != 0) {
                    if(TextUtilsIsEmptyPostalCodeGetErrorText) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read TextUtils.isEmpty(PostalCode.errorText.get()) ? View.GONE : View.VISIBLE
                    postalCodeErrorTextViewAndroidViewViewGONEViewVISIBLE = ((TextUtilsIsEmptyPostalCodeGetErrorText) ? (View.GONE) : (View.VISIBLE));
            }
            // The value read here is written to the edit text below only when bit 0x40, the model
            // or invalidation is set.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.postalCodeText
                        PostalCodePostalCodeText1 = PostalCode.postalCodeText;
                    }
                updateRegistration(6, PostalCodePostalCodeText1);


                    if (PostalCodePostalCodeText1 != null) {
                        // read PostalCode.postalCodeText.get()
                        PostalCodePostalCodeText = PostalCodePostalCodeText1.get();
                    }
            }
            // If either the model or the observable is null, the value stays false and the button
            // ends up disabled.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (PostalCode != null) {
                        // read PostalCode.buttonEnabled
                        PostalCodeButtonEnabled = PostalCode.isButtonEnabled();
                    }
                updateRegistration(7, PostalCodeButtonEnabled);


                    if (PostalCodeButtonEnabled != null) {
                        // read PostalCode.buttonEnabled.get()
                        PostalCodeButtonEnabled1 = PostalCodeButtonEnabled.get();
                    }
            }
        }
        // the end drawable is only resolved while the icon is shown
        if ((dirtyFlags & 0x20000L) != 0) {

                // This block is reached only after showIcon read true, which requires a non-null
                // model. Registration slot 1 is refreshed only on this path.
                if (PostalCode != null) {
                    // read PostalCode.drawableEnd
                    PostalCodeDrawableEnd = PostalCode.getDrawableEnd();
                }
            updateRegistration(1, PostalCodeDrawableEnd);


                // A null drawableEnd observable leaves the resource id at 0 for the lookup below.
                if (PostalCodeDrawableEnd != null) {
                    // read PostalCode.drawableEnd.get()
                    PostalCodeDrawableEnd1 = PostalCodeDrawableEnd.get();
                }


                // read ContextCompat.getDrawable(context, PostalCode.drawableEnd.get())
                PostalCodeShowIconDrawableEnd = ContextCompat.getDrawable(getRoot().getContext(), PostalCodeDrawableEnd1);
        }
        // The drawable is forced to null when the icon section did not run this pass or showIcon
        // is false. The setDrawableEnd write below runs only when that section ran, so in practice
        // this null clears the icon.
        if (((dirtyFlags & 0x303L) == 0) || !PostalCodeShowIcon1) {
            PostalCodeShowIconDrawableEnd = null;
        }
        // batch finished
        if ((dirtyFlags & 0x380L) != 0) {

            // Each view write below is guarded by the same mask as the read that produced its
            // value, so a pass touches only views whose inputs changed.
            this.calculateDeliveryPriceButton.setEnabled(PostalCodeButtonEnabled1);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            this.calculateDeliveryPriceButton.setOnClickListener(PostalCodeCalculateDeliveryPriceAndroidViewViewOnClickListener);
            // Edits go to the model's onTextChanged, or nowhere when no model is bound, and always
            // to the inverse listener, which stores them in postalCodeText. The before-change and
            // after-change callbacks are left unset.
            TextViewBindingAdapter.setTextWatcher(this.postalCodeEditText, (TextViewBindingAdapter.BeforeTextChanged)null, PostalCodeOnTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (TextViewBindingAdapter.AfterTextChanged)null, postalCodeEditTextandroidTextAttrChanged);
            this.postalCodeHelpUrl.setOnClickListener(PostalCodeOpenPostalCodeHelpUrlAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x303L) != 0) {

            // Shows the end icon, or removes it when the value is null.
            TextViewBindingAdapter.setDrawableEnd(this.postalCodeEditText, PostalCodeShowIconDrawableEnd);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // A null model or field writes null, which empties the field. Text the user typed
            // comes back here unchanged, and TextViewBindingAdapter.setText leaves the view alone
            // when the content is already equal.
            TextViewBindingAdapter.setText(this.postalCodeEditText, PostalCodePostalCodeText);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // Text and visibility both come from the same read of errorText, so the view is shown
            // exactly when it has something to display.
            TextViewBindingAdapter.setText(this.postalCodeErrorTextView, PostalCodeErrorText);
            this.postalCodeErrorTextView.setVisibility(postalCodeErrorTextViewAndroidViewViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Writes the help link's text from postalCodeHelpText.
            TextViewBindingAdapter.setText(this.postalCodeHelpUrl, PostalCodePostalCodeHelpText1);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // Applies the VISIBLE or GONE value computed from showPostalCodeHelp.
            this.postalCodeHelpUrl.setVisibility(postalCodeHelpUrlAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Applies the VISIBLE or GONE value computed from showProgress.
            this.postalCodeProgressBar.setVisibility(postalCodeProgressBarAndroidViewViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The model that events are forwarded to. It is replaced whenever a rebind rebuilds the
         * listeners.
         */
        private PostalCodeViewModel value;
        /**
         * Returns null instead of the stub when the model is null, so the caller attaches a
         * listener only while a model exists.
         */
        public OnTextChangedImpl setValue(PostalCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // Passes the changed text together with the start, before and count values of the
            // change to the model unchanged.
            this.value.onTextChanged(arg0, arg1, arg2, arg3);
        }
    }
    /**
     * Installed on the help link view, where a click calls openPostalCodeHelpUrl on the model with
     * the clicked view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PostalCodeViewModel value;
        public OnClickListenerImpl1 setValue(PostalCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPostalCodeHelpUrl(arg0);
        }
    }
    /**
     * Installed on the calculate button, where a click calls calculateDeliveryPrice on the model
     * with the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PostalCodeViewModel value;
        public OnClickListenerImpl setValue(PostalCodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.calculateDeliveryPrice(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PostalCode.showIcon
        flag 1 (0x2L): PostalCode.drawableEnd
        flag 2 (0x4L): PostalCode.showPostalCodeHelp
        flag 3 (0x8L): PostalCode.showProgress
        flag 4 (0x10L): PostalCode.postalCodeHelpText
        flag 5 (0x20L): PostalCode.errorText
        flag 6 (0x40L): PostalCode.postalCodeText
        flag 7 (0x80L): PostalCode.buttonEnabled
        flag 8 (0x100L): PostalCode
        flag 9 (0x200L): null
        flag 10 (0x400L): TextUtils.isEmpty(PostalCode.errorText.get()) ? View.GONE : View.VISIBLE
        flag 11 (0x800L): TextUtils.isEmpty(PostalCode.errorText.get()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): PostalCode.showPostalCodeHelp ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): PostalCode.showPostalCodeHelp ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): PostalCode.showProgress ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): PostalCode.showProgress ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): PostalCode.showIcon ? ContextCompat.getDrawable(context, PostalCode.drawableEnd.get()) : null
        flag 17 (0x20000L): PostalCode.showIcon ? ContextCompat.getDrawable(context, PostalCode.drawableEnd.get()) : null
    flag mapping end*/
}
