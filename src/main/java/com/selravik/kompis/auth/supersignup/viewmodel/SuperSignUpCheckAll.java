/*
 * Check box that checks or unchecks all the others. A user change goes through setChecked, which
 * notifies the view and asks the adapter to set every plain box. The adapter's recomputed state
 * comes back through updateChecked, which only notifies, so the two never call each other in a
 * loop. The equality guards skip a state that is already set.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;

public final class SuperSignUpCheckAll extends SuperSignUpCheckBoxViewModel {

    SuperSignUpCheckAll(SuperSignUpEntity mSuperSignUpEntity, SuperSignUpViewModel.SignUpAdapterHandler signUpAdapterHandler) {
        super(mSuperSignUpEntity, signUpAdapterHandler);
    }

    void updateChecked(boolean isChecked) {

        if (mValue == isChecked) {
            return;
        }

        mValue = isChecked;
        notifyPropertyChanged(BR.checked);
    }

    @Override
    public void setChecked(boolean isChecked) {

        if (mValue == isChecked) {
            return;
        }

        mValue = isChecked;
        notifyPropertyChanged(BR.checked);

        if (mSignUpHandler != null) {
            mSignUpHandler.setCheckBoxes(isChecked);
        }
    }
}
