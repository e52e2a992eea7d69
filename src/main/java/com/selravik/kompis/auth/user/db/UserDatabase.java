package com.selravik.kompis.auth.user.db;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.user.model.User;

/**
 * Abstraction layer for the User database. This class exposes the most basic
 * database interactions, agnostic to implementation.
 */
public abstract class UserDatabase {

    private static UserDatabase sInstance;

    /**
     * Created lazily on first call; every caller shares the same file-backed instance.
     */
    public static synchronized UserDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new UserFileDatabase();
        }
        return sInstance;
    }

    public abstract void saveUser(final User user);

    public abstract LiveData<User> getUser();
}
