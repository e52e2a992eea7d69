package com.selravik.kompis.lbm.models;

/**
 * This class will act as delete user request model class.
 */
public class VmobDeleteUserModel extends BaseModel {

    /**
     * Package-private with no initializer, so it starts false.
     */
    boolean deleteConsumer;

    /**
     * Always builds the model with notification turned off.
     */
    public VmobDeleteUserModel() {
        super(false);
    }

    public boolean isDeleteConsumer() {
        return deleteConsumer;
    }

    public void setDeleteConsumer(boolean deleteConsumer) {
        this.deleteConsumer = deleteConsumer;
    }
}
