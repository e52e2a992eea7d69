/*
 * Holds an update message, a download link and an update-available flag, all set once in the
 * constructor. toString prints the three as labelled pairs.
 */
package com.selravik.baseNetwork;

public class AppUpdateInfo {
    public final String mMessage;
    public final String mDownloadLink;
    public final boolean mUpdateAvailable;

    public AppUpdateInfo(String pMessage, String pDownloadLink, boolean pUpdateAvailable ) {
        mMessage = pMessage;
        mDownloadLink = pDownloadLink;
        mUpdateAvailable = pUpdateAvailable;
    }

    @Override
    public String toString() {
        return "message :: " + mMessage + ", download link :: " + mDownloadLink + ", isUpdateAvailable :: " + mUpdateAvailable;
    }
}
