package com.selravik.kompis.lbm.models;

/**
 * This class will act as base model class.
 */
public class BaseModel {
    /**
     * This value will be set to true if user wants to be notified about response
     */
    private boolean shouldNotify;


    /**
     * boolean variable to identify is it splash call
     */

    private boolean isSplashCall;

    /**
     * The flag is fixed at construction, while the start-up flag starts false and is only set
     * through its setter.
     */
    public BaseModel(boolean isShouldNotify) {
        this.shouldNotify = isShouldNotify;
    }

    public boolean isShouldNotify() {
        return shouldNotify;
    }

    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    /**
     * Reads the splash-call field; the accessor name differs from the field name.
     */
    public boolean isStartUpCall(){
        return isSplashCall;
    }
    public void setStartUpCall(boolean isStartUpCall){
        this.isSplashCall = isStartUpCall;
    }
}
