/*
 * Exercises the process-wide ShoppingListRepository that the app start creates: adding items,
 * reading counts, quantities and totals, collecting and removing items, and clearing then
 * refilling while the database is held in a transaction. The repository applies changes
 * asynchronously, so each group of checks first polls StartTestSupport.awaitMain for the expected
 * item count.
 */
package com.selravik.kompis.providers.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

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
        // Starts the app against the StubServer, which also initialises the repository singleton.
        StartTestSupport.startServer();
    }

    /**
     * Builds the product with Gson from JSON holding one regular sales price and the online flag;
     * the price is written in Java's double form, so 499 appears as 499.0.
     */
    static RetailItemCommunication product(String itemNo, double price, boolean online) {
        return new Gson().fromJson("{\"ItemNo\":\"" + itemNo + "\",\"ItemType\":\"ART\",\"ItemUnitCode\":\"PIECE\","
                + "\"OnlineSellable\":" + online + ",\"RetailItemCommPriceList\":{\"RetailItemCommPrice\":"
                + "[{\"Price\":" + price + ",\"RetailPriceType\":\"RegularSalesUnitPrice\"}]}}", RetailItemCommunication.class);
    }

    /**
     * One test: the repository lives as long as the process, and after Robolectric reset the main
     * loop between two tests its list updates were seen not to arrive (the next test's wait for
     * the emptied list timed out).
     */
    @Test
    public void itemsAreListedPricedAndCollectedItemsRemoved() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        // Quantities 1 and 2 give an item count of 3, which the wait below expects.
        repository.updateShoppingListItem(product("10000001", 499, true), 1);
        repository.updateShoppingListItem(product("30000003", 15, false), 2);

        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 3));
        assertEquals(2, repository.getItemQuantity("30000003", "ART"));
        // The total is 499 + 2 × 15 = 529 over all items, while the online total counts only the
        // online-sellable 499.
        assertEquals(499 + 2 * 15, repository.getReceipt().getTotal(), 0.01);
        assertEquals(499, repository.getReceipt().getOnlineTotal(), 0.01);

        // Quantity 0 is expected not to add the product, as the checks below confirm.
        repository.updateShoppingListItem(product("40000004", 5, true), 0);
        repository.updateCollectItem("10000001", "ART", true);
        // After 10000001 is collected and collected items are removed, only 30000003 with quantity
        // 2 is left, hence a count of 2.
        repository.removeCollectedShoppingListItems();

        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 2));
        assertTrue(repository.existsInShoppingList("30000003", "ART"));
        assertFalse(repository.existsInShoppingList("10000001", "ART"));
        assertFalse(repository.existsInShoppingList("40000004", "ART"));

        // Emptied and filled again while the database is still busy (held here), the list keeps the new product.
        SupportSQLiteDatabase database = repository.getDatabase().getOpenHelper().getWritableDatabase();
        // Holding a write transaction keeps the database busy, so the delete and the add below
        // wait behind it.
        database.beginTransaction();
        repository.deleteAllShoppingListItems();
        repository.updateShoppingListItem(product("50000005", 9, true), 1);
        // Ending without marking the transaction successful rolls it back, but nothing was written
        // inside it; it only releases the waiting work.
        database.endTransaction();
        // The waiting delete must run before the waiting add, which leaves exactly the new
        // product.
        assertTrue(StartTestSupport.awaitMain(() -> repository.getShoppingItemCount() == 1));
        assertEquals(1, repository.getProductList().size());
    }
}
