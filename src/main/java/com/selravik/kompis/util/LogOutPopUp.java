/*
 * Shows the session-expired popup inside a given activity, offering login and cancel buttons.
 * Callers get a fresh helper from with(activity), so mAlertPopup belongs to that one helper. show
 * first looks in the fragment manager for a popup under the tag "SESSION_EXPIRED_EVENT" and, if
 * one is there, attaches the new listener to it instead of adding a second popup; otherwise it
 * builds a non-cancelable popup and shows it under that tag.
 */
package com.selravik.kompis.util;

import androidx.fragment.app.FragmentActivity;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.squareup.otto.Bus;

/**
 * Session expired event handler class which displays popup to the user
 *
 */
public class LogOutPopUp {
    private final FragmentActivity mActivity;
    /**
     * Null until show runs; isShowing reports false until then.
     */
    private CustomInformationPopUp mAlertPopup;

    private LogOutPopUp(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public static LogOutPopUp with(FragmentActivity activity) {
        return new LogOutPopUp(activity);
    }

    public void show(CustomInformationPopUp.CustomPopUpClickListener listener) {
        // Only this helper's own popup is checked here; a popup shown by another helper is found
        // through the fragment tag below.
        if (mAlertPopup != null && mAlertPopup.isShowing()) {
            return;
        }
        String loginTitle = mActivity.getString(R.string.login);
        String cancelTitle = mActivity.getString(R.string.cancel);
        String title = mActivity.getString(R.string.login_expired_popup_title);
        // The message text depends on a configuration flag; the titles and buttons stay the same.
        int messageId = AppConfigManager.getInstance().isNwpSupported() ?
                R.string.login_expired_popup_message_nwp : R.string.login_expired_popup_message;
        String message = mActivity.getString(messageId);
        // A popup already held by the fragment manager under this tag is reused, and only its
        // listener is replaced, so it is never shown twice.
        if (mActivity.getSupportFragmentManager().findFragmentByTag("SESSION_EXPIRED_EVENT") != null) {
            mAlertPopup = (CustomInformationPopUp) mActivity.getSupportFragmentManager().
                    findFragmentByTag("SESSION_EXPIRED_EVENT");
            mAlertPopup.setListener(listener);
        } else {
            mAlertPopup = CustomInformationPopUp.newInstance(loginTitle,
                    cancelTitle, title, null, "", message, "");
            // Non-cancelable, so the popup closes only through one of its buttons and the listener
            // always learns the choice.
            mAlertPopup.setCancelable(false);
            mAlertPopup.showPopup(mActivity.getSupportFragmentManager(), "SESSION_EXPIRED_EVENT", listener);
        }
    }

    /**
     * The older screens hand over their bus too; the popup's buttons report through the listener.
     */
    public void show(CustomInformationPopUp.CustomPopUpClickListener listener, Bus bus) {
        // The bus is not passed on; the result goes only to the listener.
        show(listener);
    }

    public boolean isShowing() {
        return ((mAlertPopup != null) && mAlertPopup.isShowing());
    }
}
