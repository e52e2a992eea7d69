/*
 * Runs user-account calls (sign-up, profile, password and email edits, and a captcha fetch) on a
 * high-priority executor through the WLEngine, and reports each outcome to a ServiceCallback. The
 * sign-up and edit calls return a random request ID at once. When such a call ends, its result or
 * exception goes to the caller's callback if that callback is still valid, then to saveResponse.
 * saveResponse either passes the outcome to a callback later registered for that ID or keeps it in
 * a small response cache. attacheRequest is the other half of this hand-off: it delivers a cached
 * outcome at once or parks the callback until the outcome arrives. Both lists are shared by the
 * worker threads and by callers of the single instance returned by i.
 */
package com.mivenix.shared.user.service;

import android.content.Context;

import com.selravik.baseNetwork.BaseService;
import com.selravik.shared.WLEngine;
import com.selravik.baseNetwork.network.WLRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.L;
import com.selravik.shared.util.ServiceCallback;
import com.mivenix.shared.network.KSARequestUtil;
import com.mivenix.shared.user.model.Captcha;
import com.mivenix.shared.user.model.SignUpResponse;
import com.mivenix.shared.user.model.StickyRequest;
import com.mivenix.shared.user.model.StickyResponse;
import com.mivenix.shared.user.model.UserDetails;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * One shared instance is created by i; the request builders use the mContext field inherited from
 * BaseService.
 */
public final class KSAUserService extends BaseService {


    /**
     * Set by the first call to i; later calls reuse it and ignore their Context argument.
     */
    private static KSAUserService INSTANCE;
    /**
     * Source of request IDs; it is not final, so getNextRequestID can recreate it if it is null.
     */
    private Random mRandomNo = new Random();
    /**
     * Each public call queues one Runnable here, so building and invoking the request happen off
     * the caller's thread.
     */
    private final ExecutorService mExecutorService;

    /**
     * Outcomes that arrived with no valid attached callback, kept for a later attacheRequest. The
     * list is wrapped by Collections.synchronizedList because worker threads add to it while
     * callers look up and remove entries.
     */
    private final List<StickyResponse> mResponseList;
    /**
     * Callbacks registered by attacheRequest before their outcome arrived; saveResponse matches
     * them by request ID.
     */
    private final List<StickyRequest> mRequestList;
    /**
     * Prefix for the debug log lines written when a listener method runs.
     */
    private static final String WL_CALL_SUCCESS = "WL call success ";
    private static final String WL_CALL_FAIL = "WL call fail ";

    /**
     * Private, so instances come only from i.
     */
    private KSAUserService(Context context) {
        super(context);
        mExecutorService = AppExecutors.highPrio();

        mResponseList = Collections.synchronizedList(new ArrayList<StickyResponse>());
        mRequestList = Collections.synchronizedList(new ArrayList<StickyRequest>());
    }


    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * only the first Context is kept.
     */
    public static synchronized KSAUserService i(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new KSAUserService(context);
        }
        return INSTANCE;
    }

    /**
     * Routes one finished outcome. If a callback was attached for its ID and is still valid, that
     * callback gets the result, errors and exception, and nothing is cached. If the attached
     * callback is no longer valid, its entry is dropped and the outcome is cached. If no callback
     * was attached, the outcome is cached for a later attacheRequest.
     */
    private void saveResponse(StickyResponse stickyResponse) {
        StickyRequest request = getPendingRequest(stickyResponse.getRequestID());
        if (request != null) {
            if (request.getCallback().isValid()) {
                // The matched entry is not removed from mRequestList on this path.
                request.getCallback().callbackDone(stickyResponse.getResult(), stickyResponse.getErrors(), stickyResponse.getException());
            } else {
                // Dropped because that callback no longer takes results; the outcome is cached
                // instead so a fresh attach can still get it.
                mRequestList.remove(request);
                clearOldReponseCache(stickyResponse);
            }

        } else {
            clearOldReponseCache(stickyResponse);
        }
    }

    /**
     * Appends the outcome after trimming: when more than five entries are held, the oldest at
     * index 0 is dropped first. Example: with six cached, one is removed to leave five, then the
     * add makes six again. Additions through this method therefore never push the cache past six
     * entries.
     */
    private void clearOldReponseCache(StickyResponse stickyResponse) {
        int STICKY_RESPONSE_CACHE_SIZE = 5;
        if (mResponseList != null && mResponseList.size() > STICKY_RESPONSE_CACHE_SIZE) {
            mResponseList.remove(0);
        }
        assert mResponseList != null;
        mResponseList.add(stickyResponse);
    }


    /**
     * Linear scan that returns the first entry whose ID matches, or null when the list is empty or
     * has no match; the list is left unchanged.
     */
    private StickyRequest getPendingRequest(long requestID) {
        if (mRequestList != null && mRequestList.size() > 0) {
            Iterator<StickyRequest> iterator = mRequestList.iterator();
            while (iterator.hasNext()) {
                StickyRequest stickyRequest = iterator.next();
                if (stickyRequest.getRequestID() == requestID) {
                    return stickyRequest;
                }
            }

        }
        return null;
    }


    /**
     * Queues the sign-up call and returns its ID before the work runs, so the caller can keep the
     * ID and later call attacheRequest with another callback. An outcome is produced by a parsed
     * success, a parse failure, a transport failure in onFailure, invoke returning false, or an
     * exception while building or invoking the request.
     */
    public long signupAsyncWL(final UserDetails userDetails, final Captcha captcha, final ServiceCallback<SignUpResponse> callback, final String languageCode, final String retailCode) {

        // Drawn on the caller's thread so the ID exists before the Runnable runs and can be
        // captured by the listener below.
        final long requestID = getNextRequestID();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Builds the request from the user details, captcha and codes; any exception
                    // here falls through to the outer catch.
                    WLRequest wlRequest = KSARequestUtil.getSignUpRequestWL(mContext, userDetails, captcha, languageCode, retailCode);
                    WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse> signupResponseWlResponseListener = new
                            WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse>(callback, SignUpResponse.class) {

                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    L.D(WL_CALL_SUCCESS + wlResponse);
                                    try {
                                        // parseResponse turns the response into a SignUpResponse;
                                        // a throw here is reported as an exception outcome instead
                                        // of a result.
                                        SignUpResponse result = super.parseResponse(wlResponse);
                                        // A callback that is no longer valid is skipped here;
                                        // saveResponse below still records the outcome for a later
                                        // attacheRequest.
                                        if (callback.isValid()) {
                                            callback.callbackDone(result, null, null);
                                        }
                                        // Runs after the direct delivery, so a callback attached
                                        // through attacheRequest for this ID can also receive the
                                        // same result.
                                        saveResponse(new StickyResponse(requestID, result, null, null));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback.isValid()) {
                                            callback.callbackDone(null, null, e);
                                        }

                                        saveResponse(new StickyResponse(requestID, null, null, e));
                                    }

                                }

                                // A transport failure goes to the base listener and is also
                                // stored as a WlException, so an attached callback or a later
                                // attacheRequest for this ID receives the outcome.
                                @Override
                                public void onFailure(WLFailResponse failRes) {
                                    super.onFailure(failRes);
                                    L.D(WL_CALL_FAIL + failRes.toString());
                                    saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                                }
                            };

                    // A false return is treated as a failed call and reported with a WlException,
                    // both directly and through saveResponse.
                    boolean invoke = WLEngine.i(mContext).invoke(wlRequest, signupResponseWlResponseListener);
                    if (!invoke) {
                        if (callback.isValid()) {
                            callback.callbackDone(null, null, new WLEngine.WlException());
                        }
                        saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                    }
                } catch (Exception e) {
                    // Catches failures from building the request or from invoke itself; the
                    // outcome is reported and stored the same way as a parse error.
                    e.printStackTrace();
                    if (callback.isValid()) {
                        callback.callbackDone(null, null, e);
                    }
                    saveResponse(new StickyResponse(requestID, null, null, e));
                }


            }
        });

        // Returned while the request may still be queued, so no outcome for this ID may exist yet.
        return requestID;
    }

    /**
     * Example: if the outcome for ID 42 was cached because no valid callback was waiting,
     * attacheRequest(42, cb) delivers it to cb at once and removes it, so a second attach for 42
     * parks its callback instead. Delivery here runs on the caller's thread with no isValid check.
     */
    public void attacheRequest(long requestId, ServiceCallback<SignUpResponse> callback) {
        StickyResponse response = getResponse(requestId);
        if (response != null) {
            callback.callbackDone(response.getResult(), response.getErrors(), response.getException());
            mResponseList.remove(response);
        } else {
            saveRequest(requestId, callback);
        }
    }

    /**
     * Trims the oldest entry when more than five are held, then removes any entry with the same
     * ID, so a new attach for an ID replaces the older callback. Example: with [A(1), B(2)] and ID
     * 1, A is found at index 0 and removed, leaving [B(2), new(1)].
     */
    private void saveRequest(long requestId, ServiceCallback<SignUpResponse> callback) {
        int STICKY_REQUEST_CACHE_SIZE = 5;

        if (mRequestList != null && mRequestList.size() > STICKY_REQUEST_CACHE_SIZE) {
            mRequestList.remove(0);
        }

        int position = -1;
        assert mRequestList != null;
        for (StickyRequest stickyRequest : mRequestList) {
            if (stickyRequest.getRequestID() == requestId) {
                // The index is found and the loop left before removing, so the list is not changed
                // during the for-each iteration, which would throw
                // ConcurrentModificationException.
                position = mRequestList.indexOf(stickyRequest);
                break;
            }
        }

        if (position != -1) {
            mRequestList.remove(position);
        }

        mRequestList.add(new StickyRequest(requestId, callback));
    }

    /**
     * Same scan as getPendingRequest but over cached outcomes; the match stays in the list, and
     * attacheRequest removes it.
     */
    private StickyResponse getResponse(long requestID) {
        if (mResponseList != null && mResponseList.size() > 0) {
            Iterator<StickyResponse> iterator = mResponseList.iterator();
            while (iterator.hasNext()) {
                StickyResponse stickyResponse = iterator.next();
                if (stickyResponse.getRequestID() == requestID) {
                    return stickyResponse;
                }
            }
        }
        return null;
    }


    /**
     * Same flow as signupAsyncWL, but it builds an edit-profile request with the cookie and no
     * captcha; outcomes use the same sticky hand-off under a fresh ID.
     */
    public long editProfileAsyncWL(final UserDetails userDetails, final ServiceCallback<SignUpResponse> callback, final String languageCode, final String retailCode, final String cookie) {

        final long requestID = getNextRequestID();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = KSARequestUtil.getEditProfileRequestWL(mContext, userDetails, languageCode, retailCode, cookie);
                    WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse> signupResponseWlResponseListener = new
                            WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse>(callback, SignUpResponse.class) {
                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    L.D(WL_CALL_SUCCESS + wlResponse);
                                    try {
                                        SignUpResponse result = super.parseResponse(wlResponse);
                                        if (callback.isValid()) {
                                            callback.callbackDone(result, null, null);
                                        }

                                        saveResponse(new StickyResponse(requestID, result, null, null));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback.isValid()) {
                                            callback.callbackDone(null, null, e);
                                        }
                                        saveResponse(new StickyResponse(requestID, null, null, e));
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse failRes) {
                                    super.onFailure(failRes);
                                    L.D(WL_CALL_FAIL + failRes.toString());
                                    saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                                }
                            };

                    boolean invoke = WLEngine.i(mContext).invoke(wlRequest, signupResponseWlResponseListener);
                    if (!invoke) {
                        if (callback.isValid()) {
                            callback.callbackDone(null, null, new WLEngine.WlException());
                        }
                        saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback.isValid()) {
                        callback.callbackDone(null, null, e);
                    }
                    saveResponse(new StickyResponse(requestID, null, null, e));

                }


            }
        });

        return requestID;
    }

    /**
     * Edit-password variant of the same flow; only the request builder differs from
     * editProfileAsyncWL.
     */
    public long editPasswordAsyncWL(final UserDetails userDetails, final ServiceCallback<SignUpResponse> callback, final String languageCode, final String retailCode, final String cookie) {


        final long requestID = getNextRequestID();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = KSARequestUtil.getEditPasswordRequestWL(mContext, userDetails, languageCode, retailCode, cookie);
                    WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse> signupResponseWlResponseListener = new
                            WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse>(callback, SignUpResponse.class) {
                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    L.D(WL_CALL_SUCCESS + wlResponse);
                                    try {
                                        SignUpResponse result = super.parseResponse(wlResponse);
                                        if (callback.isValid()) {

                                            callback.callbackDone(result, null, null);
                                        }

                                        saveResponse(new StickyResponse(requestID, result, null, null));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback.isValid()) {
                                            callback.callbackDone(null, null, e);
                                        }

                                        saveResponse(new StickyResponse(requestID, null, null, e));
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse failRes) {
                                    super.onFailure(failRes);
                                    L.D(WL_CALL_FAIL + failRes.toString());
                                    saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                                }
                            };

                    boolean invoke = WLEngine.i(mContext).invoke(wlRequest, signupResponseWlResponseListener);
                    if (!invoke) {
                        if (callback.isValid()) {
                            callback.callbackDone(null, null, new WLEngine.WlException());
                        }
                        saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback.isValid()) {
                        callback.callbackDone(null, null, e);
                    }
                    saveResponse(new StickyResponse(requestID, null, null, e));
                }


            }
        });

        return requestID;
    }

    /**
     * Edit-email variant built with getEditEmailRequestWL; it otherwise matches the other edit
     * calls, including the returned ID and the sticky caching.
     */
    public long editEmailAsyncWL(final UserDetails userDetails, final ServiceCallback<SignUpResponse> callback, final String languageCode, final String retailCode, final String cookie) {

        final long requestID = getNextRequestID();

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = KSARequestUtil.getEditEmailRequestWL(mContext, userDetails, languageCode, retailCode, cookie);
                    WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse> signupResponseWlResponseListener = new
                            WLEngine.GenericInvokeRequestWlResponseListener<SignUpResponse>(callback, SignUpResponse.class) {

                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    L.D(WL_CALL_SUCCESS + wlResponse);
                                    try {
                                        SignUpResponse result = super.parseResponse(wlResponse);
                                        if (callback.isValid()) {
                                            callback.callbackDone(result, null, null);
                                        }
                                        saveResponse(new StickyResponse(requestID, result, null, null));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback.isValid()) {
                                            callback.callbackDone(null, null, e);

                                        }
                                        saveResponse(new StickyResponse(requestID, null, null, e));
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse failRes) {
                                    super.onFailure(failRes);
                                    L.D(WL_CALL_FAIL + failRes.toString());
                                    saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                                }
                            };

                    boolean invoke = WLEngine.i(mContext).invoke(wlRequest, signupResponseWlResponseListener);
                    if (!invoke) {
                        if (callback.isValid()) {
                            callback.callbackDone(null, null, new WLEngine.WlException());
                        }
                        saveResponse(new StickyResponse(requestID, null, null, new WLEngine.WlException()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback.isValid()) {
                        callback.callbackDone(null, null, e);
                    }
                    saveResponse(new StickyResponse(requestID, null, null, e));
                }


            }
        });

        return requestID;
    }

    /**
     * Fetches a captcha with no request ID and no caching. The outcome goes only to the given
     * callback and cannot be picked up later through attacheRequest. The work runs on the same
     * executor, and nothing is returned.
     */
    public void getCaptcha(final ServiceCallback<Captcha> callback, final String languageCode, final String retailCode) {


        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WLRequest wlRequest = KSARequestUtil.getCaptchaRequestWL(mContext, languageCode, retailCode);
                    WLEngine.GenericInvokeRequestWlResponseListener<Captcha> getCaptchaResponseWlResponseListener = new
                            WLEngine.GenericInvokeRequestWlResponseListener<Captcha>(callback, Captcha.class) {

                                @Override
                                public void onSuccess(WLResponse wlResponse) {
                                    L.D(WL_CALL_SUCCESS + wlResponse);
                                    try {
                                        Captcha result = super.parseResponse(wlResponse);
                                        // Tests the base listener's mCallback field rather than
                                        // callback.isValid(), so delivery here does not depend on
                                        // the callback's validity.
                                        if (mCallback != null) {
                                            callback.callbackDone(result, null, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.callbackDone(null, null, e);
                                    }
                                }

                                @Override
                                public void onFailure(WLFailResponse failRes) {
                                    super.onFailure(failRes);
                                    // Only the base listener and this log see a transport failure
                                    // on the captcha path; nothing is cached.
                                    L.D(WL_CALL_FAIL + failRes.toString());
                                }
                            };

                    boolean invoke = WLEngine.i(mContext).invoke(wlRequest, getCaptchaResponseWlResponseListener);
                    if (!invoke) {
                        // Reported straight to the callback, with no validity check and no cache.
                        callback.callbackDone(null, null, new WLEngine.WlException());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callbackDone(null, null, e);
                }
            }
        });

    }


    /**
     * Returns Random.nextLong, which may be negative or zero; the value serves only as a key for
     * matching entries in the two lists. The generator is recreated first if the field is null.
     */
    private long getNextRequestID() {
        long nextLong;
        if (mRandomNo != null) {
            nextLong = mRandomNo.nextLong();
        } else {
            mRandomNo = new Random();
            nextLong = mRandomNo.nextLong();
        }
        return nextLong;
    }
}
