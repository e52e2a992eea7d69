/*
 * Tests a refresh of the list for a logged-in user. A user with a session key and a selected bag
 * id are saved before the list is shown; the fragment's refresh listener is then invoked, and the
 * test waits until the repository and the rows reflect the server's bag. Next it picks the second
 * drawer entry and waits for the repository to switch bags and empty. It also waits for the sync
 * service to report completion with no queued events, and finally checks that refreshSL returns
 * true.
 */
package com.selravik.kompis.shoppinglist.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.shoppinglist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A logged-in user's list pulled back from the server stand-in: pull-to-refresh brings the chosen
 * wish list's items (bag-1 of data/shopping/bags.json), and choosing the empty wish list in the
 * drawer empties the list, with no sync left waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListPullTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void pulledFromTheServerAndSwitchedToAnEmptyWishList() throws Exception {
        CheckoutTestSupport.selectCountry();
        // Creates the sync service singleton up front, before the user and bag selection are
        // saved.
        ShoppingListSyncService.getInstance();
        User user = new User();
        user.setEmail("erik.lund@example.com");
        user.setSessionKey("session=2");
        UserService.getInstance().saveUser(user);
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        // A bag id is selected, yet the list starts empty, as asserted below. Its items arrive
        // only through the pull.
        repository.saveSelectedShoppingBagData("bag-1", "Shopping list");
        LiveData<List<ShoppingListEventEntity>> events = repository.getAllShoppingListEvents();
        // A LiveData does not keep its value current without an active observer. This no-op
        // observer keeps events.getValue() meaningful for the final wait.
        events.observeForever(e -> { });

        AppCompatActivity host = CheckoutTestSupport.showShoppingList();
        RecyclerView list = host.findViewById(R.id.sl_recyclerview);
        assertEquals(0, CheckoutTestSupport.itemRows(list));
        pull(host.findViewById(R.id.swiperefresh));
        // Both conditions must hold together: the repository has stored quantity 2 of the item,
        // and the RecyclerView has rendered exactly one row for it.
        CheckoutTestSupport.await(() -> repository.getItemQuantity("20000002", "ART") == 2
                && CheckoutTestSupport.itemRows(list) == 1);

        ListView drawer = host.findViewById(R.id.left_drawer_list);
        CheckoutTestSupport.await(() -> drawer.getCount() == 2);
        // Position 1 is the second drawer entry. Waiting for a count of 2 first guarantees that
        // entry exists before the click.
        drawer.performItemClick(drawer, 1, 1);
        CheckoutTestSupport.await(() -> "bag-2".equals(repository.getShoppingBagId())
                && repository.getShoppingItemCount() == 0 && CheckoutTestSupport.itemRows(list) == 0);
        CheckoutTestSupport.await(() -> ShoppingListSyncService.getInstance().isSyncCompleted()
                && events.getValue() != null && events.getValue().isEmpty());
        // Checked last, after the waits for completed sync and an empty event queue, so refreshSL
        // is called with nothing still pending.
        assertTrue(ShoppingListSyncService.getInstance().refreshSL(host, false));
    }

    /**
     * A pull down over the list: the layout's own refresh listener (the fragment's), which the
     * gesture calls once its spinner animation ends (no frames are drawn under Robolectric).
     */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection. getDeclaredField throws NoSuchFieldException if the library's field carries
        // another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The spinner being on after onRefresh shows that the listener, and not this helper,
        // started the refresh.
        assertTrue(refresh.isRefreshing());
    }
}
