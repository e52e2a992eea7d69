/*
 * Turns five account and market flags into the string and drawable resource ids shown on the home
 * screen's account tile, and routes taps on the tile to a listener. The host passes all flags
 * together through updateTile, which stores them and calls notifyChange so data binding re-reads
 * every bindable getter. Each getter chooses an id from the current flags, and the
 * light-membership flag is checked before the kill-switch flag, so it wins in the title and
 * subtitle. clickOnTop and clickOnBottom apply the same flags to pick which listener method to
 * call.
 */
package com.selravik.kompis.fragments;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.R;

public final class AccountInformationViewModel extends BaseObservable {

    /**
     * Resource id that the text getters return when the current state has no message to show.
     */
    private static final int NO_TEXT = R.string.empty_text;

    /**
     * Navigation requests from the tile, implemented by the hosting fragment, which starts the
     * matching screen.
     */
    interface AccountInformationClickListener {
        void goToFamilyCard();

        void goToLogin();

        void goToShoppingList();
    }

    private final AccountInformationClickListener mAccountInformationClickListener;

    private boolean mIsLoggedIn;
    private boolean mIsFamilyMarket;
    private boolean mIsFamilyLightMarket;
    private boolean mHasFamilyCard;
    /**
     * HomeFragment passes the negation of its login-enabled setting here, so true means login is
     * disabled.
     */
    private boolean mIsKillSwitchedOff;

    AccountInformationViewModel(AccountInformationClickListener accountInformationClickListener) {
        mAccountInformationClickListener = accountInformationClickListener;
    }

    /**
     * All five flags are replaced before a single notifyChange, so bound views never read a mix of
     * old and new values. Until the first call every flag is false.
     */
    void updateTile(boolean isLoggedIn, boolean isFamilyMarket,
                    boolean isFamilyLightMarket, boolean hasFamilyCard,
                    boolean isKillSwitchedOff) {
        mIsLoggedIn = isLoggedIn;
        mIsFamilyMarket = isFamilyMarket;
        mIsFamilyLightMarket = isFamilyLightMarket;
        mHasFamilyCard = hasFamilyCard;
        mIsKillSwitchedOff = isKillSwitchedOff;
        notifyChange();
    }

    @Bindable
    public int getHeaderImage() {
        return mIsFamilyMarket ? R.drawable.img_account_status_family : R.drawable.img_account_status_none_family;
    }

    @Bindable
    public int getTitle() {
        // Example: light market with a card gives welcome. Outside the light market, a logged-in
        // user in a non-family market gets welcome_family_logged_in even without a card, because
        // !mIsFamilyMarket makes the condition true.
        if (mIsFamilyLightMarket) {
            return mHasFamilyCard ? R.string.welcome : R.string.join_now;
        } else if (mIsKillSwitchedOff) {
            return NO_TEXT;
        } else if (mIsLoggedIn) {
            return (mHasFamilyCard || !mIsFamilyMarket) ?
                    R.string.welcome_family_logged_in : R.string.join_now;
        }
        return R.string.welcome_family_logged_out;
    }

    @Bindable
    public int getSubTitle() {
        // Example: family market, logged in, no card falls through to the last return and gives
        // welcome_family_enjoy_benefits.
        if (mIsFamilyLightMarket) {
            return R.string.welcome_family_your_enjoy_benefits;
        } else if (mIsKillSwitchedOff) {
            return R.string.welcome_login_impossible;
        } else if (!mIsFamilyMarket) {
            return mIsLoggedIn ? R.string.welcome_family_list_logged_in :
                    R.string.welcome_family_list_logged_out;
        }
        return (mIsLoggedIn && mHasFamilyCard) ?
                R.string.welcome_family_your_enjoy_benefits :
                R.string.welcome_family_enjoy_benefits;
    }

    @Bindable
    public int getInfoText() {
        // Outside a family market, the shopping-list text appears only for a logged-in user while
        // login is enabled. In a family market the text depends only on the card.
        if (!mIsFamilyMarket) {
            return mIsKillSwitchedOff ? NO_TEXT :
                    mIsLoggedIn ? R.string.welcome_family_shoppinglist : NO_TEXT;
        }
        return mHasFamilyCard ? R.string.welcome_family_show_card : R.string.welcome_family_add_card;
    }

    @Bindable
    public int getInfoImage() {
        if (!mIsFamilyMarket) {
            return mIsKillSwitchedOff ? R.drawable.il_user_ikea_sad :
                    mIsLoggedIn ? R.drawable.il_shoppings_list_card : R.drawable.il_user_ikea;
        }
        return mHasFamilyCard ? R.drawable.il_family_card : R.drawable.il_family_card_add;
    }

    @Bindable
    public boolean isTileActionDivided() {
        // True only for a logged-out user in a full family market with login enabled. Then the
        // bottom tap opens the family card and the top tap opens login.
        return !mIsLoggedIn && mIsFamilyMarket && !mIsKillSwitchedOff && !mIsFamilyLightMarket;
    }

    @Bindable
    public boolean isAlertVisible() {
        return mIsKillSwitchedOff && !mIsFamilyLightMarket;
    }

    /**
     * Decision order: the light market always opens the family card. Otherwise, with login
     * disabled or the user logged in, a family market opens the card and a non-family market opens
     * the shopping list. When login is disabled in a non-family market, nothing is called. A
     * logged-out user with login enabled goes to login. A null listener makes every tap do
     * nothing.
     */
    public void clickOnTop() {
        if (mAccountInformationClickListener != null) {
            if (mIsFamilyLightMarket) {
                mAccountInformationClickListener.goToFamilyCard();
            } else {
                if (mIsKillSwitchedOff || mIsLoggedIn) {
                    if (mIsFamilyMarket) {
                        mAccountInformationClickListener.goToFamilyCard();
                    } else if (!mIsKillSwitchedOff) {
                        mAccountInformationClickListener.goToShoppingList();
                    }
                } else {
                    mAccountInformationClickListener.goToLogin();
                }
            }
        }
    }

    /**
     * Falls back to clickOnTop in every case where the tile is not divided, so both halves act the
     * same.
     */
    public void clickOnBottom() {
        if (isTileActionDivided()
                && mAccountInformationClickListener != null
                && !mIsKillSwitchedOff) {
            mAccountInformationClickListener.goToFamilyCard();
        } else {
            clickOnTop();
        }
    }
}
