/*
 * Shared steps for the tests that start the app: the server set-up before the Application exists,
 * the offers SDK's stored settings, and a polling wait on the main looper. It also covers the walk
 * a new user takes from the launcher through the first-time experience to the welcome screen.
 * Robolectric never runs a started activity itself. Each helper reads the intent the previous
 * screen started from that screen's shadow and builds the next activity with it. Intents must
 * therefore be taken in the order they were started.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.extendedcontent.ECStoreLocatorActivity;
import com.selravik.kompis.ksa.KSAFirstUserExperienceActivity;
import com.selravik.kompis.ksa.KSASplashActivity;
import com.selravik.kompis.ksa.KSAStartupActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.shoppinglist.cart.ShoppingBagPickerActivity;
import com.selravik.kompis.storepicker.StorePickerActivity;
import com.selravik.kompis.stores.StoreDetailsFragment;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreRef;
import com.worklight.wlclient.api.WLClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in and points the app's services base URL and the Worklight client's
 * server at it, before the Application is created (call from @BeforeClass).
 */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start();
        // The Worklight client is pointed at the stub server's base URL followed by /kompis.
        WLClient.setServerUrl(new URL(server.baseUrl() + "/kompis"));
        try {
            // Retrofit needs a base URL that ends in a slash, so one is appended to the server
            // base.
            BackendRepository.getInstance().setServicesBaseUrl(server.baseUrl() + "/");
        } catch (NullPointerException e) {
            // The URL is kept; the services' Retrofit is only built by the Application's start.
        }
        // Returned so tests can put answers into the server's store.
        return server;
    }

    /**
     * The offers SDK pointed at the server stand-in the way the SDK reads its servers: its stored
     * server configuration (preferences VMOB_PREFERENCES, key SERVER_CONFIGURATION), as the SDK keeps
     * it after fetching it. Call once the Application exists, before the SDK's init.
     */
    public static void applyOffersSettings() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's device has no ANDROID_ID, which the SDK identifies the device by.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        // Every {base} in the data file is replaced by the server's base URL, and the
        // configuration is stamped with the current time, as a fetched one would be. commit, not
        // apply, writes it before the method returns, so an SDK started next reads it.
        context.getSharedPreferences("VMOB_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("SERVER_CONFIGURATION",
                        StubServer.data("offers/configuration.json").replace("{base}", StubServer.start().baseUrl()))
                .putLong("SERVER_CONFIG_LAST_UPDATE_TIME", System.currentTimeMillis())
                .commit();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on other threads),
     * for at most ten seconds; returns the condition's last value.
     */
    public static boolean awaitMain(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds from the call. The condition is checked once more after the
        // deadline, so a value that turns true on the last idle still counts.
        long end = System.currentTimeMillis() + 10_000;
        // Idles once before the first check, so tasks already queued run without any sleep.
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeps 50 ms between idles to give network threads time to post their answers.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /**
     * Passes the first-time experience's steps for a location-based marketing store as a user
     * does: notifications, then privacy (Bluetooth off asks first).
     */
    public static void passOffersSteps(Activity fte) throws InterruptedException {
        assertTrue(awaitMain(() -> fte.findViewById(R.id.notification_next) != null));
        fte.findViewById(R.id.notification_next).performClick();
        assertTrue(awaitMain(() -> fte.findViewById(R.id.privacy_next) != null));
        fte.findViewById(R.id.privacy_next).performClick();
        // The latest dialog is taken to be the Bluetooth question raised by the privacy step; if
        // no dialog shows, this step fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_btn).performClick();
    }

    /**
     * The bag picker that a log in starts from the application context, created as Android creates
     * it (it chooses by itself when there is nothing to ask); null when none was started.
     */
    public static ShoppingBagPickerActivity bagPicker() throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] toPicker = new Intent[1];
        awaitMain(() -> {
            // Each poll drains the application's started intents until one for the bag picker
            // turns up. Every other intent is discarded, and finding the picker stops the
            // draining.
            for (Intent started; toPicker[0] == null
                    && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                toPicker[0] = ShoppingBagPickerActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
            return toPicker[0] != null;
        });
        // awaitMain's result is ignored because a picker that never started is reported as null.
        return toPicker[0] == null ? null : Robolectric.buildActivity(ShoppingBagPickerActivity.class, toPicker[0]).setup().get();
    }

    /** Opens the account screen from the welcome screen's settings button, as a user taps it. */
    public static KSAAccountPhoneActivity openAccount(KSAWelcomeActivity welcome) {
        ArrayList<View> settings = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(settings, welcome.getString(R.string.settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws when no view carries the settings description.
        settings.get(0).performClick();
        // The account screen is started for a result, so its intent comes from the for-result
        // list.
        return Robolectric.buildActivity(KSAAccountPhoneActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * What a new user meets from the start command: the launcher, the splash, the first-time
     * experience with the first country the configuration offers (Saudi Arabia) and the store the
     * store picker shows for it made favourite, its offers steps (notifications, privacy) passed,
     * registration skipped; returns the welcome screen
     * that the first-time experience starts, showing its content.
     */
    public static KSAWelcomeActivity welcomeAsNewUser() throws Exception {
        // Index 0 is the first country in the picker's list.
        return welcomeAsNewUser(0);
    }

    /**
     * As welcomeAsNewUser, with the country at that place in the picker's list, in the configuration's
     * order: 1 is the United Arab Emirates (store 501, with no offers steps and no registration).
     */
    public static KSAWelcomeActivity welcomeAsNewUser(int country) throws Exception {
        return welcomeControllerAsNewUser(country).get();
    }

    public static ActivityController<KSAWelcomeActivity> welcomeControllerAsNewUser() throws Exception {
        return welcomeControllerAsNewUser(0);
    }

    /** As welcomeAsNewUser(country), with the welcome's controller (to pause and resume it). */
    public static ActivityController<KSAWelcomeActivity> welcomeControllerAsNewUser(int country) throws Exception {
        applyOffersSettings();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Startup is only created, not started or resumed; the splash intent it starts during
        // creation is all that is read from it.
        Activity startup = Robolectric.buildActivity(KSAStartupActivity.class, launch).create().get();
        Activity splash = Robolectric.buildActivity(KSASplashActivity.class,
                shadowOf(startup).getNextStartedActivity()).create().start().get();
        ActivityController<KSAFirstUserExperienceActivity> controller = Robolectric.buildActivity(
                KSAFirstUserExperienceActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        KSAFirstUserExperienceActivity fte = controller.get();
        fte.findViewById(R.id.next).performClick();
        assertTrue(awaitMain(() -> fte.findViewById(R.id.select_a_store) != null && fte.findViewById(R.id.select_a_store).isShown()));
        fte.findViewById(R.id.select_a_store).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(fte).getNextStartedActivityForResult();
        shadowOf(fte).getNextStartedActivity(); // the picker's, also in the plain list of started activities
        Activity picker = Robolectric.buildActivity(StorePickerActivity.class, toPicker.intent).setup().get();
        ListView countries = picker.findViewById(R.id.country_list);
        assertTrue(awaitMain(() -> countries.getChildCount() > 0));
        // The index chooses both the child view and the position, so it must point at a row that
        // is laid out.
        countries.performItemClick(countries.getChildAt(country), country, countries.getItemIdAtPosition(country));
        // The picker loads the chosen country's store asynchronously; a non-empty store name shows
        // there is one to make favourite.
        assertTrue(awaitMain(() -> picker.findViewById(R.id.current_store_name) != null
                && ((TextView) picker.findViewById(R.id.current_store_name)).getText().length() > 0));
        picker.findViewById(R.id.favorite_button).performClick();
        // The picker's result is delivered while the first-time experience is paused, the order
        // Android uses when an activity on top returns.
        controller.pause();
        shadowOf(fte).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // a store with offers has their steps, then registration; without them the welcome starts
        assertTrue(awaitMain(() -> fte.findViewById(R.id.notification_next) != null || shadowOf(fte).peekNextStartedActivity() != null));
        // No started activity means the offers steps are showing, so they and registration are
        // passed; with country 1 this branch is skipped.
        if (shadowOf(fte).peekNextStartedActivity() == null) {
            passOffersSteps(fte);
            assertTrue(awaitMain(() -> fte.findViewById(R.id.no_thanks) != null));
            fte.findViewById(R.id.no_thanks).performClick();
        }
        // Both branches end with the welcome's intent as the next started activity.
        assertTrue(awaitMain(() -> shadowOf(fte).peekNextStartedActivity() != null));
        Intent toWelcome = shadowOf(fte).getNextStartedActivity();
        assertEquals(KSAWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        ActivityController<KSAWelcomeActivity> welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, toWelcome).setup();
        // The controller is returned only once the welcome fragment is resumed, so callers can use
        // its views at once.
        assertTrue(awaitMain(() -> welcome.get().getContentFragment() instanceof KSAWelcomeFragment
                && welcome.get().getContentFragment().isResumed()));
        return welcome;
    }

    /**
     * Opens the store locator from the welcome screen's store tile, as a user taps it, and makes the
     * store with the given number favourite there: a tap on its map marker (the WebView map this
     * device gets draws none), then on the favourite button. Returns the locator.
     */
    public static ECStoreLocatorActivity favouriteInLocator(KSAWelcomeActivity welcome, String storeNo)
            throws InterruptedException {
        welcome.findViewById(R.id.store_info).performClick();
        Intent toLocator = shadowOf(welcome).getNextStartedActivity();
        assertTrue("the store tile started no store locator", toLocator != null
                && ECStoreLocatorActivity.class.getName().equals(toLocator.getComponent().getClassName()));
        ECStoreLocatorActivity locator = Robolectric.buildActivity(ECStoreLocatorActivity.class, toLocator).setup().get();
        // Stores arrive over the network; the wait lets them fill the cache before the number is
        // looked up among them.
        awaitMain(() -> StoreCache.getInstance().getCachedStores().size() > 1);
        // Every cached store with a matching number is selected through the store info fragment,
        // as a marker tap would; with no match, none is selected.
        for (StoreRef store : StoreCache.getInstance().getCachedStores()) {
            if (storeNo.equals(store.getStoreNo())) {
                ((StoreDetailsFragment) locator.getContentFragment().getChildFragmentManager()
                        .findFragmentByTag("STORE_INFO_FRAGMENT")).onStoreMarkerSelected(store);
            }
        }
        locator.findViewById(R.id.favorite_button).performClick();
        return locator;
    }

    /** As favouriteInLocator, then back to the welcome, which the locator covers until then. */
    public static void favouriteInLocatorAndBack(ActivityController<KSAWelcomeActivity> welcome, String storeNo)
            throws InterruptedException {
        ECStoreLocatorActivity locator = favouriteInLocator(welcome.get(), storeNo);
        // The welcome is paused, the locator finished and the welcome resumed, the order Android
        // uses when a covering screen closes, so the welcome's resume runs after the favourite was
        // set.
        welcome.pause();
        locator.finish();
        welcome.resume();
    }
}
