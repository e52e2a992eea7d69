/*
 * Holds the sign-up form values together with a progress flag and the id of the pending request,
 * and carries them across saved state as a Parcelable. The Parcel constructor reads fields in the
 * order writeToParcel writes them, so the two must change together whenever a field is added or
 * moved. A copy restored from a parcel has a null password because that slot is written as null.
 */
package com.selravik.kompis.user.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model to maintain Sign Up request data
 */
public class SignUpData implements Parcelable {

    /**
     * Sentinel meaning no sign-up request has been recorded; every new object starts with it.
     */
    public static final int NO_REQUEST_ID = 0;
    private String mUserEmail;
    private String mFirstName;
    private String mLastName;
    private String mPassword;
    private String mMobileNumber;
    private String mCaptcha;
    /**
     * Both start in the idle state, and both survive parceling.
     */
    private boolean mIsSignUpInProgress = false;
    private long mSignUpRequestID = NO_REQUEST_ID;

    public SignUpData() {
    }

    /**
     * Parcel keeps no field names, so each read must take the slot written at the same position;
     * one read out of order shifts every later value.
     */
    protected SignUpData(Parcel in) {
        mUserEmail = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mPassword = in.readString();
        mMobileNumber = in.readString();
        mCaptcha = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        mIsSignUpInProgress = in.readByte() != 0;
        mSignUpRequestID = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(final String userEmail) {
        this.mUserEmail = userEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(final String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(final String lastName) {
        this.mLastName = lastName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(final String password) {
        this.mPassword = password;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(final String mobileNumber) {
        this.mMobileNumber = mobileNumber;
    }

    public String getCaptcha() {
        return mCaptcha;
    }

    public void setCaptcha(final String captcha) {
        this.mCaptcha = captcha;
    }

    public boolean isSignUpInProgress() {
        return mIsSignUpInProgress;
    }

    public void setSignUpInProgress(final boolean isSignUpInProgress) {
        this.mIsSignUpInProgress = isSignUpInProgress;
    }

    public long getSignUpRequestID() {
        return mSignUpRequestID;
    }

    public void setSignUpRequestID(final long requestID) {
        this.mSignUpRequestID = requestID;
    }

    /**
     * Strings may be null; Parcel's writeString and readString carry null through unchanged. Every
     * field is written, the captcha included; the password's place holds null (saved state may be
     * kept outside the app, and the form's password field keeps its text by its own view state).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserEmail);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(null);
        dest.writeString(mMobileNumber);
        dest.writeString(mCaptcha);
        dest.writeByte((byte) (mIsSignUpInProgress ? 1 : 0));
        dest.writeLong(mSignUpRequestID);
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances, which it does through the
     * Parcel constructor. newArray only allocates, so its elements start as null.
     */
    public static final Creator<SignUpData> CREATOR = new Creator<SignUpData>() {
        @Override
        public SignUpData createFromParcel(Parcel in) {
            return new SignUpData(in);
        }

        @Override
        public SignUpData[] newArray(int size) {
            return new SignUpData[size];
        }
    };
}
