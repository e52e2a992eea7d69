/*
 * Carries the URL of a PDF that a subscriber is asked to open.
 */
package com.selravik.kompis.products.event;

public class OpenPDFEvent {

    public final String pdfUrl;

    public OpenPDFEvent(final String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
