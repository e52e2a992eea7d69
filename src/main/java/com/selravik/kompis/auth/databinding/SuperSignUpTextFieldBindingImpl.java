/*
 * Binds a text field view model to two edit texts and their layouts through dirty bits. setModel
 * and the model's property notifications set bits, and executeBindings applies only the changed
 * ones. Text watchers installed on the first pass write user edits back into primaryValue and
 * secondaryValue. The second field shares the first one's hint and input type and is shown only
 * when the model asks for re-entry.
 */
package com.selravik.kompis.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.bindings.SuperSignUpInputViewBindings;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpTextFieldViewModel;
import com.selravik.kompis.base.databindings.TextInputLayoutViewBindings;

/**
 * Binding of super_sign_up_text_field: model.primaryValue and model.secondaryValue two-way in the
 * two edit texts, the hint and error on the first layout, and the re-enter layout shown when
 * model.requiresReenter.
 */
public class SuperSignUpTextFieldBindingImpl extends SuperSignUpTextFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final TextInputEditText mboundView2;
    @NonNull
    private final TextInputEditText mboundView4;
    // Inverse Binding Event Handlers
    private final InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit of the first field; with no model the edit is not stored.
            SuperSignUpTextFieldViewModel model = mModel;
            if (model != null) {
                model.setPrimaryValue(TextViewBindingAdapter.getTextString(mboundView2));
            }
        }
    };
    private final InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            SuperSignUpTextFieldViewModel model = mModel;
            if (model != null) {
                model.setSecondaryValue(TextViewBindingAdapter.getTextString(mboundView4));
            }
        }
    };
    // dirty flag: 0x1 model, 0x2 model.error, 0x4 model.primaryValue, 0x8 model.secondaryValue,
    // 0x10 model.inputType, 0x20 model.requiresReenter, 0x40 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SuperSignUpTextFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views: the root, two layouts and two edit texts, at indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SuperSignUpTextFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 goes to reEnterInputLayout and index 1 to textInputLayout, matching the base
        // constructor's order; the edit texts are at 2 and 4.
        super(bindingComponent, root, 1, (TextInputLayout) bindings[3], (TextInputLayout) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textInputLayout.setTag(null);
        this.mboundView2 = (TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.reEnterInputLayout.setTag(null);
        this.mboundView4 = (TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((SuperSignUpTextFieldViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable SuperSignUpTextFieldViewModel Model) {
        // Observes the new model's property changes at local field 0 in place of the previous
        // model's.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        long flag;
        if (fieldId == BR._all) {
            // A notification for all properties maps to the model bit, which every mask in
            // executeBindings includes.
            flag = 0x1L;
        } else if (fieldId == BR.error) {
            flag = 0x2L;
        } else if (fieldId == BR.primaryValue) {
            flag = 0x4L;
        } else if (fieldId == BR.secondaryValue) {
            flag = 0x8L;
        } else if (fieldId == BR.inputType) {
            flag = 0x10L;
        } else if (fieldId == BR.requiresReenter) {
            flag = 0x20L;
        } else {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits set while the views are being updated wait for the next pass.
            mDirtyFlags = 0;
        }
        SuperSignUpTextFieldViewModel model = mModel;
        if ((dirtyFlags & 0x40L) != 0) {
            // The watchers are installed only on the invalidate-all pass, since the listener
            // objects never change.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, mboundView4androidTextAttrChanged);
        }
        // 0x41 is model or invalidate-all, so the hint follows only a new model, not property
        // notifications.
        if ((dirtyFlags & 0x41L) != 0) {
            String hint = model != null ? model.getHint() : null;
            this.textInputLayout.setHint(hint);
            // The re-enter layout receives the same hint string through
            // SuperSignUpInputViewBindings.
            SuperSignUpInputViewBindings.setInput(this.reEnterInputLayout, hint);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextInputLayoutViewBindings.setError(this.textInputLayout, model != null ? model.getError() : null);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
            // which stops the watcher's write-back from looping.
            TextViewBindingAdapter.setText(this.mboundView2, model != null ? model.getPrimaryValue() : null);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, model != null ? model.getSecondaryValue() : null);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            // Without a model both edit texts get input type 0.
            int inputType = model != null ? model.getInputType() : 0;
            // Both edit texts always share one input type, so the re-entered value is typed the
            // same way as the first.
            SuperSignUpInputViewBindings.setInput(this.mboundView2, inputType);
            SuperSignUpInputViewBindings.setInput(this.mboundView4, inputType);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // A requiresReenter notification sets 0x20, which matches mask 0x61 and none of the
            // others, so only this visibility is updated. With no model the layout is GONE.
            this.reEnterInputLayout.setVisibility(model != null && model.isRequiresReenter() ? View.VISIBLE : View.GONE);
        }
    }
}
