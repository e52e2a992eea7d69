/*
 * Checks in-stock subscriptions end to end with a real InStockService instance. One subscription
 * is made through InStockNotificationUtil from a bare activity, which must start
 * FeatureHintActivity and schedule a single InStockService job. A second, 46-day-old subscription
 * is written straight into the database on a worker thread. Once the repository reports both,
 * onStartJob is called by hand and the test waits for the job to finish. It then expects a
 * notification for the in-stock product, a notification for the expired subscription whose content
 * intent opens InStockSubscriptionExpiredActivity with that subscription's name and description,
 * and an empty repository.
 */
package com.selravik.kompis.instocksubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.FeatureHintActivity;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionDatabase;
import com.selravik.kompis.instocksubscription.repository.InStockSubscriptionRepository;
import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * In-stock alerts: a product subscribed from a list item (the hint shows, the daily job is
 * scheduled) is found in stock by the job, which notifies and drops it; a subscription older than
 * 45 days is dropped with a notification that opens the expired screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InStockServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * Finds the record with a matching ItemNo in products.json, read through StubServer.data, and
     * converts it with Gson. A number that is not present throws an AssertionError carrying that
     * number instead of returning null.
     */
    private static RetailItemCommunication product(String itemNo) throws Exception {
        for (JsonElement e : new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()) {
            if (itemNo.equals(e.getAsJsonObject().get("ItemNo").getAsString())) {
                return new Gson().fromJson(e, RetailItemCommunication.class);
            }
        }
        throw new AssertionError(itemNo);
    }

    /**
     * Returns the first posted notification whose EXTRA_TITLE equals the given text, or null if
     * none matches.
     */
    private static Notification titled(NotificationManager manager, String title) {
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
    }

    @Test
    public void inStockProductIsNotifiedAndAnExpiredSubscriptionOpensTheExpiredScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The country is selected before the favourite store is saved, and the old entity below
        // takes its retail code from AppConfigManager after both steps.
        CheckoutTestSupport.selectCountry();
        AppConfigManager.getInstance().saveFavStore(new Gson().fromJson(
                "{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class));
        // A plain Activity is enough as the context here; its shadow records the hint start
        // checked next.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();

        InStockNotificationUtil.addInStockSubscription(list, product("20000002"));

        assertEquals(FeatureHintActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(InStockService.class.getName(), jobs.get(0).getService().getClassName());
        // The creation time is 46 days ago, one day past the limit, so the job is expected to drop
        // this subscription as expired.
        InStockSubscriptionEntity old = new InStockSubscriptionEntity("30000003", "ART", "401", "IKEA Riyadh",
                "SOLSKEN", "Lamp", null, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(46),
                AppConfigManager.getInstance().getRetailCode());
        // The insert runs on its own thread and is joined, because Room rejects database calls on
        // the main thread by default.
        Thread insert = new Thread(() -> InStockSubscriptionDatabase.getInstance(app, false)
                .getInStockSubscriptionDao().insertSubscription(old));
        insert.start();
        insert.join();
        InStockSubscriptionRepository repository = InStockSubscriptionRepository.getInstance(app);
        // The count is polled because the repository may not report the insert at once; a get that
        // throws counts as not ready yet.
        assertTrue(StartTestSupport.awaitMain(() -> {
            try {
                return repository.getInStockSubscriptions().get().size() == 2;
            } catch (Exception e) {
                return false;
            }
        }));

        InStockService job = Robolectric.buildService(InStockService.class).create().get();
        // Called directly with a null parameter. Returning true means the job's work continues
        // after this call, which is why finishing is then awaited through the shadow.
        assertTrue(job.onStartJob(null));
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(job).getIsJobFinished()));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // LAMPA is the name of product 20000002, the product subscribed above, which the job found
        // in stock.
        assertTrue(titled(notifications, app.getString(R.string.in_stock_notification_title, "LAMPA")) != null);
        Notification expired = titled(notifications,
                app.getString(R.string.in_stock_notification_subscription_expired_title, "SOLSKEN"));
        // The intent saved in the PendingIntent's shadow is used to build the expired screen
        // directly.
        Intent open = shadowOf(expired.contentIntent).getSavedIntent();
        InStockSubscriptionExpiredActivity screen = Robolectric.buildActivity(InStockSubscriptionExpiredActivity.class, open)
                .setup().get();
        assertEquals("SOLSKEN", ((TextView) screen.findViewById(R.id.in_stock_expired_title)).getText().toString());
        assertEquals("Lamp", ((TextView) screen.findViewById(R.id.in_stock_expired_product_description)).getText().toString());
        // Both subscriptions are gone: the in-stock one after it was notified, and the expired one
        // after its notice.
        assertEquals(0, repository.getInStockSubscriptions().get().size());
    }
}
