package com.selravik.kompis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account screen as KSAAccountScreenService.handleAccountClick opens it on a phone, with a
 * logged-in user who logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAAccountPhoneActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Before
    public void loggedIn() throws Exception {
        AccountTestSupport.selectCountry();
        Context context = RuntimeEnvironment.getApplication();
        User user = UserService.i(context).getUser();
        user.setFirstName("Sara");
        user.setEmailID("sara.nyberg@example.com");
        user.setSessionKey("session=u-1001");
        UserService.i(context).saveUser(user);
    }

    @Test
    public void logOut_endsTheSession() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSAAccountPhoneActivity.class);
        KSAAccountPhoneActivity activity = Robolectric.buildActivity(KSAAccountPhoneActivity.class, intent).setup().get();
        assertTrue(UserService.i(activity).getUser().isLoggedIn());

        activity.findViewById(R.id.logouttext).performClick();

        AccountTestSupport.waitUntil(() -> !UserService.i(activity).getUser().isLoggedIn());
        assertFalse(UserService.i(activity).getUser().isLoggedIn());
    }
}
