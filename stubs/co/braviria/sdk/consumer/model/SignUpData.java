/*
 * Stand-in for the offers SDK's SignUpData (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.consumer.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** The consumer's details sent with a sign-up. */
public class SignUpData {

    @SerializedName("emailAddress")
    private String mEmailAddress;

    @SerializedName("mobilePhoneNumber")
    private String mMobilePhoneNumber;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("fullName")
    private String mFullName;

    @SerializedName("gender")
    private Gender mGender;

    @SerializedName("dateOfBirth")
    private Date mDateOfBirth;

    @SerializedName("homeCityId")
    private Integer mHomeCity;

    @SerializedName("extendedData")
    private String mExtendedData;

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public String getMobilePhoneNumber() {
        return mMobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        mMobilePhoneNumber = mobilePhoneNumber;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    public Date getDateOfBirth() {
        return mDateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        mDateOfBirth = dateOfBirth;
    }

    public Integer getHomeCity() {
        return mHomeCity;
    }

    public void setHomeCity(Integer homeCity) {
        mHomeCity = homeCity;
    }

    public String getExtendedData() {
        return mExtendedData;
    }

    public void setExtendedData(String extendedData) {
        mExtendedData = extendedData;
    }
}
