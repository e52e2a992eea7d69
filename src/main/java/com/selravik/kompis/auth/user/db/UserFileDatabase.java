/*
 * UserDatabase backed by UserService: saves go straight to UserService, and each getUser call
 * posts UserService's current user into one shared MutableLiveData.
 */
package com.selravik.kompis.auth.user.db;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;

/**
 * Implementation of a generic File database.
 */
final class UserFileDatabase extends UserDatabase {

    private MutableLiveData<User> mUserMutableLiveData = new MutableLiveData<>();

    @Override
    public void saveUser(User user) {
        UserService.getInstance().saveUserAndNotify(user);
    }

    @Override
    public LiveData<User> getUser() {
        User user = UserService.getInstance().getUser();
        // postValue delivers on the main thread later, so observers get this user after the call
        // returns, and every caller shares the same LiveData.
        mUserMutableLiveData.postValue(user);
        return mUserMutableLiveData;
    }
}
