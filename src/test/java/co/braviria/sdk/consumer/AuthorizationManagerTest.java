/*
 * Each test runs after setUp has started a StubServer, applied the offer settings and waited for
 * VMob.init to report back. Callbacks store either their result or the exception in an
 * AtomicReference. OfferTestSupport.awaitMain waits until that reference is set, so each
 * asynchronous step is done before the next assertion reads it.
 */
package co.braviria.sdk.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.consumer.model.LoginResponse;
import co.braviria.sdk.network.AuthTokenUtils;
import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbm.OfferTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The session rules of the offers SDK: the device registers at init, a consumer login replaces
 * the session token, logout falls back to the device token, and account deletion needs the right
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationManagerTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        StartTestSupport.applyOffersSettings();
        AtomicReference<Object> done = new AtomicReference<>();
        // Success stores the marker "ok" and failure stores the exception, so a non-null value
        // means init finished either way.
        VMob.init(RuntimeEnvironment.getApplication(), new VMob.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                done.set("ok");
            }

            @Override
            public void onFailure(VMobException exception) {
                done.set(exception);
            }
        });
        assertTrue(OfferTestSupport.awaitMain(() -> done.get() != null));
        // A failed init stops every test here, with the exception shown as the actual value.
        assertEquals("ok", done.get());
    }

    @Test
    public void loginReplacesSessionAndLogoutFallsBackToDevice() throws Exception {
        AuthorizationManager auth = VMob.getInstance().getAuthorizationManager();
        // Read before login, so the test can later check that logout brings back this exact token.
        String deviceToken = AuthTokenUtils.getDeviceToken();
        assertFalse(auth.isLoggedIn());

        AtomicReference<Object> login = new AtomicReference<>();
        // The two false flags are passed as they stand. The stub server answers this email and
        // password with a LoginResponse.
        auth.login("anna@example.com", "secret", false, false, callback(login));
        assertTrue(OfferTestSupport.awaitMain(() -> login.get() != null));
        assertTrue(login.get() instanceof LoginResponse);
        assertTrue(auth.isLoggedIn());
        // After login, the current token must be the access token from the response, not the
        // device token.
        assertEquals(((LoginResponse) login.get()).getAccessToken(), AuthTokenUtils.getCurrentToken());

        // A logged-in consumer can't delete the device account.
        AtomicReference<Object> delete = new AtomicReference<>();
        auth.deleteDeviceAccount(callback(delete));
        // There is no wait before this read, so the check relies on the failure callback having
        // run before deleteDeviceAccount returns. If the value were still null, the cast and call
        // would throw NullPointerException.
        assertEquals(ServerError.CONFLICT, ((ServerApiException) delete.get()).getError());

        // Called with a null callback. The checks right after it read the state at once, so they
        // rely on logout having switched back to the device token by the time it returns.
        auth.logout(null);
        assertFalse(auth.isLoggedIn());
        assertEquals(deviceToken, AuthTokenUtils.getCurrentToken());
    }

    @Test
    public void rejectedLoginReportsServerError() throws Exception {
        AtomicReference<Object> login = new AtomicReference<>();
        // A login without credentials is refused by the consumer server (400).
        VMob.getInstance().getAuthorizationManager().login(null, null, false, false, callback(login));
        assertTrue(OfferTestSupport.awaitMain(() -> login.get() != null));
        // The failure must arrive as a ServerApiException. A success, or any other exception,
        // fails the test with ClassCastException on this cast.
        assertEquals(ServerError.BAD_REQUEST, ((ServerApiException) login.get()).getError());
        assertFalse(VMob.getInstance().getAuthorizationManager().isLoggedIn());
    }

    /**
     * Generic, so one helper fits any result type. A null success result, as with Void, is stored
     * as "ok" so that awaitMain still sees a value.
     */
    private static <T> VMob.ResultCallback<T> callback(AtomicReference<Object> into) {
        return new VMob.ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into.set(result == null ? "ok" : result);
            }

            @Override
            public void onFailure(VMobException exception) {
                into.set(exception);
            }
        };
    }
}
