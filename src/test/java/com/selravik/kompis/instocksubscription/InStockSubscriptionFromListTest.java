/*
 * Exercises the shopping list screen's stock watch under Robolectric against the test server. A
 * product from the server's catalogue is added to the list for favourite store 401 and its stock
 * is fetched. The first tap on the watch button starts FeatureHintActivity, and ticking its "don't
 * show again" box before confirming creates one subscription and one pending job. Tapping the
 * watching view removes the subscription, and a second watch subscribes without the hint. A second
 * subscription for another market is then written straight through the DAO, and InStockService's
 * job must keep only the first and post no notification.
 */
package com.selravik.kompis.instocksubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.job.JobScheduler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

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
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Watching an out-of-stock item of the shopping list: the first watch shows the hint, whose
 * "don't show again" keeps it away for the next watch; unwatching drops the subscription. The
 * daily job keeps a subscription whose product is still out of stock, without notifying.
 */
@RunWith(RobolectricTestRunner.class)
public class InStockSubscriptionFromListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * Scans the JSON array the test server serves as products.json for the entry whose ItemNo
     * matches and maps that entry with Gson, so the list holds the same data the server returns;
     * an unknown number fails the test with an AssertionError carrying the number.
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
     * Blocks on the repository's future and counts the stored subscriptions; any failure yields
     * -1, which never equals an expected count, so an awaitMain condition built on it stays false
     * instead of throwing out of the poll.
     */
    private static int subscriptions(Application app) {
        try {
            return InStockSubscriptionRepository.getInstance(app).getInStockSubscriptions().get().size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void outOfStockItemIsWatchedWithTheHintOnceAndUnwatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The country and favourite store 401 are set before the list is built; the subscription
        // inserted later uses the same store number.
        CheckoutTestSupport.selectCountry();
        AppConfigManager.getInstance().saveFavStore(new Gson().fromJson(
                "{\"StoreNo\":\"401\",\"StoreName\":\"Riyadh\"}", StoreRef.class));
        ShoppingListRepository list = ShoppingListRepository.getInstance();
        // An empty forever-observer keeps the list's LiveData active for the whole test, because
        // nothing else observes it before the screen opens.
        list.getShoppingListItems().observeForever(items -> { });
        list.updateShoppingListItem(product("30000003"), 1);
        // The add completes asynchronously, and the stock check that follows needs the product
        // already in the list.
        CheckoutTestSupport.await(() -> list.getProductList().size() == 1);
        list.checkStockAvailability();
        // Waits until the product holds stock data, so the screen has something to base the watch
        // button on.
        CheckoutTestSupport.await(() -> !list.getProduct("30000003", "ART").getStockAvailability()
                .getStockAvailability().isEmpty());

        AppCompatActivity screen = CheckoutTestSupport.showShoppingList();
        View watch = screen.findViewById(R.id.stock_watch_product);
        View watching = screen.findViewById(R.id.stock_watching);
        // Both the container and the watch button must be visible, which shows that the product is
        // out of stock and can be watched.
        assertTrue(StartTestSupport.awaitMain(() -> screen.findViewById(R.id.stock_watch_product_container)
                .getVisibility() == View.VISIBLE && watch.getVisibility() == View.VISIBLE));

        watch.performClick();
        // The first watch starts the hint instead of subscribing directly.
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(FeatureHintActivity.class.getName(), hint.getComponent().getClassName());
        FeatureHintActivity hintScreen = Robolectric.buildActivity(FeatureHintActivity.class, hint).setup().get();
        // Ticking "don't show again" before confirming is what makes the later watch skip the
        // hint.
        hintScreen.findViewById(R.id.hero_do_not_show_again_checkbox).performClick();
        hintScreen.findViewById(R.id.hero_positive_button).performClick();
        // Confirming the hint swaps the buttons and stores exactly one subscription.
        assertTrue(StartTestSupport.awaitMain(() -> watching.getVisibility() == View.VISIBLE
                && watch.getVisibility() == View.GONE && subscriptions(app) == 1));
        // Subscribing schedules one pending job for the stock check.
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());

        // Unwatching removes the subscription and brings the watch button back.
        watching.performClick();
        assertTrue(StartTestSupport.awaitMain(() -> watch.getVisibility() == View.VISIBLE && subscriptions(app) == 0));

        watch.performClick();
        // A null here shows that no activity started: the hint stays away because of the ticked
        // box.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(StartTestSupport.awaitMain(() -> watching.getVisibility() == View.VISIBLE && subscriptions(app) == 1));

        // The daily job keeps a product that is still out of stock and drops another market's one.
        Thread insert = new Thread(() -> InStockSubscriptionDatabase.getInstance(app, false).getInStockSubscriptionDao()
                .insertSubscription(new InStockSubscriptionEntity("10000001", "ART", "401", "IKEA Riyadh", "KLIPPA",
                        "Sofa", null, System.currentTimeMillis(), "XX")));
        // The DAO insert runs on its own thread and join waits for it, so the main thread does no
        // database work.
        insert.start();
        insert.join();
        // The repository must see both subscriptions before the job runs, or the job's effect
        // could not be told apart.
        assertTrue(StartTestSupport.awaitMain(() -> subscriptions(app) == 2));
        InStockService job = Robolectric.buildService(InStockService.class).create().get();
        // A true return follows the JobService contract that the work continues asynchronously;
        // the shadow then reports when jobFinished is called.
        assertTrue(job.onStartJob(null));
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(job).getIsJobFinished()));
        // Of the two subscriptions only one remains, and it is the watched product 30000003, with
        // no notification posted because that product is still out of stock.
        assertEquals(1, subscriptions(app));
        assertEquals("30000003", InStockSubscriptionRepository.getInstance(app).getInStockSubscriptions().get()
                .get(0).getProductNumber());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
