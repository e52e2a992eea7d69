/*
 * Checks that a shopping bag deleted on the StubServer leaves the welcome screen's list together
 * with its items. The test reuses ShoppingCartLoginTest's auto-login into bag-2 and waits until
 * the cart and both sync services are settled. It then drains the main looper and the
 * high-priority executor, removes a bag from the server's store and forces a refresh. The list
 * must end with an empty bag id and no items.
 */
package com.selravik.shared.cart;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService;
import com.selravik.shared.shopping.service.ShoppingCartService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The welcome screen's list (G1) in a bag that the user removed on the server. A class of its own:
 * the bag picker of its log in is started by the shopping list repository, which keeps the
 * application of the first test of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartBagGoneTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    /** A bag removed on the server: its sync is refused (500), and the list leaves the bag and its items. */
    @Test
    @SuppressWarnings("unchecked")
    public void aBagGoneFromTheServerIsLeftWithItsItems() throws Exception {
        ShoppingCart cart = ShoppingCartLoginTest.autoLoginWithAGuestItem(sServer, "bag-2");
        // All conditions must hold together: the item is in bag-2 on the server and both services
        // report a completed, NORMAL sync, so the refresh below starts from a settled state.
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId())
                && ShoppingCartLoginTest.holds(sServer, "bag-2", "10000001") && ShoppingCartService.getInstance().isSyncCompleted()
                && ShoppingCartService.getInstance().getState() == ShoppingCartService.SHOPPING_LIST_STATE.NORMAL
                && ShoppingListSyncService.getInstance().getState() == ShoppingListSyncService.SHOPPING_LIST_STATE.NORMAL));
        // Product details' cart, whose login sync the picker starts too, has ended its stock check
        // (its list files written and the panel's cart told) before the bag goes on the server.
        ShadowLooper.idleMainLooper();
        // Idling before and after lets main-thread work that the executor's tasks wait on, or
        // post, run.
        highPriorityTasksEnded();
        ShadowLooper.idleMainLooper();
        // The server keeps each user's bags as a JsonArray under "shopping.bags"; removing index 1
        // drops the second bag of that array.
        JsonArray bags = ((Map<String, JsonArray>) sServer.store.get("shopping.bags")).get("anna.berg@example.com");
        bags.remove(1);

        cart.resetLastSyncedTime();
        // refreshSL must return true; its result reaches the cart asynchronously, hence the wait
        // that follows.
        assertTrue(ShoppingCartService.getInstance().refreshSL());
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingBagId().isEmpty() && cart.getShoppingItemCount() == 0));
    }

    /** Waits until the tasks given to the app's high-priority executor so far have ended: each of its threads then waits here. */
    private static void highPriorityTasksEnded() throws Exception {
        // Posts maximumPoolSize tasks that each block on a barrier sized one larger. The barrier
        // trips only when that many threads run the tasks at once and the test thread also waits.
        // Since those threads then hold no earlier task, tasks given before have ended. For
        // example, a maximum of 4 gives a barrier of 5: four blocking tasks plus the test thread.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AppExecutors.highPrio();
        CyclicBarrier allThreads = new CyclicBarrier(executor.getMaximumPoolSize() + 1);
        for (int i = 0; i < executor.getMaximumPoolSize(); i++) {
            executor.execute(() -> {
                try {
                    allThreads.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        // If the barrier does not trip within 30 seconds, await throws TimeoutException and breaks
        // the barrier; the waiting tasks then rethrow their exception wrapped in
        // IllegalStateException.
        allThreads.await(30, TimeUnit.SECONDS);
    }
}
