/*
 * A lazily created singleton that holds at most one Instagram UserModel for BaseManager. Its
 * overrides tell the base class whether stored data is valid or stale and how to fetch it. The
 * fetch goes through InstagramService, and the shared callback stores either a one-element list on
 * success or an empty list on any failure. It also derives the profile link and an enabled flag
 * from the configured account name.
 */
package com.selravik.kompis.instagram;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.instagram.model.UserModel;

import java.util.Collections;

public class InstagramManager extends BaseManager<UserModel> {
    private final NetworkCallback<UserModel> mCallback = new NetworkCallback<UserModel>() {
        @Override
        public void onSuccess(@NonNull final UserModel data, final int responseCode) {
            setData(Collections.singletonList(data));
        }

        @Override
        public void onRequestFailure(final int responseCode) {
            handleError();
        }

        @Override
        public void onFailure(final Throwable throwable) {
            handleError();
        }

        private void handleError() {
            // Publishing an empty list is how failure reaches listeners; InstagramViewModel's
            // callback treats an empty list as an error.
            setData(Collections.emptyList());
        }
    };

    private InstagramManager() {}

    @NonNull
    public static InstagramManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected boolean isDataUpdateNeeded() {
        // With an empty list this returns false; only a stored model that is not recent counts as
        // stale.
        return !mDataList.isEmpty() && !mDataList.get(0).isRecent();
    }

    @Override
    protected void loadDataFromCloud() {
        InstagramService.getUserInfo(mCallback);
    }

    @Override
    protected boolean isDataValid() {
        return !mDataList.isEmpty() && mDataList.get(0).isValid();
    }

    public String getUserUrl() {
        final String userName = AppConfigManager.getInstance().getInstagramAccount();
        // An empty or null account name falls back to BASE_URL. Account "x" gives USER_URL
        // followed by "x".
        return TextUtils.isEmpty(userName)
                ? InstagramService.BASE_URL
                : InstagramService.USER_URL + userName;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(AppConfigManager.getInstance().getInstagramAccount());
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class LazyHolder {
        private static final InstagramManager INSTANCE = new InstagramManager();
    }
}
