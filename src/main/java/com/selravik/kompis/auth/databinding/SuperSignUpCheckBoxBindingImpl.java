/*
 * Drives the check-box layout from a SuperSignUpCheckBoxViewModel and writes the switch state back
 * to it. setModel and the model's checked and valid notifications set bits in mDirtyFlags.
 * executeBindings copies and clears those bits under the lock, reads isChecked, getTitle and
 * isValid only when their masks match, then sets the switch state, its text color and the title. A
 * toggle reaches model.setChecked through an inverse listener that is attached on the full
 * invalidation the constructor requests.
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

import com.selravik.kompis.auth.BR;

public class SuperSignUpCheckBoxBindingImpl extends SuperSignUpCheckBoxBinding  {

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
    // Inverse Binding Event Handlers
    private InverseBindingListener switchCompatandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.checked
            // is model.setChecked((switchCompat.isChecked()))
            // model
            com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel model = mModel;
            // switchCompat.isChecked()
            boolean switchCompatIsChecked = switchCompat.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;



            // The switch state is read before the null check; with no model set, a toggle is kept
            // only in the view.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setChecked(((switchCompatIsChecked) ? (true) : (false)));
            }
        }
    };

    public SuperSignUpCheckBoxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers three views: index 0 is the root ConstraintLayout, 1 the TextView
        // and 2 the SwitchCompat.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SuperSignUpCheckBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchCompat.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Sets flag 3, which lies in every mask, so the first pass attaches the switch listener
        // and fills all views.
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
            setModel((com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel Model) {
        // Observes the new model through slot 0 so its checked and valid notifications reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Flag 0 is in each mask, so swapping the model refreshes state, color and title
            // without reattaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel Model, int fieldId) {
        // BR._all maps to flag 0 and refreshes everything. The title has no flag of its own, so it
        // is re-read only on flag 0 or 3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.valid) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Copying then zeroing under the lock keeps any change that lands mid-pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        boolean javaLangBooleanModelChecked = false;
        android.text.SpannableString modelTitle = null;
        boolean javaLangBooleanModelValid = false;
        com.selravik.kompis.auth.supersignup.viewmodel.SuperSignUpCheckBoxViewModel model = mModel;
        int colorSwitchCompatModelValid = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xb is flags 0, 1 and 3; 0x9 is flags 0 and 3; 0xd is flags 0, 2 and 3. A
                // checked notification alone sets 0x2, which meets only 0xb, so only isChecked is
                // read and only setChecked runs.
                if ((dirtyFlags & 0xbL) != 0) {
                    if (model != null) {
                        // read model.checked
                        javaLangBooleanModelChecked = model.isChecked();
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {

                        if (model != null) {
                            // read model.title
                            modelTitle = model.getTitle();
                        }
                }
                // With no model, valid stays false, so the switch text becomes holo_red_dark
                // rather than black.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.valid
                            javaLangBooleanModelValid = model.isValid();
                        }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(javaLangBooleanModelValid) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    // read model.valid ? @android:color/black : @android:color/holo_red_dark
                    colorSwitchCompatModelValid = ((javaLangBooleanModelValid) ? (getColorFromResource(switchCompat, android.R.color.black)) : (getColorFromResource(switchCompat, android.R.color.holo_red_dark)));
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Without a model the switch is set unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCompat, javaLangBooleanModelChecked);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.switchCompat.setTextColor(colorSwitchCompatModelValid);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the inverse listener is passed, with no plain OnCheckedChangeListener, and it
            // is set only on flag 3.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchCompat, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchCompatandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            com.selravik.kompis.auth.supersignup.bindings.SuperSignUpInputViewBindings.setTitle(this.textView, modelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.checked
        flag 2 (0x4L): model.valid
    flag mapping end*/
}
