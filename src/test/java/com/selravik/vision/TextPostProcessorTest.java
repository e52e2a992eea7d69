/*
 * Feeds TextPostProcessor frames of detections and records what its listener receives, so the
 * tests can count the reports and read the reported type and value.
 */
package com.selravik.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The live scanner's text reads: an article number is reported once it was read in two frames. */
@RunWith(RobolectricTestRunner.class)
public class TextPostProcessorTest {

    /**
     * Items go in at keys 0, 1, 2 and so on, and any object may be passed, so entries that are not
     * TextBlocks can be mixed into a frame.
     */
    private static Detector.Detections<Object> frame(Object... items) {
        SparseArray<Object> array = new SparseArray<>();
        for (int i = 0; i < items.length; i++) {
            array.put(i, items[i]);
        }
        return new Detector.Detections<>(array);
    }

    @Test
    public void articleTextWithOcrSlipsIsReportedOnTheSecondFrameOnly() {
        List<ScannerResult> results = new ArrayList<>();
        TextPostProcessor processor = new TextPostProcessor(results::add);
        // "O" read for a zero, spaces between the groups
        processor.receiveDetections(frame(new TextBlock("3O2 123 45"), "no text block"));
        assertTrue(results.isEmpty());
        // After the slip is cleaned up, "3O2 123 45" and "302 123 45" are the same number, so this
        // second frame brings the single report.
        processor.receiveDetections(frame(new TextBlock("302 123 45")));
        assertEquals(1, results.size());
        assertEquals(ScannerResult.PRODUCT_ID, results.get(0).getType());
        // The digits are reported without separators: 30212345.
        assertEquals("30212345", results.get(0).getResult(true));
        // the reads start over after a report
        processor.receiveDetections(frame(new TextBlock("302.123.45")));
        // Right after a report, "302.123.45" counts as a first read again, so nothing more is
        // reported.
        assertEquals(1, results.size());
    }

    @Test
    public void textWithoutArticleNumberIsNeverReported() {
        List<ScannerResult> results = new ArrayList<>();
        TextPostProcessor processor = new TextPostProcessor(results::add);
        // Three identical frames of non-article text, including an empty block, still give no
        // report.
        for (int i = 0; i < 3; i++) {
            processor.receiveDetections(frame(new TextBlock("SALE 50%"), new TextBlock("")));
        }
        // An empty frame adds nothing either.
        processor.receiveDetections(frame());
        assertTrue(results.isEmpty());
    }
}
