/*
 * Checks the account service's click handling with a user already saved. The test saves a first
 * name, email and session key through the shared UserService, then builds the welcome screen. It
 * calls handleAccountClick and inspects the recorded start-for-result: its request code and target
 * class. It then builds KSAAccountPhoneActivity from that Intent, checks that the log-out text is
 * visible, and taps the information tab.
 */
package com.selravik.kompis.ksa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selravik.kompis.AccountTestSupport;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.fragments.InformationTabFragment;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account screen as the welcome screen's settings button opens it through the application's
 * account service (KSAAccountScreenService.handleAccountClick), with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class KSAAccountScreenServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    @Test
    public void accountClick_opensTheAccountScreenWithTheUserAndItsPages() throws Exception {
        AccountTestSupport.selectCountry();
        // Clears the first-time-experience flag before the welcome screen is built.
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        Context context = RuntimeEnvironment.getApplication();
        User user = UserService.i(context).getUser();
        user.setFirstName("Sara");
        user.setEmailID("sara.nyberg@example.com");
        user.setSessionKey("session=u-1001");
        // The user is saved before the welcome screen is built, so the account screen reads these
        // values when it starts.
        UserService.i(context).saveUser(user);
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class,
                new Intent(context, KSAWelcomeActivity.class)).setup().get();

        ((IkeaApplication) welcome.getApplication()).getAccountService(welcome).handleAccountClick(welcome);

        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        // The account screen is started for a result with request code 111.
        assertEquals(111, started.requestCode);
        assertEquals(KSAAccountPhoneActivity.class.getName(), started.intent.getComponent().getClassName());
        KSAAccountPhoneActivity account = Robolectric.buildActivity(KSAAccountPhoneActivity.class, started.intent)
                .setup().get();
        // The log-out text is visible because the saved user carries a session key.
        assertEquals(View.VISIBLE, account.findViewById(R.id.logouttext).getVisibility());

        account.findViewById(R.id.information).performClick();
        // The tab switch is posted, so the test waits until the content fragment changes.
        AccountTestSupport.waitUntil(() -> account.getContentFragment() instanceof InformationTabFragment);
        assertTrue(account.getContentFragment() instanceof InformationTabFragment);
    }
}
