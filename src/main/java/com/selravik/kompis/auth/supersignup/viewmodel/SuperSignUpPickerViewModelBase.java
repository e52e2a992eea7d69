/*
 * Shared base for picker rows, where the chosen value lives only as a display string. Validation
 * checks that string for emptiness, and output posts it under the entity key. openPicker hands
 * this row to the picker handler, which the screen view model publishes through a LiveData.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SuperSignUpPickerViewModelBase extends SuperSignUpFieldViewModelBase {

    /**
     * Subclasses write this directly and then notify BR.displayValue themselves; it starts empty,
     * so an untouched picker fails validate.
     */
    String mDisplayValue = "";
    private final PickerHandler mPickerHandler;

    SuperSignUpPickerViewModelBase(@NonNull SuperSignUpEntity superSignUpEntity, PickerHandler handler) {
        super(superSignUpEntity);
        mPickerHandler = handler;
    }

    @Override
    boolean validate() {
        // Unlike the checkbox and text rows, this ignores isMandatory and sets no error text, so
        // an empty picker fails even when optional.
        return !StringUtil.isEmpty(mDisplayValue);
    }

    @Nullable
    @Override
    public String getHint() {
        return mSuperSignUpEntity.getHint();
    }

    @NonNull
    @Override
    public List<Pair<String, Object>> getOutputData() {
        return Collections.singletonList(new Pair<String, Object>(mSuperSignUpEntity.getKey(), mDisplayValue));
    }

    @Bindable
    public String getDisplayValue() {
        return JavaUtil.safeValue(mDisplayValue, "");
    }

    public void openPicker() {
        // With a null handler the call does nothing.
        if (mPickerHandler != null) {
            mPickerHandler.openPicker(this);
        }
    }
}
