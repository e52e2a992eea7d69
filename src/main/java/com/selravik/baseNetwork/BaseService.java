/*
 * Base for services that make HTTP calls. NetworkCaller, an inner class tied to a BaseService
 * instance, sends a KompisRequest over HttpURLConnection. It turns a 2xx reply into a Gson-parsed
 * BaseResponse subclass, and any other status into a new instance marked as an error. Subclasses
 * share the executor from AppExecutors.stdPrio, the given Context and a Handler.
 */
package com.selravik.baseNetwork;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.IOUtils;
import com.selravik.baseNetwork.util.L;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public abstract class BaseService {
    protected final ExecutorService mExecutorService = AppExecutors.stdPrio();
    protected Context mContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so that
     * thread must have one or construction throws.
     */
    protected Handler mHandler = new Handler();

    protected BaseService(Context pContext) {
        mContext = pContext;
    }

    /**
     * The class is non-static, so creating one needs an enclosing BaseService. T is bound to
     * BaseResponse so that error fields can be set on a failed call.
     */
    public class NetworkCaller<T extends BaseResponse> {

        private final String TAG = NetworkCaller.class.getSimpleName();
        private final Class<T> type;

        /**
         * The context argument is not stored; only the response class is kept.
         */
        public NetworkCaller(Class<T> type, Context context) {
            this.type = type;
        }

        /**
         * Sends the request and parses a 2xx response into T; on any other status
         * returns a new T flagged as error with the status code.
         */
        public T execute(KompisRequest pKompisRequest) throws Exception {

            // These are declared outside the try so that the finally block can close whichever of
            // them were opened before a failure.
            HttpURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            BufferedInputStream in = null;
            Reader reader = null;
            T results;
            try {

                // System.gc is requested before each call except batch requests.
                if (!pKompisRequest.isBatchRequest()) {
                    System.gc();
                }
                String finalURI = pKompisRequest.getFinalURI();
                L.I(TAG, "final URI" + finalURI);

                URL url = new URL(finalURI);
                connection = (HttpURLConnection) url.openConnection();

                // The same session timeout applies to both connecting and reading.
                connection.setRequestMethod(pKompisRequest.getHttpRequestType());
                connection.setConnectTimeout(pKompisRequest.getSessionTimeOut());
                connection.setReadTimeout(pKompisRequest.getSessionTimeOut());

                // Headers must be set before the output stream opens or the response code is read,
                // because HttpURLConnection rejects request properties once connected.
                addHeaders(connection, pKompisRequest);


                // A body is sent only for POST with non-null data. Content-Length is the UTF-8
                // byte count rather than the character count, so "é" counts as 2.
                if ("POST".equals(pKompisRequest.getHttpRequestType()) && pKompisRequest.getPostData() != null) {
                    byte[] postData = pKompisRequest.getPostData().getBytes("UTF-8");
                    L.I(NetworkCaller.class + " REQ - CONTENT ", pKompisRequest.getPostData());
                    connection.setRequestProperty("Content-Length", "" + Integer.toString(postData.length));
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    outputStream = connection.getOutputStream();
                    outputStream.write(postData);
                    outputStream.flush();
                }

                // The range is 200 to 299, so 204 is parsed as success, while 304 takes the error
                // branch with error code 304.
                int status = connection.getResponseCode();
                boolean success = status >= HttpURLConnection
                        .HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE;

                if (success) {
                    inputStream = connection.getInputStream();

                    // Kick off collecting the input of the request.
                    Gson gson = IOUtils.getGSONBuilderObj().create();
                    in = new BufferedInputStream(inputStream);
                    // TODO: Use the response encoding here (if possible)
                    reader = new InputStreamReader(in, "UTF-8");
                    results = gson.fromJson(reader, type);
                } else {
                    Log.d("KOMPIS", "NL call fail " + status);
                    // T needs an accessible no-argument constructor, or newInstance throws out of
                    // execute after the finally block runs.
                    results = type.newInstance();
                    results.setErrorCode(status);
                    results.setError(true);
                }
            } finally {
                // Resources are closed in the order output, reader, buffered stream and raw
                // stream, and then the connection is disconnected.
                if (outputStream != null) {
                    IOUtils.closeQuietly(outputStream);
                }

                if (reader != null) {
                    IOUtils.closeQuietly(reader);
                }

                if (in != null) {
                    IOUtils.closeQuietly(in);
                }

                if (inputStream != null) {
                    IOUtils.closeQuietly(inputStream);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Exceptions from connecting, writing or parsing are not caught here and reach the
            // caller through throws Exception.
            return results;
        }


        /**
         * Passes each response header key and its list of values to L.D, one entry at a time.
         */
        private void dumpHeader(HttpURLConnection connection) {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            Set<Map.Entry<String, List<String>>> entrySet = headerFields.entrySet();
            Iterator<Map.Entry<String, List<String>>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                String headerKey = entry.getKey();
                List<String> headerValue = entry.getValue();
                L.D("header" + " Key " + ":" + " " + headerKey + " ," + "Value :" + " " + headerValue);
            }
        }

        /*
                    Add any header if needed
                 */
        private void addHeaders(HttpURLConnection connection, KompisRequest pKompisRequest) {

            // Each map entry becomes a request property, and a null or empty map adds nothing.
            HashMap<String, String> headers = pKompisRequest.getHeader();
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
        }

    }
}
