/*
 * Carries the URL of a PDF in one final field set at construction.
 */
package com.selravik.product.event;

public class OpenPDFEvent {

    public final String pdfUrl;

    public OpenPDFEvent(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
