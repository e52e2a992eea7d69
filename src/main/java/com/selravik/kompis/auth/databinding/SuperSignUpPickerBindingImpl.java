/*
 * Keeps three views in step with a picker view model through dirty bits. setModel and the model's
 * property notifications set bits, and requestRebind schedules executeBindings. That pass
 * snapshots and clears the bits under the instance lock, then updates only the views whose bits
 * are set. The edit text's click reaches _internalCallbackOnClick through a numbered
 * OnClickListener.
 */
package com.selravik.kompis.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.generated.callback.OnClickListener;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpPickerViewModelBase;
import com.selravik.kompis.base.databindings.TextInputLayoutViewBindings;

/**
 * Binding of super_sign_up_picker: the picked model.displayValue in a read-only field whose click
 * calls model.openPicker(), with the hint and error on its layout.
 */
public class SuperSignUpPickerBindingImpl extends SuperSignUpPickerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final TextInputLayout mboundView1;
    @NonNull
    private final TextInputEditText mboundView2;
    // listeners
    private final View.OnClickListener mCallback1;
    // dirty flag: 0x1 model, 0x2 model.error, 0x4 model.displayValue, 0x8 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SuperSignUpPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views, which fill indexes 0 to 2 of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SuperSignUpPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observed field, index 0, which holds the model.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Id 1 comes back as sourceId; with a single callback the handler does not need it.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
            setModel((SuperSignUpPickerViewModelBase) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable SuperSignUpPickerViewModelBase Model) {
        // Moves property observation at local field 0 from the old model to the new one.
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
            // A notification for all properties sets only the model bit, and every mask in
            // executeBindings includes that bit.
            flag = 0x1L;
        } else if (fieldId == BR.error) {
            flag = 0x2L;
        } else if (fieldId == BR.displayValue) {
            flag = 0x4L;
        } else {
            // Other properties affect no bound view, so false asks for no rebind.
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
            // Snapshot and clear under the lock, so changes that arrive during the pass set fresh
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuperSignUpPickerViewModelBase model = mModel;
        if ((dirtyFlags & 0x8L) != 0) {
            // The click listener is set only on invalidate-all, since mCallback1 never changes.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        // 0x9 is model or invalidate-all, so the hint follows only a new model, not its property
        // notifications.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView1.setHint(model != null ? model.getHint() : null);
        }
        // 0xb adds the error bit and 0xd the displayValue bit. An error notification (0x2)
        // therefore refreshes only the error, not the hint or the text.
        if ((dirtyFlags & 0xbL) != 0) {
            TextInputLayoutViewBindings.setError(this.mboundView1, model != null ? model.getError() : null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, model != null ? model.getDisplayValue() : null);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        SuperSignUpPickerViewModelBase model = mModel;
        if (model != null) {
            // A click with no model set does nothing.
            model.openPicker();
        }
    }
}
