package co.braviria.sdk.consumer.model;

import co.braviria.sdk.VMobRuntimeException;
import co.braviria.sdk.crossreference.model.ExternalSystem;

import java.util.Date;

/**
 * The sign up information. This information schema will be used for mapping to the real payload when signing up via some service.
 */
public class SignUpInfo {
    private String mVerificationToken;
    private ExternalSystem mExternalSystem;
    private String mExternalSystemUserId;
    private SignUpParams mSignUpParams;


     /**
     * Get the verification token.
     * @return the verification token
     */
    public String getVerificationToken() {
        return mVerificationToken;
    }


    /**
     * Get the external system this sign up information links to.
     * @return the {@code ExternalSystem}
     */
    public ExternalSystem getExternalSystem() {
        return mExternalSystem;
    }

    /**
     * Get the user id used by the external system. Sign up process will use this to make
     * a cross-reference to the ids on our cloud. This is used only when {@link #getExternalSystem()}
     * returns {@code non-null}.
     *
     * @return external system userId
     */
    public String getExternalSystemUserId() {
     return mExternalSystemUserId;
    }
    /**
     * Get the sign up parameters provided to the will-be user.
     * @return the sign up parameters
     */
    public SignUpParams getSignUpParams() {
        return mSignUpParams;
    }

    /**
     * Throws NullPointerException only if mSignUpParams is null, which the Builder prevents for
     * any instance it creates.
     */
    public SignUpType getSignUpType() {
        return mSignUpParams.getType();
    }

    /**
     * The Builder stores the data under email registration only for EMAIL and under mobile-phone
     * registration otherwise, so this choice must match the constructor's branch. Every getter
     * below that uses it reads from that one object.
     */
    private SignUpData getSignUpData() {
        return (getSignUpType() == SignUpType.EMAIL) ? mSignUpParams.getEmailRegistration() :
         mSignUpParams.getMobilePhoneNumberRegistration();
    }

    public String getExtendedData() {
        return getSignUpData().getExtendedData();
    }

    public String getEmailAddress() {
        return getSignUpData().getEmailAddress();
    }

    public String getPhoneNumber() {
        return getSignUpData().getMobilePhoneNumber();
    }

    public String getUsername() {
        return mSignUpParams.getUsername();
    }

    public String getPassword() {
        return mSignUpParams.getPassword();
    }

    public String getFirstName() {
        return getSignUpData().getFirstName();
    }

    public String getLastName() {
        return getSignUpData().getLastName();
    }

    public String getFullName() {
        return getSignUpData().getFullName();
    }

    public Gender getGender() {
        return getSignUpData().getGender();
    }

    public Date getDateOfBirth() {
        return getSignUpData().getDateOfBirth();
    }

    public Integer getHomeCityId() {
        return getSignUpData().getHomeCity();
    }


    private SignUpInfo() {
    }

    /**
     * Build the sign up information
     */
    public static class Builder {
        private final SignUpInfo mInfo;

        /**
         * Constructor for the builder with sign up type
         *
         * @param signUpType The sign up type
         */
        public Builder(SignUpType signUpType) {
            // Only EMAIL and PHONE_NUMBER are accepted; any other type, null included, throws
            // before a builder exists, so mSignUpParams and its sign-up data are never null later.
            mInfo = new SignUpInfo();
            // ensure that the SignUpType is in affect through out, and further that the builder can only be
            // used to signup EMAIL or MOBILE PHONE
            if (signUpType == SignUpType.EMAIL || signUpType == SignUpType.PHONE_NUMBER) {
                mInfo.mSignUpParams = new SignUpParams(signUpType);

                // now set the sign up data appropriately
                SignUpData signUpData = new SignUpData();
                if (signUpType == SignUpType.EMAIL) {
                    mInfo.mSignUpParams.setEmailRegistration(signUpData);
                } else if (signUpType == SignUpType.PHONE_NUMBER) {
                    mInfo.mSignUpParams.setMobilePhoneNumberRegistration(signUpData);
                }
            } else {
                // looks like input argument is invalid
                throw new VMobRuntimeException("\"SignUpType\" must be either \"SignUpType.EMAIL\" or \"SignUpType.PHONE_NUMBER\"");
            }
        }

        /**
         * Set the email address
         *
         * @param emailAddress The email address
         * @return the same {@code Builder} object.
         */
        public Builder setEmailAddress(String emailAddress) {
            // Email and phone both go into the same SignUpData whatever the type, but create picks
            // only the one matching the sign-up type as the default username.
            mInfo.getSignUpData().setEmailAddress(emailAddress);
            return this;
        }

        /**
         * Set the phone number
         *
         * @param phoneNumber The phone number
         * @return the same {@code Builder} object.
         */
        public Builder setPhoneNumber(String phoneNumber) {
            mInfo.getSignUpData().setMobilePhoneNumber(phoneNumber);
            return this;
        }

        /**
         * Set username for signed up user.
         *
         * @param username the user provided username
         * @return the same {@code Builder} object.
         */
        public Builder setUsername(String username) {
            mInfo.mSignUpParams.setUsername(username);
            return this;
        }

        /**
         * Set the password
         *
         * @param password The password
         * @return the same {@code Builder} object.
         */
        public Builder setPassword(String password) {
            // The password is written both to the params and to the sign-up data, so both copies
            // carry the same value.
            mInfo.mSignUpParams.setPassword(password);
            mInfo.getSignUpData().setPassword(password);
            return this;
        }

        /**
         * Set the first name
         *
         * @param firstName The first name
         * @return the same {@code Builder} object.
         */
        public Builder setFirstName(String firstName) {
            mInfo.getSignUpData().setFirstName(firstName);
            return this;
        }

        /**
         * Set the last name
         *
         * @param lastName The last name
         * @return the same {@code Builder} object.
         */
        public Builder setLastName(String lastName) {
            mInfo.getSignUpData().setLastName(lastName);
            return this;
        }

        /**
         * Set the full name
         *
         * @param fullName The full name
         * @return the same {@code Builder} object.
         */
        public Builder setFullName(String fullName) {
            mInfo.getSignUpData().setFullName(fullName);
            return this;
        }

        /**
         * Set the gender
         *
         * @param gender The gender
         * @return the same {@code Builder} object.
         */
        public Builder setGender(Gender gender) {
            mInfo.getSignUpData().setGender(gender);
            return this;
        }

        /**
         * Set the date of birth
         *
         * @param dateOfBirth The date of birth
         * @return the same {@code Builder} object.
         */
        public Builder setDateOfBirth(Date dateOfBirth) {
            mInfo.getSignUpData().setDateOfBirth(dateOfBirth);
            return this;
        }

        /**
         * Set the identifier of home-city
         *
         * @param homeCityId Home City identification
         * @return the same {@code Builder} object.
         */
        public Builder setHomeCityId(Integer homeCityId) {
            mInfo.getSignUpData().setHomeCity(homeCityId);
            return this;
        }
        /**
         * Set the verification token.
         *
         * @param verificationToken The verification token.
         * @return the same {@code Builder} object.
         */
        public Builder setVerificationToken(String verificationToken) {
            mInfo.mVerificationToken = verificationToken;
            return this;
        }

        /**
         * Set extended data as a json string.
         * @param extendedData json string
         * @return the same {@code Builder} object
         */
        public Builder setExtendedData(String extendedData) {
            mInfo.getSignUpData().setExtendedData(extendedData);
            return this;
        }

        /**
         * Set the external system and id to be linked. Specified external-system will be linked with
         * the ID provided, by sign up process.
         * @param externalSystem The {@code ExternalSystem} to link to
         * @param externalSystemUserId The id to be linked to the external system
         * @return the same {@code Builder} object.
         */
        public Builder setExternalSystem(ExternalSystem externalSystem, String externalSystemUserId) {
            // The user id is meant to be used only when the external system is non-null; the two
            // values are set together so they cannot be passed one without the other.
            mInfo.mExternalSystem = externalSystem;
            mInfo.mExternalSystemUserId = externalSystemUserId;
            return this;
        }

        /**
         * Create the sign up information. Call this method once all parameters are provided.
         *
         * @return the {@code SignUpInfo} instance
         */
        public SignUpInfo create() {
            // sanity: if the username has not been set by client explicitly, then it
            // assumes sign up email/phone.
            String username = mInfo.getUsername();
            String signUpId = mInfo.getSignUpType() == SignUpType.EMAIL ?
                    mInfo.getEmailAddress() : mInfo.getPhoneNumber();
            mInfo.mSignUpParams.setUsername(username == null ? signUpId : username);
            // Returns the same instance every time, so later builder calls change a SignUpInfo
            // that was already handed out.
            return mInfo;
        }
    }


}
