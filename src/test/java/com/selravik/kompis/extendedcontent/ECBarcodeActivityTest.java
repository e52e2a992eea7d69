/*
 * Checks that ECBarcodeActivity, opened directly while the favourite store has extended content,
 * rejects a QR link outside the tag prefix by showing WrongCountryMessageDialog with the
 * not-supported title. The favourite store is saved before the activity is built. The
 * isECEnabledInCurrentStore assertion guards that premise, so a failure there points at the store
 * setup rather than at the scan rule.
 */
package com.selravik.kompis.extendedcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.scan.ScanTestSupport;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreRef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tag scanner's QR rule in a store with extended content: only a link on the tag redirect
 * prefix is looked up; any other link gets the not-supported message and no lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ECBarcodeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void qrLinkThatIsNoTagShowsTheNotSupportedMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before the scanner is built so that both the scanner and the
        // isECEnabledInCurrentStore check below see store 401 as the current store.
        ShellTestSupport.returningUserInSaudiArabia();
        StoreRef riyadh = new StoreRef();
        riyadh.setStoreNo("401");
        AppConfigManager.getInstance().saveFavStore(riyadh);

        ECBarcodeActivity scanner = Robolectric.buildActivity(ECBarcodeActivity.class,
                new Intent(context, ECBarcodeActivity.class)).setup().get();
        assertTrue(new ECCountryUtils().isECEnabledInCurrentStore(scanner));
        byte[] frame = ScanTestSupport.frame(scanner, "https://example.com/tag/7001", BarcodeFormat.QR_CODE);
        // The same frame is passed twice, as in the other scan test in this package.
        scanner.onPreviewFrame(frame, null);
        scanner.onPreviewFrame(frame, null);
        // The dialog is awaited rather than checked at once, because it may appear only after
        // main-looper work has run.
        assertTrue(StartTestSupport.awaitMain(() -> scanner.getFragmentManager()
                .findFragmentByTag(WrongCountryMessageDialog.class.getName()) != null));
        // The dialog is found by its class name used as the fragment tag. The message is read from
        // its title argument and compared with the resource string, so the check does not depend
        // on the text's language.
        Fragment dialog = scanner.getFragmentManager().findFragmentByTag(WrongCountryMessageDialog.class.getName());
        assertEquals(scanner.getString(R.string.we_canot_show_the_content_for_the_scanned_QR_code_it_isnot_supported_by_the_IKEA_app),
                dialog.getArguments().getString("title"));
    }
}
