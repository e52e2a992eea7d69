/*
 * Checks and requests runtime permissions and shows the explanatory dialog that precedes a camera
 * or fine location request. The private dialog helper combines the system rationale flag with an
 * "already asked" flag kept in default shared preferences. Depending on both, it skips the dialog,
 * shows one whose button starts the request and records the ask, or shows one pointing to the
 * app's settings. Only camera and fine location have such a stored flag.
 */
package com.selravik.kompis.base.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.selravik.kompis.base.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PermissionUtil {
    /**
     * Public request code that callers may pass; the dialog methods use whatever code they are
     * given.
     */
    public static final int REQUEST_PERMISSION_CODE = 345;

    /**
     * Preference keys for the "asked before" flags of the camera and fine location permissions
     * respectively.
     */
    private static final String SHARED_PREF_SCAN_PERMISSION = "permission_scan";
    private static final String SHARED_PREF_LOCATION_PERMISSION = "permission_location";

    private PermissionUtil() { //to hide implicit constructor. conforms to checkstyle!
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkGrantedPermission(context, permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(context, permissionList.toArray(new String[permissionList.size()]), requestCode);
        }
    }

    public static boolean checkGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both fine and coarse must be granted; holding only coarse gives false.
     */
    public static boolean checkLocationPermission(Context context) {
        return checkGrantedPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && checkGrantedPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void showIkeaScanPermissionDialog(FragmentActivity activity, int requestCode) {
        // Passes true for the re-ask flag, so the camera dialog appears again even after an
        // earlier request.
        doShowIkeaPermissionDialog(Manifest.permission.CAMERA,
                activity, R.string.permission_scan_title, R.string.permission_scan_body,
                R.string.permission_denied_scan_title, R.string.permission_denied_scan_body,
                true, requestCode);
    }

    public static void showIkeaLocationPermissionDialog(FragmentActivity activity, boolean fromLocationModifier,
                                                        int requestCode) {
        doShowIkeaPermissionDialog(Manifest.permission.ACCESS_FINE_LOCATION,
                activity, R.string.permission_location_title, R.string.permission_location_body,
                R.string.permission_denied_location_title, R.string.permission_denied_location_body,
                fromLocationModifier, requestCode);

    }

    /**
     * Shows Ikea permission dialog
     *
     * @param permission            to be checked.
     * @param activity              for whom to be checked permission
     * @param dialogTitle           for dialog while permission request
     * @param dialogMsg             for dialog message while permission request
     * @param deniedDialogTitle     for dialog title when permission already denied
     * @param deniedDialogMsg       for dialog message when permission already denied
     * @param fromLocationModifications if false the dialog will not be displayed if permission already asked;
     *                              if true the user can be asked for the permission again
     */
    private static void doShowIkeaPermissionDialog(final String permission, FragmentActivity activity,
                                                   int dialogTitle, int dialogMsg,
                                                   int deniedDialogTitle, int deniedDialogMsg,
                                                   boolean fromLocationModifications, final int requestCode) {
        // The rationale flag is true after a plain denial but false both before the first request
        // and after "don't ask again", so it is only meaningful together with the stored flag.
        boolean wasPermissionDenied = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Timber.d("Check if shouldShowRationale for %s: %b", permission, wasPermissionDenied);
        final boolean hasAskedForPermission = hasAskedPermission(activity, permission);
        // Callers passing false see the dialog at most once per permission for as long as the
        // stored flag persists.
        if (hasAskedForPermission && !fromLocationModifications) {
            Timber.d("Permission already asked for, do not show again");
            return;
        }
        IkeaDialogListenerAdapter clickAdapter;
        IkeaDialogFragment popup;
        // Asked before with no rationale: a new system request would likely show no prompt, so the
        // primary button opens the app's details screen instead, with OK as the second button.
        if (hasAskedForPermission && !wasPermissionDenied) {
            clickAdapter = new IkeaDialogListenerAdapter() {
                @Override
                public void onPrimaryBtnClick(Activity activity) {
                    Util.showInstalledAppDetails(activity);
                }
            };
            popup = IkeaDialogFragment.newInstance(activity.getString(R.string.go_to_settings),
                    activity.getString(R.string.ok), activity.getString(deniedDialogTitle),
                    activity.getString(deniedDialogMsg));
        } else {
            // First ask or a plain earlier denial: a single OK button (empty secondary text)
            // requests the permission and then records that it was asked.
            clickAdapter = new IkeaDialogListenerAdapter() {
                @Override
                public void onPrimaryBtnClick(Activity activity) {
                    Timber.d("Request %s permission", permission);
                    PermissionUtil.requestPermissions(activity, new String[]{permission}, requestCode);
                    PermissionUtil.setHasAskedPermission(activity, permission);
                }
            };
            popup = IkeaDialogFragment.newInstance(activity.getString(R.string.ok), "",
                    activity.getString(dialogTitle),
                    activity.getString(dialogMsg));
        }
        popup.setIkeaClickListener(clickAdapter);
        // Not cancelable, so the user must press a button; retained so the fragment survives
        // configuration changes such as rotation.
        popup.setCancelable(false);
        popup.setRetainInstance(true);
        popup.showPopup(activity.getSupportFragmentManager(), null);
    }

    /**
     * Any permission other than camera or fine location always reads as not asked.
     */
    private static boolean hasAskedPermission(Context context, String permission) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean has = false;
        if (Manifest.permission.CAMERA.equals(permission)) {
            has = preference.getBoolean(SHARED_PREF_SCAN_PERMISSION, false);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            has = preference.getBoolean(SHARED_PREF_LOCATION_PERMISSION, false);
        }
        Timber.d("Check if we have already asked for permission %s : %b", permission, has);

        return has;
    }

    /**
     * Writes nothing for other permissions; apply() saves asynchronously, so the flag is visible
     * in memory at once but reaches disk later.
     */
    private static void setHasAskedPermission(Context context, String permission) {
        SharedPreferences.Editor preference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit();
        if (Manifest.permission.CAMERA.equals(permission)) {
            preference.putBoolean(SHARED_PREF_SCAN_PERMISSION, true);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            preference.putBoolean(SHARED_PREF_LOCATION_PERMISSION, true);
        }
        preference.apply();
    }
}
