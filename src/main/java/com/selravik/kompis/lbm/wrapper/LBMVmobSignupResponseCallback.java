/*
 * Receives the result of a VMob signup. On success it starts the tag-init command through
 * LBMEngine. On a server-side failure it runs the signup again with the engine's signup model, up
 * to a fixed number of times. The static retry counter is shared by every instance of this
 * callback.
 */
package com.selravik.kompis.lbm.wrapper;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.network.error.ServerApiException;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.errors.ErrorCodes;
import com.selravik.kompis.lbm.exceptions.LBMVmobErrorHandler;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.VmobSignupModel;

/**
 * Callback for the VMob signup that retries the signup on failure
 */
public class LBMVmobSignupResponseCallback implements VMob.ResultCallback<Void> {
    private static final String TAG = LBMVmobSignupResponseCallback.class
            .getSimpleName();

    /**
     * No. of times VMob signup shall be retried.
     */
    private static final int VMOB_SIGNUP_MAX_RETRY_COUNT = 3;

    /**
     * Initial value of counter for VMob signup
     */
    private static int VMOB_SIGNUP_RETRY_COUNT = 0;

    @Override
    public void
    onSuccess(Void aVoid) {
        L.I(TAG, "Signup onSuccess");
        L.I("LBM_ISSUE_669", "Vmob Signup Success");
        BaseModel _model = new BaseModel(false);
        // 20: tag init operation
        LBMEngine.getInstance().execute(LBMCommands.COMMAND_INIT_TAGS, _model, null);
    }

    @Override
    public void onFailure(VMobException e) {
        L.I(TAG, "Signup onFailure");
        L.I("LBM_ISSUE_669", "Signup Failed.");
        // Failures that are not a ServerApiException are only logged.
        if (e instanceof ServerApiException) {
            VMOB_SIGNUP_RETRY_COUNT++;

            ServerApiException vmObSignupException = (ServerApiException) e;
            LBMVmobErrorHandler _handler = new LBMVmobErrorHandler();
            ErrorCodes errorCode = _handler.handleError(vmObSignupException);
            // 400 and 409 are never retried, and the counter keeps its incremented value.
            if (ErrorCodes.LBM_ENGINE_STATUS_400_BAD_REQUEST == errorCode
                    || ErrorCodes.LBM_ENGINE_STATUS_409_CONFLICT == errorCode) {
                L.I("LBM_ISSUE_669", "Signup Error Printed. Nothing to do. Will retry in next app restart");
            } else {
                // The counter is incremented first, so failures one and two retry. The third
                // resets it to 0 without retrying, so a later failure starts a fresh round of
                // retries.
                if (VMOB_SIGNUP_RETRY_COUNT < VMOB_SIGNUP_MAX_RETRY_COUNT) {
                    L.I("LBM_ISSUE_669", "Signup failed. Retrying now.");
                    VmobSignupModel _model = LBMEngine.getInstance().getSignupModel();
                    // 10: signup operation
                    LBMEngine.getInstance().execute(LBMCommands.COMMAND_VMOB_SIGNUP, _model, null);

                } else {
                    // Reset Counter.
                    VMOB_SIGNUP_RETRY_COUNT = 0;
                }
            }
        }
    }
}
