/*
 * Immutable holder of one string of recognised text, set in the constructor.
 */
package com.selravik.easyscannner;

/**
 * Text read from one camera frame by the OCR decoder.
 */
public class OcrResult {

    private final String text;

    public OcrResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
