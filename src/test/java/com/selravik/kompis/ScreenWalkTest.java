/*
 * Walks a new user from the launcher to the sign-in on the account screen, sending every step
 * through the tap helper. The helper checks visibility, size and position on screen before each
 * touch. Robolectric records started activities without running them, so each one is read from the
 * previous screen's shadow and built by hand. The store picker's result is handed back between
 * pausing and resuming the first-time experience.
 */
package com.selravik.kompis;

import static com.selravik.kompis.StartTestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.extendedcontent.ECStoreLocatorActivity;
import com.selravik.kompis.ksa.KSAFirstUserExperienceActivity;
import com.selravik.kompis.ksa.KSASplashActivity;
import com.selravik.kompis.ksa.KSAStartupActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.fragments.KSAWelcomeFragment;
import com.selravik.kompis.storepicker.StorePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A new user's way from the start command on a phone of 360 by 740 dp, drawn with native graphics and
 * followed by touch: the first-time screens, the store picker and its dialog, the welcome's store tile,
 * its shopping list and the settings button to the account screen's sign-in. Each control is tapped
 * where it shows, so one that is 0 px, off the screen or covered by another view fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the stub server before the Application is created, which the server set-up
        // requires.
        StartTestSupport.startServer();
    }

    @Test
    public void newUserTouchesTheirWayToTheWelcomeItsStoreTileAndSignIn() throws Exception {
        // The offers SDK's settings must be stored before the launcher's chain starts the SDK.
        StartTestSupport.applyOffersSettings();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity startup = Robolectric.buildActivity(KSAStartupActivity.class, launch).setup().get();
        Activity splash = Robolectric.buildActivity(KSASplashActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup().get();
        ActivityController<KSAFirstUserExperienceActivity> controller = Robolectric.buildActivity(
                KSAFirstUserExperienceActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        KSAFirstUserExperienceActivity fte = controller.get();
        tap(fte, fte.findViewById(R.id.next));
        // The store button appears only after the first page is passed; the test waits for it to
        // be shown, not only present, so the tap does not fail on a hidden view.
        assertTrue(awaitMain(() -> fte.findViewById(R.id.select_a_store) != null && fte.findViewById(R.id.select_a_store).isShown()));
        tap(fte, fte.findViewById(R.id.select_a_store));
        ShadowActivity.IntentForResult toPicker = shadowOf(fte).getNextStartedActivityForResult();
        assertNotNull("the store button started no picker", toPicker);
        // Removes the picker's start from the plain list of started activities, so the later read
        // of the next started activity returns the welcome intent.
        shadowOf(fte).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(StorePickerActivity.class, toPicker.intent).setup().get();
        ListView countries = picker.findViewById(R.id.country_list);
        // Country rows come from the network, so the list is waited on before its first row is
        // touched.
        assertTrue(awaitMain(() -> countries.getChildCount() > 0));
        tap(picker, countries.getChildAt(0));
        assertTrue(awaitMain(() -> picker.findViewById(R.id.favorite_button) != null
                && picker.findViewById(R.id.favorite_button).isShown()));
        tap(picker, picker.findViewById(R.id.favorite_button));
        // Choosing a favourite finishes the picker, which makes its result code and intent ready
        // to hand back.
        assertTrue("the favourite button chose no store", picker.isFinishing());
        // The result is delivered between pause and resume, the order Android uses when the picker
        // on top closes.
        controller.pause();
        shadowOf(fte).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        assertTrue(awaitMain(() -> fte.findViewById(R.id.notification_next) != null));
        tap(fte, fte.findViewById(R.id.notification_next));
        assertTrue(awaitMain(() -> fte.findViewById(R.id.privacy_next) != null));
        tap(fte, fte.findViewById(R.id.privacy_next));
        Dialog bluetooth = ShadowDialog.getLatestDialog();
        // The latest dialog after the privacy step is the Bluetooth question; its button is tapped
        // inside the dialog's own window, whose size bounds the on-screen check.
        tap(bluetooth.getWindow().getDecorView(), bluetooth.findViewById(R.id.popup_btn));
        assertTrue(awaitMain(() -> fte.findViewById(R.id.no_thanks) != null));
        tap(fte, fte.findViewById(R.id.no_thanks));
        // The welcome starts asynchronously, so the test polls for the next started activity
        // instead of reading it at once.
        assertTrue(awaitMain(() -> shadowOf(fte).peekNextStartedActivity() != null));
        Intent toWelcome = shadowOf(fte).getNextStartedActivity();
        assertEquals(KSAWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, toWelcome).setup().get();
        // Taps on the welcome only count once its content fragment is the welcome fragment and
        // resumed.
        assertTrue(awaitMain(() -> welcome.getContentFragment() instanceof KSAWelcomeFragment
                && welcome.getContentFragment().isResumed()));
        tap(welcome, welcome.findViewById(R.id.store_info));
        // Only the locator's intent is checked; the locator is not built, and the walk continues
        // on the welcome.
        Intent toLocator = shadowOf(welcome).getNextStartedActivity();
        assertTrue("the store tile started no store locator", toLocator != null
                && ECStoreLocatorActivity.class.getName().equals(toLocator.getComponent().getClassName()));
        tap(welcome, welcome.findViewById(R.id.sc_header));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list slides up
        // The settings button is found by a content description equal to the settings string, and
        // the first match is tapped.
        ArrayList<View> settings = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(settings, welcome.getString(R.string.settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(welcome, settings.get(0));
        ShadowActivity.IntentForResult toAccount = shadowOf(welcome).getNextStartedActivityForResult();
        assertTrue("the settings button started no account screen", toAccount != null
                && KSAAccountPhoneActivity.class.getName().equals(toAccount.intent.getComponent().getClassName()));
        KSAAccountPhoneActivity account = Robolectric.buildActivity(KSAAccountPhoneActivity.class, toAccount.intent).setup().get();
        assertTrue(awaitMain(() -> account.findViewById(R.id.email_sign_in_button) != null));
        EditText email = ((TextInputLayout) account.findViewById(R.id.til_email)).getEditText();
        EditText password = ((TextInputLayout) account.findViewById(R.id.til_password)).getEditText();
        tap(account, email);
        // Focus after a touch shows that a real touch reached the field, so the field is not
        // covered by another view.
        assertTrue("a touch on the e-mail field gave it no focus", email.isFocused());
        email.setText("anna.berg@example.com");
        tap(account, password);
        assertTrue("a touch on the password field gave it no focus", password.isFocused());
        password.setText("Kompis-2024");
        tap(account, account.findViewById(R.id.email_sign_in_button));
        // A hidden login form is taken as the sign that the sign-in was sent.
        assertTrue("the sign-in button sent no log in", awaitMain(() -> !account.findViewById(R.id.loginform).isShown()));
    }

    private static void tap(Activity activity, View control) {
        // Uses the activity's decor view as the root, so the bounds are checked against the whole
        // window.
        tap(activity.getWindow().getDecorView(), control);
    }

    /** Checks that the control shows inside the screen with a size, then touches its centre. */
    private static void tap(View root, View control) {
        // Views without an id are named by their class, so a failing assertion still says which
        // control it was.
        String name = control.getId() == View.NO_ID ? control.getClass().getSimpleName()
                : control.getResources().getResourceEntryName(control.getId());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        assertTrue(name + " is not shown", control.isShown());
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        // Touches the centre in window coordinates. For example, a 200 by 48 px control at 80,600
        // is touched at 180,624, and that point must lie inside the root's width and height.
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        assertTrue(name + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a click rather than a long press; the
        // meta state is 0.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Obtained events come from a pool and are handed back once they have been dispatched.
        down.recycle();
        up.recycle();
        // a list row clicks once its pressed state has shown
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }
}
