/*
 * Shows SuperSignUpWelcomeViewModel's first name in the welcome layout's text view. setModel
 * registers the model as an observable in slot 0 and sets a dirty bit. Later notifications, for
 * all properties or for userFirstName alone, set further bits and request a rebind.
 * executeBindings takes and clears the bits under the lock and, if any were set, reads
 * getUserFirstName again and sets the text.
 */
package com.selravik.kompis.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.R;
import com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpWelcomeViewModel;

public class FragmentSuperSignUpWelcomeBindingImpl extends FragmentSuperSignUpWelcomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The button and image view are found by id at slots 2 and 3. Slot 0 is the root and slot
        // 1 is the text view, the only view that receives a value.
        sViewsWithIds.put(R.id.button, 2);
        sViewsWithIds.put(R.id.imageView, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentSuperSignUpWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentSuperSignUpWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot, index 0, watches the model itself.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits mean: 0x1 for a model that was replaced or had all its properties
                // change, 0x2 for a userFirstName change, 0x4 for a full refresh.
                mDirtyFlags = 0x4L;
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
            setModel((SuperSignUpWelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SuperSignUpWelcomeViewModel Model) {
        // Registering before storing moves the change listener from any earlier model to this one.
        // A null model just drops the old registration.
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
                return onChangeModel((SuperSignUpWelcomeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SuperSignUpWelcomeViewModel Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId ==BR.userFirstName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        String modelUserFirstName = null;
        SuperSignUpWelcomeViewModel model = mModel;

        // All three bits lead to the same work. For example, a userFirstName change (0x2) rereads
        // the name, and a null model sets the text to null.
        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                modelUserFirstName = model.getUserFirstName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.textView5, modelUserFirstName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
