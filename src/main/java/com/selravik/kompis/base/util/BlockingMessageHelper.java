/*
 * Decides from a KillSwitchConfig whether to open BlockingMessageActivity. A block is any non-null
 * getBlockApp, and an alert qualifies only through showConfigAlert. showConfigAlert filters on the
 * active flag, the version list, first-time users, the alert time and the running version. Both
 * checks always run, and one start of the activity covers either case. Only the block result is
 * returned, so a caller carries on normally after an alert is shown.
 */
package com.selravik.kompis.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.BlockingMessageActivity;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.ConfigAlert;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.util.UiUtil;

import timber.log.Timber;

/**
 * The kill switch's block and alert check on the G3 configuration (twin of util.BlockingMessageHelper).
 */
public final class BlockingMessageHelper {

    private BlockingMessageHelper() {
    }

    /**
     * Opens the blocking message screen when the app is blocked or an alert for this version is
     * new; a block also finishes the calling activity.
     *
     * @return true if the app is blocked.
     */
    public static boolean disablementCheck(@NonNull Context context, @NonNull KillSwitchConfig killSwitchConf) {
        boolean shouldBlockApp = killSwitchConf.getBlockApp() != null;
        // Evaluated even when the app is blocked, so the log line reports both flags.
        boolean shouldShowAlert = showConfigAlert(context, killSwitchConf.getAlertDetails());
        Timber.d("disablementCheck, shouldBlockApp: %b, shouldShowAlert: %b", shouldBlockApp, shouldShowAlert);
        if (shouldBlockApp || shouldShowAlert) {
            Intent startIntent = new Intent();
            startIntent.setClassName(context, BlockingMessageActivity.class.getName());
            context.startActivity(startIntent);
            // Only a block finishes the caller, which must therefore be an Activity in that case;
            // an alert alone leaves the caller running beneath the message.
            if (shouldBlockApp) {
                ((Activity) context).finish();
            }
        }
        return shouldBlockApp;
    }

    private static boolean showConfigAlert(@NonNull Context context, @Nullable ConfigAlert configAlert) {
        // Rejects the alert before any preference is read when it is switched off, has no version
        // list, or is a login prompt for a first-time user; upgrade alerts also reach first-time
        // users.
        if (configAlert == null || !configAlert.checkStatus() || TextUtils.isEmpty(configAlert.getVersion())
                || (configAlert.getConfigAlertType() == ConfigAlert.ConfigAlertType.PROMOTE_LOGIN
                && AppConfigManager.getInstance().isFirstTimeUser())) {
            return false;
        }
        // Reads 0 when nothing is stored, so the first alert with a positive update time counts as
        // new.
        long lastConfigAlertTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_CONFIG_ALERT_TIME", 0);
        // Equal times count as already seen: an alert stamped 1000 is not shown when 1000 is
        // stored.
        if (configAlert.getLastUpdatedTime() <= lastConfigAlertTime) {
            return false;
        }
        String versionName = UiUtil.getVersionName();
        // Each entry must equal the running version name ignoring case, and entries are not
        // trimmed; for example, "2.1, 2.2" splits into "2.1" and " 2.2", and the second does not
        // match 2.2.
        for (String version : configAlert.getVersion().split(",")) {
            if (versionName.equalsIgnoreCase(version)) {
                return true;
            }
        }
        return false;
    }
}
