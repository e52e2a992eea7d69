/*
 * Base for the checkout's collapsible sections. mIsCompleted doubles as the collapsed state that
 * the layout reads through isShowCollapsed. Editing expands the section unconditionally, while the
 * arrow toggles it only when the section is enabled. The package-visible fields let subclasses in
 * this package set the completed state, arrow visibility and recoverable errors directly.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;

import timber.log.Timber;

public abstract class CheckoutCategoryViewModel extends AndroidViewModel {

    final ObservableBoolean mIsCompleted = new ObservableBoolean(false);
    final ObservableBoolean mShowExpandableArrow = new ObservableBoolean(false);
    final MutableLiveData<CheckoutError> mRecoverableError = new MutableLiveData<>();
    private final ObservableBoolean mIsEnabled = new ObservableBoolean(true);

    CheckoutCategoryViewModel(Application application) {
        super(application);
    }

    public ObservableBoolean isShowCollapsed() {
        return mIsCompleted;
    }

    public ObservableBoolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled.set(enabled);
    }

    public abstract int getCategoryTitle();

    public void onEditClicked(View view) {
        Timber.d("onEditClicked");
        // Unlike the arrow, editing reopens the section even when it is disabled.
        mIsCompleted.set(false);
    }

    public ObservableBoolean isShowExpandableArrow() {
        return mShowExpandableArrow;
    }

    public void onExpandableArrowClicked(View view) {
        if (mIsEnabled.get()) {
            mIsCompleted.set(!mIsCompleted.get());
        }
    }

    public LiveData<CheckoutError> getRecoverableError() {
        return mRecoverableError;
    }
}
