/*
 * Holds the signed-in user's name and authentication token, kept as one shared object in
 * ObjectFactory and persisted through the injected Storage. The no-argument constructor registers
 * itself as that shared object, and init, marked @Initializer, refills its fields from storage or
 * nulls them. The two-argument constructor pushes a new name and token into the shared object when
 * one is mapped, then saves. invalidateSession wipes both the fields and the stored copy.
 */
package com.brabevel.core.management;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Initializer;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;

import org.apache.commons.lang3.builder.EqualsBuilder;

@Singleton
public class UserSession {
    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("authenticationToken")
    private String authenticationToken;

    @Dependency
    private Storage localDataStorage;

    public UserSession() {
        Injector.satisfyDependencies(this);
        ObjectFactory.mapClassToObject(UserSession.class, this);
    }

    public UserSession(String authenticationToken, String userName) {
        Injector.satisfyDependencies(this);
        this.authenticationToken = authenticationToken;
        this.userName = userName;

        // If no UserSession is mapped yet, this instance becomes the shared one; otherwise the
        // mapped instance is updated in place so holders of it see the new login, and a null
        // lookup falls back to mapping this one.
        if (!ObjectFactory.isClassMappedToObject(UserSession.class)) {
            ObjectFactory.mapClassToObject(UserSession.class, this);
        } else {
            UserSession userSession = Injector.findObjectForClass(UserSession.class);
            if (userSession != null) {
                userSession.update(this);
            } else {
                ObjectFactory.mapClassToObject(UserSession.class, this);
            }
        }
        localDataStorage.saveUserSession(this);
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getUserName() {
        return userName;
    }

    @Initializer
    public void init() {
        UserSession userSession = localDataStorage.getUserSession();
        if (userSession != null) {
            authenticationToken = userSession.authenticationToken;
            userName = userSession.userName;
        } else {
            authenticationToken = null;
            userName = null;
        }
    }

    public void invalidateSession() {
        userName = null;
        authenticationToken = null;
        localDataStorage.clear(DataType.UserSession, null);
    }

    /**
     * Valid only when name and token are both non-null and non-empty; an empty token alone makes
     * the session invalid.
     */
    public boolean isValid() {
        return (userName != null && userName.length() > 0 && authenticationToken != null
                && authenticationToken.length() > 0);
    }

    /**
     * Returns true only when both sessions are valid and their name and token are equal; if either
     * side is invalid the result is false.
     */
    boolean isEqual(UserSession session) {
        boolean result = false;
        if (isValid() && session.isValid()) {
            result = new EqualsBuilder().append(this.userName, session.userName)
                    .append(this.authenticationToken, session.authenticationToken).isEquals();
        } else if (!isValid() && session.isValid()) {
            result = false;
        }
        return result;
    }

    /**
     * Copies the fields instead of replacing the mapped object, so existing references to the
     * shared session stay current.
     */
    private void update(UserSession userSession) {
        this.authenticationToken = userSession.authenticationToken;
        this.userName = userSession.userName;
    }
}
