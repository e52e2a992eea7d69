/*
 * Tests the part rows of an SPR product (SLSPRLayout) against the stub server. The first test adds
 * SPR 40000004 from product details as a logged-out user, opens the shopping list and taps the row
 * to reopen product details from it. It then confirms the collect-each-package dialog, swipes the
 * first part to collected, answers its question and waits until both the repository and the row
 * show the part collected. The second test inflates two row classes, both named SLSPRLayout, binds
 * them with two stock payloads and compares the stock text. Helpers walk the view tree to find
 * part rows and dispatch synthetic touch events for taps and swipes.
 */
package com.selravik.kompis.shoppinglist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.model.stores.RetailItemCommChildAvailability;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.shoppinglist.R;
import com.selravik.product.ProductDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An SPR product (a combination sold as its parts) added to the shopping list from product
 * details; on the product details the list opens, "collected" asks to collect each package, and
 * a part swiped to collected (2 pieces: the app asks whether all were collected) is stored so.
 */
@RunWith(RobolectricTestRunner.class)
public class SLSPRLayoutTest {

    /**
     * Runs once for the class; the server handle is not kept because the tests only reach it
     * through the app.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void sprAddedWithItsPartsAndAPartCollected() throws Exception {
        CheckoutTestSupport.selectCountry();
        ShoppingListSyncService.getInstance();
        // Logs out only if a login is present, so the test starts as a guest whatever an earlier
        // test in the same process left behind.
        if (UserService.getInstance().getUser().isLoggedIn()) {
            UserService.getInstance().logout();
        }
        ShoppingListRepository repository = ShoppingListRepository.getInstance();
        // open builds the activity for item 40000004, type SPR, opened from search, and returns
        // once the name HYLLSTAD has loaded.
        ProductDetailsActivity details = open(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(
                RuntimeEnvironment.getApplication(), "40000004", "SPR", ApiHelper.From.SEARCH));
        // The two parts are found as SLSPRLayout views anywhere in the window.
        assertEquals(2, parts(details).size());
        details.findViewById(R.id.collected_btn).performClick();
        // Waits until the repository reports quantity 1 for the SPR, meaning the tap above stored
        // it.
        CheckoutTestSupport.await(() -> repository.getItemQuantity("40000004", "SPR") == 1);

        AppCompatActivity host = CheckoutTestSupport.showShoppingList();
        RecyclerView list = host.findViewById(R.id.sl_recyclerview);
        // findViewById returns the first front_view in traversal order, so this taps the first
        // list row.
        tap(list.findViewById(R.id.front_view));
        // The tap starts product details for a result; the shadow hands over that intent, and open
        // builds the activity from it.
        ProductDetailsActivity pip = open(shadowOf(host).getNextStartedActivityForResult().intent);

        // "Collected" on an SPR asks to collect each package first, then opens its parts.
        pip.findViewById(R.id.collected_btn).performClick();
        // Runs the main looper's pending tasks so the dialog the click shows is attached before
        // findInDialogs searches for it.
        ShadowLooper.idleMainLooper();
        findInDialogs(pip).performClick();
        // Advances the paused main looper's clock by 600 ms so delayed work, such as opening the
        // parts, runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        SLSPRLayout shelf = parts(pip).get(0);
        // digits strips every non-digit, so any formatting of the article number still compares as
        // 40000011.
        assertEquals("40000011", digits(shelf));
        swipe(shelf.findViewById(R.id.front_view));
        // Lets the swipe's delayed handling run before the feedback view is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.spr_feedback).getVisibility());
        // The feedback title must mention the count 2.
        assertTrue(((TextView) shelf.findViewById(R.id.spr_title)).getText().toString().contains("2"));
        shelf.findViewById(R.id.spr_yes_child).performClick();

        LiveData<ShoppingListChildEntity> child = repository.getChildItem("40000004", "SPR", "40000011", "ART");
        // LiveData only delivers values while observed; the empty observer keeps it active so
        // getValue can be polled.
        child.observeForever(c -> { });
        CheckoutTestSupport.await(() -> child.getValue() != null && child.getValue().isCollected());
        CheckoutTestSupport.await(() -> shelf.findViewById(R.id.child_collected).getVisibility() == View.VISIBLE);
    }

    /** A part shows its own stock, low or none, in product details' and the welcome panel's rows. */
    @Test
    public void aPartShowsItsOwnStock() throws Exception {
        CheckoutTestSupport.selectCountry();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        String parent = "{\"ItemNo\":\"40000004\",\"ItemType\":\"SPR\"}";
        String part = "{\"ItemNo\":\"40000011\",\"ItemType\":\"ART\",\"Quantity\":1,\"ProductName\":\"HYLLSTAD\"}";
        // Each case pairs an availability payload with the expected text: stock 3 with probability
        // LOW gives "Low in stock", stock 0 with range code YES gives "Not in stock".
        String[][] cases = {{"{\"AvailableStock\":\"3\",\"InStockProbabilityCode\":\"LOW\",\"SalesMethodCode\":\"1\"}", "Low in stock"},
                {"{\"AvailableStock\":\"0\",\"InStockRangeCode\":\"YES\",\"SalesMethodCode\":\"1\"}", "Not in stock"}};
        for (String[] stock : cases) {
            // Wraps the case's payload as the single entry of the part's StockAvailability array.
            String availability = "{\"ItemNo\":\"40000011\",\"ItemType\":\"ART\",\"SalesMethodCode\":\"1\","
                    + "\"StockAvailability\":[{\"RetailItemAvailability\":" + stock[0] + "}]}";
            RetailItemCommChild child = gson.fromJson(part, RetailItemCommChild.class);
            child.setStockAvailability(gson.fromJson(availability, RetailItemCommChildAvailability.class));
            // Inflated with no parent and not attached, so the row is bound and read without being
            // laid out in a window.
            SLSPRLayout row = (SLSPRLayout) LayoutInflater.from(screen).inflate(R.layout.spr_child_item_layout, null, false);
            row.updateData(gson.fromJson(parent, RetailItemCommunication.class), child, false, false);
            assertEquals(stock[1], ((TextView) row.findViewById(R.id.in_stock)).getText().toString());

            // The same JSON parsed into the shared package's model classes, which the second row
            // class takes.
            com.selravik.shared.products.model.RetailItemCommChild panelChild =
                    gson.fromJson(part, com.selravik.shared.products.model.RetailItemCommChild.class);
            panelChild.setStockAvailability(gson.fromJson(availability, com.selravik.shared.stores.model.RetailItemCommChildAvailability.class));
            com.selravik.kompis.view.SLSPRLayout panelRow = (com.selravik.kompis.view.SLSPRLayout)
                    LayoutInflater.from(screen).inflate(R.layout.sl_spr_child_item_layout, null, false);
            panelRow.updateData(gson.fromJson(parent, com.selravik.shared.products.model.RetailItemCommunication.class), panelChild, true, true, 0);
            assertEquals(stock[1], ((TextView) panelRow.findViewById(R.id.in_stock)).getText().toString());
        }
    }

    /**
     * Searches one level of child fragments under each top-level fragment and returns the first
     * info_popup_btn found; deeper nesting is not searched. Throws AssertionError so a missing
     * dialog fails the test with a message.
     */
    private static View findInDialogs(ProductDetailsActivity pip) {
        for (androidx.fragment.app.Fragment f : pip.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.getView() != null && c.getView().findViewById(R.id.info_popup_btn) != null) {
                    return c.getView().findViewById(R.id.info_popup_btn);
                }
            }
        }
        throw new AssertionError("no child dialog");
    }

    /**
     * Keeps only the digits of the shown article number, e.g. a dotted number collapses to
     * 40000011.
     */
    private static String digits(SLSPRLayout part) {
        return ((TextView) part.findViewById(R.id.article_nr)).getText().toString().replaceAll("\\D", "");
    }

    /**
     * Collects SLSPRLayout views depth-first, in child order, from the window's decor view.
     */
    private static List<SLSPRLayout> parts(ProductDetailsActivity activity) {
        List<SLSPRLayout> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<SLSPRLayout> found) {
        // Recursion stops at a match, so an SLSPRLayout nested inside another is not added.
        if (view instanceof SLSPRLayout) {
            found.add((SLSPRLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Both products opened in the first test are HYLLSTAD, so waiting for that name shows each
     * activity's data has loaded.
     */
    private static ProductDetailsActivity open(Intent intent) throws InterruptedException {
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.product_detail_name);
        CheckoutTestSupport.await(() -> "HYLLSTAD".contentEquals(name.getText()));
        return activity;
    }

    /**
     * A down and an up at the same point (1,1), 10 ms apart and with no movement between them,
     * which the touch handling can read as a click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A swipe to the right over most of the row: collect (left to right languages). */
    private static void swipe(View front) {
        long now = SystemClock.uptimeMillis();
        float width = ((View) front.getParent()).getWidth();
        front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, width / 4, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, width * 0.45f, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, width * 0.45f, 1, 0));
    }
}
