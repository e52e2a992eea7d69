/*
 * Base for services that share an executor, an event bus taken from LibConfig, a main-thread
 * Handler and a Context. Its inner NetworkCaller makes one blocking HTTP call for a KompisRequest.
 * It adds a compression flag to the URL, applies the method, timeouts and headers, and writes any
 * POST body. A 2xx JSON body is then parsed into the requested BaseResponse subtype with Gson; any
 * other status returns a fresh instance of that type marked as an error. All streams and the
 * connection are closed in a finally block, whatever the outcome.
 */
package com.selravik.shared;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.selravik.shared.browse.model.BaseResponse;
import com.selravik.shared.network.KompisRequest;
import com.selravik.shared.util.AppExecutors;
import com.selravik.shared.util.IOUtils;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.Util;
import com.squareup.otto.Bus;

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
import java.util.Set;
import java.util.concurrent.ExecutorService;

public abstract class BaseService {
    protected final ExecutorService mExecutorService = AppExecutors.stdPrio();
    protected Bus mBus;
    protected Handler mHandler = new Handler();
    protected Context mContext;

    protected BaseService(Context ctx) {
        this.mContext = ctx;
        mBus = LibConfig.getInstance().bus();
    }

    /**
     * This is an inner (non-static) class, so each instance belongs to a BaseService. type is both
     * the class Gson fills and the class instantiated on failure, so it needs an accessible
     * no-argument constructor.
     */
    public class NetworkCaller<T extends BaseResponse> {
        private final String TAG = NetworkCaller.class.getSimpleName();
        private final Class<T> type;

        public NetworkCaller(Class<T> type, Context mContext) {
            this.type = type;
        }

        /**
         * Blocks the calling thread, so Android requires it to run off the main thread.
         * Connection, I/O and JSON errors propagate to the caller as exceptions, while non-2xx
         * statuses come back as an error response.
         */
        public T execute(KompisRequest request) throws Exception {
            InputStream istream = null;
            OutputStream os = null;
            HttpURLConnection connection = null;
            BufferedInputStream bufferedInputStream = null;
            Reader responseReader = null;

            try {
                if (!request.isBatchRequest())
                    System.gc();
                String URI = request.getURI();
                // Adds the flag with the right separator: "/a?x=1" becomes
                // "/a?x=1&compressResponse=true", and "/a" becomes "/a?compressResponse=true".
                if (URI.contains("?")) {
                    URI = URI + "&compressResponse=true";
                } else {
                    URI = URI + "?compressResponse=true";
                }
                L.I(TAG, "final URI" + URI);

                URL url = new URL(URI);

                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod(request.getHttpRequestType());
                // Both timeouts are 60 seconds, given in milliseconds.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                addHeaders(connection, request);

                if ("POST".equals(request.getHttpRequestType()) && request.getPostData() != null) {

                    byte[] outputInBytes = null;

                    outputInBytes = request.getPostData().getBytes("UTF-8");
                    L.I(NetworkCaller.class + " REQ - CONTENT ", request.getPostData());
                    // Content-Length counts UTF-8 bytes, not characters, so a body with multibyte
                    // characters gets a length larger than its String length.
                    connection.setRequestProperty("Content-Length", "" + Integer.toString(outputInBytes.length));
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    os = connection.getOutputStream();

                    os.write(outputInBytes);
                    os.flush();
                }

                int statusCode = connection.getResponseCode();
                // Only statuses 200..299 count as success. For example, 201 goes to parsing, while
                // 304 or 404 goes to the error branch.
                boolean ok_result = statusCode >= HttpURLConnection.HTTP_OK
                        && statusCode < HttpURLConnection.HTTP_MULT_CHOICE;

                if (ok_result) {

                    istream = connection.getInputStream();

                    Gson gsonObj = Util.getGSONBuilderObj().create();

                    bufferedInputStream = new BufferedInputStream(istream);
                    responseReader = new InputStreamReader(bufferedInputStream, "UTF-8");
                    T obj = gsonObj.fromJson(responseReader, this.type);
                    return obj;
                } else {
                    Log.d("KOMPIS", "NL call fail " + statusCode);
                    // The error response is built by reflection, and only the status code and
                    // error flag are set on it.
                    T t = this.type.newInstance();
                    t.setErrorCode(statusCode);
                    t.setError(true);
                    return t;
                }

            } finally {

                if (os != null) {
                    IOUtils.closeQuietly(os);
                }
                if (null != responseReader) {
                    IOUtils.closeQuietly(responseReader);

                }
                if (null != bufferedInputStream) {
                    IOUtils.closeQuietly(bufferedInputStream);

                }
                if (null != istream) {
                    IOUtils.closeQuietly(istream);
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

        }

        /**
         * Logs every response header name with its list of values.
         */
        private void dumpHeader(HttpURLConnection connection) {
            Map<String, List<String>> map = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                L.D("header Key : " + key + " ,Value : " + String.valueOf(value));
            }
        }

        private void addHeaders(HttpURLConnection connection, KompisRequest request) {
            HashMap<String, String> map = request.getHeader();
            // A null or empty map adds no headers. setRequestProperty replaces any earlier value
            // for the same header name.
            if (map != null && !map.isEmpty()) {

                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    connection.setRequestProperty(key, map.get(key));
                }

            }

        }
    }

}
