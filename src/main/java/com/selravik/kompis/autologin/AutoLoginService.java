/*
 * Binds as a local service and turns a saved password credential into a login. The first
 * requestLogin asks the Credentials client for a credential, checks it against the wanted user id
 * and hands it to the second requestLogin, which runs UserService.loginAsync. Every outcome is
 * reported to all listeners registered at that moment, so a listener must be registered before the
 * result arrives or it hears nothing. A client binds, takes the service from LocalBinder,
 * registers a listener and only then calls requestLogin.
 */
package com.selravik.kompis.autologin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.selravik.kompis.base.user.model.AuthResponse;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.ServiceCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

/**
 * Logs the user in again with the credentials kept in Smart Lock (see UserCredentialsApi), for
 * AutoLoginActivity, which binds to it. Each request ends in one call on the registered listeners:
 * onSuccess, onFailed (the log in was refused), onNotAvailable (no credentials for the user) or
 * onSmartLockResolutionRequired (the user has to pick the credentials).
 */
public class AutoLoginService extends Service {

    public interface LoginListener {
        void onSuccess();

        void onFailed();

        void onNotAvailable();

        void onSmartLockResolutionRequired(Status status);
    }

    /**
     * Hands a client bound in the same process the service instance itself, so it can call
     * registerListener and requestLogin directly.
     */
    public class LocalBinder extends Binder {
        public AutoLoginService getService() {
            return AutoLoginService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Copy-on-write, so each notification loop walks a snapshot: a listener that unregisters
     * itself inside its callback does not disturb the loop, and adding the same listener twice
     * keeps one entry.
     */
    private final Set<LoginListener> mListeners = new CopyOnWriteArraySet<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(LoginListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(LoginListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Reads the saved credentials and logs in with those of the given user (any user when null).
     */
    public void requestLogin(final String userId, final String shoppingBagId) {
        // Only password credentials are asked for, but the three-argument overload still checks
        // that a password is present.
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        Credentials.getClient(this).request(request).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Credential credential = task.getResult().getCredential();
                // A null userId accepts whatever account comes back; otherwise the ids must match
                // ignoring case, so a stored id that differs only in letter case still logs in.
                if (userId == null || userId.equalsIgnoreCase(credential.getId())) {
                    requestLogin(userId, shoppingBagId, credential);
                } else {
                    notifyNotAvailable();
                }
            } else if (task.getException() instanceof ResolvableApiException) {
                ResolvableApiException e = (ResolvableApiException) task.getException();
                // The exception is repacked as a Status carrying its resolution, so the listener
                // can start the picker and then pass the chosen credential to the three-argument
                // requestLogin.
                Status status = new Status(e.getStatusCode(), e.getStatusMessage(), e.getResolution());
                for (LoginListener listener : mListeners) {
                    listener.onSmartLockResolutionRequired(status);
                }
            } else {
                Timber.d(task.getException(), "No saved credentials");
                notifyNotAvailable();
            }
        });
    }

    /**
     * Logs in with the given credential; the new session takes over the given shopping bag.
     */
    public void requestLogin(final String userId, final String shoppingBagId, final Credential credential) {
        // A missing credential, or one without a password, is reported as not available rather
        // than as a refused login.
        if (credential == null || credential.getPassword() == null) {
            notifyNotAvailable();
            return;
        }
        UserService.getInstance().loginAsync(credential.getId(), credential.getPassword(),
                new ServiceCallback<AuthResponse>() {
                    @Override
                    protected void done(@Nullable AuthResponse result, @Nullable Exception exception) {
                        // Success needs both a response and a successful auth flag; a network
                        // exception and a refused password alike end in onFailed.
                        if (result != null && result.isAuthSuccessful()) {
                            // Runs before any listener is notified, so whatever handleUserLogin
                            // records is in place by the time onSuccess runs.
                            UserService.getInstance().handleUserLogin(result, credential.getId(), true, shoppingBagId);
                            for (LoginListener listener : mListeners) {
                                listener.onSuccess();
                            }
                        } else {
                            // userId is null here when any saved account was accepted.
                            Timber.w(exception, "Auto login failed for %s", userId);
                            for (LoginListener listener : mListeners) {
                                listener.onFailed();
                            }
                        }
                    }
                });
    }

    private void notifyNotAvailable() {
        for (LoginListener listener : mListeners) {
            listener.onNotAvailable();
        }
    }
}
