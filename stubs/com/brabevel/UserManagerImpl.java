/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): device and user registration with the SDK back end (SdkConfiguration base URL), and the session it answers.
 */
package com.brabevel;

import com.brabevel.core.api.APIResponse;
import com.brabevel.core.api.ApiTypes;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.UserManager;
import com.brabevel.core.management.UserSession;
import com.brabevel.core.user.interfaces.UserManagerCallback;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class UserManagerImpl implements UserManager {
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    private void post(String path, JsonObject body, UserManagerCallback callback) {
        CoreConfiguration configuration = Injector.findObjectForClass(CoreConfiguration.class);
        if (configuration == null || configuration.getSdkConfiguration() == null) {
            APIResponse response = new APIResponse();
            response.setStatus(new ResponseStatus(-1, "No SDK configuration"));
            callback.onResponse(response);
            return;
        }
        ApiRequest request = new ApiRequest(configuration.getSdkConfiguration().getBaseUrl() + path, body.toString(),
                ApiTypes.HttpMethodType.HTTP_POST, ApiTypes.HttpTaskType.DATA_TASK);
        Injector.objectForClass(ApiRequestSender.class).send(request, ApiTypes.HttpPriority.HIGH_PRIORITY, false, callback::onResponse);
    }

    @Override
    public void userRegister(String username, String password, UserManagerCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        post("/users/register", body, callback);
    }

    @Override
    public void userRegister(String username, UserManagerCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        post("/devices/register", body, callback);
    }

    @Override
    public void userLogin(String username, String password, UserManagerCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        post("/users/login", body, callback);
    }

    @Override
    public void userLogout(UserManagerCallback callback) {
        UserSession session = getUserSession();
        if (session != null) {
            session.invalidateSession();
        }
        APIResponse response = new APIResponse();
        response.setStatus(new ResponseStatus(200, "OK"));
        callback.onResponse(response);
    }

    @Override
    public UserSession getUserSession() {
        return Injector.objectForClass(UserSession.class);
    }

    @Override public void addListener(Listener listener) { listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }
}
