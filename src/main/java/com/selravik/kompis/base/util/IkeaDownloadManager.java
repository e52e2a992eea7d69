/*
 * Hands a URL to the system download service, which saves the file in the public Downloads
 * directory under the text after the URL's last slash and shows a notification while it runs and
 * once it completes. The single static method needs no instance, and the caller must already hold
 * external storage write permission.
 */
package com.selravik.kompis.base.util;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import timber.log.Timber;

/**
 * Utility class for handling system downloads
 */
public class IkeaDownloadManager {

    private IkeaDownloadManager() {
        //Prevent instantiation
    }

    @SuppressWarnings("MissingPermission") // This method is annotated
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static void requestDownload(@NonNull Context context, @NonNull String url) {

        Context applicationContext = context.getApplicationContext();
        DownloadManager downloadManager = (DownloadManager) applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the system service nothing is enqueued; the failure is only logged, and the
        // caller gets no signal.
        if (downloadManager == null) {
            Timber.e("Download manager null. Failed to download: %s", url);
            return;
        }
        String parsedName = url.substring(url.lastIndexOf('/') + 1, url.length()); //Parse file name from rest of the URL
        Uri uri = Uri.parse(url);
        //Create request for android download manager
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(parsedName)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, parsedName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadManager.enqueue(request);
    }
}
