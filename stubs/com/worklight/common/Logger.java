/*
 * Stand-in for the Worklight (MobileFirst) client logger, which no registry serves: keeps the three
 * switches the app sets; this stand-in sends and captures no logs.
 */
package com.worklight.common;

public final class Logger {

    private static boolean sCapture;
    private static boolean sAutoSendLogs;
    private static boolean sAutoUpdateConfig;

    private Logger() {
    }

    public static void setCapture(boolean capture) {
        sCapture = capture;
    }

    public static void setAutoSendLogs(boolean autoSend) {
        sAutoSendLogs = autoSend;
    }

    public static void setAutoUpdateConfig(boolean autoUpdate) {
        sAutoUpdateConfig = autoUpdate;
    }
}
