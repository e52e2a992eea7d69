/*
 * Resets the shared cart singleton before every test and then polls with
 * StartTestSupport.awaitMain until its item count reaches the expected value, so no assertion
 * reads the count straight after a call. The server is started once for the whole class, and every
 * test starts from an empty cart.
 */
package com.selravik.shared.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.products.model.RetailItemCommunication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The welcome screen's shopping list (G1) as ShoppingCart.i(context) gives it to its callers after
 * the app's start: adding, the quantity rules, collecting and removing collected items.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * Runs once before all tests, so every test in the class talks to the same stub server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    private ShoppingCart mCart;

    @Before
    public void emptyCart() throws Exception {
        // The cart is a singleton tied to the application, so without the reset below one test's
        // items would still be there in the next test.
        mCart = ShoppingCart.i(RuntimeEnvironment.getApplication());
        mCart.reset();
        // The reset's effect is awaited rather than assumed, because each test's counts start from
        // zero.
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 0));
    }

    private void add(String itemNo, String quantity) {
        // Only the item number and item type are given, which is enough for the cart to accept the
        // item without a product lookup.
        RetailItemCommunication product = new Gson().fromJson("{\"ItemNo\":\"" + itemNo + "\",\"ItemType\":\"ART\"}",
                RetailItemCommunication.class);
        product.setQuantity(new Quantity("PIECE", quantity));
        // The callback overrides nothing, so the test sees the outcome only through the cart's
        // count.
        mCart.addProduct(product, new ServiceCallback<ShoppingCartModel>() {
        });
    }

    @Test
    public void addingAgainAddsToTheQuantityUpToNinetyNine() throws Exception {
        add("20000002", "2");
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 2));
        add("20000002", "1");
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 3));
        // The adds total 2 + 1 + 97 = 99, exactly the cap the test name gives, so no step goes
        // past it.
        add("20000002", "97");
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 99));
        assertTrue(mCart.isExits("20000002"));
    }

    @Test
    public void collectedItemsAreRemoved() throws Exception {
        add("20000002", "1");
        add("10000001", "1");
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 2));

        // The collected flag is confirmed before removeCollectedItems runs, so the removal sees
        // the updated state.
        mCart.updateProductCollectedStatus("10000001", true);
        assertTrue(StartTestSupport.awaitMain(() -> mCart.isProductCollected("10000001")));
        mCart.removeCollectedItems();

        // Of the two single-piece items only 20000002 was not collected, so one piece is left and
        // the product list has one entry.
        assertTrue(StartTestSupport.awaitMain(() -> mCart.getShoppingItemCount() == 1));
        assertFalse(mCart.isExits("10000001"));
        assertEquals(1, mCart.getProductList().size());
    }
}
