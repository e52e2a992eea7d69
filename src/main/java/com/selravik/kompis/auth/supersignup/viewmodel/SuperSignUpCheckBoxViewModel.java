/*
 * Backs a single checkbox row in the sign-up form. It holds the checked state, posts it under the
 * entity key, and shows the entity hint as a title that becomes one link span when the entity's
 * data string is not empty. setChecked notifies the binding and then asks the adapter handler to
 * recompute its check-all state. Validation fails only for a mandatory box left unchecked, and it
 * republishes the valid property in every case.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.base.util.IkeaUrlSpan;
import com.selravik.kompis.base.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SuperSignUpCheckBoxViewModel extends SuperSignUpFieldViewModelBase {

    /**
     * Starts false, so a mandatory box is invalid until the user checks it.
     */
    boolean mValue;

    /**
     * Starts true, so the row is not shown as invalid before the first validate call.
     */
    private boolean mValid = true;

    SuperSignUpViewModel.SignUpAdapterHandler mSignUpHandler;

    SuperSignUpCheckBoxViewModel(
            @NonNull SuperSignUpEntity superSignUpEntity, SuperSignUpViewModel.SignUpAdapterHandler handler) {
        super(superSignUpEntity);
        this.mSignUpHandler = handler;
    }

    /**
     * Replaces the handler given at construction; with a null handler, setChecked skips the
     * check-all recompute.
     */
    void setSignUpHandler(SuperSignUpViewModel.SignUpAdapterHandler handler) {
        mSignUpHandler = handler;
    }

    @Override
    boolean validate() {
        // Optional boxes are always valid, and the flag is reset and published so that an earlier
        // invalid state is cleared.
        if (!isMandatory()) {
            mValid = true;
            notifyPropertyChanged(BR.valid);
            return true;
        }

        // For a mandatory box the result equals the checked state, so an unchecked box returns
        // false and marks the row invalid.
        mValid = mValue;

        notifyPropertyChanged(BR.valid);

        return mValue;
    }

    @Bindable
    public boolean isValid() {
        return mValid;
    }

    public SpannableString getTitle() {
        SpannableString spannableStringTitle = new SpannableString(mSuperSignUpEntity.getHint());
        String policyDetailHandler = mSuperSignUpEntity.getData();

        if (StringUtil.isEmpty(policyDetailHandler)) {
            return spannableStringTitle;
        } else {
            // The link span covers the whole hint, from index 0 to its length; when StringUtil
            // reports the data string empty, the plain hint is returned instead.
            spannableStringTitle.setSpan(new IkeaUrlSpan(policyDetailHandler), 0,
                    spannableStringTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringTitle;
    }


    @Override
    public String getHint() {
        return mSuperSignUpEntity.getHint();
    }

    @NonNull
    @Override
    public List<Pair<String, Object>> getOutputData() {
        // Always exactly one key-value pair carrying the boolean checked state, whether or not the
        // box is mandatory.
        return Collections.singletonList(new Pair<String, Object>(mSuperSignUpEntity.getKey(), mValue));
    }

    @Bindable
    public boolean isChecked() {
        return mValue;
    }

    public void setChecked(boolean checked) {
        // mValue is updated before the handler runs, so a check-all recompute that reads this box
        // sees the new state.
        mValue = checked;
        notifyPropertyChanged(BR.checked);
        if (mSignUpHandler != null) {
            mSignUpHandler.toggleCheckAll();
        }
    }
}
