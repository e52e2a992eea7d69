/*
 * Receives the result of a VMob login. On success it resets the retry count and starts the
 * tag-init command. On a server-side failure it either falls back to signup or runs the login
 * again through LBMEngine. Both paths reuse the models that LBMEngine holds, and the static retry
 * counter is shared by every instance of this callback.
 */
package com.selravik.kompis.lbm.wrapper;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.network.error.ServerApiException;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.errors.ErrorCodes;
import com.selravik.kompis.lbm.exceptions.LBMVmobErrorHandler;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.VmobLoginModel;
import com.selravik.kompis.lbm.models.VmobSignupModel;

/**
 * This class is used to handle the VMob login in
 */

public class LBMVmobLoginResponseCallback implements VMob.ResultCallback<LoginResponse>
{
    private static final String TAG = LBMVmobLoginResponseCallback.class.getName();

    /**
     * No. of times VMob login shall be retried.
     */
    private static final int VMOB_LOGIN_MAX_RETRY_COUNT = 3;
    /**
     * Initial value of counter for VMob login
     */
    private static int VMOB_LOGIN_RETRY_COUNT = 0;

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        L.I(TAG, "login success");
        VMOB_LOGIN_RETRY_COUNT = 0;
        BaseModel _model = new BaseModel(false);

        L.I("LBM_ISSUE_669", "Login Success. Calling init tags");
        // 20: tag init operation
        LBMEngine.getInstance().execute(LBMCommands.COMMAND_INIT_TAGS, _model, null);
    }

    @Override
    public void onFailure(VMobException e) {
        L.I(TAG, "login failed, error code is. check now" + e.getMessage());
        // Failures that are not a ServerApiException are only logged and trigger no retry.
        if (e instanceof ServerApiException) {
            VMOB_LOGIN_RETRY_COUNT++;
            ServerApiException vmObSignupException = (ServerApiException) e;


            LBMVmobErrorHandler _handler = new LBMVmobErrorHandler();
            ErrorCodes errorCode = _handler.handleError(vmObSignupException);
            // A 400 or 409 sends the flow to signup instead of retrying the login; the counter
            // still grows.
            if (ErrorCodes.LBM_ENGINE_STATUS_400_BAD_REQUEST == errorCode
                    || ErrorCodes.LBM_ENGINE_STATUS_409_CONFLICT == errorCode) {
                L.I("LBM_ISSUE_669","Login Failed. Trying Signup.");
                VmobSignupModel _model = LBMEngine.getInstance().getSignupModel();
                // 10: signup operation
                LBMEngine.getInstance().execute(LBMCommands.COMMAND_VMOB_SIGNUP, _model, null);
            } else if (VMOB_LOGIN_RETRY_COUNT < VMOB_LOGIN_MAX_RETRY_COUNT) {
                L.I("LBM_ISSUE_669","Login Failed. Retrying.");
                VmobLoginModel _model = LBMEngine.getInstance().getLoginModel();
                // 11: login operation
                LBMEngine.getInstance().execute(LBMCommands.COMMAND_VMOB_LOGIN, _model, null);
            }
        }
    }
}
