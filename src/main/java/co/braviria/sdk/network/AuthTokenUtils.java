/*
 * Keeps two token strings in static fields backed by shared preferences: each update writes the
 * value to preferences before caching it in memory, and loadTokensFromDisk refills both fields
 * from preferences. The getters read only the cached fields, so they return null until a load or
 * update has run.
 */
package co.braviria.sdk.network;

import co.braviria.sdk.util.SharedPreferencesUtils;

public class AuthTokenUtils
{
    private static String sCurrentToken;
    private static String sDeviceToken;

    public static void updateCurrentToken(String value)
    {
        SharedPreferencesUtils.write(SharedPreferencesUtils.Key.CURRENT_TOKEN, value);
        sCurrentToken = value;
    }

    public static void updateDeviceToken(String value)
    {
        SharedPreferencesUtils.write(SharedPreferencesUtils.Key.DEVICE_TOKEN, value);
        sDeviceToken = value;
    }

    public static void loadTokensFromDisk()
    {
        sDeviceToken = SharedPreferencesUtils.getString(SharedPreferencesUtils.Key.DEVICE_TOKEN);
        sCurrentToken = SharedPreferencesUtils.getString(SharedPreferencesUtils.Key.CURRENT_TOKEN);
    }

    public static String getDeviceToken()
    {
        return sDeviceToken;
    }

    public static String getCurrentToken()
    {
        return sCurrentToken;
    }

}
