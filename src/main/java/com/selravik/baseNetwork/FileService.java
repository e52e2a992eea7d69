/*
 * Downloads a file from a URL into the app's external cache directory on a background executor and
 * reports the result through a callback. The public saveFileInCache builds a cache file name from
 * the URL, then the private overload registers a PendingFileRequest under mLock. A second request
 * for the same URL and name while one is pending replaces the stored callback and returns, so only
 * the latest callback is notified. A cached file larger than 5 MB is reused; otherwise the
 * response body is streamed to disk, and each outcome removes the pending entry under mLock before
 * calling back with the file, null or the exception.
 */
package com.selravik.baseNetwork;

import android.content.Context;

import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.IOUtils;
import com.selravik.baseNetwork.util.ServiceCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

public final class FileService {

    /**
     * One mebibyte read buffer, allocated fresh for each download.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Five mebibytes; a cached file must be strictly larger than this to be reused, so a 3 MB
     * cached file is downloaded again while a 6 MB one is returned at once.
     */
    private static final long EXISTING_FILE_MIN_VALUE = 1024 * 1024 * 5;

    private static FileService sInstance;

    private final ExecutorService mExecutorService;

    /**
     * Guards every read and write of mPendingFileRequests, since the LinkedList itself is not
     * synchronized and tasks run on executor threads.
     */
    private final Object mLock = new Object();

    /**
     * Entries are matched case-insensitively by URL and file name, and each is removed before its
     * callback runs.
     */
    private final List<PendingFileRequest> mPendingFileRequests;

    private FileService() {
        mPendingFileRequests = new LinkedList<>();
        mExecutorService = AppExecutors.stdPrio();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized FileService getInstance() {
        if (sInstance == null) {
            sInstance = new FileService();
        }

        return sInstance;
    }

    /**
     * Resolves the name against the same external cache directory the download writes to, so the
     * exception path can delete a partly written file.
     */
    private void removeFile(Context context, String fileName) {
        File fileRoot = context.getExternalCacheDir();
        File file = new File(fileRoot, fileName);

        if (file.exists()) {
            Timber.i("File removed: %s", fileName);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    private void saveFileInCache(final Context context,
                                 final String fileURI,
                                 final String fileName,
                                 final ServiceCallback<File> callback) {
        // The duplicate check, cache check and download all run on the executor thread; the caller
        // returns immediately.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inStream = null;
                BufferedInputStream bufInStream = null;
                FileOutputStream fileOutStream = null;

                try {
                    // check for existing requests for this file
                    synchronized (mLock) {
                        // A matching pending request takes over this callback and this task ends
                        // here; the finally block then closes streams that were never opened.
                        if (updatePendingRequestCallback(fileURI, fileName, callback)) {
                            return;
                        }

                        // add the pending request to the list
                        mPendingFileRequests.add(new PendingFileRequest(fileURI, fileName, callback));
                    }

                    Timber.i("Download start");
                    File fileRoot = context.getExternalCacheDir();
                    File file = new File(fileRoot, fileName);
                    Timber.i("Download pdfFileName: %s", fileName);

                    if (file.exists() && file.length() > EXISTING_FILE_MIN_VALUE) {
                        Timber.i("Download file exists");

                        // give file to the pending request
                        synchronized (mLock) {
                            PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                            if (pendingRequest != null) {
                                mPendingFileRequests.remove(pendingRequest);
                                pendingRequest.getCallback().callbackDone(file, null);
                            }
                        }
                    } else {
                        URL url = new URL(fileURI);
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.connect();

                        int responseCode = urlConnection.getResponseCode();
                        // Only codes 200 to 299 count as success; any other code, for example 404,
                        // goes to the else branch and the callback gets a null file and a null
                        // error.
                        boolean isResponseOK = responseCode >= HttpURLConnection.HTTP_OK
                                && responseCode < HttpURLConnection.HTTP_MULT_CHOICE;

                        if (isResponseOK) {
                            inStream = urlConnection.getInputStream();
                            bufInStream = new BufferedInputStream(inStream);

                            //noinspection ResultOfMethodCallIgnored
                            file.createNewFile();
                            // Opening the stream truncates any existing file, so a smaller cached
                            // copy is overwritten rather than appended to.
                            fileOutStream = new FileOutputStream(file);

                            byte[] buffer = new byte[BUFFER_SIZE];
                            int bufferLength;

                            // read returns -1 at end of stream, which ends the loop; each chunk is
                            // written with its actual length, not the buffer size.
                            while ((bufferLength = bufInStream.read(buffer)) > 0) {
                                fileOutStream.write(buffer, 0, bufferLength);
                            }

                            fileOutStream.flush();

                            // give file to the pending request
                            synchronized (mLock) {
                                // The entry is looked up again rather than using the callback
                                // passed in, because a duplicate request may have replaced it
                                // during the download, and the newest callback must receive the
                                // file.
                                PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                                if (pendingRequest != null) {
                                    mPendingFileRequests.remove(pendingRequest);
                                    pendingRequest.getCallback().callbackDone(file, null);
                                }
                            }
                        } else {
                            // give null to the pending request
                            synchronized (mLock) {
                                PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                                if (pendingRequest != null) {
                                    mPendingFileRequests.remove(pendingRequest);
                                    pendingRequest.getCallback().callbackDone(null, null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Timber.w(e, "error in fetching file");
                    // Deleting the partial file keeps a truncated download from later passing the
                    // size check and being served as a complete cached copy.
                    removeFile(context, fileName);
                    // give exception to the pending request
                    synchronized (mLock) {
                        PendingFileRequest pendingRequest = getPendingRequest(fileURI, fileName);
                        if (pendingRequest != null) {
                            mPendingFileRequests.remove(pendingRequest);
                            pendingRequest.getCallback().callbackDone(null, e);
                        }
                    }
                    Timber.i("Download Error");
                } finally {
                    // Streams close in reverse order of opening, after every outcome including the
                    // early return.
                    IOUtils.closeQuietly(fileOutStream);
                    IOUtils.closeQuietly(bufInStream);
                    IOUtils.closeQuietly(inStream);
                }
            }

        });

    }

    /**
     * Linear scan returning the first match, or null when none matches; callers hold mLock.
     */
    private PendingFileRequest getPendingRequest(String fileUrl, String fileName) {
        if (!mPendingFileRequests.isEmpty()) {
            for (PendingFileRequest request : mPendingFileRequests) {
                if (request.getFileName().equalsIgnoreCase(fileName)
                        && request.getFileUrl().equalsIgnoreCase(fileUrl)) {
                    return request;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same case-insensitive match as getPendingRequest and returns true when an existing
     * entry adopted the new callback; callers hold mLock.
     */
    private boolean updatePendingRequestCallback(
            String fileURI,
            String fileName,
            ServiceCallback<File> callback) {
        if (!mPendingFileRequests.isEmpty()) {
            for (PendingFileRequest pendingFileRequest : mPendingFileRequests) {

                if (pendingFileRequest.getFileName().equalsIgnoreCase(fileName)
                        && pendingFileRequest.getFileUrl().equalsIgnoreCase(fileURI)) {
                    pendingFileRequest.setCallback(callback);
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    public void saveFileInCache(final Context context,
                                final String fileURI,
                                final ServiceCallback<File> callback) {
        try {
            // For a URL ending in "/docs/a.pdf" the name becomes the hex hash code of the whole
            // URL, an underscore, and "a.pdf"; with no slash, index is -1 and the whole string is
            // used.
            int index = fileURI.lastIndexOf('/');
            String fileName = Integer.toHexString(fileURI.hashCode()) + "_"
                    + fileURI.substring(index + 1, fileURI.length());
            saveFileInCache(context, fileURI, fileName, callback);
        } catch (Exception e) {
            Timber.w(e, "error in saving file in cache");
            callback.callbackDone(null, e);
            Timber.i("Download Error");
        }
    }

    /**
     * Pairs a URL and cache name with the callback to notify; the callback field is mutable so
     * that a later duplicate request can replace it.
     */
    private static class PendingFileRequest {
        private final String mFileURI;

        private final String mFileName;

        private ServiceCallback<File> mCallback;

        PendingFileRequest(String fileUrl,
                           String fileName,
                           ServiceCallback<File> callback) {
            mFileURI = fileUrl;
            mFileName = fileName;
            mCallback = callback;
        }

        String getFileUrl() {
            return mFileURI;
        }

        String getFileName() {
            return mFileName;
        }

        public ServiceCallback<File> getCallback() {
            return mCallback;
        }

        public void setCallback(ServiceCallback<File> callback) {
            mCallback = callback;
        }
    }
}
