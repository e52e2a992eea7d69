/*
 * Gives each checkout-flow screen one LiveData. Subclasses write it through the protected field,
 * and the host reads it through getCheckoutHelpData.
 */
package com.selravik.storeapp.scanandshop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selravik.kompis.base.fragments.BaseFragment;

/**
 * Base for the screens of the scan and shop checkout flow: a screen posts true to
 * mCheckoutHelpData when the user is done with it, and the flow's host observes that.
 */
public abstract class ScanShopCheckoutFlowFragment extends BaseFragment {

    protected final MutableLiveData<Boolean> mCheckoutHelpData = new MutableLiveData<>();

    /**
     * The field is handed out typed as LiveData, so callers outside this class hierarchy see no
     * setValue or postValue.
     */
    public LiveData<Boolean> getCheckoutHelpData() {
        return mCheckoutHelpData;
    }
}
