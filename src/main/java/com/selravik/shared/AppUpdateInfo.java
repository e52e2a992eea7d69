/*
 * Immutable holder for an update check result: a message, a download link and whether an update is
 * available, with toString joining all three into one line.
 */
package com.selravik.shared;

public class AppUpdateInfo {
    public final String mMessage;
    public final String mDownloadLink;
    public final boolean mUpdateAvailable;

    public AppUpdateInfo(String msg, String link, boolean isUpdateAvailable) {
        this.mMessage = msg;
        this.mDownloadLink = link;
        this.mUpdateAvailable = isUpdateAvailable;
    }

    @Override
    public String toString() {
        return "message :: " + mMessage + ", download link :: " + mDownloadLink + ", isUpdateAvailable :: " + mUpdateAvailable;
    }
}
