/*
 * Wires the super sign-up button so that a click calls attemptSignUp on the current
 * SuperSignUpButtonViewModel. The click listener is created once in the constructor with source id
 * 1 and attached during the first binding pass. It reads mModel at click time, so replacing the
 * model needs no new listener. setModel still registers the model as an observable and marks it
 * dirty, but executeBindings attaches the listener only on a full refresh.
 */
package com.selravik.kompis.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.generated.callback.OnClickListener;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpButtonViewModel;

public class SuperSignUpButtonBindingImpl extends SuperSignUpButtonBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is looked up by id, because the button is the layout root and fills the single
        // binding slot.
        sViewsWithIds = null;
    }

    private final View.OnClickListener mCallback3;

    public SuperSignUpButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SuperSignUpButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[0]
            );
        this.button.setTag(null);
        setRootTag(root);
        // Routes clicks back through _internalCallbackOnClick with source id 1. It is created
        // before invalidateAll so the first pass has a listener to attach.
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits mean: 0x1 for a model that was replaced or changed, 0x2 for a full
                // refresh. Only 0x2 leads to any view work.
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
        if (BR.model == variableId) {
            setModel((SuperSignUpButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SuperSignUpButtonViewModel Model) {
        // Registration moves the change listener to the new model, and a null model just drops the
        // old one.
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
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SuperSignUpButtonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SuperSignUpButtonViewModel Model, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuperSignUpButtonViewModel model = mModel;

        // Only the full-refresh bit reattaches the listener. For example, after setModel alone
        // (bit 0x1) the pass makes no view calls.
        if ((dirtyFlags & 0x2L) != 0) {

            this.button.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        SuperSignUpButtonViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            model.attemptSignUp();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
