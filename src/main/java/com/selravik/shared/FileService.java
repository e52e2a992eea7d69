/*
 * Downloads a URL into the app's external cache directory on a background executor. It reports the
 * File through a ServiceCallback, or null, plus an exception when one was thrown, on failure.
 * Requests are keyed by URL and file name, compared ignoring case. mPendingFileRequests, guarded
 * by mLock, holds one entry per key, and a repeated request while one is pending only changes
 * which callback is told the result. Each finish path removes the entry under the lock before
 * invoking the callback, so the callback runs on the executor thread while mLock is held.
 */
package com.selravik.shared;

import android.content.Context;

import com.selravik.shared.util.IOUtils;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.ServiceCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public final class FileService extends BaseService {
    private final Object mLock = new Object();
    private final List<PendingFileRequest> mPendingFileRequests = new LinkedList<>();
    /**
     * A 1 MiB read buffer, allocated anew for each download.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private FileService(Context context) {
        super(context);
    }

    private static FileService INSTANCE = null;

    /**
     * Lazy, synchronized singleton: only the Context from the first call is kept, and later
     * contexts are ignored.
     */
    public static synchronized FileService i(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new FileService(context);
        }
        return INSTANCE;
    }

    public void removeFile(String fileURI) {
        // The name is everything after the last '/'. "/docs/a.pdf" gives "a.pdf". A string with no
        // '/' gives lastIndexOf -1, so the whole string is used.
        int start = fileURI.lastIndexOf('/');
        String fileName = fileURI.substring(start + 1, fileURI.length());
        File fileRoot = mContext.getExternalCacheDir();
        File file = new File(fileRoot, fileName);
        if (file.exists()) {
            L.I("File removed " + fileName);
            file.delete();
        }
    }

    public void removeFileByName(String fileName) {
        File fileRoot = mContext.getExternalCacheDir();
        File file = new File(fileRoot, fileName);
        if (file.exists()) {
            // deleteOnExit only marks the file for deletion when the VM exits. The file stays on
            // disk until then, unlike removeFile's immediate delete.
            file.deleteOnExit();
        }
    }

    public void saveFileInCache(final String fileURI, final String fileName, final ServiceCallback<File> callback) {
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                InputStream inputStream = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;

                try {

                    synchronized (mLock) {
                        // Checking and adding happen in one locked step, so two concurrent calls
                        // for the same key cannot both start a download. When a duplicate arrives,
                        // the earlier caller's callback is dropped and never called.
                        boolean isRequestUpdated = updatePendingRequestCallback(fileURI, fileName, callback);
                        //If the same request is already pending, only its callback is replaced
                        if (isRequestUpdated) {
                            return;
                        }
                        //If new request add into pending request for future callback.
                        mPendingFileRequests.add(new PendingFileRequest(fileURI, fileName, callback));
                    }

                    L.I("Download start");
                    final File fileRoot = mContext.getExternalCacheDir();
                    File file = new File(fileRoot, fileName);

                    L.I("Download pdfFileName " + fileName);
                    // Only a cached file larger than 5 MiB (5,242,880 bytes) is reused. A smaller
                    // one, such as a 3 MiB file, is downloaded again and overwritten.
                    final long minsize = 5 * 1024 * 1024;

                    if (file.exists() && file.length() > minsize) {
                        L.I("Download file exists");
                        File finalFile = file;

                        synchronized (mLock) {
                            PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                            if (pendingRequest != null) { // May be already served by previous request..
                                mPendingFileRequests.remove(pendingRequest);
                                pendingRequest.getCallback().callbackDone(finalFile, null, null);
                            }
                        }
                        return;
                    }

                    HttpURLConnection urlConnection = null;
                    URL url = new URL(fileURI);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Opens a GET with default timeouts; no request headers are added here.
                    urlConnection.connect();
                    int statusCode = urlConnection.getResponseCode();
                    boolean ok_result = statusCode >= HttpURLConnection.HTTP_OK
                            && statusCode < HttpURLConnection.HTTP_MULT_CHOICE;
                    if (ok_result) {

                        inputStream = urlConnection.getInputStream();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        // FileOutputStream truncates an existing file, so a stale smaller copy is
                        // replaced rather than appended to.
                        file.createNewFile(); // Create the file if it does not exist
                        fileOutputStream = new FileOutputStream(file);
                        int bufferLength;
                        byte[] buffer = new byte[BUFFER_SIZE];
                        // Copies until read returns -1 at the end of the stream; each write uses
                        // only the bufferLength bytes actually read.
                        while ((bufferLength = bufferedInputStream.read(buffer)) > 0) {

                            fileOutputStream.write(buffer, 0, bufferLength);
                        }
                        fileOutputStream.flush();

                        synchronized (mLock) {
                            PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                            if (pendingRequest != null) {
                                mPendingFileRequests.remove(pendingRequest);
                                pendingRequest.getCallback().callbackDone(file, null, null);
                            }
                        }

                    } else {

                        synchronized (mLock) {
                            PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                            if (pendingRequest != null) {
                                mPendingFileRequests.remove(pendingRequest);
                                // A non-2xx status reports a null file and a null exception, which
                                // tells it apart from a thrown error. Any existing file of that
                                // name is left untouched.
                                pendingRequest.getCallback().callbackDone(null, null, null);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Deletes any partly written file so a later request cannot find a truncated
                    // copy. This also removes an earlier cached copy with the same name.
                    new File(mContext.getExternalCacheDir(), fileName).delete();

                    synchronized (mLock) {
                        PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                        if (pendingRequest != null) {
                            mPendingFileRequests.remove(pendingRequest);
                            pendingRequest.getCallback().callbackDone(null, null, e);
                        }
                    }

                    L.I("Download Error");
                } finally {
                    IOUtils.closeQuietly(fileOutputStream);
                    IOUtils.closeQuietly(bufferedInputStream);
                    IOUtils.closeQuietly(inputStream);
                }
            }
        });
    }

    /**
     * Returns the first entry whose name and URL both match, ignoring case, or null if none does.
     * Callers hold mLock because the list is a plain LinkedList shared across executor threads.
     */
    private PendingFileRequest getPendingRequest(String fileUrl, String fileName) {
        PendingFileRequest request = null;
        if (!mPendingFileRequests.isEmpty()) {
            for (PendingFileRequest pendingFileRequest : mPendingFileRequests) {
                if (pendingFileRequest.getFileName().equalsIgnoreCase(fileName) && pendingFileRequest.getFileUrl().equalsIgnoreCase(fileUrl)) {
                    request = pendingFileRequest;
                    break;
                }
            }
        }

        return request;
    }

    /**
     * Uses the same match rule as getPendingRequest. On a match the new callback replaces the old
     * one and true is returned, so only the latest caller is told the result.
     */
    private boolean updatePendingRequestCallback(String fileURI, String fileName, ServiceCallback<File> callback) {
        boolean isRequestUpdated = false;
        if (!mPendingFileRequests.isEmpty()) {
            for (PendingFileRequest pendingFileRequest : mPendingFileRequests) {
                if (pendingFileRequest.getFileName().equalsIgnoreCase(fileName) && pendingFileRequest.getFileUrl().equalsIgnoreCase(fileURI)) {
                    pendingFileRequest.setCallback(callback);
                    isRequestUpdated = true;
                    break;
                }
            }
        }
        return isRequestUpdated;
    }

    /**
     * Derives the cache name from the URL the same way removeFile does. A failure here, such as a
     * null fileURI, is reported to the callback at once on the calling thread. Download errors
     * come later, from the executor.
     */
    public void saveFileInCache(final String fileURI, final ServiceCallback<File> callback) {
        try {
            int start = fileURI.lastIndexOf('/');
            String fileName = fileURI.substring(start + 1, fileURI.length());
            saveFileInCache(fileURI, fileName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.callbackDone(null, null, e);
            L.I("Download Error");

        }
    }

    private class PendingFileRequest {
        private final String mFfileURI;
        private final String mFileName;
        /**
         * Not final, so a duplicate request can swap in its own callback.
         */
        private ServiceCallback<File> mCallback;

        public PendingFileRequest(String fileUrl, String fileName, ServiceCallback<File> callback) {
            this.mFfileURI = fileUrl;
            this.mFileName = fileName;
            this.mCallback = callback;
        }

        public String getFileUrl() {
            return this.mFfileURI;
        }

        public String getFileName() {
            return this.mFileName;
        }

        public ServiceCallback<File> getCallback() {
            return this.mCallback;
        }

        public void setCallback(ServiceCallback<File> callback) {
            this.mCallback = callback;
        }
    }
}
