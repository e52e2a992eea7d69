/*
 * Performs a blocking HTTP request described by a PublishingPlatformRequest and turns the JSON
 * reply into a BaseResponse subtype with Gson. Subclasses get a shared standard-priority executor,
 * a Handler and a Context from the constructor, and they run NetworkCaller.execute on that
 * executor because the call blocks for network I/O. A 2xx status is parsed into the requested
 * type; any other status produces a new instance flagged as an error. Exceptions from connecting
 * or parsing propagate to the caller, and the finally block closes the streams and the connection
 * in every case.
 */
package com.selravik.publishingplatform.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.publishingplatform.model.BaseResponse;
import com.selravik.publishingplatform.util.IOUtils;
import com.selravik.publishingplatform.util.PPLibConstant;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class PublishingPlatformBaseService {

    /**
     * This is the same pool instance that AppExecutors.stdPrio() returns, shared with every other
     * caller of that getter.
     */
    protected final ExecutorService mExecutorService;
    protected Handler mHandler;
    protected Context mContext;

    protected PublishingPlatformBaseService(Context ctx) {
        mExecutorService = AppExecutors.stdPrio();
        // A Handler built with no Looper binds to the calling thread's Looper, so this constructor
        // must run on a thread that has one, or it throws.
        mHandler = new Handler();
        mContext = ctx;
    }

    /**
     * Inner class, so each instance needs an enclosing service. The type field decides both the
     * Gson target and the class created on error.
     */
    public class NetworkCaller<T extends BaseResponse> {
        private final Class<T> type;

        @SuppressWarnings("unused")
        public NetworkCaller(Class<T> respType, Context ctx) {
            type = respType;
        }

        /**
         * Blocks until the whole response is read. Returns the parsed T, or a new T with its error
         * flag set for a non-2xx status. Gson returns null for an empty body, so the result can be
         * null.
         */
        public T execute(PublishingPlatformRequest req) throws Exception {
            T response;
            InputStream is = null;
            HttpURLConnection connection = null;
            BufferedInputStream bis = null;
            OutputStream out = null;
            Reader reader = null;

            try {
                // Non-batch requests ask for a garbage collection before connecting; batch
                // requests skip this step.
                if (!req.isBatchRequest()) {
                    System.gc();
                }

                String URI = req.getURI();

                Log.v(getClass().getName() + "---------->final URI",
                        URI);

                connection = (HttpURLConnection) new URL(URI)
                        .openConnection();
                connection.setRequestMethod(req.getHttpRequestType());
                // addRequestProperty appends rather than replaces, so both Cache-Control values
                // are sent.
                connection.addRequestProperty("Cache-Control", "no-cache");
                connection.addRequestProperty("Cache-Control", "max-age=0");

                // The connect and read timeouts are both 60000 ms. A stalled server makes execute
                // throw SocketTimeoutException.
                connection
                        .setConnectTimeout(PPLibConstant.HTTP_SESSION_TIMEOUT);
                connection
                        .setReadTimeout(PPLibConstant.HTTP_SESSION_TIMEOUT);

                // Custom headers are applied after the defaults. setRequestProperty replaces every
                // value for its key, so a custom Cache-Control header overrides both values above.
                addHeaders(connection, req);

                byte[] postData;

                // A body is written only for POST with non-null data. A GET that carries post data
                // ignores it, and a POST without data sends no body.
                if (PublishingPlatformRequest.POST.equals(req
                        .getHttpRequestType()) && req.getPostData() != null) {
                    postData = req.getPostData().getBytes("UTF-8");
                    // Content-Length is the UTF-8 byte count, not the character count: "é" is 1
                    // character but 2 bytes.
                    connection.setRequestProperty("Content-Length", ""
                            + Integer.toString(postData.length));

                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    out = connection.getOutputStream();
                    out.write(postData);
                    out.flush();
                }

                // getResponseCode sends the request if it has not been sent yet. HTTP_MULT_CHOICE
                // is 300, so success means 200 to 299: a 204 is parsed, while a 304 counts as an
                // error.
                int statusCode = connection.getResponseCode();
                boolean success = statusCode >= HttpURLConnection.HTTP_OK
                        && statusCode < HttpURLConnection.HTTP_MULT_CHOICE;

                if (success) {
                    is = connection.getInputStream();

                    // Pretty printing affects only serialization, so parsing is the same as with a
                    // plain Gson.
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();

                    bis = new BufferedInputStream(is);
                    reader = new InputStreamReader(bis, "UTF-8");
                    response = gson.fromJson(reader, type);

                } else {
                    // newInstance needs T to have an accessible no-argument constructor; otherwise
                    // it throws out of execute.
                    response = type.newInstance();
                    response.setError(true);
                }

                Log.v("LIB---------->", response.toString());

            } finally {
                // Streams are closed from outer to inner. closeQuietly swallows any IOException
                // from closing a stream whose wrapper already closed it.
                if (out != null) {
                    IOUtils.closeQuietly(out);
                }
                if (reader != null) {
                    IOUtils.closeQuietly(reader);
                }
                if (bis != null) {
                    IOUtils.closeQuietly(bis);
                }

                if (is != null) {
                    IOUtils.closeQuietly(is);
                }
                // disconnect runs last, after all streams are released.
                if (connection != null)
                    connection.disconnect();
            }

            return response;
        }

        @SuppressWarnings("unused")
        private void dumpHeader(HttpURLConnection connection) {
            // Logs each response header. getHeaderFields reports the status line under a null key.
            Map<String, List<String>> map = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                Log.v("Tag", "header Key : " + entry.getKey() + " ,Value : "
                        + entry.getValue());

            }
        }

        private void addHeaders(HttpURLConnection connection,
                                PublishingPlatformRequest req) {
            // A null or empty header map adds nothing.
            HashMap<String, String> reqHeaders = req.getHeader();
            if (reqHeaders != null && !reqHeaders.isEmpty()) {

                for (String key : reqHeaders.keySet()) {
                    connection.setRequestProperty(key, reqHeaders.get(key));
                }
            }
        }
    }
}
