package com.selravik.shared.cart;

import static com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService.SHOPPING_LIST_STATE.NORMAL;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.autologin.AutoLoginService;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.service.ShoppingCartService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubserver.StubServer;

/** The welcome screen's list (G1) when the session expired and the app logs in again by itself. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartLoginTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    /**
     * A guest list with one item, then the app's own log in again, keeping the given bag. Once per
     * process: the shopping list repository that starts the log in's bag picker keeps the
     * application of the process's first test.
     */
    @SuppressWarnings("unchecked")
    static ShoppingCart autoLoginWithAGuestItem(StubServer server, String bagId) throws Exception {
        AccountTestSupport.selectCountry();
        // The log out's listeners (each cart clears the list) run before a user's next tap.
        ShadowLooper.idleMainLooper();
        Map<String, JsonArray> all = (Map<String, JsonArray>) server.store.get("shopping.bags");
        if (all != null) {
            all.remove("anna.berg@example.com"); // the bags of data/shopping/bags.json again
        }
        ShoppingCart cart = ShoppingCart.i(RuntimeEnvironment.getApplication());
        cart.reset();
        RetailItemCommunication product = new Gson().fromJson(
                "{\"ItemNo\":\"10000001\",\"ItemType\":\"ART\"}", RetailItemCommunication.class);
        product.setQuantity(new Quantity("PIECE", "1"));
        cart.addProduct(product, new ServiceCallback<ShoppingCartModel>() {
        });
        // The guest list's sync is done before the log in.
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingItemCount() == 1 && cart.getLastSyncedTime() != 0));

        Robolectric.buildService(AutoLoginService.class).create().get().requestLogin("anna.berg@example.com", bagId,
                new Credential.Builder("anna.berg@example.com").setPassword("Kompis-2024").build());
        // The bag picker the log in starts keeps the bag chosen before, with nothing to ask.
        assertNotNull(StartTestSupport.bagPicker());
        return cart;
    }

    @Test
    public void anAutoLoginSyncsTheGuestListIntoTheBagChosenBeforeIt() throws Exception {
        ShoppingCart cart = autoLoginWithAGuestItem(sServer, "bag-2");
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId()) && holds(sServer, "bag-2", "10000001")));
        assertTrue(!holds(sServer, "bag-1", "10000001"));

        // A login sync as the sign-up starts it, and an item added while it waits for the server
        // (whose bag calls wait on the routes' lock meanwhile): the add is sent once it has ended.
        assertTrue(StartTestSupport.awaitMain(ShoppingCartLoginTest::loginSyncsEnded));
        long syncs = syncCalls();
        synchronized (Class.forName("stubserver.ShoppingRoutes")) {
            ShoppingCartService.getInstance().startLoginSyncService(false);
            assertTrue(StartTestSupport.awaitMain(() -> syncCalls() > syncs));
            RetailItemCommunication product = new Gson().fromJson(
                    "{\"ItemNo\":\"20000002\",\"ItemType\":\"ART\"}", RetailItemCommunication.class);
            product.setQuantity(new Quantity("PIECE", "1"));
            cart.addProduct(product, new ServiceCallback<ShoppingCartModel>() {
            });
            assertTrue(StartTestSupport.awaitMain(() -> !ShoppingCartService.getInstance().isSyncCompleted()));
        }
        assertTrue(StartTestSupport.awaitMain(() -> holds(sServer, "bag-2", "20000002")));
    }

    /** The login syncs of the three lists that the bag picker started have ended. */
    private static boolean loginSyncsEnded() {
        com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService providers =
                com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService.getInstance();
        return ShoppingCartService.getInstance().isSyncCompleted()
                && ShoppingListSyncService.getInstance().isSyncCompleted() && ShoppingListSyncService.getInstance().getState() == NORMAL
                && providers.isSyncCompleted() && "NORMAL".equals(providers.getState().name());
    }

    /** The login syncs the welcome screen's list (G1) has sent to the server stand-in so far. */
    private static long syncCalls() {
        return sServer.calls().stream().filter(c -> c.path.endsWith("/syncShoppingBag")).count();
    }

    /** Whether the user's bag on the server stand-in holds the item. */
    public static boolean holds(StubServer server, String bagId, String itemNo) {
        return quantity(server, bagId, itemNo) != null;
    }

    /** The quantity of the item in the user's bag on the server stand-in, or null. */
    @SuppressWarnings("unchecked")
    public static String quantity(StubServer server, String bagId, String itemNo) {
        Map<String, JsonArray> all = (Map<String, JsonArray>) server.store.get("shopping.bags");
        JsonArray bags = all == null ? null : all.get("anna.berg@example.com");
        for (int i = 0; bags != null && i < bags.size(); i++) {
            if (bagId.equals(bags.get(i).getAsJsonObject().get("BagId").getAsString())) {
                for (JsonElement item : bags.get(i).getAsJsonObject().getAsJsonArray("items")) {
                    if (itemNo.equals(item.getAsJsonObject().get("ItemNo").getAsString())) {
                        return item.getAsJsonObject().get("ItemQty").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
