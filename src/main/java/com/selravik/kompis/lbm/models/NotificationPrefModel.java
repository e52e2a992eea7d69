/*
 * Carries two notification preference flags on top of the notify and start-up flags inherited from
 * BaseModel.
 */
package com.selravik.kompis.lbm.models;

/**
 * This class will act as notification preferences model class.
 */
public class NotificationPrefModel extends BaseModel {

    /**
     * The no-argument form passes false to BaseModel, so shouldNotify starts off; both preference
     * flags also start false until set.
     */
    public NotificationPrefModel() {
        super(false);
    }

    /**
     * Lets the caller set the inherited shouldNotify flag at construction.
     */
    public NotificationPrefModel(boolean isShouldNotify) {
        super(isShouldNotify);
    }

    /**
     * receive_information param
     */
    private boolean receiveInformation;

    /**
     * receive_couponsPromotions param
     */
    private boolean receiveCouponsPromotions;

    public boolean isReceiveInformation() {
        return receiveInformation;
    }

    public void setReceiveInformation(boolean receiveInformation) {
        this.receiveInformation = receiveInformation;
    }

    public boolean isReceiveCouponsPromotions() {
        return receiveCouponsPromotions;
    }

    public void setReceiveCouponsPromotions(boolean receiveCouponsPromotions) {
        this.receiveCouponsPromotions = receiveCouponsPromotions;
    }
}
