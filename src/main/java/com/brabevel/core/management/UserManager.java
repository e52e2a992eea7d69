package com.brabevel.core.management;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.user.interfaces.UserManagerCallback;

/**
 * Public user interface
 */
@Singleton
public interface UserManager {

    /**
     * Notified with the session that replaced the previous one, so listeners can pick up a new
     * user or token.
     */
    interface Listener {
        /**
         * The session passed here may be invalid after a logout; check isValid before using its
         * token.
         */
        void onUpdatedSessionAvailable(UserSession session);
    }

    /**
     * Register a new user with a username and password
     *
     * @param username - username
     * @param password - password
     * @param callback - callback with the result of registering user
     */
    void userRegister(String username, String password, UserManagerCallback callback);

    /**
     * Register a new anonymous user in the system
     *
     * @param username - username
     * @param callback - callback with the result of registering user
     */
    void userRegister(String username, UserManagerCallback callback);

    /**
     * Login an existing user to the system
     *
     * @param username - username
     * @param password - password
     * @param callback - callback with the result of login
     */
    void userLogin(String username, String password, UserManagerCallback callback);

    /**
     * Log out current user from the system
     *
     * @param callback - callback with the result of logging out user
     */
    void userLogout(UserManagerCallback callback);

    /**
     * Get the user session information for the current user (if logged in)
     * @return - user session information if user is logged in, null otherwise
     */
    UserSession getUserSession();

    /**
     * Add listener for this component
     *
     * @param listener - listener to be added
     */
    void addListener(Listener listener);

    /**
     * Remove listener from this component
     *
     * @param listener - listener to be removed
     */
    void removeListener(Listener listener);
}
