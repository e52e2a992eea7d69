/*
 * Checks the Metaio code-reader flow from start to finish under Robolectric. MainActivity is set
 * up and must start BarcodeOCRReader for a result. Tracking events go straight into the reader's
 * metaioSDK callback. The reader's result intent is then fed back into MainActivity by hand. The
 * stub server is started once for the class, because the article lookup after a read goes to it.
 * The main looper is idled between and after the reads so that the reader's delayed steps get to
 * run.
 */
package com.selravik.kompis.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.metaio.sdk.jni.TrackingValues;
import com.metaio.sdk.jni.TrackingValuesVector;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The Metaio code reader: MainActivity extracts the assets and opens BarcodeOCRReader, whose
 * engine (the stand-in) hands in what it read; the article is looked up in the catalogue of the
 * server stand-in and handed back through MainActivity to the screen that started the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeOCRReaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; the catalogue lookup that follows a read needs it running.
        StartTestSupport.startServer();
    }

    /**
     * Builds a one-element tracking vector with the found state and the code as its text, and
     * passes it to the reader's SDK callback the way the engine would.
     */
    private static void read(BarcodeOCRReader reader, String value) {
        TrackingValuesVector values = new TrackingValuesVector();
        values.add(new TrackingValues(1, TrackingValues.ETS_FOUND, value));
        reader.metaioSDK.onTrackingEvent(values);
    }

    @Test
    public void articleReadTwiceIsLookedUpAndHandedBackThroughMainActivity() throws Exception {
        ScanTestSupport.saudiArabiaInEnglish();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        // Waits on the main thread until MainActivity has asked for an activity with a result,
        // since it may not have done so by the end of setup.
        assertTrue(StartTestSupport.awaitMain(() -> shadowMain.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult toReader = shadowMain.getNextStartedActivityForResult();
        assertEquals(BarcodeOCRReader.class.getName(), toReader.intent.getComponent().getClassName());

        // The reader is built from the intent MainActivity actually sent, so it sees the same
        // extras.
        BarcodeOCRReader reader = Robolectric.buildActivity(BarcodeOCRReader.class, toReader.intent).setup().get();
        // one read is not enough: the same value must come twice in a row
        read(reader, "10000001000015");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After a single read the reader must still be open, which shows that one read alone does
        // not finish it.
        assertFalse(reader.isFinishing());
        read(reader, "10000001000015");
        // the catalogue search starts a second after the read
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // isFinishing only turns true once the lookup has answered, so the test waits instead of
        // checking once.
        assertTrue(StartTestSupport.awaitMain(reader::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        Intent found = shadowOf(reader).getResultIntent();
        assertEquals("10000001", found.getStringExtra("PRODUCT_ID"));

        // Robolectric does not carry results between activities, so the reader's result goes back
        // to MainActivity with the intent that started the reader. MainActivity must then finish
        // and pass on the product id, marked FROM_SCAN.
        shadowMain.receiveResult(toReader.intent, Activity.RESULT_OK, found);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowMain.getResultCode());
        assertEquals("10000001", shadowMain.getResultIntent().getStringExtra("PRODUCT_ID"));
        assertTrue(shadowMain.getResultIntent().getBooleanExtra("FROM_SCAN", false));
    }
}
