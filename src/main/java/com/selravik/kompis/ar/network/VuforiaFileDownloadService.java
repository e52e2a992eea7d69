/*
 * Downloads the files named in an intent into the AR cache directory and reports the outcome
 * through local broadcasts tagged with the caller's request id. onHandleIntent reads a positive
 * request id and the URL array, then sizes a latch to the number of URLs. It enqueues one
 * asynchronous Retrofit call per URL through ArRetrofitHelper, which must already be initialised.
 * Each response is streamed to a file named after its URL's last path segment. Each successful
 * write counts the latch down, and the last one sends DOWNLOAD_SUCCESS and stops the service; any
 * failed response, network error or write error sends DOWNLOAD_FAILED.
 */
package com.selravik.kompis.ar.network;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.selravik.kompis.ar.content.ArConfig;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

import timber.log.Timber;

public class VuforiaFileDownloadService extends IntentService {

    public static final String ACTION_DOWNLOAD = "com.selravik.kompis.ar.action.DOWNLOAD";

    public static final String FILE_URLS = "com.selravik.kompis.ar.extra.URL";
    public static final String REQUEST_ID = "com.selravik.kompis.ar.extra.REQUEST_ID";

    public static final String DOWNLOAD_FAILED = "com.selravik.kompis.ar.action.DOWNLOAD_FAILED";
    public static final String DOWNLOAD_SUCCESS = "com.selravik.kompis.ar.action.DOWNLOAD_SUCCESS";

    /**
     * Both this field and mRequestId stay set once a request starts on this instance, and the
     * guard in onHandleIntent relies on that.
     */
    private CountDownLatch mFileCountDown;
    private int mRequestId = 0;


    public VuforiaFileDownloadService() {
        super("VuforiaFileDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one that arrives after this instance has started a request, gets
        // DOWNLOAD_FAILED carrying that intent's own request id, or 0 when there is none. Nothing
        // is downloaded in that case.
        if (intent == null || mFileCountDown != null || mRequestId > 0) {
            Intent failIntent = new Intent(DOWNLOAD_FAILED);
            failIntent.putExtra(REQUEST_ID, intent != null ? intent.getIntExtra(REQUEST_ID, 0) : 0);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(failIntent);
            return;
        }

        mRequestId = intent.getIntExtra(REQUEST_ID, 0);

        // A missing REQUEST_ID extra reads as 0 and is rejected here with an exception.
        if (mRequestId <= 0) {
            throw new IllegalArgumentException("Request id have to be a positive int");
        }

        final String action = intent.getAction();
        if (ACTION_DOWNLOAD.equals(action)) {
            final String[] fileUrls = intent.getStringArrayExtra(FILE_URLS);
            // The calls below are only enqueued, so this method returns before any file is
            // written. For example, three URLs give a count of 3, and only the third successful
            // write brings it to zero.
            mFileCountDown = new CountDownLatch(fileUrls.length);

            for (String fileUrl : fileUrls) {
                downloadFile(fileUrl);
            }
        }
    }

    private void downloadFile(@NonNull final String url) {
        DownloadService downloadService = ArRetrofitHelper.getRetrofit().create(DownloadService.class);
        // The saved name is the URL's last path segment, so two URLs ending in the same segment
        // write to the same file.
        final String fileName = Uri.parse(url).getLastPathSegment();
        Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrl(url);

        call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), fileName);
                    Timber.d("Url: %s : %s", url, (writtenToDisk) ? "Save success" : "Save failed");
                    if (writtenToDisk) {
                        mFileCountDown.countDown();
                        // A failure never counts down, so once any file fails the success
                        // broadcast cannot follow, though the other downloads still run.
                        if (mFileCountDown.getCount() == 0) {
                            Timber.d("Files downloaded -> Send successful broadcast");
                            Intent intent = new Intent(DOWNLOAD_SUCCESS);
                            intent.putExtra(REQUEST_ID, mRequestId);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            stopSelf();
                        }
                    } else {
                        Timber.d("Failed to write to disk.");
                        broadcastFail();
                    }
                } else {
                    Timber.d("Response was unsuccessful.");
                    broadcastFail();
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                broadcastFail();
            }
        });
    }

    private void broadcastFail() {
        Intent intent = new Intent(DOWNLOAD_FAILED);
        intent.putExtra(REQUEST_ID, mRequestId);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        boolean writtenToDisk;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File vuforiaCacheDir = new File(ArConfig.getArCacheDirectoryPath(getApplicationContext()));

            // mkdirs also returns false when the directory already exists, so this only logs and
            // the write is still attempted.
            boolean mkdirs = vuforiaCacheDir.mkdirs();
            if (!mkdirs) {
                Timber.d("Failed to create Ar cache directory.");
            }

            File file = new File(vuforiaCacheDir, fileName);
            file.createNewFile();

            try {
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                // Opened without append, so a file of the same name from an earlier download is
                // overwritten.
                outputStream = new FileOutputStream(file, false);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                writtenToDisk = true;

            } catch (IOException e) {
                Timber.d(e, "Failed to download file: %s", file);
                writtenToDisk = false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when createNewFile fails or when closing a stream in the inner finally
            // throws; either way false is returned.
            Timber.d(e, "Something went wrong with file: %s", fileName);
            writtenToDisk = false;
        }
        return writtenToDisk;
    }

    interface DownloadService {
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);
    }
}
