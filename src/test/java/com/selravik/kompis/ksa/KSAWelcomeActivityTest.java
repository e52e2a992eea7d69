package com.selravik.kompis.ksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KSAWelcomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void returningUserGoesFromTheSplashToTheWelcomeScreenWithItsContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A returning user: the first-time experience chose a country and language before.
        Country country = new Gson().fromJson(StubServer.data("account/country.json"), Country.class);
        AppConfigManager.getInstance().updateSelectedCountry(country, null);
        AppConfigManager.getInstance().updateSelectedLanguage("Svenska", "sv", null);
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        com.selravik.shared.AppConfigManager.i(context).reload();

        KSASplashActivity splash = Robolectric.buildActivity(KSASplashActivity.class,
                new Intent(context, KSASplashActivity.class)).create().start().get();
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(KSAWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());

        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, toWelcome).setup().get();
        StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof KSAWelcomeFragment
                && welcome.getContentFragment().isResumed());
        assertTrue(welcome.getContentFragment() instanceof KSAWelcomeFragment);
        assertTrue(welcome.getContentFragment().isResumed());
    }
}
