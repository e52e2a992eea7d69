/*
 * Decides from a kill-switch config whether to open BlockingMessageActivity and whether to close
 * the calling activity. disablementCheck combines two conditions: the config has a block-app
 * entry, or its alert passes every filter in showConfigAlert. Those filters are the alert type
 * against first-time-user status, a timestamp newer than the one stored in default shared
 * preferences, a version list containing the app's version name, the alert's own status check, and
 * Android alert details with at least one button.
 */
package com.selravik.kompis.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.BlockingMessageActivity;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.AlertDetails;
import com.selravik.shared.config.model.ConfigAlert;
import com.selravik.shared.config.model.KillSwitchConfig;

import timber.log.Timber;

public class BlockingMessageHelper {

    private BlockingMessageHelper() {

    }

    /**
     * Returns true only when the app is blocked. A config that only shows an alert still opens the
     * blocking screen, but the method returns false. Whenever blocking applies, context is cast to
     * Activity, so it must be an Activity.
     */
    public static boolean disablementCheck(@NonNull Context context,
            @NonNull KillSwitchConfig killSwitchConf) {
        boolean shouldBlockApp = killSwitchConf.getBlockApp() != null;
        boolean shouldShowAlert = showConfigAlert(context, killSwitchConf.getAlertDetails());

        Timber.d("disablementCheck, shouldBlockApp: %b, shouldShowAlert: %b", shouldBlockApp,
                shouldShowAlert);
        if (shouldBlockApp || shouldShowAlert) {
            Intent startIntent = new Intent();
            startIntent.setClassName(context, BlockingMessageActivity.class.getName());
            context.startActivity(startIntent);

            // The blocking screen is started before the caller finishes, so it replaces the
            // caller. In the alert-only case the caller stays open underneath.
            if (shouldBlockApp) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        }

        return shouldBlockApp;
    }

    private static boolean isConfigAlertUpdated(@NonNull Context context,
            @NonNull ConfigAlert configAlert) {

        // If no time has been stored, the default of 0 applies, so any positive alert timestamp
        // counts as new.
        long lastConfigAlertTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("LAST_CONFIG_ALERT_TIME", 0);
        return configAlert.getLastUpdatedTime() > lastConfigAlertTime;
    }

    private static boolean showConfigAlert(@NonNull Context context,
            @Nullable ConfigAlert configAlert) {
        boolean shown = false;
        // PROMOTE_LOGIN alerts are skipped for first-time users. Every other alert type passes
        // this check whatever the user's status.
        if (configAlert != null && (configAlert.getConfigAlertType() != ConfigAlert.ConfigAlertType.PROMOTE_LOGIN
                || !AppConfigManager.getInstance().isFirstTimeUser())) {
            String forVersions = configAlert.getVersion();
            if (!TextUtils.isEmpty(forVersions) && isConfigAlertUpdated(context, configAlert)) {
                String versionName = UiUtil.getVersionName();
                // Matches a comma-separated list case-insensitively with no trimming. For example,
                // "3.1,3.2" matches version name "3.2", while "3.1, 3.2" yields " 3.2", which does
                // not match.
                for (String version : forVersions.split(",")) {
                    if (versionName.equalsIgnoreCase(version) && configAlert.checkStatus()) {
                        AlertDetails alertDetails = configAlert.getAndroidAlertDetails();
                        if (alertDetails != null && alertDetails.getButtonDetails() != null
                                && !alertDetails.getButtonDetails().isEmpty()) {
                            shown = true;
                            break;
                        }
                    }
                }
            }
        }
        return shown;
    }
}
