/*
 * Walks the whole scan path in an extended-content store by driving each Robolectric activity by
 * hand. The welcome screen posts a scan request, and ECMainActivity is built from the intent the
 * welcome screen recorded. Its help is closed, ECBarcodeActivity is built from the next recorded
 * intent and fed an ITF frame, and each result is then handed back up the chain with
 * receiveResult. No activity is started for real, so every hop relies on the intent the previous
 * activity recorded. Results travel in reverse order: from the scanner to main, then from main to
 * welcome.
 */
package com.selravik.kompis.extendedcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.scan.ScanTestSupport;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreRef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Scanning in a store with extended content (Riyadh, in the configuration's ECStoreList): the
 * welcome screen's scan opens ECMainActivity, which shows its help once and then opens
 * ECBarcodeActivity; an article read there comes back to the welcome screen as product details.
 */
@RunWith(RobolectricTestRunner.class)
public class ECMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void scanInAnExtendedContentStoreGoesThroughHelpAndTheTagScannerToProductDetails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Declares a camera on the shadow package manager, since Robolectric reports no system
        // features unless they are set.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShellTestSupport.returningUserInSaudiArabia();
        StoreRef riyadh = new StoreRef();
        riyadh.setStoreNo("401");
        riyadh.setStoreName("Riyadh");
        AppConfigManager.getInstance().saveFavStore(riyadh);

        ActivityController<KSAWelcomeActivity> welcomeController = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(context, KSAWelcomeActivity.class)).setup();
        KSAWelcomeActivity welcome = welcomeController.get();
        // Posting a ScanEvent on the application bus is what makes the welcome screen start the
        // scan. The start is then read from the shadow's recorded intents, not from a running
        // activity.
        IkeaApplication.mBus.post(new ScanEvent());
        ShadowActivity.IntentForResult toScan = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(ECMainActivity.class.getName(), toScan.intent.getComponent().getClassName());
        // The request code is pinned, so any change in how the welcome screen starts the scan is
        // caught here.
        assertEquals(3049, toScan.requestCode);

        // Cleared so that getLatestAlertDialog can only return a dialog shown by ECMainActivity,
        // not one left over from the welcome screen or an earlier test.
        ShadowAlertDialog.reset();
        ECMainActivity main = Robolectric.buildActivity(ECMainActivity.class, toScan.intent).setup().get();
        // the first scan shows the help; closing it opens the scanner
        assertTrue(StartTestSupport.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the help's close icon is what leads to the scanner start checked next.
        help.findViewById(R.id.cross_icon).performClick();
        ShadowActivity.IntentForResult toScanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ECBarcodeActivity.class.getName(), toScanner.intent.getComponent().getClassName());

        ECBarcodeActivity scanner = Robolectric.buildActivity(ECBarcodeActivity.class, toScanner.intent).setup().get();
        // The ITF value 10000001000015 begins with the eight digits 10000001, which is the
        // PRODUCT_ID asserted at the end.
        byte[] frame = ScanTestSupport.frame(scanner, "10000001000015", BarcodeFormat.ITF);
        scanner.onPreviewFrame(frame, null);
        scanner.onPreviewFrame(frame, null);
        // Runs one second of main-looper time so that delayed work queued by the scan runs before
        // finishing is awaited.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTestSupport.awaitMain(scanner::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Results are not passed between separately built activities, so the scanner's result code
        // and intent are handed to main by hand, keyed by the intent main started.
        shadowOf(main).receiveResult(toScanner.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertTrue(main.isFinishing());
        // The welcome screen is paused before the result and resumed after it, mirroring a real
        // return. The content fragment is then awaited, because it may change only after the
        // resume.
        welcomeController.pause();
        shadowOf(welcome).receiveResult(toScan.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        welcomeController.resume();
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof ProductDetailsBaseFragment));
        assertEquals("10000001", welcome.getContentFragment().getArguments().getString("PRODUCT_ID"));
    }
}
