/*
 * Checks the shopping list DAO's rules on a fresh in-memory Room database for each test: syncing
 * from the server replaces the local list, a parent item counts as collected only when all its
 * child rows are, and deleting a parent removes its children. No app start is needed, so the plain
 * Application class runs in place of the app's own.
 */
package com.selravik.kompis.providers.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.room.Room;

import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListItemDao;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shopping list database's rules: replacing the list with the server's bag, collecting an SPR
 * through its parts, and parts going with their parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShoppingListDatabaseTest {

    /**
     * Recreated before each test and closed after it, so tests never share rows.
     */
    private ShoppingListDatabase mDb;
    private ShoppingListItemDao mDao;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets the test call DAO methods directly on the test thread, past
        // Room's main-thread check.
        mDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ShoppingListDatabase.class)
                .allowMainThreadQueries().build();
        mDao = mDb.getShoppingListItemDao();
    }

    @After
    public void tearDown() {
        mDb.close();
    }

    /**
     * Builds an uncollected article with the given number and quantity; the other fields are
     * fixed.
     */
    private static ShoppingListItemEntity item(String no, int qty) {
        return new ShoppingListItemEntity(no, "ART", "PIECE", qty, false);
    }

    @Test
    public void serverBagReplacesTheLocalList() {
        // The local list starts with items 1, 2 (quantity 2) and 4.
        mDao.insertProduct(item("1", 1), Collections.emptyList());
        mDao.insertProduct(item("2", 2), Collections.emptyList());
        mDao.insertProduct(item("4", 1), Collections.emptyList());

        List<ShoppingListItemDao.ShoppingListItemHolder> server = new ArrayList<>(Arrays.asList(
                new ShoppingListItemDao.ShoppingListItemHolder(item("1", 1), Collections.emptyList()),
                new ShoppingListItemDao.ShoppingListItemHolder(item("2", 3), Collections.emptyList()),
                new ShoppingListItemDao.ShoppingListItemHolder(item("3", 1), Collections.emptyList())));
        // The server holds 1, 2 at quantity 3, and 3, so after the update item 4 is gone, item 2
        // has quantity 3 and item 3 is added.
        mDao.updateShoppingBagFromServer(server);

        List<ShoppingListItemEntity> items = mDao.getShoppingListItems();
        // Exactly three rows means no local-only item is left beside the server's items.
        assertEquals(3, items.size());
        assertTrue(items.containsAll(Arrays.asList(item("1", 1), item("2", 3), item("3", 1))));
    }

    @Test
    public void sprIsCollectedWhenAllItsPartsAre() {
        // The parent gets two child rows, 1 and 2, both of type ART.
        ShoppingListItemEntity spr = new ShoppingListItemEntity("9", "SPR", "PIECE", 1, false);
        mDao.insertProduct(spr, Arrays.asList(
                new ShoppingListChildEntity("9", "SPR", "1", "ART", false),
                new ShoppingListChildEntity("9", "SPR", "2", "ART", false)));

        // Collecting one of two children leaves the parent uncollected.
        mDao.updateChildCollectedStates("9", "SPR", "1", "ART", true);
        assertFalse(mDao.getShoppingListItems().get(0).isCollected());
        mDao.updateChildCollectedStates("9", "SPR", "2", "ART", true);
        // With both children collected the parent turns collected, and unmarking one turns it
        // back.
        assertTrue(mDao.getShoppingListItems().get(0).isCollected());
        mDao.updateChildCollectedStates("9", "SPR", "1", "ART", false);
        assertFalse(mDao.getShoppingListItems().get(0).isCollected());

        // Collecting the parent directly is expected to mark every child collected, leaving no
        // uncollected child row.
        mDao.updateCollectedStates("9", "SPR", true);
        assertEquals(0, count("SELECT * FROM ShoppingListChildItems WHERE IsCollected = 0"));
    }

    @Test
    public void partsGoWithTheirParent() {
        mDao.insertProduct(new ShoppingListItemEntity("9", "SPR", "PIECE", 1, false),
                Collections.singletonList(new ShoppingListChildEntity("9", "SPR", "1", "ART", false)));
        // Deleted through a new entity with the same key values, not the instance that was
        // inserted.
        mDao.delete(new ShoppingListItemEntity("9", "SPR", "PIECE", 1, false));

        // No child rows left means that deleting the parent also removed its part.
        assertEquals(0, count("SELECT * FROM ShoppingListChildItems"));
    }

    private int count(String sql) {
        // The cursor is closed by try-with-resources, and only its row count is used.
        try (Cursor c = mDb.query(sql, null)) {
            return c.getCount();
        }
    }
}
