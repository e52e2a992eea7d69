/*
 * Manages in-stock subscriptions for products. Adding one may first launch a one-time onboarding
 * screen, then stores the subscription in InStockSubscriptionRepository and schedules a periodic,
 * persisted job that needs a network and runs InStockService, unless that job is already pending.
 * The service later calls the package-private methods to post either an in-stock alert that opens
 * product details or an expiry notice that opens InStockSubscriptionExpiredActivity, and to cancel
 * the job when it finds no subscriptions. One fixed job id is shared by scheduling, lookup and
 * cancellation, and every notification uses the same channel id and group key.
 */
package com.selravik.kompis.instocksubscription;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.FeatureHintActivity;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionRepository;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class InStockNotificationUtil {

    private static final String IN_STOCK_NOTIFICATION_GROUP_KEY = "in_stock_notification_group_key";
    /**
     * The same key is passed to FeatureHintActivity through showDoNotShowAgain, so the onboarding
     * screen and the check in addInStockSubscription read one flag. A missing key reads as false,
     * which means onboarding is shown.
     */
    private static final String SHARED_PREF_IN_STOCK_DONT_SHOW_AGAIN = "doNotShowInStockOnBoarding";

    /**
     * Used both to create the channel on Android 8.0 and later and to build each notification, so
     * the two stay in step.
     */
    private static final String IN_STOCK_NOTIFICATION_CHANNEL_ID = "in_stock_notification_channel_id";

    // 45 days expiration
    static final int IN_STOCK_SUBSCRIPTION_EXPIRE_DAYS = 45;
    /**
     * 45 × 86,400,000 ms = 3,888,000,000 ms, which is beyond int range, hence a long.
     * InStockService compares each subscription's age against it.
     */
    static final long IN_STOCK_SUBSCRIPTION_EXPIRE_TIME = TimeUnit.DAYS.toMillis(IN_STOCK_SUBSCRIPTION_EXPIRE_DAYS);

    /**
     * Fixed id that scheduling, the pending-job lookup and cancellation all use. A job persisted
     * under a different id would no longer be found or cancelled here.
     */
    private static final int JOB_ID = 3344;

    private static final long STOCK_CHECK_INTERVAL = TimeUnit.HOURS.toMillis(24);
    /**
     * 15 minutes = 900,000 ms, the shortest period JobScheduler accepts for periodic jobs on
     * Android 7.0 and later.
     */
    private static final long STOCK_CHECK_INTERVAL_DEBUG = TimeUnit.MINUTES.toMillis(15);
    // Change STOCK_CHECK_INTERVAL to STOCK_CHECK_INTERVAL_DEBUG to make the app check for in stock subscription
    // much quicker
    private static final long JOB_INTERVAL = STOCK_CHECK_INTERVAL;

    /**
     * Only static members; the private constructor blocks instantiation.
     */
    private InStockNotificationUtil() {
    }

    /**
     * A null product is logged and ignored. Onboarding starts first unless the user chose
     * don't-show-again. The subscription is stored before any scheduler check, so it stays saved
     * even when JobScheduler is missing or the job already exists.
     */
    public static void addInStockSubscription(Context context, RetailItemCommunication product) {
        if (product == null) {
            Timber.e("Trying to schedule in stock notification for a null object");
            return;
        }

        // If onboarding hasn't been shown before then display it now
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHARED_PREF_IN_STOCK_DONT_SHOW_AGAIN, false)) {
            Intent onBoardingIntent = getInStockOnBoardingIntent(context, product);
            context.startActivity(onBoardingIntent);
        }

        InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(context);
        repo.addInStockSubscription(context, product);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            Timber.e("Unable to schedule job, system service not available");
            return;
        }

        // Scheduling again with the same id would replace the pending job and restart its period,
        // so an existing job is left alone.
        if (hasJobBeenScheduled(scheduler)) {
            Timber.d("Job has already been scheduled, do not schedule it again");
            return;
        }

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, InStockService.class));

        // Set job interval
        builder.setPeriodic(JOB_INTERVAL);
        // Require network for job to run
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Persist job even if user reboots device
        builder.setPersisted(true);

        // The result is RESULT_SUCCESS (1) or RESULT_FAILURE (0) and is only logged; on failure
        // the subscription stays stored without a job until a later add schedules one.
        int result = scheduler.schedule(builder.build());

        Timber.d("Scheduling job, result: %d, job interval in hours: %d", result,
                TimeUnit.MILLISECONDS.toHours(JOB_INTERVAL));
    }

    /**
     * Deletes by item number and type; a null product does nothing. The job stays scheduled, and a
     * later run cancels it once the repository returns no subscriptions.
     */
    public static void deleteSubscription(Context context, RetailItemCommunication product) {
        if (product == null) {
            return;
        }

        InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(context);
        repo.deleteSubscription(product.getItemNo(), product.getItemType());
    }

    /**
     * JobScheduler, which the background check depends on, first appeared in API 21.
     */
    public static boolean isInStockSubscriptionsEnabled() {
        // In Stock subscriptions only work on API level 21 (Lollipop) and up
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    static void showInStockNotification(Context context, InStockSubscriptionEntity subscription) {
        doShowNotification(context, subscription, true);
    }

    /**
     * Used by InStockService when a subscription is older than IN_STOCK_SUBSCRIPTION_EXPIRE_TIME;
     * it shows the expiry texts and opens the expired screen on tap.
     */
    static void showNoStockInformationNotification(Context context, InStockSubscriptionEntity subscription) {
        doShowNotification(context, subscription, false);
    }

    /**
     * The subscription's hashCode serves as both the PendingIntent request code and the
     * notification id. Posting again for the same hashCode replaces that notification and its
     * intent instead of adding another. The image is fetched with a synchronous call;
     * InStockService calls this from its pool thread.
     */
    private static void doShowNotification(Context context, InStockSubscriptionEntity subscription, boolean inStock) {
        String productNumber = subscription.getProductNumber();
        String productType = subscription.getProductType();
        String storeName = subscription.getStoreName();

        String productName = subscription.getProductName();
        if (TextUtils.isEmpty(productName)) {
            // A null or empty name falls back to the product number, so the title always names the
            // product somehow.
            productName = productNumber;
        }
        String productDesc = productName + " " + subscription.getProductDesc();

        String title;
        String contentText;
        Intent startActivityIntent;

        if (inStock) {
            title = context.getString(R.string.in_stock_notification_title, productName);
            contentText = context.getString(R.string.in_stock_notification_content, productDesc,
                    UiUtil2.getFormattedArticle(productNumber), storeName);

            // Create intent to start the PDP if the product isn't expired
            startActivityIntent = ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(context, productNumber, productType, ApiHelper.From.IN_STOCK_NOTIFICATION);
        } else {
            title = context.getString(R.string.in_stock_notification_subscription_expired_title, productName);
            contentText = context.getString(R.string.in_stock_notification_subscription_expired_content, productDesc,
                    UiUtil2.getFormattedArticle(productNumber), storeName);

            // Create intent to show dialog informing the user the in stock subscription has expired, and if they want to subscribe again
            startActivityIntent = InStockSubscriptionExpiredActivity.getInStockExpiredIntent(context, subscription);
        }

        // If the service is unavailable after the texts and intent are built, nothing is posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Timber.e("Unable to show notification, system service not available: %s", Context.NOTIFICATION_SERVICE);
            return;
        }

        String imageUrl = subscription.getProductImageUri();
        // Ensure that the notification channel has been initialized on >= 8.0
        initInStockNotificationChannel(context, notificationManager, IN_STOCK_NOTIFICATION_CHANNEL_ID);

        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code but
        // replaces its extras with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, subscription.hashCode(), startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = ImageLoader.getImageSynchronously(context, imageUrl);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, IN_STOCK_NOTIFICATION_CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup(IN_STOCK_NOTIFICATION_GROUP_KEY) // Set group key so we can stack all in stock notifications
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contentText)
                .setLargeIcon(largeIcon).setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));

        // Vector small icon on API 21 and later, the bitmap drawable below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_app_notification_vector);
        } else {
            builder.setSmallIcon(R.drawable.ic_app_notification);
        }

        builder.setContentIntent(pendingIntent);

        notificationManager.notify(subscription.hashCode(), builder.build());
    }

    /**
     * Called by InStockService when it finds no subscriptions. A later add schedules the job
     * again, because hasJobBeenScheduled then finds nothing pending.
     */
    static void removeJobFromScheduler(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            Timber.e("Unable to remove job, system service not available");
            return;
        }

        Timber.d("Cancelling in stock notification job");
        scheduler.cancel(JOB_ID);
    }

    /**
     * Matches by id so that other jobs the app schedules do not count. An empty pending list
     * returns false.
     */
    private static boolean hasJobBeenScheduled(JobScheduler scheduler) {
        // If there is other jobs in the app that uses JobScheduler we can search for this job in list of pending jobs
        // using id, that way other jobs can be scheduled as well
        List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
        for (JobInfo job : pendingJobs) {
            if (job.getId() == JOB_ID) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing below Android 8.0. It runs before every notification, and calling
     * createNotificationChannel again for an existing id does not reset the importance the user
     * has chosen.
     */
    private static void initInStockNotificationChannel(Context context, NotificationManager notificationManager, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelName = context.getString(R.string.stock_notification_channel_name);
        String channelDescription = context.getString(R.string.stock_notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel fteNotificationChannel = new NotificationChannel(channelId, channelName, importance);
        fteNotificationChannel.setDescription(channelDescription);

        Timber.d("Create notification channel, id: %s, channel: %s", channelId, channelName);
        notificationManager.createNotificationChannel(fteNotificationChannel);
    }

    /**
     * The title joins the product name and type name with a space. The info text takes the 45-day
     * expiry and the favourite store's name. With no favourite store, store is null, storeName
     * becomes an empty string, and the generic store string is used instead, with an error logged.
     */
    private static Intent getInStockOnBoardingIntent(Context context, RetailItemCommunication product) {
        String productName = product.getProductName() + " " + product.getProductTypeName();

        StoreRef store = AppConfigManager.getInstance().getFavStore();
        String storeName = (store != null) ? store.getStoreName() : "";
        if (TextUtils.isEmpty(storeName)) {
            storeName = context.getString(R.string.store);
            Timber.e("No store name available, store: %s", store);
        }

        String formatStoreName = UiUtil2.getStoreNameWithIkeaAppended(context, storeName);
        String infoText = context.getString(R.string.in_stock_on_boarding_content, IN_STOCK_SUBSCRIPTION_EXPIRE_DAYS, formatStoreName);
        String title = context.getString(R.string.in_stock_on_boarding_title, productName);
        String warning = context.getString(R.string.in_stock_on_boarding_warning);

        return FeatureHintActivity.getFeatureHintIntent(
                new FeatureHintActivity.Builder(context, title, R.drawable.ill_watch_product_onboarding, infoText)
                        .setWarningMessage(warning)
                        .setButtonText(R.string.ok)
                        .showDoNotShowAgain(SHARED_PREF_IN_STOCK_DONT_SHOW_AGAIN));
    }
}
