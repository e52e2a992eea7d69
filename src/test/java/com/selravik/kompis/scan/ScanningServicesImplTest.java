/*
 * Calls validateTrackingValue directly with a QR format and checks the result type and value it
 * gives; only the application context is needed, with no activity or server.
 */
package com.selravik.kompis.scan;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A QR code's value after its "::" prefix is what the scan opens, wherever the code's spaces are.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningServicesImplTest {

    @Test
    public void qrValueAfterItsPrefixIsKeptWithLeadingSpaces() {
        Context context = RuntimeEnvironment.getApplication();
        // The input starts with three spaces and "TAG::"; the value expected is everything after
        // "::", with its inner spaces kept.
        ScanningServices.ScanningResult result = new ScanningServicesImpl()
                .validateTrackingValue("   TAG::Table 4 ready", BarcodeFormat.QR_CODE, context);
        assertEquals(ScanningResultType.QR_CODE_GENERAL_VALUE, result.getScanResultType());
        assertEquals("Table 4 ready", result.getScanningValue());
    }
}
