/*
 * Turns authentication responses into stored User records and exposes the stored user and login
 * events to callers. A login response is mapped to a User and given the local family number of the
 * user UserService currently holds. It is then saved through the UserDatabase the singleton was
 * created with, and reads go through that same database as LiveData. Login and logout events from
 * UserService are bridged into an RxJava Observable that delivers a single LoginStatus and
 * completes.
 */
package com.selravik.kompis.auth.user;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.auth.user.db.UserDatabase;
import com.selravik.kompis.auth.user.mapper.UserMapper;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.StringUtil;

import io.reactivex.Observable;

/**
 * Repository handling the data from user-related objects.
 */
public class UserRepository {

    /**
     * Process-wide instance; the database passed to the first getInstance call is kept, and any
     * later argument is ignored.
     */
    private static UserRepository sInstance;
    private UserDatabase mDatabase;

    private UserRepository(final UserDatabase database) {
        mDatabase = database;
    }

    public static synchronized UserRepository getInstance(final UserDatabase database) {
        if (sInstance == null) {
            sInstance = new UserRepository(database);
        }
        return sInstance;
    }

    public LiveData<User> getUser() {
        return mDatabase.getUser();
    }

    /**
     * Order matters here: checkFamilyCards reads the user UserService holds now, so it must run
     * before saveUser replaces that user.
     */
    public void handleLoginResponse(final AuthResponse response) {
        final User user = UserMapper.mapAuthResponseToUser(response);

        checkFamilyCards(user);

        mDatabase.saveUser(user);
    }

    /**
     * If the new user has a family number, the local family number of the
     * currently stored user is carried over to it.
     */
    private void checkFamilyCards(User user) {

        // Without a family number on the new user there is nothing to carry over, and the mapped
        // value is left as it is.
        if (StringUtil.isEmpty(user.getIkeaFamilyNumber())) {
            return;
        }

        user.setLocalIkeaFamilyNumber(
                UserService.getInstance().getUser().getLocalIkeaFamilyNumber());
    }

    public static Observable<LoginStatus> getLoginObservable() {
        // Each subscription registers its own listener. The first event of any kind emits one
        // LoginStatus and completes, and completing or disposing runs the cancellable, which
        // removes the listener again.
        return Observable.create(emitter -> {
            final UserService.UserLoginStateListener loginListener =
                    new UserService.UserLoginStateListener() {

                        @Override
                        public void onLoginStarted(boolean isStarted, String userId) {
                            // Reported as a successful login (true, false) whatever isStarted
                            // holds.
                            emitter.onNext(new LoginStatus(true, false));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLogout() {
                            emitter.onNext(new LoginStatus(false, true));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLogout(boolean b) {
                            emitter.onNext(new LoginStatus(false, true));
                            emitter.onComplete();
                        }
                    };

            UserService.getInstance().addLoginListener(loginListener);

            emitter.setCancellable(
                    () -> UserService.getInstance().removeLoginListener(loginListener));
        });
    }

    /**
     * Immutable outcome of a login event; every instance created in this file has exactly one of
     * its two flags set.
     */
    public static class LoginStatus {

        private boolean mSuccessfulLogin;
        private boolean mIsLogout;

        LoginStatus(boolean successful, boolean isLogout) {
            this.mSuccessfulLogin = successful;
            this.mIsLogout = isLogout;
        }

        public boolean isSuccessfulLogin() {
            return mSuccessfulLogin;
        }

        public boolean isLogout() {
            return mIsLogout;
        }
    }
}
