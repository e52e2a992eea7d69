package com.selravik.shared.cart;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.shared.shopping.service.ShoppingCartService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId())
                && ShoppingCartLoginTest.holds(sServer, "bag-2", "10000001") && ShoppingCartService.getInstance().isSyncCompleted()
                && ShoppingCartService.getInstance().getState() == ShoppingCartService.SHOPPING_LIST_STATE.NORMAL));
        JsonArray bags = ((Map<String, JsonArray>) sServer.store.get("shopping.bags")).get("anna.berg@example.com");
        bags.remove(1);

        cart.resetLastSyncedTime();
        assertTrue(ShoppingCartService.getInstance().refreshSL());
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingBagId().isEmpty() && cart.getShoppingItemCount() == 0));
    }
}
