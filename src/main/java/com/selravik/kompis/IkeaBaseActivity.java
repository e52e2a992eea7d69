/*
 * Splits a permission result into one onPermissionGranted call per granted permission, each
 * carrying the request's code; denied permissions are not reported.
 */
package com.selravik.kompis;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.selravik.kompis.base.activities.BaseLocaleActivity;

/**
 * Base of the app's androidx screens: the locale handling of BaseLocaleActivity, and each granted
 * permission of a request reported on its own with the request code.
 */
public abstract class IkeaBaseActivity extends BaseCustomFontActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop is bound by both arrays; a request that was cut short arrives with empty
        // arrays, so nothing is reported.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permissions[i], requestCode);
            }
        }
    }

    /**
     * Called once for each permission granted by a request.
     */
    protected void onPermissionGranted(String permission, int requestCode) {
    }
}
