/*
 * Checks that clicking next on the first-run welcome step leads to the configuration being fetched
 * and cached in ConfigManager. The server handle kept from startServer lets the test confirm that
 * a request really reached the configuration path, not just that some cached value exists.
 */
package com.selravik.kompis.fte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.ksa.KSAFirstUserExperienceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstUserExperienceConfigTest {

    /**
     * Kept static so the test can read the calls the server recorded.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /** Next on the welcome step opens the nearest-store step, which fetches and keeps the configuration. */
    @Test
    public void nearestStoreStepFetchesAndKeepsTheConfiguration() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KSAFirstUserExperienceActivity.class);
        KSAFirstUserExperienceActivity fte = Robolectric.buildActivity(KSAFirstUserExperienceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        fte.findViewById(R.id.next).performClick();

        assertTrue("configuration fetched",
                StartTestSupport.awaitMain(() -> ConfigManager.getInstance().getCachedConfig() != null));
        Config config = ConfigManager.getInstance().getCachedConfig();
        // Index 0 must exist; an empty country list throws here instead of failing the assertion.
        assertEquals("sa", config.getCountries().get(0).getCountryCode());
        // The pattern allows one or more leading slashes and an optional trailing slash, so both
        // /configuration/v2 and //configuration/v2/ match.
        assertTrue(sServer.calls().stream().anyMatch(c -> c.path.matches("/+configuration/v2/?")));
    }
}
