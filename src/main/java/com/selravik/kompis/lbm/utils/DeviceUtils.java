/*
 * Static device helpers for the location-based offer feature: checks for GPS, Bluetooth and
 * notification permission, intents that open the matching system settings screens, and formatting
 * of countdowns, minute-of-day times, weekday names and the app locale. The settings-screen intent
 * and the notification check are delegated to the nested NotificationUtils class, which chooses an
 * intent or a reflective AppOpsManager call by API level. The class keeps no state, and each
 * method works only from its arguments, the clock, resources and system services.
 */
package com.selravik.kompis.lbm.utils;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.shared.AppConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;

/**
 * This class provides device based utilities
 * 
 */
public final class DeviceUtils {

	public static final long startTime = 301000;
	public static final long BeaconstartTime = 600000;
	/**
	 * Milliseconds per second. getCountdownTime divides by it, and by sixty times it, to split a
	 * remaining span into seconds and minutes.
	 */
	public static final long interval = 1000;

	private DeviceUtils() {

	}

	/**
	 * Tells if location service is enabled or not
	 * 
	 * @param ctx
	 *            Application context
	 * @return boolean Is location enabled
	 */
	public static boolean isLocationEnabled(Context ctx) {
		// Only the GPS provider is checked, so a device with network location on but GPS off
		// reports false.
		LocationManager locationManager = (LocationManager) ctx
		        .getSystemService(Context.LOCATION_SERVICE);
		return locationManager
		        .isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Tells if Blue tooth enabled or not.
	 * 
	 * @return boolean Is blue tooth enabled
	 */
	public static boolean isBlueToothEnabled() {
		// getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
		// as disabled instead of throwing.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
		        .getDefaultAdapter();
		boolean isEnable = false;
		if (mBluetoothAdapter != null) {
			isEnable = mBluetoothAdapter.isEnabled();
		}
		return isEnable;
	}

	/**
	 * Launches Blue tooth Settings Screen.
	 * 
	 * @param ctx
	 *            Application Context
	 */
	public static void launchBlueToothSetting(Context ctx) {
		final Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// Targets the Bluetooth settings activity by explicit component, so startActivity throws
		// if the settings app has no such activity.
		final ComponentName cn = new ComponentName("com.android.settings",
		        "com.android.settings.bluetooth.BluetoothSettings");
		i.setComponent(cn);
		// NEW_TASK is needed because ctx may be an application context, which cannot start an
		// activity inside an existing task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	/**
	 * Launches Location Settings Screen.
	 * 
	 * @param ctx
	 *            Application Context
	 */
	public static void launchLocationSetting(Context ctx) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Launches Application Settings Screen
	 * 
	 * @param context
	 *            The {@link Context}
	 */
	public static void launchAppSettings(Context context) {

		NotificationUtils.showInstalledAppDetails(context);
	}

	/**
	 * Returns boolean indicating whether the notifications are displayed for
	 * this app package or not
	 * 
	 * @param context
	 *            The {@link Context}
	 * @return status of notification
	 */
	public static boolean isNotificationEnabledAtSystemLevel(Context context) {

		return NotificationUtils.isNotificationEnabledAtSystemLevel(context);
	}
	
	  /**
     * Used to provide LBM user name.
     * 
     * @param context Context
     * @return String
     */
    public static String getLBMUser(Context context) {
        // The name is built from the last five characters of ANDROID_ID. The id must therefore be
        // non-null and at least five characters long, or substring throws.
        String deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        L.I("", "Device ID " + deviceId);
        String Imei = deviceId.substring(deviceId.length() - 5, deviceId.length());
        return "lbm_" + Imei + "@shop.example";
    }

	public static String getCountdownTime(long expDate) {

		long Seconds = 0;
		long Minutes = 0;
		long milliseconds = 0;

		Date date = new Date(); // given date
		long getCurrentTime = date.getTime();

		// Counts down through a five-minute (300000 ms) window that starts at expDate. Outside
		// that window the result stays "0:00" and an error is logged. Example: if now is expDate +
		// 60000, 240000 ms remain, which gives 4 minutes and 0 seconds, returned as "4:00".
		if (getCurrentTime >= expDate
		        && getCurrentTime <= expDate + 300000) {
			milliseconds = (expDate + 300000) - getCurrentTime;
			Seconds = (milliseconds / interval) % 60;
			Minutes = (milliseconds / (interval * 60)) % 60;
		} else {
			L.E("Minutes", "expired");
		}

		// Seconds are zero-padded but minutes are not, so 65000 ms remaining gives "1:05".
		String formattedSeconds = String.format("%02d", Seconds);

		return Minutes + ":" + formattedSeconds;
	}

	public static class NotificationUtils {

		// Extras for the settings screen below API 9
		private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
		private static final String APP_PKG_NAME_22 = "pkg";
		private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
		private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

		// Reflection names for API 19 and above
		private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
		private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		private static final String SCHEME = "package";

		public static void showInstalledAppDetails(Context context) {

			final String packageName = context.getApplicationContext()
			        .getPackageName();
			final Intent intent = new Intent();

			final int apiLevel = Build.VERSION.SDK_INT;
			// From API 9 the public details action with a package: URI opens the screen. Older
			// releases need the explicit InstalledAppDetails activity, whose extra key is "pkg" on
			// API 8 and the longer settings key below that.
			if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				final Uri uri = Uri.fromParts(SCHEME, packageName, null);
				intent.setData(uri);
			} else {

				final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22
				        : APP_PKG_NAME_21);

				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName(APP_DETAILS_PACKAGE_NAME,
				        APP_DETAILS_CLASS_NAME);
				intent.putExtra(appPkgName, packageName);
			}

			context.startActivity(intent);
		}

		public static boolean isNotificationEnabledAtSystemLevel(
		        Context context) {

			// Below KitKat there is no AppOpsManager check, so notifications are reported as
			// enabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				boolean retVal = false;
				AppOpsManager mAppOps = (AppOpsManager) context
				        .getSystemService("appops");
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;
				Class<?> appOpsClass = null;
				try {

					// checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection. The op
					// code is a static field, so the argument passed to Field.get is ignored.
					appOpsClass = Class.forName(AppOpsManager.class.getName());

					final Method checkOpNoThrowMethod = appOpsClass
					        .getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
					                Integer.TYPE, String.class);

					final Field opPostNotificationValue = appOpsClass
					        .getDeclaredField(OP_POST_NOTIFICATION);

					final int value = (Integer) opPostNotificationValue
					        .get(Integer.class);
					final Object result = checkOpNoThrowMethod.invoke(mAppOps,
					        value, uid, pkg);

					// Any reflection or cast failure lands in the catch and leaves retVal false,
					// so a state that cannot be read is reported as disabled.
					retVal = (Integer) result == AppOpsManager.MODE_ALLOWED;

				} catch (final Exception e) {
					e.printStackTrace();
				}
				return retVal;
			} else {
				return true;
			}

		}
	}
	/**
	 * Turns minutes since midnight into a 12-hour string. Examples: 0 gives "12:00 AM", 75 gives
	 * "1:15 AM", 720 gives "12:00 PM" and 810 gives "1:30 PM".
	 */
	public static String getTimeFormat(int totalmin){
		String finalTime = "";
		int hour = totalmin/60;
		int min = totalmin%60;
		String minStr = ":"+String.format("%02d",min);
		if(hour>=12){
			finalTime = (hour>12 ? hour-12 : hour)+minStr+" PM";
		}else if(hour == 0){
			finalTime = 12 + minStr +" AM";
		}else{
			finalTime = hour + minStr +" AM";
		}
		return finalTime;
	}
	/**
	 * Uses the configured language with the region code when one is set, and the country code
	 * otherwise. If the config manager, its data or the language code is null, the device default
	 * locale is returned.
	 */
	public static Locale getAppsLocale(Context ctx) {
		Locale locale = Locale.getDefault();
		if (AppConfigManager.i(ctx) != null && AppConfigManager.i(ctx).getAppConfigData() != null && AppConfigManager.i(ctx).getAppConfigData().getLanguageCode() != null) {
			String language = AppConfigManager.i(ctx).getAppConfigData().getLanguageCode();
			String country = AppConfigManager.i(ctx).getAppConfigData().getCountryCode();
			if(!TextUtils.isEmpty(AppConfigManager.i(ctx).getAppConfigData().getRegionCode()))
				country = AppConfigManager.i(ctx).getAppConfigData().getRegionCode();
			L.I("final country code: "+country);
			locale = new Locale(language, country);
		}
		return locale;
	}
	/**
	 * Maps 0 to Sunday through 6 to Saturday using localized string resources; any other number
	 * yields null.
	 */
	public static String getDayName(Context ctx, int dayNumber){
		String dayname = null;
		switch(dayNumber){
		case 0:
			dayname = ctx.getString(R.string.sunday);
			break;
		case 1:
			dayname = ctx.getString(R.string.monday);
			break;
		case 2:
			dayname = ctx.getString(R.string.tuesday);
			break;
		case 3:
			dayname = ctx.getString(R.string.wednesday);
			break;
		case 4:
			dayname = ctx.getString(R.string.thursday);
			break;
		case 5:
			dayname = ctx.getString(R.string.friday);
			break;
		case 6:
			dayname = ctx.getString(R.string.saturday);
			break;
		default:
			dayname = null;
		}
		return dayname;
	}

}
