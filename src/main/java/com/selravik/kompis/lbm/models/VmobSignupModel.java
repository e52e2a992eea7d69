/*
 * Mutable holder of a sign-up's details, filled through its setters and read back through its
 * getters; it stores the values and checks none of them.
 */
package com.selravik.kompis.lbm.models;

/**
 * The details a VMob sign-up (command 10) sends: credentials, names, gender code and birth date.
 */
public class VmobSignupModel extends BaseModel {

    /**
     * All fields start null and stay so until their setter is called; nothing here checks format,
     * so the gender code and birth-date text are kept exactly as the caller wrote them.
     */
    private String username;
    private String emailAddress;
    private String password;
    private String fName;
    private String lName;
    private String gender;
    private String dob;

    public VmobSignupModel() {
        // The flag given to BaseModel is fixed at false for every sign-up model.
        super(false);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The getter and setter keep the lowercase-f spelling of the field name, and the same holds
     * for the last-name pair below.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
