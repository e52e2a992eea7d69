/*
 * Gives fragments the application's shared event bus, a main-thread handler, and their hosting
 * BaseActivity, which is set on attach and cleared on detach.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.IkeaApplication;
import com.squareup.otto.Bus;

/**
 * Base of the fragments hosted by a BaseActivity: the app's bus and the hosting activity
 * (null under another host).
 */
public abstract class BaseFragment extends com.selravik.kompis.base.fragments.BaseFragment {

    /**
     * The same bus object for every fragment, taken from the application class's static field.
     */
    protected final Bus mBus = IkeaApplication.mBus;
    /**
     * Null unless the fragment is attached to a BaseActivity, and null again after detach; check
     * it before use.
     */
    protected BaseActivity mParent;
    /** Runs the fragment's delayed work on the main thread. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mParent = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mParent = null;
    }
}
