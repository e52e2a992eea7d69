/*
 * Answers whether the app holds particular Android permissions by checking each one against the
 * context from VMob.getAppContext(). That context must be available before any method here runs.
 * Location counts as accessible when either the coarse or the fine permission is granted.
 */
package co.braviria.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;

import co.braviria.sdk.VMob;

/**
 * Helper class that checks if given application context has defined particular permission.
 */
public class PermissionsUtils {
  
  private PermissionsUtils() {} // only static methods here.
  
  public static boolean canAccessNetworkState() {
    return isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE);
  }

  public static boolean canAccessLocation() {
    return (isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION));
  }

  public static boolean canAccessFineLocation() {
    return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  public static boolean canAccessInternet() {
    return isPermissionGranted(Manifest.permission.INTERNET);
  }

  public static boolean canReadPhoneState() {
    return isPermissionGranted(Manifest.permission.READ_PHONE_STATE);
  }

  private static boolean isPermissionGranted(String permissionName) {
    
    // Outside an incoming IPC call, checkCallingOrSelfPermission checks the app's own granted
    // permissions.
    return VMob.getAppContext().checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
  }

}
