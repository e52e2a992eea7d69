/*
 * Picks one message from two kill-switch configs and shows it as a dialog whose dismissal finishes
 * the activity. A block wins over an alert, and the second config is read only when the first has
 * neither. With nothing to show, the activity finishes at once. Each button press is reported to
 * the usage tracker as primary or secondary before any link opens.
 */
package com.selravik.kompis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.config.model.AlertDetails;
import com.selravik.kompis.base.config.model.BlockApp;
import com.selravik.kompis.base.config.model.ConfigAlert;
import com.selravik.shared.config.model.BlockAppButton;
import com.selravik.shared.config.model.BlockAppDetails;
import com.selravik.shared.config.model.ButtonDetails;
import com.selravik.shared.config.model.KillSwitchConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the kill switch's message (started by the BlockingMessageHelpers): the block of the app, which
 * can't be dismissed and ends the app, or else the alert for this version, shown once per update.
 * A button with a link opens it.
 */
public class BlockingMessageActivity extends Activity {

    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The older screens' kill switch first, then the newer screens' one.
        KillSwitchConfig killSwitchConfig = AppConfigManager.getInstance().getKillSwitchConfig();
        // A missing config gives null for both values, so the fallback below is taken.
        BlockApp blockApp = killSwitchConfig != null ? killSwitchConfig.getBlockApp() : null;
        ConfigAlert alert = killSwitchConfig != null ? killSwitchConfig.getAlertDetails() : null;
        com.selravik.kompis.base.config.model.KillSwitchConfig baseConfig =
                com.selravik.kompis.base.AppConfigManager.getInstance().getKillSwitchConfig();
        // The fallback takes both values from the second config together; for example, if the
        // first has neither while the second has only an alert, that alert is shown.
        if (blockApp == null && alert == null && baseConfig != null) {
            blockApp = baseConfig.getBlockApp();
            alert = baseConfig.getAlertDetails();
        }
        if (blockApp != null) {
            showBlock(blockApp);
        } else if (alert != null && alert.getAndroidAlertDetails() != null) {
            showAlert(alert);
        } else {
            finish();
        }
    }

    private void showBlock(final BlockApp blockApp) {
        BlockAppDetails details = blockApp.getAndroidDetails();
        List<ButtonDetails> buttons = new ArrayList<>();
        if (details != null) {
            // Block buttons are copied into a plain ButtonDetails list so that show can take them
            // the same way as alert buttons.
            for (BlockAppButton button : details.getButtons()) {
                buttons.add(button);
            }
        }
        // Missing details give an empty title, an empty message and no buttons.
        show(details != null ? details.getTitle() : "", details != null ? details.getMessage() : "", buttons,
                primary -> UsageTracker.i().trackBlockingMessage(this, blockApp.getBlockAppType(), primary));
        // Back and outside taps cannot close a block; only a button can, and its dismissal
        // finishes the activity.
        mDialog.setCancelable(false);
    }

    private void showAlert(final ConfigAlert alert) {
        // The update time is written before the dialog appears, so it is recorded even if no
        // button is ever pressed.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("LAST_CONFIG_ALERT_TIME", alert.getLastUpdatedTime()).apply();
        AlertDetails details = alert.getAndroidAlertDetails();
        show(details.getTitle(), details.getMessage(), details.getButtonDetails(),
                primary -> UsageTracker.i().trackConfigAlertMessage(this, alert.getConfigAlertType(), primary));
    }

    private interface ButtonTracker {
        void track(boolean primary);
    }

    private void show(String title, String message, List<ButtonDetails> buttons, final ButtonTracker tracker) {
        // Every way the dialog closes ends in finish, so no empty activity is left behind.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setOnDismissListener(dialog -> finish());
        if (buttons != null && !buttons.isEmpty()) {
            // Only the first two buttons are used, the first as positive and the second as
            // negative; three buttons therefore show as two.
            final ButtonDetails primary = buttons.get(0);
            builder.setPositiveButton(primary.getTitle(), (dialog, which) -> onButton(primary, true, tracker));
            if (buttons.size() > 1) {
                final ButtonDetails secondary = buttons.get(1);
                builder.setNegativeButton(secondary.getTitle(), (dialog, which) -> onButton(secondary, false, tracker));
            }
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private void onButton(ButtonDetails button, boolean primary, ButtonTracker tracker) {
        tracker.track(primary);
        if (!TextUtils.isEmpty(button.getActionLink())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.getActionLink())));
        }
    }
}
