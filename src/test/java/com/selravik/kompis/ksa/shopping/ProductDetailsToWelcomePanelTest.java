/*
 * Follows a new user's shopping list between product details and the welcome panel. Products are
 * added from the catalogue (KLIPPA), a search (HYLLSTAD) and a scanned EAN-13 code (LAMPA), and
 * the panel must list all three, with HYLLSTAD's two SPR parts. The panel is then opened: its
 * department headers are checked, and tapping KLIPPA opens product details while the welcome is
 * paused. A quantity of 3 chosen there must show as "3x" after the welcome resumes. HYLLSTAD is
 * swiped away past the undo delay and must come back at "1x" when added again from product
 * details.
 */
package com.selravik.kompis.ksa.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.scan.ScanTestSupport;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.view.SLSPRLayout;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.RetailItemCommunication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A new user's adds from product details (catalogue, search, scan) are in the welcome panel, SPR
 * parts included; a quantity changed in the product details a panel row opens (the welcome paused
 * under them) shows in the panel when the welcome resumes,
 * and an item removed in the panel is gone for product details' next add.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsToWelcomePanelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void addsAndChangesFromProductDetailsAndThePanelReachEachOther() throws Exception {
        ActivityController<KSAWelcomeActivity> controller = StartTestSupport.welcomeControllerAsNewUser();
        KSAWelcomeActivity welcome = controller.get();
        View content = welcome.findViewById(R.id.content);
        View tile = content.findViewById(R.id.product_item);
        (tile.getVisibility() == View.VISIBLE ? tile : content.findViewById(R.id.browse_item)).performClick();
        // Each clickRow is retried by await until the list has loaded and holds the row.
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(rows(welcome), "Sofas")));
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(rows(welcome), "Fabric sofas")));
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "KLIPPA")));
        ProductTestSupport.addShown(welcome, "KLIPPA");

        ProductTestSupport.search(welcome, "shelving");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        ProductTestSupport.addShown(welcome, "HYLLSTAD");

        shadowOf(welcome.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        IkeaApplication.mBus.post(new ScanEvent());
        Intent toScan = shadowOf(welcome).getNextStartedActivityForResult().intent;
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
        // ScanTestSupport builds a camera frame carrying the EAN-13 code 120000002000.
        byte[] frame = ScanTestSupport.frame(scan, "120000002000", BarcodeFormat.EAN_13);
        scan.onPreviewFrame(frame, null);
        // The same frame is fed twice, and the main looper is idled one second before the scanner
        // is expected to finish.
        scan.onPreviewFrame(frame, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTestSupport.awaitMain(scan::isFinishing));
        // The scanner's result intent is handed back to the welcome as its activity result, which
        // opens LAMPA's product details.
        shadowOf(welcome).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        ProductTestSupport.addShown(welcome, "LAMPA");

        ExpandableListView list = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT")
                .getView().findViewById(R.id.explistview);
        // The three items are 10000001 (KLIPPA), 40000004 (HYLLSTAD) and 20000002 (LAMPA), the
        // same numbers later steps use.
        assertTrue(StartTestSupport.awaitMain(() -> group(list, "10000001") >= 0 && group(list, "40000004") >= 0
                && group(list, "20000002") >= 0));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // HYLLSTAD is a combination with two parts, each drawn as an SLSPRLayout child; part 1 is
        // passed as the last child.
        assertEquals(2, adapter.getChildrenCount(group(list, "40000004")));
        for (int part = 0; part < 2; part++) {
            assertTrue(adapter.getChildView(group(list, "40000004"), part, part == 1, null, list) instanceof SLSPRLayout);
        }

        // The user opens the panel; the KLIPPA row opens its product details, where the user picks 3.
        welcome.findViewById(R.id.sc_header).performClick();
        // Idling one second lets the panel's opening finish before rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // KLIPPA and LAMPA (no sales location) are under "contact staff", the HYLLSTAD combination
        // under "self-service": each header shows its department and its disclaimer.
        header(list, "CONTACT STAFF", R.string.contact_staff_department, R.string.lbs_disclaimer_no_location_shopping_list);
        header(list, "Self-Service", R.string.self_service_department, R.string.lbs_disclaimer_self_serve_shopping_list);
        tap(row(list, "10000001").findViewById(R.id.front));
        // The welcome is paused before product details are built, like an activity covered by
        // another, so the panel learns of the change only on resume.
        controller.pause();
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        // Product details first show quantity 1, the quantity the add gave.
        assertTrue(StartTestSupport.awaitMain(() -> "1".contentEquals(((TextView) details.findViewById(R.id.product_qty)).getText())));
        details.findViewById(R.id.product_qty).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(3);
        picker.findViewById(R.id.apply_btn).performClick();
        // Back once the change has reached the panel's cart: the paused panel's rows learn of it on resume.
        assertTrue(StartTestSupport.awaitMain(() -> ShoppingCart.getInstance().getQuantity(ShoppingCart.getInstance().getProduct("10000001")) == 3));
        details.finish();
        controller.resume();
        // The resumed panel must show the new quantity as "3x".
        assertTrue(StartTestSupport.awaitMain(() -> "3x".equals(quantity(list, "10000001"))));

        // HYLLSTAD swiped out of the panel, past the undo window: product details add it anew, once.
        swipeLeft(row(list, "40000004").findViewById(R.id.front));
        // Idling four seconds runs past the undo window, so the removal takes effect.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(StartTestSupport.awaitMain(() -> group(list, "40000004") < 0));
        ProductTestSupport.search(welcome, "shelving");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        ProductTestSupport.addShown(welcome, "HYLLSTAD");
        // The new add shows "1x", not an increase on an older quantity, because the item was gone.
        assertTrue(StartTestSupport.awaitMain(() -> group(list, "40000004") >= 0 && "1x".equals(quantity(list, "40000004"))));
    }

    /** The quantity the panel's row of the item shows. */
    private static String quantity(ExpandableListView list, String itemNo) {
        // Reads the row's productQty text, for example "3x".
        return ((TextView) row(list, itemNo).findViewById(R.id.productQty)).getText().toString();
    }

    /** The panel's row of the item, scrolled into view. */
    public static View row(ExpandableListView list, String itemNo) {
        // Maps the item to its group and returns that group's row; an unknown item gives group -1.
        return shown(list, group(list, itemNo));
    }

    /** The panel's group row, scrolled into view. */
    private static View shown(ExpandableListView list, int group) {
        // Selecting the group scrolls it into view, and a 100 ms idle lets the list lay out. Its
        // flat position minus the first visible position then indexes the list's children: a group
        // at flat position 7 with position 3 first visible is child 4.
        list.setSelectedGroup(group);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))
                - list.getFirstVisiblePosition());
    }

    /** The panel's header of the department shows the department's name and disclaimer. */
    private static void header(ExpandableListView list, String department, int name, int disclaimer) {
        // Finds the first DEPARTMENT group with this department name and fails when none exists.
        int group = -1;
        for (int i = 0; group < 0 && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            Object item = list.getExpandableListAdapter().getGroup(i);
            if (item instanceof RetailItemCommunication
                    && ((RetailItemCommunication) item).getViewType() == RetailItemCommunication.SL_ITEM_TYPE.DEPARTMENT
                    && department.equals(((RetailItemCommunication) item).getStoreDepartmentName())) {
                group = i;
            }
        }
        assertTrue(group >= 0);
        View header = shown(list, group);
        // The header shows the department string upper-cased in the default locale.
        assertEquals(list.getContext().getString(name).toUpperCase(Locale.getDefault()),
                ((TextView) header.findViewById(R.id.department_name)).getText().toString());
        TextView note = header.findViewById(R.id.navigation_disclaimer);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(list.getContext().getString(disclaimer), note.getText().toString());
    }

    public static void tap(View view) {
        // A down and an up at (1, 1), 10 ms apart: a short tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A swipe to the left over most of the row: remove (left to right languages). */
    private static void swipeLeft(View front) {
        // Starts at the parent's right edge, moves left to 75% and then 55% of its width, and
        // lifts there: for a width of 1000 that is 1000 → 750 → 550, a 450-pixel drag.
        long now = SystemClock.uptimeMillis();
        float width = ((View) front.getParent()).getWidth();
        front.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, width * 0.75f, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, width * 0.55f, 1, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, width * 0.55f, 1, 0));
    }

    private static ListView rows(KSAWelcomeActivity welcome) {
        // Returns null while the content fragment has no view yet, so the callers' retries see
        // null instead of reading a missing view.
        return welcome.getContentFragment().getView() == null ? null
                : (ListView) welcome.getContentFragment().getView().findViewById(R.id.list_view);
    }

    private static int group(ExpandableListView list, String itemNo) {
        // Returns the index of the group holding the item, or -1 when it is absent or the adapter
        // is not set, so ">= 0" serves as a presence check.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            Object item = adapter.getGroup(i);
            if (item instanceof RetailItemCommunication && itemNo.equals(((RetailItemCommunication) item).getItemNo())) {
                return i;
            }
        }
        return -1;
    }
}
