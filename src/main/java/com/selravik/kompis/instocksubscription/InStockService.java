/*
 * Runs the periodic stock check that InStockNotificationUtil schedules. onStartJob hands the work
 * to a thread-pool runnable and returns true, and the runnable reports completion with
 * jobFinished. The runnable loads every stored subscription with a bounded wait and cancels the
 * job if there are none. For each subscription it deletes and notifies when expired, deletes
 * silently when the retail code differs from the current one, or queries store stock and deletes
 * and notifies when stock is in or low. Subscriptions still out of stock stay for the next run.
 */
package com.selravik.kompis.instocksubscription;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.StockAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.service.ProductService;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionRepository;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public class InStockService extends JobService {

    /**
     * Wait limit in seconds for the repository future, applied with TimeUnit.SECONDS.
     */
    private static final int EVENT_FUTURE_TIMEOUT = 10;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("Service destroyed");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Timber.d("onStartJob, params: %s", params);

        // Runs on a pool thread because JobService callbacks arrive on the main thread and this
        // work does blocking database and network calls.
        Runnable job = () -> {
            List<InStockSubscriptionEntity> subscriptions = getInStockSubscriptions();
            if (subscriptions == null || subscriptions.isEmpty()) {
                Timber.d("No subscriptions found, cancel job");
                // A null result from a failed or timed-out load is handled like an empty list, so
                // it also cancels the job.
                InStockNotificationUtil.removeJobFromScheduler(this);
                // false asks for no failure retry; nothing is left to do on this run.
                jobFinished(params, false);
                return;
            }

            for (InStockSubscriptionEntity subscription : subscriptions) {
                String storeId = subscription.getStoreId();
                String productType = subscription.getProductType();
                String productId = subscription.getProductNumber();
                long timeAdded = subscription.getTimeAdded();
                String subscRetailCode = subscription.getRetailCode();

                long currentTime = System.currentTimeMillis();
                // Age in ms. For example, a subscription added 46 days ago gives 3,974,400,000,
                // above 3,888,000,000, so it expires; exactly 45 days does not, because the test
                // is strictly greater.
                long difference = currentTime - timeAdded;

                // Take measure for if the subscription has expired. Delete the subscription and inform the user
                // that the subscription has expired.
                if (difference > InStockNotificationUtil.IN_STOCK_SUBSCRIPTION_EXPIRE_TIME) {
                    Timber.d("Subscription has expired, remove item");

                    InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(this);
                    // Deleted before notifying; the notification is built from this in-memory
                    // entity, so its product data is still available.
                    repo.deleteSubscription(subscription);

                    InStockNotificationUtil.showNoStockInformationNotification(this, subscription);
                    continue;
                }
                // Subscriptions made under another retail code are dropped without any
                // notification. The subscription's retail code must be non-null here, since
                // equalsIgnoreCase is called on it.
                if (!subscRetailCode.equalsIgnoreCase(AppConfigManager.getInstance().getRetailCode())) {
                    Timber.d("Subscription retail code mismatch, current: %s, subscription: %s",
                            AppConfigManager.getInstance().getRetailCode(), subscRetailCode);

                    InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(this);
                    repo.deleteSubscription(subscription);
                    continue;
                }

                // One synchronous stock request per subscription, made in turn on this worker
                // thread.
                StockAvailabilityResponse response = ProductService.getInstance().getProductStockInfo(storeId, productType,
                        productId);
                boolean isInStock = false;
                // Only the first availability entry is checked; a null response or an empty list
                // leaves isInStock false and keeps the subscription.
                if (response != null && !response.getStockAvailability().isEmpty()) {
                    StockAvailability stockAvailability = response.getStockAvailability().get(0);
                    RetailItemAvailability productAvailability = stockAvailability.getRetailItemAvailability();

                    ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(
                            productAvailability, productType);
                    // LOW_STOCK counts as in stock, so either status triggers the notification and
                    // the deletion.
                    isInStock = (stockStatus == ProductService.STOCK_STATUS.IN_STOCK ||
                            stockStatus == ProductService.STOCK_STATUS.LOW_STOCK);

                    // Show in stock notification and remove the subscription from the database
                    if (isInStock) {
                        Timber.d("Product is in stock, remove subscription and show notification");

                        InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(this);
                        repo.deleteSubscription(subscription);

                        InStockNotificationUtil.showInStockNotification(this, subscription);
                    }
                }

                Timber.d("Subscription found: %s, isInStock: %b", subscription, isInStock);
            }

            // Reached once the loop has handled every subscription; the periodic schedule provides
            // the next run, so no retry is requested.
            jobFinished(params, false);
        };

        AsyncTask.THREAD_POOL_EXECUTOR.execute(job);

        // Return true if the service has been offloaded to another thread
        return true;
    }

    /**
     * Returning false means a stopped run is not retried. The runnable keeps going on its thread
     * regardless, and the next periodic run follows the schedule.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("onStopJob, id: %s", params);

        // If the job hasn't finished when onStopJob() gets called, do not reschedule the job
        return false;
    }

    /**
     * Blocks for up to EVENT_FUTURE_TIMEOUT seconds. On timeout, interruption or a failed load it
     * logs and returns null, which the runnable treats as having no subscriptions.
     */
    private List<InStockSubscriptionEntity> getInStockSubscriptions() {
        Timber.d("Get in stock subscriptions");

        Future<List<InStockSubscriptionEntity>> future;
        InStockSubscriptionRepository repo = InStockSubscriptionRepository.getInstance(this);
        future = repo.getInStockSubscriptions();

        List<InStockSubscriptionEntity> subscriptions = null;
        try {
            subscriptions = future.get(EVENT_FUTURE_TIMEOUT, TimeUnit.SECONDS);
            Timber.d("Got subscriptions: %s", subscriptions);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            Timber.e(e, "Waiting for the event future timed out");
        }

        return subscriptions;
    }
}
