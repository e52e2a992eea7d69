/*
 * Keeps the captcha layout in step with a SuperSignUpCaptchaViewModel in both directions. setModel
 * and the model's property notifications set bits in mDirtyFlags, and requestRebind schedules a
 * pass. executeBindings copies and clears those bits, reads only the getters whose bits are set,
 * and pushes the values into the captcha image, the text field, its input type, the hint and the
 * error. Typing flows back through an inverse listener into model.setValue, and tapping the image
 * button calls model.reloadCaptcha. After construction, every read and write of the flag word
 * happens inside synchronized(this).
 */
package com.selravik.kompis.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.generated.callback.OnClickListener;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel;

public class SuperSignUpCaptchaBindingImpl extends SuperSignUpCaptchaBinding implements OnClickListener.Listener {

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
    private final ConstraintLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.value
            java.lang.String mboundView3Text = TextViewBindingAdapter.getTextString(mboundView3);
            // Copies the field text into the model on each text change; with no model set, the
            // typed text stays only in the view.
            SuperSignUpCaptchaViewModel model = mModel;
            if ((model) != (null)) {
                model.setValue(mboundView3Text);
            }
        }
    };

    public SuperSignUpCaptchaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's five views into an array indexed 0 to 4, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SuperSignUpCaptchaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, used by setModel as registration slot 0; bindings[4], [1]
        // and [2] become imageButton, imageView and textInputLayout.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            );
        this.imageButton.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.textInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets only flag 5, which is in every mask. The first executeBindings therefore attaches
        // the click listener and text watcher and sets each view from the model, or to null and 0
        // when no model exists yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since flag 5 alone already forces a full refresh.
                mDirtyFlags = 0x20L;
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
        if (BR.model == variableId) {
            setModel((com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel Model) {
        // Registers the new model in slot 0 so its property changes reach onFieldChange, replacing
        // the previous model's registration; this happens before mModel is assigned.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Flag 0 is in every update mask, so a new or null model refreshes all model-driven
            // views but leaves the listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel Model, int fieldId) {
        // Maps a property id to its flag and returns true when a rebind is needed. BR._all marks
        // flag 0 and so refreshes everything, while any other unlisted id returns false. The hint
        // has no flag of its own.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.captchaImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.error) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.value) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.inputType) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String errorModelError = null;
        android.graphics.Bitmap modelCaptchaImage = null;
        java.lang.String modelValue = null;
        java.lang.String modelHint = null;
        com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel model = mModel;
        int modelInputType = 0;

        // 0x3f covers all six flags, and each getter runs only when its mask matches and a model
        // exists. For example, a value change sets only 0x8, which meets 0x29 alone, so getValue
        // is the only getter called and only setText runs below.
        if ((dirtyFlags & 0x3fL) != 0) {
                // read model.error
                errorModelError = ((dirtyFlags & 0x25L) != 0 && model != null) ? model.getError() : null;
                // read model.captchaImage
                modelCaptchaImage = ((dirtyFlags & 0x23L) != 0 && model != null) ? model.getCaptchaImage() : null;
                // read model.value
                modelValue = ((dirtyFlags & 0x29L) != 0 && model != null) ? model.getValue() : null;
                // read model.hint
                modelHint = ((dirtyFlags & 0x21L) != 0 && model != null) ? model.getHint() : null;
                // read model.inputType
                modelInputType = ((dirtyFlags & 0x31L) != 0 && model != null) ? model.getInputType() : 0;
        }
        // Flag 5 comes only from invalidateAll, so the click listener and text watcher are
        // attached on full invalidations and never on a model change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.imageButton.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            com.selravik.kompis.auth.supersignup.bindings.SuperSignUpInputViewBindings.setCaptchaImage(this.imageView, modelCaptchaImage);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.selravik.kompis.auth.supersignup.bindings.SuperSignUpInputViewBindings.setInput(this.mboundView3, modelInputType);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // 0x21 is flags 0 and 5, so the hint is re-read only on model swaps and full
            // invalidations.
            this.textInputLayout.setHint(modelHint);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // 0x25 is flags 0, 2 and 5; with no model, a null error is passed to
            // TextInputLayoutViewBindings.setError.
            com.selravik.kompis.base.databindings.TextInputLayoutViewBindings.setError(this.textInputLayout, errorModelError);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCaptchaViewModel model = mModel;



        // sourceId is not checked because the only callback created here uses id 1; without a
        // model, the tap does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.reloadCaptcha();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.captchaImage
        flag 2 (0x4L): model.error
        flag 3 (0x8L): model.value
        flag 4 (0x10L): model.inputType
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
