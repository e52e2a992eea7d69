package com.selravik.baseNetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.selravik.baseNetwork.event.NewVersionAvailableEvent;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.baseNetwork.util.IOUtils;
import com.selravik.baseNetwork.util.NetworkUtil;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.worklight.common.Logger;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLErrorCode;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLProcedureInvocationData;
import com.worklight.wlclient.api.WLRequestOptions;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;
import com.worklight.wlclient.api.challengehandler.WLChallengeHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Encapsulates the WL client and provides an application level event bus
 * Note that this engine is only available after {@link #init(Context)} has been called, which is usually done in {@link Application#onCreate()}
 */
@SuppressWarnings("unused")
public class WLEngine {

    private static final String HEADER_PROCEDURE_NAME = "procedure-name";
    private static final String HEADER_ADAPTER_NAME = "adapter-name";

    /**
     * Heartbeat interval handed to WLClient once the connection succeeds. It is set only after a
     * successful connect.
     */
    private static final int HEART_BEAT_INTERVAL_TIME = 540;

    @SuppressLint("StaticFieldLeak")
    private static WLEngine sInstance;
    private final Context mContext;

    private final WLClient mWLClient;
    private EventBus mBus;
    private Handler mHandler;
    /**
     * Both flags are volatile because the connect response arrives on a client callback thread
     * while invoke may run on another thread.
     */
    private volatile boolean sessionCreated;
    private volatile boolean connecting;
    /**
     * Holds at most one request waiting for the session. A newer invoke before the connection
     * finishes fails the older listener and replaces it.
     */
    private volatile WLRequest mPendingReq;
    private volatile WLResponseListener mPendingListener;

    private static final String REALM_REMOTE_DISABLED = "wl_remoteDisableRealm";

    // private constructor to only access object through init
    private WLEngine(Context context) {
        mContext = context;
        // createInstance may return null. Every use of mWLClient checks for null first, and invoke
        // returns false when it is null.
        mWLClient = WLClient.createInstance(context);
        if (mWLClient != null) {
            // Enable the WebSphere Remote Disable Challenge Handler
            mWLClient.registerChallengeHandler(new RemoteDisableChallengeHandler(REALM_REMOTE_DISABLED));
        }

        // disable automatic log sending, config updates and capture
        Logger.setAutoSendLogs(false);
        Logger.setAutoUpdateConfig(false);
        Logger.setCapture(false);

        // Connecting starts as soon as the engine is built, so a session may already be in place
        // when the first invoke arrives.
        connect();
    }

    public static WLEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("WLEngine is not initialised, this should be done in your Application class");
        }
        return sInstance;
    }

    /**
     * Should be called once early in your application lifecycle, usually in the app's {@link Application#onCreate()}
     *
     * @param context Context. Only the application context is kept.
     */
    public static void init(Context context) {
        // Calls after the first are ignored, including calls that pass a different context.
        if (sInstance == null) {
            sInstance = new WLEngine(context.getApplicationContext());
        }
    }

    /**
     * Initialises the event bus used to notify the app layer of WL events.
     *
     * @param bus     Event bus.
     * @param handler Handler used to post events to the event bus.
     */
    public void initBus(EventBus bus, Handler handler) {
        // Must be called before a remote disable failure arrives. Otherwise handleFailure throws
        // on the null handler, and that exception is caught and only logged.
        mBus = bus;
        mHandler = handler;
    }

    private void connect() {
        if (mWLClient != null && !sessionCreated && !connecting) {
            connecting = true;
            Timber.d("Connect WL client");
            mWLClient.connect(mWlInitResponseListener);
        }
    }

    /**
     * Invoke a WL request
     *
     * @param req          A {@link WLRequest} encapsulating information on the request
     * @param wlReqHandler Handles a WL request response, either a success or failure.
     * @return true if the request was sent or queued, false if the client is missing or no connection is available
     */
    public boolean invoke(WLRequest req,
                          WLResponseListener wlReqHandler) {
        // Returns false without queueing when there is no network, so nothing is parked waiting
        // for a session that cannot be made.
        if (mWLClient == null || !NetworkUtil.isConnectionAvailable(mContext)) {
            return false;
        }
        if (!sessionCreated) {
            Timber.d("WL client not connected, connecting: %b", connecting);
            mPendingReq = req;
            if (mPendingListener != null) {
                Timber.e(new IllegalStateException("Current pending listener is being overwritten"),
                        "Overriding current pending listener: %s", wlReqHandler);
                // The replaced listener is told it failed, so its caller is not left waiting
                // forever.
                mPendingListener.onFailure(new WLFailResponse(WLErrorCode.UNEXPECTED_ERROR, "Listener overwritten", new WLRequestOptions()));
            }
            mPendingListener = wlReqHandler;
            if (!connecting) {
                connect();
            }
            // Returns true even when the request is only queued. The result arrives later through
            // wlReqHandler, either as the real response or as the connect failure.
            return true;
        }
        mPendingReq = null;
        mPendingListener = null;

        Timber.d("calling adapter %s procedure %s", req.getAdapterName(), req.getProcedureName());
        WLProcedureInvocationData invocationData = new WLProcedureInvocationData(req.getAdapterName(), req.getProcedureName(), true);
        // Fixed placeholder parameters are sent with every procedure call. The request's own data
        // travels only in the headers.
        final String[] junkParam = {"junk", "param"};
        invocationData.setParameters(junkParam);
        invocationData.setCompressResponse(true);

        WLRequestOptions mWlRequestOptions = new WLRequestOptions();
        // These headers are set on this request's options only, so they are not sent with later calls.
        mWlRequestOptions.addHeader(HEADER_PROCEDURE_NAME, req.getProcedureName());
        mWlRequestOptions.addHeader(HEADER_ADAPTER_NAME, req.getAdapterName());

        HashMap<String, String> headers = req.getHeader();
        if (headers != null && !headers.isEmpty()) {
            for (final String key : headers.keySet()) {
                mWlRequestOptions.addHeader(key, headers.get(key));
            }
        }

        // Timeout of 2 minutes, 120,000 ms.
        mWlRequestOptions.setTimeout((int) TimeUnit.MINUTES.toMillis(2));
        mWLClient.invokeProcedure(invocationData, wlReqHandler, mWlRequestOptions);
        return true;
    }

    /**
     * Listener for initialisation of the WL Client
     */
    private final WLResponseListener mWlInitResponseListener = new WLResponseListener() {
        @Override
        public void onSuccess(WLResponse wlResponse) {
            Timber.d("WL connected");
            sessionCreated = true;
            connecting = false;
            mWLClient.setHeartBeatInterval(HEART_BEAT_INTERVAL_TIME);
            // The pending request is re-sent through invoke, which now sees sessionCreated and
            // sends it straight away.
            if (mPendingReq != null && mPendingListener != null) {
                WLEngine.getInstance().invoke(mPendingReq, mPendingListener);
                mPendingReq = null;
                mPendingListener = null;
            }
        }

        @Override
        public void onFailure(WLFailResponse wlFailResponse) {
            Timber.d("WL connection fail %s", wlFailResponse);
            // On failure the session is marked absent, so the next invoke tries to connect again.
            sessionCreated = false;
            connecting = false;
            if (mPendingListener != null) {
                mPendingListener.onFailure(wlFailResponse);
                mPendingReq = null;
                mPendingListener = null;
            }
        }
    };

    /**
     * Default implementation for the Remote disable WL Challenge
     * Only intercepts failure case as this is the only one of interest
     */
    class RemoteDisableChallengeHandler extends WLChallengeHandler {

        public RemoteDisableChallengeHandler(String realm) {
            super(realm);
        }

        @Override
        public void handleChallenge(JSONObject challenge) {
            // This method is needed because of the dependency to WLChallengeHandler
        }

        @Override
        public void handleSuccess(JSONObject identity) {

        }

        /**
         * The server's failure payload is expected to carry "downloadLink". The event is posted
         * through mHandler so bus subscribers get it on that handler's thread.
         */
        @Override
        public void handleFailure(JSONObject error) {
            try {
                final String downloadLink = error.getString("downloadLink");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBus.post(new NewVersionAvailableEvent(downloadLink));
                    }
                });
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Listener base class for all WL Requests
     */
    public static class GenericInvokeRequestWlResponseListener<T> implements WLResponseListener {

        protected final ServiceCallback<T> mCallback;
        private final Class<T> mResponseType;
        protected T mResponse;

        public T getResponse() {
            return mResponse;
        }

        public GenericInvokeRequestWlResponseListener(ServiceCallback<T> callback,
                                                      Class<T> responseClass) {
            mCallback = callback;
            mResponseType = responseClass;
        }

        @Override
        public void onFailure(final WLFailResponse wlFailResponse) {
            Timber.w("WL call fail, response: %s, status: %s", wlFailResponse, wlFailResponse != null ? wlFailResponse.getStatus() : "unknown");
            if (mCallback != null) {
                mCallback.callbackDone(null, new WlException(wlFailResponse));
            }
        }

        /**
         * Parses the response text as JSON into the class given to the constructor. Subclasses may
         * override this for other formats.
         */
        protected T parseResponse(WLResponse wlResponse) {
            Gson gson = IOUtils.getGSONBuilderObj().create();
            return gson.fromJson(wlResponse.getResponseText(), mResponseType);
        }

        @Override
        public void onSuccess(final WLResponse wlResponse) {
            try {
                Timber.d("WL call success %s", wlResponse);
                mResponse = parseResponse(wlResponse);
                if (mCallback != null) {
                    mCallback.callbackDone(mResponse, null);
                }
            } catch (Exception e) {
                Timber.e(e);
                if (mCallback != null) {
                    mCallback.callbackDone(null, e);
                }
            }
        }
    }

    /**
     * Generic exception for WL errors
     */
    public static class WlException extends Exception {
        private static final long serialVersionUID = -7755886740119850640L;
        private final WLFailResponse mWLFailResponse;

        public WLFailResponse getWLFailResponse() {
            return mWLFailResponse;
        }

        public WlException() {
            this(null);
        }

        /**
         * res may be null, for example when the no-argument constructor is used or onFailure got a
         * null response.
         */
        public WlException(WLFailResponse res) {
            mWLFailResponse = res;
        }
    }
}
