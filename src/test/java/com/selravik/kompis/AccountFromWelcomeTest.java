package com.selravik.kompis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.ksa.shopping.KSAShoppingListFragmentTest;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.ShoppingCartLoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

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
     * holds, and the default bag doesn't.
     */
    @Test
    public void logInOnTheAccountScreen_showsTheUserAndHidesTheForm_theGuestListGoesToThePickedBag() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        ProductTestSupport.search(welcome, "shelving");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        ProductTestSupport.addShown(welcome, "HYLLSTAD");
        View panel = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT").getView();
        ExpandableListView list = panel.findViewById(R.id.explistview);
        assertTrue(StartTestSupport.awaitMain(() -> KSAShoppingListFragmentTest.shows(list, "40000004")));
        // Back to the welcome content, whose title bar has the settings button.
        assertTrue(StartTestSupport.awaitMain(() -> {
            if (!(welcome.getContentFragment() instanceof KSAWelcomeFragment)) {
                welcome.onBackPressed();
            }
            return welcome.getContentFragment() instanceof KSAWelcomeFragment && welcome.getContentFragment().isResumed();
        }));

        ArrayList<View> settings = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(settings, welcome.getString(R.string.settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        settings.get(0).performClick();
        KSAAccountPhoneActivity account = Robolectric.buildActivity(KSAAccountPhoneActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());
        ((TextInputLayout) account.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) account.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        account.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(StartTestSupport.awaitMain(() -> !account.findViewById(R.id.loginform).isShown()));
        assertTrue(account.findViewById(R.id.ikea_user_name).isShown());
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());

        assertNotNull(StartTestSupport.bagPicker());
        NumberPicker bagNames = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker);
        bagNames.setValue(Arrays.asList(bagNames.getDisplayedValues()).indexOf("Kitchen"));
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_btn).performClick();

        // Once the login sync answered, the panel shows Kitchen: the guest's HYLLSTAD, not the
        // default bag's LAMPA (data/shopping/bags.json).
        ShoppingCart cart = ShoppingCart.getInstance();
        assertTrue(StartTestSupport.awaitMain(() -> cart.getLastSyncedTime() != 0 && "bag-2".equals(cart.getShoppingBagId())
                && KSAShoppingListFragmentTest.shows(list, "40000004") && !KSAShoppingListFragmentTest.shows(list, "20000002")
                && ShoppingCartLoginTest.holds(sServer, "bag-2", "40000004")));
        assertFalse(ShoppingCartLoginTest.holds(sServer, "bag-1", "40000004"));
    }
}
