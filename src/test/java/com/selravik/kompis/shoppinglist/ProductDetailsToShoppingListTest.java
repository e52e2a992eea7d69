/*
 * Covers two routes to the shopping list through ProductDetailsActivity. A guest adds an item from
 * details opened by search, then changes its quantity from the details the list opens. A logged-in
 * user's add is synced to the selected bag on the stub server. The repository, sync service and
 * user service are singletons that outlive each test, so @Before resets them to a logged-out user
 * with an empty list. Activities are built by hand from the intents other screens ask for, and
 * every result is awaited because the repository and sync finish asynchronously.
 */
package com.selravik.kompis.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.product.ProductDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/**
 * Adding an item to the shopping list (G3) from product details as search opens them, and
 * changing its quantity on the product details the list opens (the mini pip); a logged-in user's
 * add reaches the bag on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsToShoppingListTest {

    /**
     * Kept from the class start so that bagItems can read the store in which the server keeps the
     * synced bags.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /** A guest's empty list in the first country (the repository outlives each test). */
    @Before
    public void emptyGuestList() throws Exception {
        CheckoutTestSupport.selectCountry();
        // Made on the main thread, as the main screen does at the app's start (it observes there).
        ShoppingListSyncService.getInstance();
        // The second test saves a logged-in user, so that user is logged out here; otherwise it
        // would carry into the next test.
        if (UserService.getInstance().getUser().isLoggedIn()) {
            UserService.getInstance().logout();
        }
        ShoppingListRepository.getInstance().deleteAllShoppingListItems();
        // Deleting completes asynchronously, so the setup waits until the count is zero before any
        // test adds items.
        CheckoutTestSupport.await(() -> ShoppingListRepository.getInstance().getShoppingItemCount() == 0);
    }

    @Test
    public void addedFromProductDetailsAndChangedFromTheList() throws Exception {
        ShoppingListRepository repository = ShoppingListRepository.getInstance();

        ProductDetailsActivity details = open(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH));
        // The collected button adds one of article 10000001 of type ART; the wait confirms
        // quantity 1 has been stored.
        details.findViewById(R.id.collected_btn).performClick();
        CheckoutTestSupport.await(() -> repository.getItemQuantity("10000001", "ART") == 1);

        AppCompatActivity host = CheckoutTestSupport.showShoppingList();
        RecyclerView list = host.findViewById(R.id.sl_recyclerview);
        assertEquals(1, CheckoutTestSupport.itemRows(list));

        tap(list.findViewById(R.id.front_view));
        // The list opens product details for a result; that intent is built into the mini pip
        // details below.
        Intent miniPip = shadowOf(host).getNextStartedActivityForResult().intent;
        ProductDetailsActivity pip = open(miniPip);
        pip.findViewById(R.id.product_qty).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_number_picker)).setValue(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        CheckoutTestSupport.await(() -> repository.getItemQuantity("10000001", "ART") == 3);
        assertEquals("3", ((TextView) pip.findViewById(R.id.product_qty)).getText().toString());
        // The receipt total must become 3 × 499 = 1497, so the article's unit price in the test
        // data is 499.
        assertTrue(StartTestSupport.awaitMain(() -> repository.getReceipt().getTotal() == 3 * 499));
    }

    /** A logged-in user's add goes to the server stand-in's bag that the user picked. */
    @Test
    public void aLoggedInUsersAddIsSyncedToTheChosenBag() throws Exception {
        // The user is saved directly instead of going through a login screen, and bag-2 "Kitchen"
        // is chosen as the list's bag.
        User user = new User();
        user.setEmail("anna.berg@example.com");
        user.setSessionKey("session=1");
        UserService.getInstance().saveUser(user);
        ShoppingListRepository.getInstance().saveSelectedShoppingBagData("bag-2", "Kitchen");

        ProductDetailsActivity details = open(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "10000001", "ART", ApiHelper.From.SEARCH));
        details.findViewById(R.id.collected_btn).performClick();

        // The sync is asynchronous, so the test waits until the server's bag-2 items contain the
        // article; bag-1 must not contain it, which shows the chosen bag was used.
        CheckoutTestSupport.await(() -> bagItems("bag-2").contains("10000001"));
        assertFalse(bagItems("bag-1").contains("10000001"));
        // The local list holds the same single unit that was synced.
        assertEquals(1, ShoppingListRepository.getInstance().getItemQuantity("10000001", "ART"));
    }

    /** The item numbers in the stand-in's bag of the user. */
    @SuppressWarnings("unchecked")
    private static String bagItems(String bagId) {
        // The store maps a user's email to a JSON array of bags, each with a BagId and items; a
        // missing map or user gives no bags.
        Map<String, JsonArray> users = (Map<String, JsonArray>) sServer.store.get("shopping.bags");
        JsonArray bags = users == null ? null : users.get("anna.berg@example.com");
        for (int i = 0; bags != null && i < bags.size(); i++) {
            if (bagId.equals(bags.get(i).getAsJsonObject().get("BagId").getAsString())) {
                return bags.get(i).getAsJsonObject().get("items").toString();
            }
        }
        // A bag that is not found gives an empty string, so contains() checks are false instead of
        // throwing.
        return "";
    }

    private static ProductDetailsActivity open(Intent intent) throws InterruptedException {
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.product_detail_name);
        // Waits until the product name has loaded as KLIPPA, so the buttons are only used after
        // the details have arrived.
        CheckoutTestSupport.await(() -> "KLIPPA".contentEquals(name.getText()));
        return activity;
    }

    /**
     * Sends a down and then an up at point (1,1), 10 ms apart with the same down time, as a real
     * tap on the row's front view would.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
