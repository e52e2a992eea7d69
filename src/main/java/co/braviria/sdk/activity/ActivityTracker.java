/*
 * Public tracking entry point that turns each call into an Activity record through
 * ActivityFactory. It hands the record to ActivityUtils.logActivity, which does one of two things
 * depending on the type's force-send flag. It either sends the record to the backend at once,
 * storing it in the local database if that fails, or stores it locally for the periodic upload.
 * Offer, ad and loyalty-card ids arrive as int and are boxed into the record's Integer item id.
 */
package co.braviria.sdk.activity;

import android.os.Build;

import co.braviria.sdk.activity.model.Activity;
import co.braviria.sdk.activity.model.ActivityFactory;
import co.braviria.sdk.activity.model.ActivityType;

/**
 * This class allows external code to interact with the Activity Tracker
 * without exposing the full internals of the module.
 */
public class ActivityTracker implements IActivityTracker {

    private final static String TAG = ActivityTracker.class.getName();

    @Override
    public void logButtonClick(String buttonId, Integer merchantId, Integer venueId, Integer itemId,
			String itemCode) {
	logActivity(ActivityFactory.buttonClick(buttonId, merchantId,
		venueId, itemId, itemCode));
    }

    @Override
    public void logPageImpression(String pageId, Integer merchantId, Integer venueId, Integer itemId,
			String itemCode) {
	logActivity(ActivityFactory.appPageImpression(pageId, merchantId,
		venueId, itemId, itemCode));
    }

    @Override
    public void logAppStartup() {
	// On API 14 and above, ActivityLifecycleManager already requests an app startup on every
	// activity start, so only older devices need this explicit call. Either way, ActivityUtils
	// drops repeats within 30 minutes.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    ActivityUtils.logAppStartup();
	}
    }
    
    @Override
	public void logOfferImpression(int offerId, String offerType, String placement) {    	
		logActivity(ActivityFactory.offerImpression(
				offerId, offerType, placement));
	}
    
    @Override
	public void logOfferClick(int offerId, String offerType, String placement) {
		logActivity(ActivityFactory.offerClickThrough(
				offerId, offerType, placement));
	}
    
    @Override
	public void logOfferShare(int offerId, String sharedApp) {
		logActivity(ActivityFactory.offerShare(
				offerId, sharedApp));
	}

	@Override
	public void logAdImpression(int advertisementId, String channel, String placement) {
		logActivity(ActivityFactory.advertisementImpression(advertisementId, channel, placement));
	}

	@Override
	public void logAdClick(int advertisementId, String channel, String placement) {
		logActivity(ActivityFactory.advertisementClick(advertisementId, channel, placement));
	}
    
    @Override
	public void logLoyaltyCardImpression(int loyaltyCardId) {
		logActivity(ActivityFactory.loyaltyCardImpression(loyaltyCardId));
	}
    
    @Override
	public void logPushMessageClick(Integer pushMessageId) {
		// Only the clicked type is produced here; the factory takes the type as a parameter.
		logActivity(ActivityFactory.pushMessage(pushMessageId, ActivityType.PUSH_MESSAGE_CLICKED));
	}

    /**
     * Delegates to {@link ActivityUtils#logActivity(Activity)}
     *
     * @param activity Activity to log
     */
    private void logActivity(Activity activity) {
        ActivityUtils.logActivity(activity);
    }

}
