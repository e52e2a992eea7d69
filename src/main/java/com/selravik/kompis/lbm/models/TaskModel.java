package com.selravik.kompis.lbm.models;

import com.selravik.kompis.lbm.errors.ErrorCodes;

/**
 * This class will act as common model class.
 */
public class TaskModel {

    /**
     * This command Id identifies the command to execute.
     */
    private int commandId;

    /**
     * A request model object will be generic to accept all the request model possible.
     */
    private BaseModel requestModel;

    /**
     * This will hold the reference of response back from LBM server.
     */
    private BaseModel responseModel;

    /**
     * This value will be set to true if caller wants to be notified about response
     */
    private boolean shouldNotify;


    /**
     * this  value will be set if command wants to wrap up critical error code
     */
    private ErrorCodes errorCode;


    /**
     * boolean variable to identify is it app start-up call
     */
    private boolean isSplashCall;

    /**
     * The error code and start-up flag are not arguments; they start as null and false.
     */
    public TaskModel(int commandId, BaseModel requestModel, BaseModel responseModel, boolean isShouldNotify) {
        this.commandId = commandId;
        this.requestModel = requestModel;
        this.responseModel = responseModel;
        // This notify flag is kept apart from the flags inside the request and response models, so
        // setting one does not change the others.
        this.shouldNotify = isShouldNotify;
    }

    public boolean isShouldNotify() {
        return shouldNotify;
    }

    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    /**
     * Stays null unless a command sets an error code.
     */
    public ErrorCodes getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCodes errorCode) {
        this.errorCode = errorCode;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public BaseModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(BaseModel requestModel) {
        this.requestModel = requestModel;
    }

    public BaseModel getResponseModel() {
        return responseModel;
    }

    public void setResponseModel(BaseModel responseModel) {
        this.responseModel = responseModel;
    }

    /**
     * This flag is separate from the start-up flag that BaseModel holds on its request model.
     */
    public void setAppstartUp(boolean isSplashCall){
        this.isSplashCall = isSplashCall;
    }

    public boolean getAppstartUp(){
        return isSplashCall;
    }
}
