/*
 * Drives the welcome's shopping-list panel through a log in and cart changes against the test
 * server. A login is started from the welcome and fed to KSALoginActivity. The bag picker shown
 * after sign-in keeps the first bag, and the sync moves the list into it. The panel's spinner then
 * switches to the second bag, where an item is added, changed to 3 and removed, each step checked
 * in the panel, the header badge and that bag's quantity on the server. An item the server does
 * not know stays listed and keeps the sync open.
 */
package com.selravik.kompis.ksa.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.shoppinglist.cart.ShoppingBagPickerActivity;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.ShoppingCartLoginTest;
import com.selravik.shared.cart.ShoppingCartModel;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.service.ShoppingCartService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The welcome screen's shopping-list panel (G1) after a log in: the list is synced into the user's
 * default bag; another bag is chosen in the panel's spinner; an item added, its quantity changed and
 * removed shows in the panel and reaches that bag on the server stand-in; an item the server refuses
 * stays in the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAShoppingListFragmentTest {

    /**
     * Kept so later steps can read the server's recorded calls and bag contents.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = AccountTestSupport.startServer();
    }

    @Test
    public void loginSyncChooseBagAddChangeQuantityAndRemove() throws Exception {
        AccountTestSupport.selectCountry();
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        Context context = RuntimeEnvironment.getApplication();
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(context, KSAWelcomeActivity.class)).setup().get();
        ((IkeaApplication) welcome.getApplication()).getLoginScreenService(welcome).handleLoginEvent(welcome);
        KSALoginActivity login = Robolectric.buildActivity(KSALoginActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        ((TextInputLayout) login.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) login.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Sign-in finishes asynchronously, so the test polls until the login screen finishes.
        AccountTestSupport.waitUntil(login::isFinishing);

        KSAShoppingListFragment panel = (KSAShoppingListFragment) welcome.getSupportFragmentManager()
                .findFragmentByTag("SL_FRAGMENT");
        ExpandableListView list = panel.getView().findViewById(R.id.explistview);
        // The bag spinner is the action view of the toolbar menu's spinner item, not a view in the
        // layout.
        Spinner bags = (Spinner) ((Toolbar) panel.getView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.spinner).getActionView();
        ShoppingCart cart = ShoppingCart.i(welcome);
        // In the bag picker the log in starts the user keeps the first bag, the user's default one
        // (data/shopping/bags.json): the login sync puts the list there.
        assertNotNull(StartTestSupport.bagPicker());
        // Applying the picker's default choice keeps the first bag, bag-1.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        // Item 20000002 being shown after the switch to bag-1 proves that the login sync moved the
        // list into that bag.
        assertTrue(StartTestSupport.awaitMain(() -> "bag-1".equals(cart.getShoppingBagId()) && shows(list, "20000002")));
        // The user chooses a bag once per log in: no other cart starts the bag picker.
        for (Intent started; (started = shadowOf(welcome.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ShoppingBagPickerActivity.class.getName(), started.getComponent().getClassName());
        }

        // The spinner lists two bags once they have loaded, so index 1 is bag-2.
        assertTrue(StartTestSupport.awaitMain(() -> bags.getCount() == 2));
        bags.setSelection(1);
        // Switching to bag-2 replaces the panel's items, so 20000002, which lives in bag-1, drops
        // out.
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId()) && !shows(list, "20000002")));

        RetailItemCommunication product = new Gson().fromJson(
                "{\"ItemNo\":\"10000001\",\"ItemType\":\"ART\"}", RetailItemCommunication.class);
        product.setQuantity(new Quantity("PIECE", "2"));
        // The empty callback relies on ServiceCallback's default behaviour, and the result is
        // checked only through the panel and the server.
        cart.addProduct(product, new ServiceCallback<ShoppingCartModel>() {
        });
        // The panel shows the item, and bag-2 on the server holds quantity 2.
        assertTrue(StartTestSupport.awaitMain(() -> shows(list, "10000001") && "2".equals(bagQty("10000001"))));

        RetailItemCommunication held = cart.getProduct("10000001");
        // The held product is changed in place, and updateProduct pushes the new quantity of 3.
        held.setQuantity(new Quantity("PIECE", "3"));
        cart.updateProduct(held);
        // The header's badge counts the items while the welcome stays in front.
        TextView badge = welcome.findViewById(R.id.badge_value);
        // The cart count, the server quantity and the header badge must all reach 3.
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingItemCount() == 3 && "3".equals(bagQty("10000001"))
                && "3".contentEquals(badge.getText())));

        cart.remove(held);
        // After removal the badge hides because the cart is empty, and the server's bag no longer
        // lists the item.
        assertTrue(StartTestSupport.awaitMain(() -> !shows(list, "10000001") && bagQty("10000001") == null && !badge.isShown()));
        assertEquals("bag-2", cart.getShoppingBagId());

        // An item the server refuses (not in data/products/products.json) stays listed, its add waits in the queue.
        RetailItemCommunication refused = new Gson().fromJson(
                "{\"ItemNo\":\"99999999\",\"ItemType\":\"ART\"}", RetailItemCommunication.class);
        refused.setQuantity(new Quantity("PIECE", "1"));
        cart.addProduct(refused, new ServiceCallback<ShoppingCartModel>() {
        });
        // Waits until the server records a putShoppingBag call whose Parameters header names
        // 99999999, so the refusal has happened before the panel is checked.
        assertTrue(StartTestSupport.awaitMain(() -> sServer.calls().stream().anyMatch(c -> c.path.endsWith("/putShoppingBag")
                && String.valueOf(c.headers.get("Parameters")).contains("99999999"))));
        assertTrue(StartTestSupport.awaitMain(() -> shows(list, "99999999")));
        assertNull(bagQty("99999999"));
        // The refused add stays pending, so the cart service never reports the sync as completed.
        assertFalse(ShoppingCartService.getInstance().isSyncCompleted());
    }

    /** Whether the panel's list shows the item. */
    public static boolean shows(ExpandableListView list, String itemNo) {
        // Scans the adapter's groups for an item with this number; a missing adapter or no match
        // gives false, and only RetailItemCommunication groups are compared.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            Object group = adapter.getGroup(i);
            if (group instanceof RetailItemCommunication && itemNo.equals(((RetailItemCommunication) group).getItemNo())) {
                return true;
            }
        }
        return false;
    }

    /** The quantity of the item in the user's bag "bag-2" on the server stand-in, or null. */
    private static String bagQty(String itemNo) {
        // Reads the quantity from bag-2 only, the bag the test switches to, through
        // ShoppingCartLoginTest's helper.
        return ShoppingCartLoginTest.quantity(sServer, "bag-2", itemNo);
    }
}
