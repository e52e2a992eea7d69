package com.selravik.kompis.ksa.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.ProductTestSupport;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.scan.ScanTestSupport;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.view.SLSPRLayout;
import com.selravik.shared.products.model.RetailItemCommunication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A new user's adds from product details (catalogue, search, scan) are in the welcome panel, SPR
 * parts included.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsToWelcomePanelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void addsFromProductDetailsAreInThePanelWithTheSprParts() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        View content = welcome.getContentFragment().getView();
        View tile = content.findViewById(R.id.product_item);
        (tile.getVisibility() == View.VISIBLE ? tile : content.findViewById(R.id.browse_item)).performClick();
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(rows(welcome), "Sofas")));
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(rows(welcome), "Fabric sofas")));
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.products(welcome) != null
                && ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "KLIPPA")));
        addShown(welcome, "KLIPPA");

        ProductTestSupport.search(welcome, "shelving");
        assertTrue(ProductTestSupport.await(() -> ProductTestSupport.clickRow(ProductTestSupport.products(welcome), "HYLLSTAD")));
        addShown(welcome, "HYLLSTAD");

        shadowOf(welcome.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        IkeaApplication.mBus.post(new ScanEvent());
        Intent toScan = shadowOf(welcome).getNextStartedActivityForResult().intent;
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
        byte[] frame = ScanTestSupport.frame(scan, "120000002000", BarcodeFormat.EAN_13);
        scan.onPreviewFrame(frame, null);
        scan.onPreviewFrame(frame, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTestSupport.awaitMain(scan::isFinishing));
        shadowOf(welcome).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        addShown(welcome, "LAMPA");

        ExpandableListView list = welcome.getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT")
                .getView().findViewById(R.id.explistview);
        assertTrue(StartTestSupport.awaitMain(() -> group(list, "10000001") >= 0 && group(list, "40000004") >= 0
                && group(list, "20000002") >= 0));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(group(list, "40000004")));
        for (int part = 0; part < 2; part++) {
            assertTrue(adapter.getChildView(group(list, "40000004"), part, part == 1, null, list) instanceof SLSPRLayout);
        }
    }

    /** Product details as the welcome screen shows them, once they show the product: its add. */
    private static void addShown(KSAWelcomeActivity welcome, String name) throws InterruptedException {
        assertTrue(ProductTestSupport.await(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment
                && welcome.getContentFragment().getView() != null
                && ProductTestSupport.findText(welcome.getContentFragment().getView(), name) != null));
        welcome.getContentFragment().getView().findViewById(R.id.collected_btn).performClick();
    }

    private static ListView rows(KSAWelcomeActivity welcome) {
        return welcome.getContentFragment().getView() == null ? null
                : (ListView) welcome.getContentFragment().getView().findViewById(R.id.list_view);
    }

    private static int group(ExpandableListView list, String itemNo) {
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
