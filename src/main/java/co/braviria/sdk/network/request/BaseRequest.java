/*
 * Base class for Volley requests to the SDK's API servers. The constructor resolves the base URL
 * from an API constant and installs a shared error listener. Subclasses then add query and body
 * parameters, and Volley reads getUrl, getHeaders and getBody when it sends the request. Results
 * reach the app's ResultCallback through deliverResponse, while Volley errors pass through
 * ResultErrorCallback, which maps HTTP status codes to ServerError values and parses the error
 * body. The URL and the body are built lazily on first read and then cached, so every parameter
 * must be set before that first read.
 */
package co.braviria.sdk.network.request;

import android.net.Uri;
import android.support.annotation.CallSuper;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.network.ErrorResponse;
import co.braviria.sdk.network.HeadersUtils;
import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest<T> extends Request<T> {

    private static final int TIMEOUT = 15000;

    /**
     * Plain Gson used only to read error bodies into ErrorResponse; Gson instances can be shared
     * across threads, so one static copy serves every request.
     */
    private static final Gson sGson = new GsonBuilder().create();

    private Map<String, String> mQueryParams = new HashMap<>();

    private Map<String, Object> mBodyParams = new HashMap<>();

    protected VMob.ResultCallback mResultCallback;

    private String mAccessToken;

    private String mUrl;

    private String mBody;

    protected BaseRequest(int method, API api, String urlPath) {
        // The URL is resolved here, only once, and the error listener is created before any
        // subclass code runs, so the app callback is attached later through setResultCallback.
        super(method, api.createUrl(urlPath), new ResultErrorCallback());
        this.setShouldCache(false);
        ((ResultErrorCallback) this.getErrorListener()).setRequestLogTag(getClass().getName());
        // Uses a 15 s timeout and one retry; Volley's backoff adds timeout × multiplier, so with
        // 1.0 the retry waits up to 30 s.
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1.0F));
    }

    @Override
    public String getUrl() {
        // Once built, the URL is frozen: query params added after the first call are ignored.
        if (mUrl != null) {
            return mUrl;
        } else {
            String urlWithParams = super.getUrl();
            if (!mQueryParams.isEmpty()) {
                // For example, a base of ".../v3/offers" with limit=10 becomes
                // ".../v3/offers?limit=10", and Uri.Builder encodes the values; because the params
                // sit in a HashMap, their order is not fixed.
                Uri.Builder urlBuilder = Uri.parse(urlWithParams).buildUpon();
                for (Map.Entry<String, String> queryParam : mQueryParams.entrySet()) {
                    urlBuilder.appendQueryParameter(queryParam.getKey(), queryParam.getValue());
                }
                urlWithParams = urlBuilder.build().toString();
            }
            mUrl = urlWithParams;
            return mUrl;
        }
    }

    public abstract boolean needsAccessToken();

    public boolean canBeSentBeforeInit() {
        return false;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        return HeadersUtils.getHeaders(mAccessToken);
    }

    protected void addQueryParam(String name, Object value) {
        // Null values are skipped, so optional parameters can be passed without a check; all other
        // values become their toString form.
        if (value != null) {
            mQueryParams.put(name, value.toString());
        }
    }

    protected void addBodyParamAsString(String name, Object value) {
        if (value != null) {
            addBodyParam(name, value.toString());
        }
    }

    protected void addBodyParam(String name, Object value) {
        // Unlike addBodyParamAsString, the value is stored as-is, so numbers and booleans keep
        // their JSON type.
        mBodyParams.put(name, value);
    }

    protected void setBody(String body) {
        // An explicit body takes precedence: once it is set, getBody never serializes mBodyParams.
        mBody = body;
    }

    @Override
    public byte[] getPostBody() {
        // Older Volley code reads the POST body through this method, so it returns the same bytes
        // as getBody.
        return getBody();
    }

    @Override
    public byte[] getBody() {
        // The body is serialized once from the param map and cached in mBody; with neither a body
        // nor params, null is returned and no body is sent.
        if (mBody == null && !mBodyParams.isEmpty()) {
            mBody = new JSONObject(mBodyParams).toString();
        }
        return mBody == null ? null : mBody.getBytes();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        //The default implementation delivers no parsed content, only the cache headers
        return createSuccessResponse(response, null);
    }

    protected Response<T> createSuccessResponse(NetworkResponse response, T content) {
        // The cache entry is still parsed from the response headers, although
        // setShouldCache(false) keeps the response out of Volley's cache.
        return Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    @CallSuper
    protected void deliverResponse(T response) {
        // With no callback set, the result is dropped without any log.
        if (mResultCallback != null) {
            deliverResponseToCallback(response);
        }
    }

    protected void deliverResponseToCallback(T response) {
        // Subclasses can override this to adapt the result before passing it on; deliverResponse
        // calls it only when a callback exists, so mResultCallback is non-null here.
        mResultCallback.onSuccess(response);
    }

    public void setAccessToken(String accessToken) {
        // Passed to HeadersUtils.getHeaders; it stays null if it is never set.
        mAccessToken = accessToken;
    }

    public void setResultCallback(VMob.ResultCallback callback) {
        // The same callback is also given to the error listener, so one object receives both
        // outcomes; if it is not set before the response arrives, failures are only logged.
        mResultCallback = callback;
        ((ResultErrorCallback) getErrorListener()).setResultCallback(mResultCallback);
    }

    /**
     * A list of the supported API servers. For every one of them, there needs to be specified
     * how the url is obtained from the VMob {@link co.braviria.sdk.configuration.ServerConfig}
     * from where it loads the url to use when making the requests
     */
    public enum API {

        /**
         * Each constant pairs a fallback URL template with the ServerConfig getter that takes
         * precedence once a config has been loaded.
         */
        ACTIVITY("%s://act-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getActivityApiUrl();
            }
        },
        CONFIGURATION("%s://cfg-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getConfigurationApiUrl();
            }
        },
        CONSUMER("%s://con-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getConsumerApiUrl();
            }
        },
        LOCATION("%s://loc-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getLocationApiUrl();
            }
        },
        OFFER("%s://off-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getOfferApiUrl();
            }
        },
        ADVERTISEMENT("%s://adv-%s.vmobapps.com/v3") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getAdvertisementApiUrl();
            }
        },
        /**
         * With an empty template and no server config, the base URL is empty, so the result is
         * just urlPath.
         */
        BEACONS("") {
            @Override
            String getUrl() {
                return ConfigurationUtils.getServerConfig().getBeaconsApiUrl();
            }
        };

        private final String mProtocol;

        private final String mClientId;

        private final String mUrlEndpoint;

        API(String urlEndpoint) {
            // Protocol and site id are read once, when the enum class is initialized, and not for
            // each request.
            mProtocol = ConfigurationUtils.getNetworkProtocol();
            mClientId = ConfigurationUtils.getSiteId();
            mUrlEndpoint = urlEndpoint;
        }

        public String createUrl(String urlPath) {
            String apiUrl;
            if (ConfigurationUtils.getServerConfig() != null) {
                apiUrl = getUrl();
            } else {
                // The first %s receives the protocol and the second receives the site id.
                apiUrl = String.format(Locale.US, mUrlEndpoint, mProtocol, mClientId);
            }

            // urlPath is appended verbatim, with no separator added.
            return apiUrl + urlPath;
        }

        abstract String getUrl();
    }

    private static class ResultErrorCallback implements Response.ErrorListener {

        private VMob.ResultCallback mResultCallback;

        private String mRequestLogTag;

        public ResultErrorCallback() {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // There is no HTTP response at all, as with timeouts, lost connections or a ParseError
            // built from an exception, so the app gets a plain VMobException.
            if (error.networkResponse == null) {
                // Something else happened, most likely network issues, not a server failure
                Log.w(mRequestLogTag, error.getMessage(), error);
                sendExceptionToApp(new VMobException(error.getMessage(), error));
            } else {
                final ServerError serverError;
                int errorResponseCode = error.networkResponse.statusCode;
                // For example, a 404 becomes NOT_FOUND and a 503 becomes MAINTENANCE, and the body
                // is then parsed for details.
                switch (errorResponseCode) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        serverError = ServerError.BAD_REQUEST;
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        serverError = ServerError.UNAUTHORIZED;
                        break;
                    case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                        serverError = ServerError.PAYMENT_REQUIRED;
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        serverError = ServerError.FORBIDDEN;
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        serverError = ServerError.NOT_FOUND;
                        break;
                    case HttpURLConnection.HTTP_CONFLICT:
                        serverError = ServerError.CONFLICT;
                        break;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        serverError = ServerError.INTERNAL_ERROR;
                        break;
                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        serverError = ServerError.MAINTENANCE;
                        break;
                    default:
                        // Unlisted codes skip body parsing, and this is the only path that stores
                        // the status code; a 422, for instance, yields OTHER with statusCode 422
                        // and Volley's message.
                        ServerApiException result = new ServerApiException(ServerError.OTHER,
                                errorResponseCode, error.getMessage());
                        sendExceptionToApp(result);
                        return;
                }
                // For mapped codes the exception carries the category and the server's error text
                // but leaves the status code null.
                sendExceptionToApp(createServerException(error.networkResponse, serverError));
            }
        }

        private ServerApiException createServerException(NetworkResponse networkResponse,
                ServerError errorType) {
            ServerApiException result;
            try {
                // The bytes are decoded with the platform default charset.
                ErrorResponse errorResponse = sGson.fromJson(new String(networkResponse.data),
                        ErrorResponse.class);
                // Gson returns null for an empty body instead of throwing, so the rethrow sends
                // that case to the shared fallback.
                if (errorResponse == null) {
                    // Empty response body, no server error details available
                    throw new JsonSyntaxException("Empty error response");
                }
                result = new ServerApiException(errorType, errorResponse.getError());
                result.setErrorDescription(errorResponse.getErrorDescription());
            } catch (JsonSyntaxException jsonSyntaxException) {
                // A malformed or empty body still keeps the mapped ServerError, but it gets a
                // generic message and no description.
                result = new ServerApiException(errorType,
                        "Could not parse JSON response obtained from server, which " +
                                "contains the server error details");
            }
            return result;
        }

        private void sendExceptionToApp(VMobException exception) {
            // Without a callback the failure is only logged, under the request's class name.
            if (mResultCallback != null) {
                mResultCallback.onFailure(exception);
            } else {
                Log.w(mRequestLogTag, "Request failed, and no callback set for it", exception);
            }
        }

        public void setResultCallback(VMob.ResultCallback resultCallback) {
            mResultCallback = resultCallback;
        }

        public void setRequestLogTag(String requestLogTag) {
            mRequestLogTag = requestLogTag;
        }
    }
}
