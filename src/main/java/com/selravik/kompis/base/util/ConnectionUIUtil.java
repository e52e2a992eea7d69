/*
 * Shows a long, vertically centred toast with a custom layout that tells the user the device is
 * offline. The text depends on whether the caller asks for the toast wording or the overlay
 * wording. Within each, it also depends on whether LocationUtil reports the device in a store
 * while AppConfigManager reports wifi enabled.
 */
package com.selravik.kompis.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;

public final class ConnectionUIUtil {

    private ConnectionUIUtil() {
    }

    /**
     * Does nothing for a null context. isToastMsg chooses between the toast pair and the overlay
     * pair of strings.
     */
    public static void showNetworkToast(final Context context, boolean isToastMsg) {
        if (context == null) {
            return;
        }

        Toast mToast = new Toast(context);
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(com.selravik.kompis.base.R.layout.network_error_toast_view, null);
        final TextView textView = v.findViewById(com.selravik.kompis.base.R.id.toast_text);
        if (isToastMsg) {
            // The in-store wording needs both conditions. Being in a store with wifi disabled gets
            // the out-of-store text.
            if (LocationUtil.isInStore(context) && AppConfigManager.getInstance().isWifiEnabled()) {
                textView.setText(context.getString(R.string.offline_msg));
            } else {
                textView.setText(context.getString(R.string.offline_outStore));
            }
        } else {
            if (LocationUtil.isInStore(context) && AppConfigManager.getInstance().isWifiEnabled()) {
                textView.setText(context.getString(R.string.offline_overlay_msg));
            }else{
                textView.setText(context.getString(R.string.offline_overlay_msg_out_store));
            }
        }

        mToast.setView(v);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
