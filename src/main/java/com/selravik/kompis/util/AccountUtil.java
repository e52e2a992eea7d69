/*
 * Static helpers for account screens, with a private constructor so no instances exist. One picks
 * which sign-up fragment to show from a configuration flag and records the matching view event.
 * Another opens the configured password recovery page in a custom tab, after the tracker appends a
 * tracking id, and then records that the user left the app. The last opens the system notification
 * settings for the package, choosing the intent form by Android version.
 */
package com.selravik.kompis.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.user.SignUpFormFragment;
import com.selravik.kompis.user.SignUpFragment;

import timber.log.Timber;

public final class AccountUtil {
    private AccountUtil() {
    }

    public static ContentFragment getSignUpFragment(ApiHelper.AccountActivityApi.OriginEnum origin) {
        ContentFragment fragment;
        // When the flag is true the result is SignUpFragment tracked as viewSignUp; otherwise it
        // is SignUpFormFragment tracked as viewNativeSignUp, so each fragment is paired with its
        // own view event.
        if (AppConfigManager.getInstance().isNativeFamilyCardOrNonNativeSignUp()) {
            fragment = SignUpFragment.newInstance(origin);
            UsageTracker.i().viewSignUp();
        } else {
            fragment = SignUpFormFragment.newInstance(origin);
            UsageTracker.i().viewNativeSignUp();
        }
        return fragment;
    }

    public static void handlePasswordRecovery(Context context, final boolean resetTempPassword) {
        String passwordRecoveryUri = AppConfigManager.getInstance().getPasswordRecoveryUri();
        // With no configured URI nothing is opened and no exit event is tracked.
        if (passwordRecoveryUri == null) {
            Timber.e("Unable to handle password recovery, passwordRecoveryUri is null");
            return;
        }

        // The flag only decides which tracking parameter the tracker appends; the base URI is the
        // same in both cases.
        if (resetTempPassword) {
            passwordRecoveryUri = UsageTracker.i().appendTrackingIdToResetTempPasswordRecoveryUri(passwordRecoveryUri);
        } else {
            passwordRecoveryUri = UsageTracker.i().appendTrackingIdToForgotPasswordUri(passwordRecoveryUri);
        }

        Timber.d("Password recovery uri: %s", passwordRecoveryUri);
        ChromeCustomTabsHelper.openUrl(context, passwordRecoveryUri);
        // The exit event carries the final URI with its tracking id and is filed under the login
        // screen type.
        UsageTracker.i().trackExitApp("password_reset", passwordRecoveryUri, UsageTracker.ScreenType.LOGIN);
    }

    /**
     * Helper method to open notification settings
     *
     * @param activity The activity
     */
    public static void openAndroidNotificationSettings(Activity activity) {
        Intent intent = new Intent();

        // Above N_MR1 (API 26 and up) the platform's package extra is used; from Lollipop to N_MR1
        // the screen takes raw "app_package" and "app_uid" extras; older versions fall back to the
        // app details screen addressed by a package: URI. The package name is a literal in all
        // three branches, so the screen opened is always for that package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.selravik.kompis");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", "com.selravik.kompis");
            intent.putExtra("app_uid", activity.getApplicationContext().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:com.selravik.kompis"));
        }
        activity.startActivity(intent);
    }
}
