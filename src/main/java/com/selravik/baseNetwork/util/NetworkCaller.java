/*
 * Performs one blocking HTTP call described by a KompisRequest and turns the JSON body into an
 * instance of the given BaseResponse subclass. The request's URI, method, timeout and headers are
 * applied first; for POST with data, the body is written as UTF-8 before the response code is
 * read. A non-2xx HTTP code, a null parsed body, a body whose success flag is false, or a body
 * whose own status code is outside 2xx raises IkeaNetworkRequestThrowable carrying the HTTP code.
 * Streams and the connection are released in the finally block on every path.
 */
package com.selravik.baseNetwork.util;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;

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

import timber.log.Timber;

public class NetworkCaller<T extends BaseResponse> {

    /**
     * Element type. Needed by the GSON.
     */
    private final Class<T> mType;

    /**
     * @param type
     *            Sets the mType field. Needed by the GSON.
     */
    public NetworkCaller(Class<T> type) {
        mType = type;
    }

    /**
     * Executes the given network request
     * 
     * @param request
     * @return the parsed response
     * @throws IkeaNetworkRequestThrowable
     */
    public T execute(KompisRequest request) throws IkeaNetworkRequestThrowable, Exception {
        // Everything starts as null so the finally block can release whatever was actually opened
        // before a failure.
        InputStream is = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        String finalUri = null;
        BufferedInputStream buffIs = null;
        Reader reader = null;
        int responeCode = 0;
        try {
            finalUri = request.getFinalURI();
            Timber.d("final URI: %s", finalUri);
            URL url = new URL(finalUri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(request.getHttpRequestType());
            // The same session timeout bounds both connecting and each read.
            conn.setConnectTimeout(request.getSessionTimeOut());
            conn.setReadTimeout(request.getSessionTimeOut());

            addHeaders(conn, request);

            // POST method
            if ("POST".equals(request.getHttpRequestType()) && null != request.getPostData()) {

                // Content-Length counts bytes, not characters: "é" is two bytes in UTF-8, so a
                // 5-character body containing one "é" sends 6.
                byte[] postData = request.getPostData().getBytes("UTF-8");

                Timber.i("REQ - CONTENT : %s", request.getPostData());
                // Set after addHeaders, so this value replaces any Content-Length the request's
                // header map supplied.
                conn.setRequestProperty("Content-Length", "" + Integer.toString(postData.length));
                conn.setDoOutput(true);
                conn.setDoInput(true);
                out = conn.getOutputStream();
                out.write(postData);
                out.flush();

            }

            // Reading the response code sends the request if needed and waits for the status line.
            responeCode = conn.getResponseCode();

            // Only 200 to 299 pass; for example 204 is accepted, while 304 and 404 throw here
            // before the body is read.
            final boolean success = responeCode >= 200 && responeCode < 300;

            if (!success) {

                Timber.d("NL call fail, status code: %s, uri: %s", responeCode, finalUri);

                throw new IkeaNetworkRequestThrowable((responeCode));
            }

            is = conn.getInputStream();
            final Gson gson = IOUtils.getGSONBuilderObj().create();

            buffIs = new BufferedInputStream(is);
            reader = new InputStreamReader(buffIs, "UTF-8");
            // Gson returns null for an empty body, which the next check turns into a failure.
            final T resp = gson.fromJson(reader, mType);

            final boolean isSuccessful = resp != null && resp.isSuccessful();
            // A body passes only if its flag says successful and its own status code is 0 or in
            // 200 to 299; with isSuccessful true and statusCode 500 the call still throws.
            final boolean statusCodeOK = isSuccessful && !isErrorResponse(resp);

            if (!statusCodeOK) {

                Timber.w("Response considered unsuccessful, request: %s", finalUri);

                // The thrown error carries the HTTP code, which is 2xx here, not the status code
                // from the body.
                throw new IkeaNetworkRequestThrowable((responeCode));
            }

            return resp;

        } catch (JsonSyntaxException jse) {

            // Malformed JSON reaches the caller as JsonSyntaxException rather than being wrapped
            // in IkeaNetworkRequestThrowable.
            throw jse;
        } finally {
            // Writer and reader chain are closed before the raw stream, then the connection is
            // dropped, also when an exception is propagating.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(buffIs);
            IOUtils.closeQuietly(is);
            if (null != conn) {
                conn.disconnect();

            }
        }
    }

    /**
     * A helper method to dump the header of the http response for debugging purpose
     */
    private void dumpHeader(HttpURLConnection conn) {
        // Logs every response header at debug level, one line per key with its list of values.
        Map<String, List<String>> map = conn.getHeaderFields();

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            Timber.d("header Key : %s, value: %s", entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds the http request header
     * 
     * @param conn
     * @param request
     */
    private void addHeaders(HttpURLConnection conn, KompisRequest request) {
        final HashMap<String, String> headers = request.getHeader();
        // add headers
        if (null != headers && !headers.isEmpty()) {

            for (String key : headers.keySet()) {

                // setRequestProperty replaces any earlier value for the same key, so each map
                // entry yields exactly one header value.
                conn.setRequestProperty(key, headers.get(key));
            }

        }
    }

    private static boolean isErrorResponse(@NonNull final BaseResponse response) {
        // Returns true only when the flag is set and the body's status code is nonzero and outside
        // [200, 300): 201 gives false, 0 gives false, 302 gives true.
        return response.isSuccessful() && ((response.getStatusCode() < HttpURLConnection.HTTP_OK || response.getStatusCode() >= HttpURLConnection.HTTP_MULT_CHOICE) && response.getStatusCode() != 0);
    }

}
