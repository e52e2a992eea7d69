/*
 * Starts WelcomeActivity through ApiHelper's intent builder for a returning user and waits for its
 * content fragment to be a resumed HomeFragment. It then taps the account tile and inspects the
 * intent that tile records. The account screen is never opened. Instead, the test checks the
 * target class by name and the FAMILY start state in the serializable extra.
 */
package com.selravik.kompis.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selravik.kompis.R;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.welcomescreen.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The newer home (HomeFragment) in the welcome screen the newer screens start; the start's market
 * has family cards light (memberCardLight), where the account tile opens the family card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void theHomeShowsItsTilesAndTheAccountTileOpensTheFamilyCard() throws Exception {
        ShellTestSupport.returningUserInSaudiArabia();
        Intent intent = ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Both conditions are needed, because the fragment can be attached before it is resumed,
        // and the tile is tapped only once the home is fully in place.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof HomeFragment
                && welcome.getContentFragment().isResumed()));

        welcome.findViewById(R.id.account_information_top).performClick();
        Intent family = shadowOf(welcome).getNextStartedActivity();
        // The class is compared as a string, so renaming or moving AccountActivity breaks this
        // check.
        assertEquals("com.selravik.kompis.AccountActivity", family.getComponent().getClassName());
        assertEquals(ApiHelper.AccountActivityApi.AccountStartState.FAMILY,
                family.getSerializableExtra(ApiHelper.AccountActivityApi.EXTRA_ACCOUNT_START_STATE));
    }
}
