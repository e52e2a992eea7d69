/*
 * Drives KSAWelcomeActivity and the things it opens under Robolectric against the test server. A
 * helper stores a country, Swedish as language and a finished first-time experience, then runs the
 * splash, which must start the welcome, and waits for KSAWelcomeFragment to be resumed as its
 * content. The tests then check that the welcome's tiles, bus events and settings action start
 * their screens, and that a new user's shopping-list panel hides its login and checkout buttons.
 */
package com.selravik.kompis.ksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.Gson;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.browse.CategorysBaseFragment;
import com.selravik.kompis.extendedcontent.ECStoreLocatorActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KSAWelcomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** A returning user (the first-time experience chose a country and language before) passes the splash. */
    static KSAWelcomeActivity startWelcomeFromSplash() throws Exception {
        // The country comes from the same account/country.json the test server serves, so the
        // stored choice matches the server data.
        Context context = RuntimeEnvironment.getApplication();
        Country country = new Gson().fromJson(StubServer.data("account/country.json"), Country.class);
        AppConfigManager.getInstance().updateSelectedCountry(country, null);
        AppConfigManager.getInstance().updateSelectedLanguage("Svenska", "sv", null);
        AppConfigManager.getInstance().updateFirstTimeExp(false);
        // The shared module's AppConfigManager is reloaded after these updates, so the splash that
        // follows starts from the reloaded configuration.
        com.selravik.shared.AppConfigManager.i(context).reload();

        KSASplashActivity splash = Robolectric.buildActivity(KSASplashActivity.class,
                new Intent(context, KSASplashActivity.class)).create().start().get();
        // With the first-time experience marked done, the splash goes to the welcome, not to the
        // first-user experience the startup test reaches.
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(KSAWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());

        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, toWelcome).setup().get();
        // The wait's result is not asserted here; callers check the fragment themselves.
        StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof KSAWelcomeFragment
                && welcome.getContentFragment().isResumed());
        return welcome;
    }

    @Test
    public void returningUserGoesFromTheSplashToTheWelcomeScreenWithItsContent() throws Exception {
        KSAWelcomeActivity welcome = startWelcomeFromSplash();
        assertTrue(welcome.getContentFragment() instanceof KSAWelcomeFragment);
        assertTrue(welcome.getContentFragment().isResumed());
    }

    @Test
    public void theWelcomeScreensTilesActionBarAndEventsOpenTheirScreens() throws Exception {
        // The scan step expects CaptureActivity, so the package manager first reports a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        KSAWelcomeActivity welcome = startWelcomeFromSplash();
        ShadowActivity screen = shadowOf(welcome);
        View content = welcome.getContentFragment().getView();

        content.findViewById(R.id.store_info).performClick();
        Intent storeLocator = screen.getNextStartedActivity();
        assertEquals(ECStoreLocatorActivity.class.getName(), storeLocator.getComponent().getClassName());
        // The store locator is told it was opened from the welcome through the FROM_WELCOME extra.
        assertTrue(storeLocator.getBooleanExtra("FROM_WELCOME", false));

        // Events posted on the application's bus are handled by the welcome, which starts the
        // scanner for a result.
        IkeaApplication.mBus.post(new ScanEvent(false, false));
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner must be started with request code 3049.
        assertEquals(3049, scan.requestCode);

        IkeaApplication.mBus.post(new PerformLoginEvent(false));
        ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
        assertEquals(KSALoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The settings action has no id to find it by, so it is found by its content description
        // and the first match is clicked.
        ArrayList<View> settings = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(settings, welcome.getString(R.string.settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        settings.get(0).performClick();
        assertEquals(KSAAccountPhoneActivity.class.getName(),
                screen.getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The product tile replaces the welcome fragment with a CategorysBaseFragment as the
        // content.
        content.findViewById(R.id.product_item).performClick();
        StartTestSupport.awaitMain(() -> welcome.getContentFragment() instanceof CategorysBaseFragment);
        assertTrue(welcome.getContentFragment() instanceof CategorysBaseFragment);
    }

    /** A new user's shopping-list panel shows its own views, not the newer list's login and checkout buttons it never wires. */
    @Test
    public void aNewUsersShoppingListPanelShowsOnlyWhatItsCodeRuns() throws Exception {
        // The new user's welcome holds the shopping-list panel under the fragment tag SL_FRAGMENT.
        View panel = StartTestSupport.welcomeAsNewUser().getSupportFragmentManager().findFragmentByTag("SL_FRAGMENT").getView();
        assertTrue(shows(panel, R.id.toolbar));
        assertFalse(shows(panel, R.id.login_button));
        assertFalse(shows(panel, R.id.checkout_button));
    }

    /** The view and each parent up to root are visible. */
    private static boolean shows(View root, int id) {
        // Walks from the found view up through its parents, stopping before root, whose own
        // visibility is never checked. The first parent that is not VISIBLE makes the answer
        // false: a visible login button inside a GONE container does not count as shown.
        for (View view = root.findViewById(id); view != root; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
