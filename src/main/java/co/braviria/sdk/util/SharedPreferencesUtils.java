/*
 * Stores and reads strings, booleans and longs in three private SharedPreferences files: a general
 * one keyed mostly by Key names, one for geofences, and one for reported beacon regions. Each call
 * opens its file through the context from VMob.getAppContext(), so that context must already
 * exist. Writes use apply(), which updates memory at once and writes to disk in the background, so
 * a read right after a write sees the new value. The geofence and beacon files are only written
 * with strings here, and getAllStrings relies on that when it casts every value.
 */
package co.braviria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.braviria.sdk.VMob;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Simpler interface to access shared preferences.
 */
public final class SharedPreferencesUtils {

  /**
   * These file names locate data already stored on the device; renaming one leaves its old entries
   * unreachable.
   */
  private static final String PREFERENCES_VMOB = "VMOB_PREFERENCES";
  private static final String PREFERENCES_GEOFENCES = "NATIVE_GEOFENCE";
  private static final String PREFERENCES_REPORTED_BEACONS = "REPORTED_BEACONS";

  /**
   * Entries are stored under each constant's name through toString(). Renaming a constant orphans
   * its stored value, while reordering the constants changes nothing.
   */
  public enum Key {
    APP_INSTALL_ACTIVITY,
    APP_STARTUP_ACTIVITY_LAST_TIME,
    DEVICE_TOKEN,
    CURRENT_TOKEN,
    SERVER_CONFIGURATION,
    SERVER_CONFIG_LAST_UPDATE_TIME,
    ACTIVITIES_TRACKING_ENABLED,
    GEOFENCES_MONITORING_ENABLED,
    BEACONS_MONITORING_ENABLED,

    GCM_REGISTRATION_TOKEN,
    GCM_CROSS_REFERENCE_UPDATED,
    GCM_CROSS_REFERENCE_LAST_UPDATE_TIME
  }

  public static void write(Key key, String value) {
    // Raw string keys share the general file with Key names, so a string equal to a constant name
    // reads and writes that same entry.
    write(key.toString(), value);
  }

  public static void write(String key, String value) {
    write(PREFERENCES_VMOB, key, value);
  }

  public static void writeGeofence(String key, String value) {
    write(PREFERENCES_GEOFENCES, key, value);
  }

  /**
   * Write a reported beacon region to storage.
   * 
   * @param key Region monitored
   * @param value Stored value for the region
   */
  public static void writeReportedBeaconRegion(String key, String value) {
    write(PREFERENCES_REPORTED_BEACONS, key, value);
  }

  /**
   * Remove given reported region from storage.
   * 
   * @param key The key to the data that will be removed.
   */
  public static void removeReportedBeaconRegion(String key) {
    getSharedPreferences(PREFERENCES_REPORTED_BEACONS).edit().remove(key).apply();
  }

  private static void write(String sharedPreferencesName, String key, String value) {
    SharedPreferences sharedPreferences = getSharedPreferences(sharedPreferencesName);
    sharedPreferences.edit().putString(key, value).apply();
  }

  /**
   * A key stored with one type must be read with that type, because SharedPreferences throws
   * ClassCastException on a mismatched getter.
   */
  public static void write(Key key, boolean value) {
    SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_VMOB);
    sharedPreferences.edit().putBoolean(key.toString(), value).apply();
  }

  public static void write(Key key, long value) {
    SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_VMOB);
    sharedPreferences.edit().putLong(key.toString(), value).apply();
  }

  public static String getString(Key key) {
    return getString(key.toString());
  }

  public static String getString(String key) {
    return getString(PREFERENCES_VMOB, key);
  }

  public static long getLong(Key key, long defValue) {
    return getLong(PREFERENCES_VMOB, key.toString(), defValue);
  }

  public static long getLong(String key, long defValue) {
    return getLong(PREFERENCES_VMOB, key, defValue);
  }

  public static String getGeofence(String key) {
    return getString(PREFERENCES_GEOFENCES, key);
  }

  private static String getString(String sharedPreferencesName, String key) {
    SharedPreferences sharedPreferences = getSharedPreferences(sharedPreferencesName);
    // A missing key yields null rather than an empty string.
    return sharedPreferences.getString(key, null);
  }

  private static long getLong(String sharedPreferencesName, String key, long defValue) {
    SharedPreferences sharedPreferences = getSharedPreferences(sharedPreferencesName);
    return sharedPreferences.getLong(key, defValue);
  }

  /**
   * Get all stored geofence values as strings.
   *
   * @return Array of stored geofence strings.
   */
  public static String[] getGeofences() {
    return getAllStrings(PREFERENCES_GEOFENCES);
  }

  /**
   * Get all stored reported beacon region values as strings.
   * 
   * @return Array of stored reported beacon region strings.
   */
  public static String[] getReportedBeaconRegions() {
    return getAllStrings(PREFERENCES_REPORTED_BEACONS);
  }

  /**
   * Returns stored boolean value or null if it does not exist.
   * 
   * @param key The desired preference to retrieve.
   * @return A boolean value if the preference exists or null not found.
   */
  public static Boolean getBoolean(Key key) {

    SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCES_VMOB);
    String k = key.toString();
    // The contains check lets callers tell a key that was never written (null) apart from a stored
    // false. The false default is never returned, because the key is known to exist.
    return !sharedPreferences.contains(k) ? null : sharedPreferences.getBoolean(k, false);
  }

  /**
   * Returns stored boolean value or defValue if it does not exist.
   * 
   * @param key The desired preference to retrieve.
   * @param defValue Default value returned if no preference is found.
   * @return A boolean value if the preference exists or default value.
   */
  public static boolean getBoolean(Key key, boolean defValue) {
    return getSharedPreferences(PREFERENCES_VMOB).getBoolean(key.toString(), defValue);
  }

  public static void clearGeofences() {
    // This empties only the geofence file; the general and beacon files are untouched.
    getSharedPreferences(PREFERENCES_GEOFENCES).edit().clear().apply();
  }

  private static SharedPreferences getSharedPreferences(String sharedPreferencesName) {
    Context context = VMob.getAppContext();
    return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
  }

  private static String[] getAllStrings(String sharedPreferencesName) {
    // getAll returns every entry in no defined order, so positions in the returned array carry no
    // meaning.
    Map<String, ?> preferencesMap = getSharedPreferences(sharedPreferencesName).getAll();

    // An empty file gives an empty array, not null.
    String[] result = new String[preferencesMap.entrySet().size()];
    int i = 0;

    Iterator<? extends Entry<String, ?>> iterator = preferencesMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Entry<String, ?> item = iterator.next();

      // Any non-string value in the file would make this cast throw ClassCastException.
      result[i++] = (String) item.getValue();
    }

    return result;
  }
}
