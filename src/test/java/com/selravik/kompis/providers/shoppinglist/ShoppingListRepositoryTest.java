package com.selravik.kompis.providers.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shopping list (G3) on the repository that the app's start initialises: items added from
 * product details are listed with their quantities, and the price sheet sums the online and the
 * in-store totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** The repository lives as long as the process, so each test starts from an empty list. */
    @Before
    public void emptyList() throws Exception {
        ShoppingListRepository.getInstance().deleteAllShoppingListItems();
        assertTrue(StartTestSupport.awaitMain(() -> ShoppingListRepository.getInstance().getShoppingItemCount() == 0));
    }

    static RetailItemCommunication product(String itemNo, double price, boolean online) {
        return new Gson().fromJson("{\"ItemNo\":\"" + itemNo + "\",\"ItemType\":\"ART\",\"ItemUnitCode\":\"PIECE\","
                + "\"OnlineSellable\":" + online + ",\"RetailItemCommPriceList\":{\"RetailItemCommPrice\":"
                + "[{\"Price\":" + price + ",\"RetailPriceType\":\"RegularSalesUnitPrice\"}]}}", RetailItemCommunication.class);
    }

    @Test
    public void itemsAreListedWithQuantitiesAndPriced() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        repository.updateShoppingListItem(product("10000001", 499, true), 1);
        repository.updateShoppingListItem(product("30000003", 15, false), 2);

        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 3));
        assertEquals(2, repository.getItemQuantity("30000003", "ART"));
        assertEquals(499 + 2 * 15, repository.getReceipt().getTotal(), 0.01);
        assertEquals(499, repository.getReceipt().getOnlineTotal(), 0.01);
    }

    @Test
    public void collectedItemsAreRemovedAndNothingIsAddedAtZero() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        repository.updateShoppingListItem(product("10000001", 499, true), 2);
        repository.updateShoppingListItem(product("20000002", 29, true), 1);
        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 3));

        repository.updateShoppingListItem(product("40000004", 5, true), 0);
        repository.updateCollectItem("10000001", "ART", true);
        repository.removeCollectedShoppingListItems();

        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 1));
        assertTrue(repository.existsInShoppingList("20000002", "ART"));
        assertFalse(repository.existsInShoppingList("40000004", "ART"));
    }
}
