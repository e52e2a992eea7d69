package com.selravik.shared.user.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import timber.log.Timber;

/**
 * Holds the signed-in user's data; with no email set the id falls back to "guest".
 */
public class User implements Persistable {

    private static final String GUEST = "guest";
    // The newer com.selravik.kompis.base.user.model.User keeps the same file as mEmailAddress.
    @SerializedName(value = "mEmailID", alternate = "mEmailAddress")
    private String mEmailID;
    private String mName;
    //Holds values that the user can modify, unlike values that exist in SessionContext
    private String mFirstName;
    private String mLastName;
    private String mUserName;
    private String mMobileNumber;
    private String mSessionKey;
    private SessionContext mSessionContext;
    //Family number taken from the profile's family card
    private String mIkeaFamilyNumber = "";
    //Family number stored locally, used when the profile has none
    private String mLocalIkeaFamilyNumber = "";

    private FamilyCard mFamilyCard; // Profile stuff
    private Customer mCustomer; // Profile stuff
    private boolean mFamilyAccount;

    public Customer getCustomer() {
        return mCustomer;
    }

    public void setCustomer(Customer customer) {
        mCustomer = customer;
    }

    public void setFamilyCard(FamilyCard familycard) {
        this.mFamilyCard = familycard;
    }

    public FamilyCard getFamilyCard() {
        return mFamilyCard;
    }

    public boolean isFullFamilyMember() {
        // True only for a card found in the profile, never for the local number.
        return !TextUtils.isEmpty(getProfileFamilyCard());
    }

    /**
     * Checks if user has Family Card registered or Local Family Number is present
     */
    public boolean isFamilyCardRegistered() {
        // True for either the profile card or the local number, since both are read through
        // getIkeaFamilyNumber.
        return !getIkeaFamilyNumber().isEmpty();
    }

    /**
     * Gets the current IKEA Family Card ID, i.e. remote familycard ID if the
     * full membership is there else it checks on local familycard and returns
     * that instead. Returns "" if none of them is present
     */
    @NonNull
    public String getIkeaFamilyNumber() {


        // The profile card takes priority over the local number; for example, profile "123" and
        // local "456" gives "123".
        String cardNumber = getProfileFamilyCard();

        if (cardNumber.isEmpty()) {
            //fill up local if not a full member
            cardNumber = mLocalIkeaFamilyNumber;
        }

        return cardNumber;
    }

    @NonNull
    private String getProfileFamilyCard() {
        // Recomputes while the cache is empty, so a card set later is still found.
        if (TextUtils.isEmpty(mIkeaFamilyNumber)) {
            String numString = "";
            if (mFamilyCard != null && mFamilyCard.getCustomerLoyaltyCardList() != null
                    && mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList() != null &&
                    mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList()
                            .getLoyaltyCardEntry() != null &&
                    mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList()
                            .getLoyaltyCardEntry().size() > 0) {

                // Only the first entry is used; any later entries are ignored.
                numString = mFamilyCard.getCustomerLoyaltyCardList().getLoyaltyCardList()
                        .getLoyaltyCardEntry().get(0).getLoyaltyCardId();
            }
            mIkeaFamilyNumber = numString;
        }

        // Makes a null id read from the card come back as "".
        return TextUtils.isEmpty(mIkeaFamilyNumber) ? "" : mIkeaFamilyNumber;
    }

    @Deprecated
    @NonNull
    public String getLocalIkeaFamilyNumber() {
        return mLocalIkeaFamilyNumber;
    }

    @Deprecated
    public void setLocalIkeaFamilyNumber(@NonNull String ikeaFamilyNumber) {
        this.mLocalIkeaFamilyNumber = ikeaFamilyNumber;
    }

    @Nullable
    public String getEmailID() {
        // Falls back to the session email only when the local value is null or empty.
        return TextUtils.isEmpty(mEmailID) && mSessionContext != null && mSessionContext.getEmailAddress() != null ? mSessionContext.getEmailAddress() : mEmailID;
    }

    /**
     * Setter for the Email Id.
     * URL-encodes the Email ID as UTF-8 before assigning.
     *
     * @param emailID Email ID Id for the current user
     */
    public void setEmailID(String emailID) {
        try {
            mEmailID = URLEncoder.encode(emailID, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
            mEmailID = emailID; // fall back to original
        }
    }

    @Override
    public String getId() {
        // Returns the encoded email, and "guest" when none is set.
        return mEmailID != null ? mEmailID : GUEST;
    }

    public String getName() {
        return mName;
    }

    public void setName(@Nullable String name) {
        // Null or empty names are ignored and the old value is kept.
        if (!TextUtils.isEmpty(name))
            mName = name;
    }

    public SessionContext getSessionContext() {
        return mSessionContext;
    }

    public void setSessionContext(SessionContext mSessionContext) {
        this.mSessionContext = mSessionContext;
    }

    /**
     * Method to get the user's Session key.
     *
     * @return Session key of the current user
     */
    public String getSessionKey() {
        return mSessionKey;
    }

    /**
     * Method to set the user's SessionKey.
     *
     * @param sessionKey Session key of the current user
     */
    public void setSessionKey(String sessionKey) {
        this.mSessionKey = sessionKey;
    }

    @Nullable
    public String getUserName() {
        // Order of preference is the local user name, then the session user name, then the encoded
        // email.
        return TextUtils.isEmpty(mUserName) ? mSessionContext != null && mSessionContext.getUserName() != null ? mSessionContext.getUserName() : mEmailID : mUserName;
    }

    public void setUserName(@Nullable String userName) {
        if (!TextUtils.isEmpty(userName))
            mUserName = userName;
    }

    public String getFirstName() {
        // Once the contact list exists, its first name is returned even when null, and getUserName
        // is not consulted.
        return TextUtils.isEmpty(mFirstName) ? mCustomer != null
                && mCustomer.getCustomerDetail() != null && mCustomer.getCustomerDetail()
                .getContactMethodList() != null ? mCustomer.getCustomerDetail()
                .getContactMethodList().getFirstName() : getUserName() : mFirstName;
    }

    public void setFirstName(String firstName) {
        if (!TextUtils.isEmpty(firstName))
            mFirstName = firstName.trim();
    }

    public String getLastName() {
        // The same fallback order as getFirstName, applied to the last name.
        return TextUtils.isEmpty(mLastName) ? mCustomer != null
                && mCustomer.getCustomerDetail() != null && mCustomer.getCustomerDetail()
                .getContactMethodList() != null ? mCustomer.getCustomerDetail()
                .getContactMethodList().getLastName() : getUserName() : mLastName;
    }

    public void setLastName(String lastName) {
        if (!TextUtils.isEmpty(lastName))
            mLastName = lastName.trim();
    }

    @NonNull
    public String getMobileNumber() {
        if (!TextUtils.isEmpty(mMobileNumber)) {
            return mMobileNumber;
        }

        // Returns "" instead of null whenever no mobile number is available.
        if (mCustomer == null || mCustomer.getCustomerDetail() == null) {
            return "";
        }

        CustomerDetail customerDetail = mCustomer.getCustomerDetail();

        if (customerDetail.getContactMethodList() == null || customerDetail.getContactMethodList
                ().getContactMethod() == null || customerDetail.getContactMethodList()
                .getContactMethod().isEmpty()) {
            return "";
        }

        Iterator<ContactMethod> iterator = customerDetail.getContactMethodList()
                .getContactMethod().iterator();
        while (iterator.hasNext()) {
            ContactMethod contactMethod = iterator.next();
            // Returns the first contact of type "MOBILE", case-insensitive, that has non-empty
            // data.
            if (!TextUtils.isEmpty(contactMethod.getMethodData()) && "MOBILE".equalsIgnoreCase(
                    contactMethod.getMethodType())) {
                return contactMethod.getMethodData();
            }
        }

        return "";
    }

    public void setMobileNumber(String mobileNumber) {
        if (!TextUtils.isEmpty(mobileNumber))
            mMobileNumber = mobileNumber.trim();
    }


    /**
     * Property signifies if the user is logged in or is
     * referred as a guest user
     */
    public boolean isLoggedIn() {
        // Logged in means only that a non-empty session key is present.
        return !TextUtils.isEmpty(mSessionKey);
    }

    /**
     * Custom method to reset User data which is already there,
     * specifically fields of User important for authentication
     */
    public void resetAuthData() {
        // The local family number and the user-edited names and mobile number survive this reset.
        mEmailID = null;
        mName = null;
        mSessionContext = null;
        mSessionKey = null;
        mFamilyCard = null;
        mCustomer = null;
        // Clears the cache so the next lookup starts from the now-null family card.
        mIkeaFamilyNumber = "";
        mFamilyAccount = false;
    }

    @Override
    public String toString() {
        return "User [mEmailID=" + mEmailID + ", mName=" + mName + ", mSessionContext="
                + mSessionContext + ", mSessionKey=" + mSessionKey + ", mIkeaFamilyNumber="
                + mIkeaFamilyNumber + ", mFamilyCard=" + mFamilyCard + "]";
    }

    public void resetLocalIkeaFamilyNumber() {
        mLocalIkeaFamilyNumber = "";
    }

    public boolean isFamilyAccount() {
        return mFamilyAccount;
    }

    public void setFamilyAccount(boolean familyAccount) {
        mFamilyAccount = familyAccount;
    }
}
