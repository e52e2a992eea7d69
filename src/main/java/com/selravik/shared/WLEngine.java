/*
 * Wraps one shared Worklight client so that adapter procedures can be called before a session
 * exists. The first call to invoke without a session parks its request and listener in two paired
 * queues and starts connect. The connect listener then either replays the queue through invoke or
 * fails every queued listener with the same failure response. A challenge handler registered for
 * the remote-disable realm turns a server refusal into a NewVersionAvailableEvent on the bus and
 * saves the update info to disk. GenericInvokeRequestWlResponseListener parses the Gson response
 * text into a typed result for a ServiceCallback.
 */
package com.selravik.shared;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.selravik.shared.event.NewVersionAvailableEvent;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.ServiceCallback;
import com.selravik.shared.util.UiUtil;
import com.selravik.shared.util.Util;
import com.squareup.otto.Bus;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLErrorCode;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLProcedureInvocationData;
import com.worklight.wlclient.api.WLRequestOptions;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;
import com.worklight.wlclient.api.challengehandler.WLChallengeHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Provides interface to invoke adapter procedures.
 * 
 * take care of WLClient initialization and any other 
 * IWLResponseListener.onFailure() related handling
 */
public class WLEngine {

    /**
     * Created lazily by i(); if the constructor throws, this stays null, i() returns null and the
     * next call tries again.
     */
    private static WLEngine sInstance;
    private static final String TAG = WLEngine.class.getSimpleName();
    private static final String HEADER_PROCEDURE_NAME = "procedure-name";
    private static final String HEADER_ADAPTER_NAME = "adapter-name";
    private final WLClient mWLClient;
    private final Context mContext;
    private final Bus mBus;
    private final Handler mHandler;
    /**
     * True from the connect call until either init callback runs; it keeps init and invoke from
     * starting a second connect while one is pending.
     */
    private volatile boolean connecting;
    
    /**
     * Paired by index with mQueuedListeners, so the listener at position n answers the request at
     * position n; filled only while no session exists.
     */
    private final ArrayList<WLRequest> mQueuedReqs = new ArrayList<WLRequest>();
    private final ArrayList<WLResponseListener> mQueuedListeners = new ArrayList<WLResponseListener>();
    /**
     * Realm the challenge handler is registered for; only challenges in this realm reach
     * RemoteDisableChallengeHandler.
     */
    private static final String REALM_REMOTE_DISABLED = "wl_remoteDisableRealm";

    /**
     * Gives instance of WLEngine.
     * 
     * @param context
     * @return instance of WLEngine
     */
    public static synchronized WLEngine i(final Context context) {
        if (sInstance == null) {
            try {
                sInstance = new WLEngine(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }
    
    /**
     * Reacts only to handleFailure, which needs both "message" and "downloadLink" in the error
     * JSON; if either is missing, getString throws, the catch logs it, and nothing is posted or
     * saved.
     */
    class RemoteDisableChallengeHandler extends WLChallengeHandler {

        public RemoteDisableChallengeHandler(String realm) {
            super(realm);
        }

        @Override
        public void handleFailure(JSONObject error) {
            L.D(TAG, "WL handleFailure");
            try {
                final String message = error.getString("message");
                L.D(TAG, "message :: " + message);
                final String downloadLink = error.getString("downloadLink");
                L.D(TAG, "downloadLink :: " + downloadLink);
                final AppUpdateInfo appUpdationInfo = new AppUpdateInfo(message, downloadLink, true);
                // The event is posted through the handler from LibConfig, so bus subscribers
                // receive it on that handler's thread rather than the thread calling the challenge
                // handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBus.post(new NewVersionAvailableEvent(appUpdationInfo));
                    }
                });
                
                
                UiUtil.saveVersionUpdateInfoInDisk(mContext, appUpdationInfo); 
            } catch (Exception e) {
                L.D(TAG, "Exception :: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void handleSuccess(JSONObject sucess) {
            // Not the concern of this
        }

        @Override
        public void handleChallenge(JSONObject challange) {
            // Not the concern of this
        }
    }

    /**
     * The challenge handler is registered here, before any connect, so a remote-disable answer to
     * the first connect is already handled.
     */
    private WLEngine(final Context context) {
        mContext = context;
        mWLClient = WLClient.createInstance(context);
        
        mBus  = LibConfig.getInstance().bus();
        mHandler = LibConfig.getInstance().handler();
        if(mWLClient != null){
            mWLClient.registerChallengeHandler(new RemoteDisableChallengeHandler(REALM_REMOTE_DISABLED));
        }
        
    }

    /**
     * Initializes the {@link WLClient}
     */
    public void init() {
        // Does nothing without a client; connect runs at most once until a callback clears
        // connecting, but bus registration is posted on every call.
        if(mWLClient != null) {
            if (!sessionCreated && !connecting) {
                connecting = true;
                mWLClient.connect(mWlInitResponseListener);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBus.register(WLEngine.this);
                }
            });
        }
    }

    /**
     * Unregister event handler
     */
    public void shutdown() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mBus.unregister(WLEngine.this);
                } catch (Exception e) {
                    L.W("No event handler to unregister");
                }
            }
        });
    }

    /**
     * Returns false only when there is no client or no network, and then the listener is never
     * called; true means the call was either sent or queued, not that it succeeded.
     */
    public boolean invoke(final WLRequest req, final WLResponseListener listener) {

        boolean outcome = true;
        if (mWLClient == null || !UiUtil.isConnectionAvailable(mContext)) {
            outcome = false;
        } else {
            if (sessionCreated) {
                L.D(TAG, "calling adapter " + req.getAdapterName() + " procedure " + req.getProcedureName());

                final WLProcedureInvocationData data = new WLProcedureInvocationData(req.getAdapterName(),
                        req.getProcedureName(), true);

                // API will not work if no params exists
                final String[] junkParam = { "junk", "param" };
                data.setParameters(junkParam);

                data.setCompressResponse(true);
                WLRequestOptions mWlRequestOptions = new WLRequestOptions();
                // The adapter and procedure names travel both in the invocation data and as
                // headers; caller headers are added after these two.
                mWlRequestOptions.addHeader(HEADER_PROCEDURE_NAME, req.getProcedureName());
                mWlRequestOptions.addHeader(HEADER_ADAPTER_NAME, req.getAdapterName());
                final HashMap<String, String> headers = req.getHeader();
                if (headers != null && !headers.isEmpty()) {
                    for (String key : headers.keySet()) {
                        L.D(TAG, "adding header " + key + " " + headers.get(key));
                        mWlRequestOptions.addHeader(key, headers.get(key));
                    }
                }
                // Timeout in milliseconds, so 120000 is two minutes per procedure call.
                mWlRequestOptions.setTimeout(120000);
                mWLClient.invokeProcedure(data, listener,mWlRequestOptions);
            } else {
                // Queued under the paired-index rule; the request is replayed or failed once the
                // pending connect reports back.
                mQueuedReqs.add(req);
                mQueuedListeners.add(listener);
                if (!connecting) {
                    init();
                }
                L.D(TAG, "WL client not connected");
            }
        }
        return outcome;
    }

    /**
     * Set only by the connect listener: true after success, false after failure, so a failed
     * connect makes the next invoke queue and connect again.
     */
    private volatile boolean sessionCreated;

    private final WLResponseListener mWlInitResponseListener = new WLResponseListener() {

        @Override
        public void onSuccess(final WLResponse response) {
            L.D(TAG, "WL connected");
            sessionCreated = true;
            connecting = false;
            // The queues are copied and cleared before replay, so the loop works on a snapshot;
            // with sessionCreated already true, each replayed invoke is sent directly instead of
            // being queued again.
            final ArrayList<WLRequest> reqs = new ArrayList<WLRequest>(mQueuedReqs);
            final ArrayList<WLResponseListener> listeners = new ArrayList<WLResponseListener>(mQueuedListeners);
            mQueuedReqs.clear();
            mQueuedListeners.clear();
            for (int n = 0; n < reqs.size(); n++) {
                // A pair is skipped when either the request or the listener is null; for example,
                // a queue of three pairs with the second listener null sends only the first and
                // third.
                if (reqs.get(n) != null && listeners.get(n) != null) {
                    // i() returns the singleton, which is this same engine, so replay goes through
                    // the same network and header logic as a direct call.
                    i(mContext).invoke(reqs.get(n), listeners.get(n));
                }
            }
        }

        @Override
        public void onFailure(final WLFailResponse failResponse) {
            L.D(TAG, "WL connecttion fail " + failResponse);
            sessionCreated = false;
            connecting = false;
            // Every queued listener receives the connect failure itself, and the queued requests
            // are dropped rather than retried.
            final ArrayList<WLResponseListener> listeners = new ArrayList<WLResponseListener>(mQueuedListeners);
            mQueuedReqs.clear();
            mQueuedListeners.clear();
            for (WLResponseListener pending : listeners) {
                if (pending != null) {
                    pending.onFailure(failResponse);
                }
            }
        }
    };

    /**
     * Checked exception carrying the WLFailResponse of a failed call; the no-argument form leaves
     * that response null.
     */
    public static class WlException extends Exception {
        private static final long serialVersionUID = -7755886740119850640L;

        public WLFailResponse getWLFailResponse() {
            return mWLFailResponse;
        }

        private final WLFailResponse mWLFailResponse;

        public WlException() {
            this(null);
        }

        public WlException(final WLFailResponse res) {
            mWLFailResponse = res;
        }
    }

    /**
     * Bridges a WLResponseListener to a ServiceCallback, calling callbackDone with the parsed
     * result or an exception, and always null as the second argument.
     */
    public static class GenericInvokeRequestWlResponseListener<T> implements WLResponseListener {

        protected final ServiceCallback<T> mCallback;
        private final Class<T> mResponseType ;
         
        protected T mResponse;
        public GenericInvokeRequestWlResponseListener(final ServiceCallback<T> callback, final Class<T> responseClass) {
            mCallback = callback;
            mResponseType = responseClass;
        }
         
        @Override
        public void onFailure(WLFailResponse failRes) {
            Log.d("KOMPIS", "WL call fail "+failRes.getStatus());
             if(WLErrorCode.UNRESPONSIVE_HOST == failRes.getErrorCode()) {
                 
             }
            // The failure reaches the caller as a WlException, so getWLFailResponse exposes the
            // status and error code.
            if (mCallback != null) {
                mCallback.callbackDone(null, null, new WlException(failRes));
            }
        }

        /**
         * Maps the whole response text onto the class given to the constructor, using the Gson
         * builder from Util; subclasses may override it for other formats.
         */
        protected T parseResponse(final WLResponse wlResponse) {
            final Gson gson = Util.getGSONBuilderObj().create();
            return gson.fromJson(wlResponse.getResponseText(), mResponseType);
        }

        @Override
        public void onSuccess(WLResponse wlResponse) {
          // Any exception from parsing is caught and handed to the callback as the third argument,
          // with a null result.
          try{ 
            L.D("WL call success " + wlResponse);
            mResponse = parseResponse(wlResponse);
            if (mCallback != null) {
                mCallback.callbackDone(mResponse, null, null);
            }
          } catch(Exception e) {
              e.printStackTrace();
              if (mCallback != null) {
                  mCallback.callbackDone(null, null, e);
               }
          }
        }

        /**
         * Null until onSuccess has parsed a response.
         */
        public T getResponse() {
            return mResponse;
        }
    }
}
