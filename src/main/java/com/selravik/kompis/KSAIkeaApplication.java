/*
 * Application class that swaps in KSA implementations. getAccountService and getLoginScreenService
 * each build a new KSA service on every call and do not use the Context they are given.
 * initLogTools plants the log tree from LogFactory in Timber.
 */
package com.selravik.kompis;

import android.content.Context;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.ksa.utils.KSAAccountScreenService;
import com.selravik.kompis.ksa.utils.KSALoginScreenService;
import com.selravik.kompis.log.LogFactory;
import com.selravik.kompis.util.AccountScreenService;
import com.selravik.kompis.util.LoginScreenService;

import timber.log.Timber;

/**
 * For KSA user login
 */
public class KSAIkeaApplication extends IkeaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        L.I("KSAIkeaApplication called");
    }

    @Override
    void initLogTools() {
        Timber.plant(LogFactory.getLogTree());
    }

    @Override
    public AccountScreenService getAccountService(Context ctx) {

        // Nothing is cached, so callers never share a service instance.
        AccountScreenService mKSAAccountService = new KSAAccountScreenService();

        return mKSAAccountService;

    }

    @Override
    public LoginScreenService getLoginScreenService(Context ctx) {

        LoginScreenService mLoginScreen = new KSALoginScreenService();

        return mLoginScreen;
    }

}
