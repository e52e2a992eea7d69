/*
 * Backs a text input row with a primary value and, when the entity asks for re-entry, a second
 * confirmation value. The setters only store the input and send no notification. validate checks
 * only mandatory fields: it requires a non-empty primary value that equals the secondary one when
 * re-entry is on, then sets or clears the entity's error text. Only the primary value is posted.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

public final class SuperSignUpTextFieldViewModel extends SuperSignUpFieldViewModelBase {

    private String mPrimaryValue = "";
    private String mSecondaryValue = "";

    SuperSignUpTextFieldViewModel(@NonNull SuperSignUpEntity superSignUpEntity) {
        super(superSignUpEntity);
    }

    @Override
    boolean validate() {
        if (!isMandatory()) {
            // Optional fields pass without touching the error text, so an error set earlier
            // through setErrorMessage stays visible.
            return true;
        }

        // TextUtils.isEmpty treats null and the empty string alike, so a null from a setter fails
        // here instead of throwing.
        boolean passed = !TextUtils.isEmpty(mPrimaryValue);

        if (isRequiresReenter() && passed) {
            // Runs only after the emptiness check passed, so mPrimaryValue is non-null here, and a
            // null secondary value makes equals return false; for example, abc against abd fails
            // with the entity's error text.
            passed = mPrimaryValue.equals(mSecondaryValue);
        }

        mErrorText = passed ? "" : mSuperSignUpEntity.getErrorText();
        notifyPropertyChanged(BR.error);

        return passed;
    }

    @Nullable
    @Override
    public String getHint() {
        return mSuperSignUpEntity.getHint();
    }

    @NonNull
    @Override
    public List<Pair<String, Object>> getOutputData() {
        // The raw field is posted, not the safeValue-wrapped result that getPrimaryValue returns.
        return Collections.singletonList(new Pair<String, Object>(mSuperSignUpEntity.getKey(), mPrimaryValue));
    }

    @Bindable
    public String getPrimaryValue() {
        return JavaUtil.safeValue(mPrimaryValue, "");
    }

    public void setPrimaryValue(String newValue) {
        mPrimaryValue = newValue;
    }

    @Bindable
    public String getSecondaryValue() {
        return JavaUtil.safeValue(mSecondaryValue, "");
    }

    public void setSecondaryValue(String newValue) {
        mSecondaryValue = newValue;
    }

    @Bindable
    public boolean isRequiresReenter() {
        return mSuperSignUpEntity.isRequiresReenter();
    }

}
