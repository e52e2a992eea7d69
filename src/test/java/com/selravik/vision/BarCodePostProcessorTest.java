/*
 * BarCodePostProcessor reports an ITF read to its listener only when the same code is read a
 * second time, and the reported value is cut to the first eight digits.
 */
package com.selravik.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarCodePostProcessorTest {

    @Test
    public void itfCodeIsCutToArticleNumberAndReportedOnSecondRead() {
        List<ScannerResult> results = new ArrayList<>();
        BarCodePostProcessor processor = new BarCodePostProcessor(results::add);
        // On the first read create returns null and the listener hears nothing.
        assertNull(processor.create(new Barcode("30212345654321", Barcode.ITF)));
        assertEquals(0, results.size());
        processor.create(new Barcode("30212345654321", Barcode.ITF));
        assertEquals(1, results.size());
        // 30212345654321 is cut to its first eight digits, 30212345.
        assertEquals("30212345", results.get(0).getResult(true));
    }
}
