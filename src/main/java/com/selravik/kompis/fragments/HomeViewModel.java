/*
 * Keeps the selected home header tab index, 1 by default, in a lifecycle ViewModel so it outlives
 * the fragment's view.
 */
package com.selravik.kompis.fragments;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class HomeViewModel extends ViewModel {

    private int mCurrentTabIndex = 1;

    int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    void setCurrentTabIndex(int tabIndex) {
        mCurrentTabIndex = tabIndex;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        Factory() {
            // Nothing to initialize
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Every requested class gets a HomeViewModel, so the unchecked cast holds only when
            // the caller asks for HomeViewModel.
            return (T) new HomeViewModel();
        }
    }
}
