package com.selravik.kompis.base.user.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.Persistable;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * This is the user bean class that holds all the user data. This class will be
 * persisted for offline usage. make sure you use persistable backed getters.
 */
public class User implements Persistable {

    private static final String GUEST = "guest";
    // The older com.selravik.shared.user.model.User keeps the same file as mEmailID.
    @SerializedName(value = "mEmailAddress", alternate = "mEmailID")
    private String mEmailAddress;

    private String mFirstName;
    private String mLastName;
    private String mMobileNumber;

    private String mName;

    private SessionContext mSessionContext;
    private String mSessionKey;
    /**
     * This caches the first family card id from mFamilyCard. An empty string means it has not been
     * resolved yet.
     */
    private String mIkeaFamilyNumber = "";
    private FamilyCard mFamilyCard;
    private Customer mCustomer;
    // when FamilyCard number is added locally, the mLocalIkeaFamilyNumber will
    // be used.
    private String mLocalIkeaFamilyNumber = "";
    /**
     * This is only set from outside through setFamilyAccount. It is separate from whether a family
     * card number exists.
     */
    private boolean mFamilyAccount;

    public Customer getCustomer() {
        return mCustomer;
    }

    public void setCustomer(Customer mCustomer) {
        this.mCustomer = mCustomer;
    }

    public void setFamilyCard(FamilyCard profileFamilyCard) {
        this.mFamilyCard = profileFamilyCard;
    }

    public FamilyCard getFamilyCard() {
        return mFamilyCard;
    }

    /**
     * Check if this user is a full family number account.
     *
     * @return true for family account.
     */
    public boolean isFullFamilyMember() {
        // Only the remote profile card counts here. A number added locally does not make the user
        // a full member.
        return !TextUtils.isEmpty(getProfileFamilyCard());
    }

    /**
     * Check if remote or local family card number has been registered.
     *
     * @return {@code true} if family card number is registered.
     */
    public boolean isFamilyCardRegistered() {
        return !getIkeaFamilyNumber().isEmpty();
    }

    /**
     * Get valid family card number. This method will return a valid family
     * number as it gives preference to the remote number. If not we get the
     * local family card number.
     *
     * @return valid family card number.
     */
    public String getIkeaFamilyNumber() {

        final String profileIkeaFamilyNumber = getProfileFamilyCard();
        // The profile number wins over the local one. For example, profile "" and local "123"
        // gives "123".
        return profileIkeaFamilyNumber.isEmpty() ? mLocalIkeaFamilyNumber : profileIkeaFamilyNumber;
    }

    private String getProfileFamilyCard() {
        // The lookup runs again while the cache is empty, so a family card set later is still
        // picked up. Once filled, the value stays until resetAuthData, even if setFamilyCard is
        // called again.
        if (TextUtils.isEmpty(mIkeaFamilyNumber)) {
            mIkeaFamilyNumber = FamilyCard.hasFamilyCard(mFamilyCard) ? FamilyCard.getFirstFamilyCardId(mFamilyCard) : "";
        }

        return TextUtils.isEmpty(mIkeaFamilyNumber) ? "" : mIkeaFamilyNumber;
    }

    public String getLocalIkeaFamilyNumber() {
        return mLocalIkeaFamilyNumber;
    }

    public void setLocalIkeaFamilyNumber(final String localIkeaFamilyNumber) {
        mLocalIkeaFamilyNumber = localIkeaFamilyNumber;
        // The listeners are notified on every call, even when the number has not changed.
        UserService.getInstance().notifyLocalFamilyCardChanged();
    }

    /**
     * return the unique ID for the user that is logged in.
     */
    public String getUserId() {
        // get the userId and if its not valid report it and return the
        // email instead.
        final String userId = getSessionUserId();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        // report the error and return safe value so the app can continue running
        Timber.e(new IllegalStateException("Session Context user Id is empty"));
        // The email may be null, or come from the session context, so callers must not assume a
        // non-empty id.
        return getEmail();
    }

    public String getEmail() {
        if (TextUtils.isEmpty(mEmailAddress)) {
            // The session email is used only when the stored email is empty. It is not copied into
            // mEmailAddress.
            if (mSessionContext != null && mSessionContext.getEmailAddress() != null) {
                return mSessionContext.getEmailAddress();
            }
        }
        return mEmailAddress;
    }

    /**
     * set the email for the current user
     */
    public void setEmail(final String email) {
        if (TextUtils.isEmpty(email)) {
            Timber.e("The users email was set to an invalid value");
        }
        mEmailAddress = email;
    }

    /**
     * get the primary identifier for this bean.
     *
     * @return the email address, or the guest id when there is none.
     */
    @Override
    public String getPersistableId() {
        // A null email gives "guest", but an empty email is returned as "".
        return mEmailAddress != null ? mEmailAddress : GUEST;
    }

    public SessionContext getSessionContext() {
        return mSessionContext;
    }

    public void setSessionContext(final SessionContext sessionContext) {
        mSessionContext = sessionContext;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public void setSessionKey(final String sessionKey) {
        mSessionKey = sessionKey;
    }

    public String getSessionUserId() {
        if (mSessionContext != null) {
            return mSessionContext.getUserId();
        }
        return null;
    }

    private String getUserName() {
        // Falls back to the stored email when there is no user name. It may return null.
        if (mSessionContext != null && mSessionContext.getUserName() != null) {
            return mSessionContext.getUserName();
        }
        return mEmailAddress;
    }

    /**
     * Returns the first name that was set. If none was set, it is read from
     * the customer profile, or else the user name from the session context is
     * used.
     */
    public String getFirstName() {
        if (TextUtils.isEmpty(mFirstName)) {
            // try to pull this from the customer profile if it exists
            if (mCustomer != null && mCustomer.getCustomerDetail() != null && mCustomer.getCustomerDetail().getContactMethodList() != null) {
                // This may be null or empty, because the server name is not checked. An empty
                // mFirstName also triggers this lookup.
                return mCustomer.getCustomerDetail().getContactMethodList().getFirstName();
            }
            return getUserName();
        }
        return mFirstName;
    }

    public void setFirstName(final String firstName) {
        // Null or empty input is ignored, so a name that was set once cannot be cleared through
        // this setter.
        if (!TextUtils.isEmpty(firstName)) {
            mFirstName = firstName.trim();
        }
    }

    /**
     * Returns the last name that was set. If none was set, it is read from
     * the customer profile, or else the user name from the session context is
     * used.
     *
     * @return the last name of the user.
     */
    public String getLastName() {
        if (TextUtils.isEmpty(mLastName)) {
            // try to pull this from the customer profile if it exists
            if (mCustomer != null && mCustomer.getCustomerDetail() != null && mCustomer.getCustomerDetail().getContactMethodList() != null) {
                // Like getFirstName, this may return null when the profile has no last name.
                return mCustomer.getCustomerDetail().getContactMethodList().getLastName();
            }
            return getUserName();
        }
        return mLastName;
    }

    public void setLastName(final String lastName) {
        if (!TextUtils.isEmpty(lastName)) {
            mLastName = lastName.trim();
        }
    }

    /**
     * Returns the mobile number the user entered. If there is none, the first
     * mobile number from the customer profile is used.
     *
     * @return the mobile number of the user.
     */
    public String getMobileNumber() {
        if (!TextUtils.isEmpty(mMobileNumber)) {
            return mMobileNumber;
        }

        for (ContactMethod contactMethod : getContactMethodList()) {
            // Only the first mobile entry that has data is used, and entries without data are
            // skipped.
            if (!TextUtils.isEmpty(contactMethod.getMethodData()) && contactMethod.isMobileNumber()) {
                return contactMethod.getMethodData();
            }
        }
        return "";
    }

    public void setMobileNumber(final String primaryMobileNumber) {
        // Blank input is ignored, which keeps any earlier number.
        if (!TextUtils.isEmpty(primaryMobileNumber)) {
            mMobileNumber = primaryMobileNumber.trim();
        }
    }

    /**
     * Check if this user is logged in, that is if there is a session key.
     *
     * @return true if session key is set false if not.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(mSessionKey);
    }

    /**
     * This method simply resets all properties in the user object that is set
     * during logging in. This object is persisted for offline So we want to
     * make sure we clear the values of the user when he logs out.
     */
    public void resetAuthData() {
        // mMobileNumber and mLocalIkeaFamilyNumber are not cleared here. The names are set to ""
        // rather than null, so the getters fall back again.
        mEmailAddress = null;
        mName = null;
        mSessionContext = null;
        mSessionKey = null;
        mFamilyCard = null;
        mCustomer = null;
        mIkeaFamilyNumber = "";
        mFamilyAccount = false;
        mFirstName = "";
        mLastName = "";
    }

    @Override
    public String toString() {
        return "User [mEmailAddress=" + mEmailAddress + ", mName=" + mName + ", mSessionContext="
                + mSessionContext + ", mSessionKey=" + mSessionKey + ", mIkeaFamilyNumber="
                + mIkeaFamilyNumber + ", mFamilyCard=" + mFamilyCard + "]";
    }

    public void resetLocalIkeaFamilyNumber() {
        mLocalIkeaFamilyNumber = "";
    }

    public boolean isFamilyAccount() {
        return mFamilyAccount;
    }

    public void setFamilyAccount(final boolean isFamilyAccount) {
        mFamilyAccount = isFamilyAccount;
    }

    /**
     * Postal code of the first address contact method in the customer
     * profile, or empty if there is none.
     */
    public String getPostalCode() {
        // Only the first ADDRESS entry is used. If it has no ZipCode, "" is returned even when a
        // later address has one.
        for (ContactMethod contactMethod : getContactMethodList()) {
            if (contactMethod.isAddress()) {
                return contactMethod.getAddress().getPostalCode();
            }
        }
        return "";
    }

    /**
     * Address of the first address contact method in the customer profile,
     * or empty if there is none.
     */
    public String getAddress() {
        for (ContactMethod contactMethod : getContactMethodList()) {
            if (contactMethod.isAddress()) {
                return contactMethod.getAddress().getFormattedAddress().getAddress();
            }
        }
        return "";
    }

    /**
     * City of the first address contact method in the customer profile, or
     * empty if there is none.
     */
    public String getCity() {
        for (ContactMethod contactMethod : getContactMethodList()) {
            if (contactMethod.isAddress()) {
                return contactMethod.getAddress().getCityName();
            }
        }
        return "";
    }

    /**
     * Never returns null. When the data is missing at any level, an empty immutable list is
     * returned.
     */
    private List<ContactMethod> getContactMethodList() {
        final boolean customerProfileObjectSet = mCustomer != null && mCustomer.getCustomerDetail() != null;
        if (!customerProfileObjectSet) {
            return Collections.emptyList();
        }

        final CustomerDetail customerDetail = mCustomer.getCustomerDetail();
        if ((customerDetail.getContactMethodList() == null) || (customerDetail.getContactMethodList().getContactMethod() == null)) {
            return Collections.emptyList();
        }

        return customerDetail.getContactMethodList().getContactMethod();
    }

    /**
     * Observer to be notified regarding changes to local ikea family number.
     */
    public interface LocalFamilyCardChanged {

        void localCardAdded();
    }
}
