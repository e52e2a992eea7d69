/*
 * Makes the sign-up button a row of the form. It builds a fixed entity with the SIGN_UP_BUTTON UI
 * type, so the adapter inflates the button layout. It always passes validation, adds no output
 * data and forwards clicks to the SignUpHandler; with no handler, a click does nothing.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.core.util.Pair;

import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;

import java.util.ArrayList;
import java.util.List;

public class SuperSignUpButtonViewModel extends SuperSignUpFieldViewModelBase {

    private final SuperSignUpViewModel.SignUpHandler mSignUpHandler;

    SuperSignUpButtonViewModel(SuperSignUpViewModel.SignUpHandler signUpHandler) {
        super(new SuperSignUpEntity(
                "",
                "",
                false,
                "",
                false,
                SuperSignUpEntity.TEXT_INPUT,
                SuperSignUpEntity.SIGN_UP_BUTTON,
                0,
                ""
        ));
        mSignUpHandler = signUpHandler;
    }

    /**
     * Always true, so the button never makes validateInputData fail.
     */
    @Override
    boolean validate() {
        return true;
    }

    @Override
    public String getHint() {
        return mSuperSignUpEntity.getHint();
    }

    @Override
    public List<Pair<String, Object>> getOutputData() {
        return new ArrayList<>();
    }

    public void attemptSignUp() {

        if (mSignUpHandler == null) {
            return;
        }

        mSignUpHandler.attemptSignUp();
    }
}
