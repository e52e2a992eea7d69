/*
 * Checks the shopping list screen against the test server. The server is started once for the
 * class and a country is selected before each test; the list is then filled, shown and checked for
 * its rows, its total, its hidden tabs and its drawer entries. Deleting one product through the
 * repository singleton must change the shown rows and total. That update happens asynchronously,
 * which is why the last check polls with awaitMain instead of asserting at once.
 */
package com.selravik.kompis.shoppinglist.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shopping list (G3): the items of the repository are listed and priced on the in-store price
 * sheet, the wish-list drawer lists the current list, and the online tab stays hidden while the
 * kill switch keeps m-commerce off; a removed item leaves the list and the price.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        CheckoutTestSupport.selectCountry();
    }

    @Test
    public void listIsPricedInStoreAndFollowsTheRepository() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        AppCompatActivity activity = CheckoutTestSupport.showShoppingList();
        RecyclerView list = activity.findViewById(R.id.sl_recyclerview);
        TextView total = activity.findViewById(R.id.total_price);

        assertEquals(2, CheckoutTestSupport.itemRows(list));
        // The rendered total is passed as the failure message, so a failing run shows what was
        // actually displayed. contains tolerates any text around the amount.
        assertTrue(total.getText().toString(), total.getText().toString().contains("557"));
        assertEquals(View.GONE, activity.findViewById(R.id.header_tabs).getVisibility());
        ListView wishLists = activity.findViewById(R.id.left_drawer_list);
        assertEquals(1, wishLists.getAdapter().getCount());

        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        // getProduct looks the item up by number and type. The deletion bypasses the UI, so the
        // list and total can only change if the screen picks up the change from the repository by
        // itself.
        repository.deleteShoppingListItem(repository.getProduct("10000001", "ART"));
        assertTrue(StartTestSupport.awaitMain(() -> CheckoutTestSupport.itemRows(list) == 1
                && total.getText().toString().contains("58")));
    }
}
