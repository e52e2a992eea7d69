/*
 * Carries an email address and password for a login request along with the notify flag inherited
 * from BaseModel.
 */
package com.selravik.kompis.lbm.models;

/**
 * This class will act as VmobLoginModel class.
 */
public class VmobLoginModel extends BaseModel {

    /**
     * Passes false to BaseModel; both strings stay null until set.
     */
    public VmobLoginModel() {
        super(false);
    }

    public VmobLoginModel(boolean isShouldNotify) {
        super(isShouldNotify);
    }


    private String emailAddress;
    private String password;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAdress) {
        this.emailAddress = emailAdress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
