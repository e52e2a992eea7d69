/*
 * Builds Activity records. Each public method starts from genericActivity, which stamps the UTC
 * source time, the cached zone offset, the local creation date and the last known location. The
 * method then sets the type and whichever action, item and value fields that type uses. Item codes
 * and the zone offset are read once when the class loads. Nothing is stored or sent here; callers
 * pass the result to ActivityUtils.logActivity.
 */
package co.braviria.sdk.activity.model;

import android.location.Location;

import co.braviria.sdk.location.LocationUtils;
import co.braviria.sdk.location.beacon.model.VMobBeacon;
import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityFactory {
    
	/**
	 * Action code put on every push message record.
	 */
	private static final String ACTION_CODE_ANDROID = "Android";
	
	private static final String OFFER_ITEM_CODE = ItemCode.OFFER
	.toString();
	
	private static final String ADVERTISEMENT_ITEM_CODE = ItemCode.ADVERTISEMENT
	.toString();
	
	private static final String LOYALTY_CARD_ITEM_CODE = ItemCode.LOYALTY_CARD
	.toString();
	
	private static final String PUSH_MESSAGE_ITEM_CODE = ItemCode.PUSH_MESSAGE
	.toString();
	
	/**
	 * Read once at class load and reused for every record built in this process.
	 */
	private static final String sTimeZoneOffset = DateTimeUtils
			.getTimeZoneOffset();

	public static Activity geofenceActivity(
			GeofenceEvent location, String fenceId) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.LOCATION_CHECK_IN);
		// A null event gives a null value instead of failing; otherwise the event's toString text
		// is stored.
		activity.setActionValue1(location == null ? null : location
				.toString());
		activity.setActionValue2(fenceId);
		return activity;
	}
	
	public static Activity buttonClick(String buttonId, Integer merchantId, Integer venueId, Integer itemId,
			String itemCode) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionCode(buttonId);
		activity.setActionTypeCode(ActivityType.BUTTON_CLICK);
		activity.setMerchantId(merchantId);
		activity.setVenueId(venueId);
		activity.setItemId(itemId);
		activity.setItemCode(itemCode);
		return activity;
	}

	public static Activity appPageImpression(String pageId, Integer merchantId, Integer venueId, Integer itemId,
			String itemCode) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionCode(pageId);
		activity.setActionTypeCode(ActivityType.APP_PAGE_IMPRESSION);
		activity.setMerchantId(merchantId);
		activity.setVenueId(venueId);
		activity.setItemId(itemId);
		activity.setItemCode(itemCode);
		return activity;
	}

	/**
	 * The offer id becomes the item id under the offer item code, the placement becomes the action
	 * code, and the offer type goes in actionValue1. offerClickThrough uses the same layout with a
	 * different type.
	 */
	public static Activity offerImpression(Integer offerId, String offerType, String placementType) {		
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.OFFER_IMPRESSION);
		activity.setActionCode(placementType);
		activity.setItemId(offerId);
		activity.setItemCode(OFFER_ITEM_CODE);
		activity.setActionValue1(offerType);
		return activity;
	}

	public static Activity offerClickThrough(Integer offerId, String offerType, String placementType) {		
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionCode(placementType);
		activity.setActionTypeCode(ActivityType.OFFER_CLICK_THROUGH);
		activity.setItemId(offerId);
		activity.setItemCode(OFFER_ITEM_CODE);
		activity.setActionValue1(offerType);
		return activity;
	}

	/**
	 * The receiving app name is the action code, and no offer type is recorded.
	 */
	public static Activity offerShare(Integer offerId, String sharedApp) {		
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.OFFER_SHARE);
		activity.setActionCode(sharedApp);
		activity.setItemId(offerId);
		activity.setItemCode(OFFER_ITEM_CODE);
		return activity;
	}


	/**
	 * @return The loyaltyCard impression Activity
	 */
	public static Activity loyaltyCardImpression(Integer loyaltyCardId) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.LOYALTY_CARD_IMPRESSION);
		activity.setItemId(loyaltyCardId);
		activity.setItemCode(LOYALTY_CARD_ITEM_CODE);
		return activity;
	}

	public static Activity appStartup() {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.APP_STARTUP);
		return activity;
	}

	/**
	 * Same layout as offer records: placement as the action code, channel in actionValue1, and the
	 * ad id as the item id under the advertisement code.
	 */
	public static Activity advertisementImpression(int advertisementId, String channel, String placement) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.ADVERTISEMENT_IMPRESSION);
		activity.setActionCode(placement);
		activity.setActionValue1(channel);
		activity.setItemId(advertisementId);
		activity.setItemCode(ADVERTISEMENT_ITEM_CODE);
		return activity;
	}

	public static Activity advertisementClick(int advertisementId, String channel, String placement) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.ADVERTISEMENT_CLICK);
		activity.setActionCode(placement);
		activity.setActionValue1(channel);
		activity.setItemId(advertisementId);
		activity.setItemCode(ADVERTISEMENT_ITEM_CODE);
		return activity;
	}

	/**
	 * Carries only the generic time and location fields, like appStartup.
	 */
	public static Activity appInstall() {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(ActivityType.APP_INSTALL);
		return activity;
	}
 
	/**
	 * Fills the fields every record shares. The source time is formatted from one Calendar
	 * instant, and created comes from a separate Date taken just after, so the two may differ by a
	 * few milliseconds.
	 */
	private static Activity genericActivity() {
		final Activity activity = new Activity();
		activity.setSourceActivityTime(DateTimeUtils.getDateTimeFormatterUtc()
				.format(Calendar.getInstance().getTime()));
		activity.setSourceActivityTimeZoneOffset(ActivityFactory.sTimeZoneOffset);
		activity.setCreated(new Date());

		// When this is null, all four location fields are left null.
		final Location location = LocationUtils.getLastLocation();
		if (location != null) {
			activity.setLatitude(location.getLatitude());
			activity.setLongitude(location.getLongitude());
			activity.setLocationSource(location.getProvider());
			// Accuracy is boxed only when the location reports one, so a missing accuracy stays
			// null instead of 0.0.
			activity.setLocationAccuracy(
					location.hasAccuracy() ? Float.valueOf(location.getAccuracy()) : null
			);
		}

		return activity;
	}

	/**
	 * @return The push message clicked Activity
	 */
	public static Activity pushMessage(Integer messageId, ActivityType type) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(type);
		activity.setActionCode(ACTION_CODE_ANDROID);
		activity.setItemCode(PUSH_MESSAGE_ITEM_CODE);
		activity.setItemId(messageId);
		return activity;
	}
	
	/**
	 * Create a single activity for Beacons using {@link ActivityType}
	 */
	public static Activity beaconActivity(
			ActivityType activityType,
			ArrayList<VMobBeacon> beacon) {
		final Activity activity = ActivityFactory.genericActivity();
		activity.setActionTypeCode(activityType);
		// The caller's list is stored by reference, so changes made to it before the record is
		// written or sent show up in the record.
		activity.setBeacons(beacon);

		return activity;
	}

}
