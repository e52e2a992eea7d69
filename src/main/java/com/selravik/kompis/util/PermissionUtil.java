/*
 * Decides whether and how to show a custom dialog before asking for the camera or fine-location
 * runtime permission, remembering in the default SharedPreferences whether each one has been asked
 * once. The public entry points pass string resource ids to a shared helper, which combines that
 * stored flag with the system rationale state to pick either a request dialog or a go-to-settings
 * dialog. The request dialog's primary button asks the system for any permission not yet granted,
 * using REQUEST_PERMISSION_CODE, and then records the flag.
 */
package com.selravik.kompis.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;

import com.selravik.kompis.R;
import com.selravik.kompis.shopping.IkeaDialogFragment;
import com.selravik.shared.util.Util;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PermissionUtil {

    /**
     * The hosting activity must match this code when it receives the permission result.
     */
    public static final int REQUEST_PERMISSION_CODE = 345;

    /**
     * Only camera and fine location have keys, so any other permission always reads as never asked
     * and is never recorded.
     */
    private static final String SHARED_PREF_SCAN_PERMISSION = "permission_scan";
    private static final String SHARED_PREF_LOCATION_PERMISSION = "permission_location";

    private PermissionUtil() {
        // no-op
    }

    public static boolean checkGrantedPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Camera passes forceDialog as true, so a dialog appears on every call, even after the first
     * request.
     */
    public static void showIkeaScanPermissionDialog(@NonNull final FragmentActivity activity) {
       doShowIkeaPermissionDialog(Manifest.permission.CAMERA, activity, R.string.permission_scan_title,
               R.string.permission_scan_body, R.string.permission_denied_scan_title,
               R.string.permission_denied_scan_body, true);
    }

    /**
     * With forceDialog false, nothing is shown once location has been asked before.
     */
    public static void showIkeaLocationPermissionDialog(@NonNull final FragmentActivity activity, boolean forceDialog) {
        doShowIkeaPermissionDialog(Manifest.permission.ACCESS_FINE_LOCATION, activity, R.string.permission_location_title,
                R.string.permission_location_body, R.string.permission_denied_location_title,
                R.string.permission_denied_location_body, forceDialog);
    }

    private static void doShowIkeaPermissionDialog(@NonNull final String permission, @NonNull FragmentActivity activity,
                                                   @StringRes final int title, @StringRes final int body,
                                                   @StringRes final int title_denied,
                                                       @StringRes final int body_denied, boolean forceDialog) {
        // This is false both before the first request and after the user refused further prompts,
        // and the stored flag tells these two cases apart.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Timber.d("Check if shouldShowRationale for %s: %b", permission, showRationale);
        // Combined with forceDialog: asked=true and force=false shows nothing; every other
        // combination shows a dialog.
        boolean hasNeverAskedPermission = !PermissionUtil.hasAskedPermission(activity, permission);

        //has already asked it once, and don't need to display again
        if (!hasNeverAskedPermission && !forceDialog) {
            Timber.d("Permission already asked for, do not show again");
        } else {
            //doesn't want to ask again or simply show it for the first time
            IkeaDialogFragment.IkeaClickListener popUpClickListener;
            IkeaDialogFragment popUp;
            // Asked=true and rationale=false leads to the settings dialog; asked=true with
            // rationale=true, or asked=false, leads to the request dialog.
            if (!hasNeverAskedPermission && !showRationale) {
                // already asked it and don't want to show it anymore
                // need to navigate manually to the app settings screen to grant these permission
                popUpClickListener = new IkeaDialogFragment.IkeaPopupClickListenerAdapter() {
                    @Override
                    public void onPrimaryBtnClick(Activity activity) {
                        //redirect to application settings to allow permission
                        Util.showInstalledAppDetails(activity);
                    }
                };
                popUp = IkeaDialogFragment.newInstance(activity.getString(R.string.go_to_settings), activity.getString(R.string.ok),
                        activity.getString(title_denied), activity.getString(body_denied));

            } else {
                popUpClickListener = new IkeaDialogFragment.IkeaPopupClickListenerAdapter() {
                    @Override
                    public void onPrimaryBtnClick(Activity activity) {
                        Timber.d("Request %s permission", permission);
                        PermissionUtil.requestPermissions(activity, new String[] {permission});
                        // The flag is written right after the request call, whatever the user then
                        // answers in the system prompt.
                        PermissionUtil.setHasAskedPermission(activity, permission);
                    }
                };
            //ask for permission
                popUp = IkeaDialogFragment.newInstance(activity.getString(R.string.ok), "",
                        activity.getString(title), activity.getString(body));
            }

            popUp.setIkeaClickListener(popUpClickListener);
            // The dialog can't be dismissed without a button, and a retained instance keeps the
            // fragment across configuration changes.
            popUp.setCancelable(false);
            popUp.setRetainInstance(true);
            popUp.showPopup(activity.getSupportFragmentManager(), null);
        }
    }

    private static boolean hasAskedPermission(@NonNull Context context, @NonNull String permission) {
        // The application context is used so that the same default preference file is read no
        // matter which activity or context is passed.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean hasAsked = false;
        if (Manifest.permission.CAMERA.equals(permission)) {
            hasAsked = defaultSharedPreferences.getBoolean(SHARED_PREF_SCAN_PERMISSION, false);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            hasAsked = defaultSharedPreferences.getBoolean(SHARED_PREF_LOCATION_PERMISSION, false);
        }
        Timber.d("Check if we have already asked for permission %s : %b", permission, hasAsked);
        return hasAsked;
    }

    private static void setHasAskedPermission(@NonNull Context context, @NonNull String permission) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        if (Manifest.permission.CAMERA.equals(permission)) {
            editor.putBoolean(SHARED_PREF_SCAN_PERMISSION, true);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            editor.putBoolean(SHARED_PREF_LOCATION_PERMISSION, true);
        }
        // apply commits asynchronously, but later reads in the same process already see the new
        // value.
        editor.apply();
    }

    private static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            // Already granted permissions are dropped; if none remain, no system request is made
            // and no result callback follows.
            if (!(checkGrantedPermission(activity, permission))) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.size() > 0) {
            String[] askForPermissions = new String[permissionsList.size()];
            askForPermissions = permissionsList.toArray(askForPermissions);
            ActivityCompat.requestPermissions(activity, askForPermissions, PermissionUtil.REQUEST_PERMISSION_CODE);
        }
    }

}
