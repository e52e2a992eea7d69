/*
 * Feeds made-up preview frames straight into CaptureActivity's onPreviewFrame, with no camera
 * involved. It checks the success path back to the opener and the two error dialogs.
 * ScanTestSupport builds each frame from the activity's own preview size, so the frame length
 * matches what the decoder expects. Every code is passed in twice, because one read is not
 * accepted. The looper is idled so the delayed catalogue search can run. The dialog checks read
 * the text of the shared popup layout's description view.
 */
package com.selravik.kompis.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The scan screen as the welcome screen opens it (WelcomeActivity.getScanActivity, request 3049):
 * camera frames go in through the preview callback, zxing reads them, the article is looked up in
 * the catalogue of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * Chooses the market first, because the catalogue search reads the selected country's
     * configuration. It then sets up the screen with a plain intent, as the welcome screen would
     * send.
     */
    private static CaptureActivity startScan() {
        ScanTestSupport.saudiArabiaInEnglish();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaptureActivity.class);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void articleBarcodeReadTwiceIsLookedUpAndHandedBackToTheWelcomeScreen() throws Exception {
        CaptureActivity activity = startScan();
        // The 14-digit value is drawn as ITF; the assertions below expect it to resolve to product
        // id "10000001".
        byte[] frame = ScanTestSupport.frame(activity, "10000001000015", BarcodeFormat.ITF);
        // The same frame goes in twice in a row, since a code only counts once it has been read
        // twice.
        activity.onPreviewFrame(frame, null);
        activity.onPreviewFrame(frame, null);
        // the catalogue search starts half a second after the read
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(StartTestSupport.awaitMain(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("10000001", result.getStringExtra("PRODUCT_ID"));
        assertTrue(result.getBooleanExtra("FROM_SCAN", false));
    }

    @Test
    public void codeThatIsNoArticleShowsTheNotSupportedMessageAndAnUnknownArticleTheNotFoundOne() throws Exception {
        CaptureActivity activity = startScan();
        // 8 characters: no article barcode
        byte[] frame = ScanTestSupport.frame(activity, "12345670", BarcodeFormat.EAN_8);
        activity.onPreviewFrame(frame, null);
        activity.onPreviewFrame(frame, null);
        // No idle is needed for this dialog because a code that is not supported never reaches the
        // catalogue search; the wait covers the dialog being posted.
        assertTrue(StartTestSupport.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.barcode_not_supported_message),
                ((TextView) dialog.findViewById(R.id.popup_desc)).getText().toString());
        // Closing the first dialog with its button lets scanning go on, so that the second code is
        // read.
        dialog.findViewById(R.id.popup_btn).performClick();

        // 13 digits, article 99999999, which the catalogue does not hold
        ShadowAlertDialog.reset();
        // The dialog record was reset just before this, so a non-null latest dialog further down
        // can only come from this frame.
        frame = ScanTestSupport.frame(activity, "1999999990005", BarcodeFormat.EAN_13);
        activity.onPreviewFrame(frame, null);
        activity.onPreviewFrame(frame, null);
        // Lets the delayed catalogue search run; its empty answer is what brings up the not-found
        // dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTestSupport.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(activity.getString(R.string.product_not_found_info),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_desc)).getText().toString());
    }
}
