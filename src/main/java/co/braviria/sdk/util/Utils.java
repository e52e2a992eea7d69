/*
 * Derives a device identifier, produces encrypted Base64 forms of it for use as a device ID,
 * username and password, and reports network connectivity. The identifier is computed once and
 * cached in a static field. Each derived value passes through getDeviceId, so its exceptions reach
 * every getter. A username or password set through the setters replaces the derived value and is
 * returned unchanged.
 */
package co.braviria.sdk.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import co.braviria.sdk.VMob;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Utils {

  /**
   * A distinct prefix for each purpose makes the ID, username and password ciphertexts differ,
   * even though all three start from the same device identifier.
   */
  private static final String DEVICE_USERNAME_PREFIX = "DeviceUsernamePrefix";
  private static final String DEVICE_PASSWORD_PREFIX = "DevicePasswordPrefix";

  private static final String ENCRYPTED_DEVICE_ID_PREFIX = "co.braviria.android.sdk.";
  private static final String ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

  /**
   * These statics live only for the process and are never persisted.
   */
  private static String sDeviceUsername;
  private static String sDevicePassword;
  private static String sDeviceId;

  /**
   * Obtain device ID. It first tries to get the ANDROID_ID, but if it is empty, it uses the telephony device ID. The
   * fallback requires android.permission.READ_PHONE_STATE in Manifest and it will throw {@link RuntimeException} if
   * that permission is not granted.
   * 
   * @return Device ID
   * @throws RuntimeException If it can't get a device ID.
   */
  public static String getDeviceId() {

    // Only the first successful call queries the system. A thrown exception leaves the cache null,
    // so the next call tries again.
    if (sDeviceId == null) {

      Context context = VMob.getAppContext();
      String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
      // ANDROID_ID is preferred, and the telephony ID is used only when it is null or empty.
      if (!TextUtils.isEmpty(androidId)) {
        sDeviceId = androidId;
      } else {

        // Checking before calling TelephonyManager makes the failure name the missing permission.
        if (!PermissionsUtils.canReadPhoneState()) {

          throw new RuntimeException("Required permission \"" + Manifest.permission.READ_PHONE_STATE
              + "\" has not been declared...");
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = telephonyManager.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
          sDeviceId = deviceId;
        } else {

          throw new RuntimeException("Unable to obtain device ID...");
        }
      }
    }

    return sDeviceId;
  }

  /**
   * Gets encrypted device ID.
   * 
   * @return Encrypted device ID
   */
  public static String getEncryptedDeviceId() {
    return encryptString(ENCRYPTED_DEVICE_ID_PREFIX + getDeviceId());
  }

  /**
   * Gets device username. Returns the username set by {@link #setDeviceUsername(String)} if any, otherwise an
   * encrypted string built from the device identifier.
   * 
   * @return Device username
   */
  public static String getEncryptedDeviceUsername() {
    // A null override means none is set, so passing null to setDeviceUsername brings back the
    // derived value.
    return (sDeviceUsername != null) ? sDeviceUsername : encryptString(DEVICE_USERNAME_PREFIX + getDeviceId());
  }

  /**
   * Gets device password. Returns the password set by {@link #setDevicePassword(String)} if any, otherwise an
   * encrypted string built from the device identifier.
   * 
   * @return Device password
   */
  public static String getEncryptedDevicePassword() {
    return (sDevicePassword != null) ? sDevicePassword : encryptString(DEVICE_PASSWORD_PREFIX + getDeviceId());
  }

  private static String encryptString(final String value) {
    try {
      // DESKeySpec uses only the first 8 bytes of the key bytes.
      DESKeySpec keySpec = new DESKeySpec(ENCRYPTION_KEY.getBytes("UTF8"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey key = keyFactory.generateSecret(keySpec);

      byte[] cleartext = value.getBytes("UTF8");

      // Cipher is not thread safe
      Cipher cipher = Cipher.getInstance("DES");
      // No IV is supplied, so the same cleartext gives the same ciphertext each time. This keeps
      // the derived username and password stable across calls and restarts.
      cipher.init(Cipher.ENCRYPT_MODE, key);

      // URL_SAFE uses '-' and '_' instead of '+' and '/'. Without NO_WRAP, the output also gets
      // line breaks every 76 characters and a trailing newline, and the replace turns each of
      // those into '_'.
      return Base64.encodeToString(cipher.doFinal(cleartext), Base64.URL_SAFE).replace('\n', '_');
    } catch (Exception ex) {

      // Every failure becomes an unchecked exception that carries only the original message.
      throw new RuntimeException("Error performing encoding: " + ex.getMessage());
    }
  }

  public static boolean isConnectedToInternet() {

    ConnectivityManager connectivityManager = (ConnectivityManager) VMob.getAppContext().getSystemService(
        Context.CONNECTIVITY_SERVICE);
    // A null result means there is no active network, which is reported as not connected.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
  }
  
  public static void setDeviceUsername(String deviceUsername) {
    
    // This takes effect for all later getEncryptedDeviceUsername calls; the value is returned as
    // given, without encryption.
    sDeviceUsername = deviceUsername;
  }
  
  public static void setDevicePassword(String devicePassword) {
    
    sDevicePassword = devicePassword;
  }

}
