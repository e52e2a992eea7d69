package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.ksa.shopping.KSAShoppingListFragmentTest;
import com.selravik.kompis.ksa.shopping.ProductDetailsToWelcomePanelTest;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.ShoppingCartLoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFromWelcomeTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * A new user adds HYLLSTAD as a guest, opens the account screen from the welcome's settings item
     * and logs in with its form: the form hides, the user shows, and the family card button stays
     * hidden. In the bag picker the log in opens the user picks
     * Kitchen: the welcome panel shows Kitchen with the guest's item, which the server's Kitchen
     * holds, and the default bag doesn't. The panel's toolbar (not product details') has the bag
     * spinner, on Kitchen: a pick there switches the list shown, and product details' bag. HYLLSTAD
     * set to 3 in the product details its panel row opens reaches the server's Kitchen and the
     * panel's count. After a log out the guest's list,
     * LAMPA and SOLSKEN x2, is in no bag; a log in keeping "Shopping list" merges it into that bag's
     * own LAMPA, with a popup. A log out and a log in with no guest items merge nothing.
     */
    @Test
    public void logInOnTheAccountScreen_theGuestListGoesToThePickedBag_productDetailsChangesReachIt_logOutLeavesNoList()
            throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        ProductTestSupport.search(welcome, "shelving");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        ProductTestSupport.addShown(welcome, "HYLLSTAD");
        View panel = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT").getView();
        ExpandableListView list = panel.findViewById(R.id.explistview);
        assertTrue(StartTestSupport.awaitMain(() -> KSAShoppingListFragmentTest.shows(list, "40000004")));
        // Product details' toolbar, the action bar now, holds no bag spinner.
        assertNull(((Toolbar) welcome.getContentFragment().getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.spinner));
        KSAAccountPhoneActivity account = openAccount(welcome);
        // The account screen covers the welcome until the log in's syncs answered.
        controller.pause();
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());
        logIn(account, "Kitchen");
        assertFalse(account.findViewById(R.id.loginform).isShown());
        assertTrue(account.findViewById(R.id.ikea_user_name).isShown());
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());

        // Once the login sync answered, the panel shows Kitchen: the guest's HYLLSTAD, not the
        // default bag's LAMPA (data/shopping/bags.json).
        ShoppingCart cart = ShoppingCart.getInstance();
        assertTrue(StartTestSupport.awaitMain(() -> cart.getLastSyncedTime() != 0 && "bag-2".equals(cart.getShoppingBagId())
                && KSAShoppingListFragmentTest.shows(list, "40000004") && !KSAShoppingListFragmentTest.shows(list, "20000002")
                && ShoppingCartLoginTest.holds(sServer, "bag-2", "40000004")));
        assertFalse(ShoppingCartLoginTest.holds(sServer, "bag-1", "40000004"));
        controller.resume();
        // The bag's login sync merged the guest's HYLLSTAD into Kitchen: a popup tells so.
        assertTrue(StartTestSupport.awaitMain(() -> popups().contains(welcome.getString(R.string.merged))
                || popups().contains(welcome.getString(R.string.merged_with_duplicates))));

        // Product details' login sync answered too, and the user sets HYLLSTAD to 3 in the product
        // details its panel row opens, and goes back.
        StartTestSupport.awaitMain(() -> com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService.getInstance()
                .getState() == com.selravik.kompis.shoppinglist.shopping.service.ShoppingListSyncService.SHOPPING_LIST_STATE.NORMAL);
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        welcome.findViewById(R.id.sc_header).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The panel's toolbar lists the user's bags, on Kitchen: a pick there switches the list shown.
        Spinner bags = (Spinner) ((Toolbar) panel.findViewById(R.id.toolbar)).getMenu().findItem(R.id.spinner).getActionView();
        assertEquals(Arrays.asList("Shopping list", "Kitchen"), bagNames(bags));
        assertTrue(bags.isEnabled());
        assertEquals("Kitchen", bagNames(bags).get(bags.getSelectedItemPosition()));
        bags.setSelection(0);
        assertTrue(StartTestSupport.awaitMain(() -> "bag-1".equals(cart.getShoppingBagId())
                && KSAShoppingListFragmentTest.shows(list, "20000002") && !KSAShoppingListFragmentTest.shows(list, "40000004")));
        // Product details add to the bag shown.
        assertEquals("bag-1", com.selravik.kompis.shoppinglist.cart.ShoppingCart.getInstance().getShoppingBagId());
        bags.setSelection(1);
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId())
                && KSAShoppingListFragmentTest.shows(list, "40000004") && !KSAShoppingListFragmentTest.shows(list, "20000002")));
        ProductDetailsToWelcomePanelTest.tap(ProductDetailsToWelcomePanelTest.row(list, "40000004").findViewById(R.id.front));
        controller.pause();
        ActivityController<ProductDetailsActivity> details = Robolectric.buildActivity(ProductDetailsActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup();
        TextView quantity = details.get().findViewById(R.id.product_qty);
        assertTrue(StartTestSupport.awaitMain(() -> "1".contentEquals(quantity.getText())));
        quantity.performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingItemCount() == 3
                && "3".equals(ShoppingCartLoginTest.quantity(sServer, "bag-2", "40000004"))));
        details.pause();
        controller.resume();
        assertEquals("3", ((TextView) welcome.findViewById(R.id.badge_value)).getText().toString());

        // The user logs out and, as a guest, adds LAMPA and SOLSKEN x2 from product details.
        KSAAccountPhoneActivity again = StartTestSupport.openAccount(welcome);
        again.findViewById(R.id.logouttext).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> again.findViewById(R.id.loginform).isShown()));
        again.finish();
        ProductTestSupport.search(welcome, "lamp");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "LAMPA")));
        ProductTestSupport.addShown(welcome, "LAMPA");
        ProductTestSupport.search(welcome, "garden");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "SOLSKEN")));
        assertTrue(ProductTestSupport.shown(welcome, "SOLSKEN"));
        welcome.getContentFragment().getView().findViewById(R.id.product_qty).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
        ProductTestSupport.addShown(welcome, "SOLSKEN");
        assertTrue(StartTestSupport.awaitMain(() -> cart.getShoppingItemCount() == 3));
        // The guest's list is in no bag.
        assertEquals("", cart.getShoppingBagId());

        // The user logs in again, keeping "Shopping list": once the login syncs answered (the
        // providers' too), the panel and the server's default bag hold its own LAMPA beside the
        // guest's SOLSKEN x2, not Kitchen's HYLLSTAD, and a popup tells of the duplicate LAMPA.
        KSAAccountPhoneActivity third = openAccount(welcome);
        logIn(third, "Shopping list");
        assertTrue(StartTestSupport.awaitMain(() -> "bag-1".equals(cart.getShoppingBagId())
                && KSAShoppingListFragmentTest.shows(list, "20000002") && KSAShoppingListFragmentTest.shows(list, "30000003")
                && !KSAShoppingListFragmentTest.shows(list, "40000004")
                && "2".equals(ShoppingCartLoginTest.quantity(sServer, "bag-1", "30000003"))
                && ShoppingListSyncService.getInstance().getState() == ShoppingListSyncService.SHOPPING_LIST_STATE.NORMAL));
        assertTrue(ShoppingCartLoginTest.holds(sServer, "bag-1", "20000002"));
        assertFalse(ShoppingCartLoginTest.holds(sServer, "bag-1", "40000004"));
        assertTrue(StartTestSupport.awaitMain(() -> popups().contains(welcome.getString(R.string.merged_with_duplicates))));
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);

        // A log out and a log in with the guest's list left empty: nothing is merged, no popup.
        KSAAccountPhoneActivity fourth = StartTestSupport.openAccount(welcome);
        fourth.findViewById(R.id.logouttext).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> fourth.findViewById(R.id.loginform).isShown()));
        logIn(fourth, "Kitchen");
        assertTrue(StartTestSupport.awaitMain(() -> "bag-2".equals(cart.getShoppingBagId()) && cart.getLastSyncedTime() != 0
                && KSAShoppingListFragmentTest.shows(list, "40000004")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), popups());
    }

    /** The bag names the spinner lists, as it shows them. */
    private static List<String> bagNames(Spinner bags) {
        return IntStream.range(0, bags.getCount()).mapToObj(i -> ((TextView) bags.getAdapter().getView(i, null, bags)
                .findViewById(R.id.item_text)).getText().toString()).collect(Collectors.toList());
    }

    /** The titles of the popups that show. */
    private static List<String> popups() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(shown -> (TextView) shown.findViewById(R.id.popup_title)).filter(title -> title != null)
                .map(title -> title.getText().toString()).collect(Collectors.toList());
    }

    /** Back to the welcome content, whose title bar has the settings button, and opens the account screen. */
    private static KSAAccountPhoneActivity openAccount(KSAWelcomeActivity welcome) throws InterruptedException {
        assertTrue(StartTestSupport.awaitMain(() -> {
            if (!(welcome.getContentFragment() instanceof KSAWelcomeFragment)) {
                welcome.onBackPressed();
            }
            return welcome.getContentFragment() instanceof KSAWelcomeFragment && welcome.getContentFragment().isResumed();
        }));
        return StartTestSupport.openAccount(welcome);
    }

    /** Logs in with the account screen's form and picks the bag in the bag picker the log in opens. */
    private static void logIn(KSAAccountPhoneActivity account, String bag) throws InterruptedException {
        ((TextInputLayout) account.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) account.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        account.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> !account.findViewById(R.id.loginform).isShown()));
        assertNotNull(StartTestSupport.bagPicker());
        NumberPicker bagNames = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker);
        bagNames.setValue(Arrays.asList(bagNames.getDisplayedValues()).indexOf(bag));
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();
    }
}
