/*
 * Builds a fresh User from a backend AuthResponse, copying only the parts that are present: the
 * session context, customer and email from the profile, the session key from the response headers'
 * cookies, and the family card data. A missing profile or missing headers are logged and skipped
 * rather than failing, so the returned User can be partly empty.
 */
package com.selravik.kompis.auth.user.mapper;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.model.FamilyCard;
import com.selravik.kompis.base.user.model.Profile;
import com.selravik.kompis.base.user.model.ResponseHeaders;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.util.StringUtil;

import timber.log.Timber;

/**
 * A collection of methods to map Json received from the backend to models.
 */
public final class UserMapper {

    private UserMapper() {
    }

    public static User mapAuthResponseToUser(final AuthResponse response) {
        final User user = new User();

        final Profile profile = response.getProfile();
        if (profile != null) {
            user.setSessionContext(profile.getSessionContext());
            if(profile.getCustomer() != null){
                user.setCustomer(profile.getCustomer());
            }
        } else {
            Timber.e("No user profile");
        }

        // Email is copied only when a session context exists and its address is non-empty, so an
        // empty address leaves the User's own default.
        if (profile != null && profile.getSessionContext() != null &&
                !TextUtils.isEmpty(profile.getSessionContext().getEmailAddress())) {
            user.setEmail(profile.getSessionContext().getEmailAddress());
        }

        final ResponseHeaders responseHeaders = response.getResponseHeaders();
        if (responseHeaders != null) {
            user.setSessionKey(responseHeaders.getCookies());
        } else {
            Timber.e("No response headers");
        }
        // The card itself is stored only when config is loaded and membership is full. The
        // family-account flag below is decided from the response alone, so a user can be flagged
        // without a stored card.
        if (AppConfigManager.getInstance().hasConfig() && AppConfigManager.getInstance().isMemberFull()) {
            user.setFamilyCard(response.getFamilyCard());
        }

        final FamilyCard familyCardResponse = response.getFamilyCard();
        if (FamilyCard.hasFamilyCard(familyCardResponse) && !StringUtil.isEmpty(FamilyCard
                .getFirstFamilyCardId(familyCardResponse))) {
            user.setFamilyAccount(true);
        }

        return user;
    }
}
