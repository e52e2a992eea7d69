/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): sends API requests over HTTP on a background thread; requests to be persisted are kept in the NetworkPackageStore when the send fails.
 */
package com.brabevel;

import android.content.Context;
import android.util.Log;

import com.brabevel.core.api.APIResponse;
import com.brabevel.core.api.ApiTypes;
import com.brabevel.core.api.NetworkCoordinatorCallback;
import com.brabevel.core.api.NetworkPackage;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Singleton
public class ApiRequestSender {

    private static final String TAG = "ApiRequestSender";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Dependency
    private Context context;

    public void send(ApiRequest request, ApiTypes.HttpPriority priority, boolean shouldPersist, NetworkCoordinatorCallback callback) {
        executor.execute(() -> {
            APIResponse response = execute(request);
            if (!response.isSuccessful() && shouldPersist && context != null) {
                new NetworkPackageStore(context).store(new NetworkPackage(request, priority, true, callback));
            }
            if (callback != null) {
                callback.onResponseReceived(response);
            }
        });
    }

    public void sendRequest(ApiRequest request, ApiTypes.HttpPriority priority, boolean shouldPersist, NetworkCoordinatorCallback callback) {
        send(request, priority, shouldPersist, callback);
    }

    private static APIResponse execute(ApiRequest request) {
        APIResponse response = new APIResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            boolean post = request.getMethodType() == ApiTypes.HttpMethodType.HTTP_POST;
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post && request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            response.setStatus(new ResponseStatus(code, connection.getResponseMessage()));
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    response.setBody(request.getTaskType() == ApiTypes.HttpTaskType.DATA_TASK
                            ? new String(out.toByteArray(), StandardCharsets.UTF_8) : out.toByteArray());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Request failed: " + request.getUrl(), e);
            response.setStatus(new ResponseStatus(-1, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
