/*
 * Immutable message carrying two flags about where a scan was launched from; the no-argument
 * constructor sets both to false.
 */
package com.selravik.kompis.scan.event;

public class ScanEvent {

    public final boolean launchedFromAccount;
    public final boolean launchedFromPIP;

    public ScanEvent() {
        this(false, false);
    }

    public ScanEvent(boolean launchedFromAccount, boolean launchedFromPIP) {
        this.launchedFromAccount = launchedFromAccount;
        this.launchedFromPIP = launchedFromPIP;
    }

}
