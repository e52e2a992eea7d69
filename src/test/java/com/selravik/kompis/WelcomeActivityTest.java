/*
 * Robolectric tests of opening the app from a catalogue link. The openLink helper sets up a
 * logged-out returning user and walks the launch chain by hand, building each activity from the
 * intent the previous one recorded: startup, then splash, then welcome. The first test checks that
 * a link for the user's own country starts the login for a result and carries the link's user. The
 * second checks that the merge result survives a parcel round trip of the saved state. The third
 * checks that a link for another country shows the country-switch question.
 */
package com.selravik.kompis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.selravik.kompis.ksa.KSASplashActivity;
import com.selravik.kompis.ksa.KSAStartupActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.ksa.user.KSALoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Opening the app from a catalogue link (authority: the user, path: cc[-rc]/lc/bagId). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One stub server for the whole class answers every screen in the chain.
        StartTestSupport.startServer();
    }

    /** A logged-out returning user of Saudi Arabia in English opens the link from the launcher. */
    private static KSAWelcomeActivity openLink(String link) throws Exception {
        ShellTestSupport.returningUserInSaudiArabia();
        // Only create is run, because the startup screen forwards from there; Robolectric records
        // the started intent instead of launching it.
        KSAStartupActivity startup = Robolectric.buildActivity(KSAStartupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        Intent toSplash = shadowOf(startup).getNextStartedActivity();
        // Create and start are enough for the splash to record its next screen, which is read on
        // the following line.
        KSASplashActivity splash = Robolectric.buildActivity(KSASplashActivity.class, toSplash).create().start().get();
        Intent toWelcome = shadowOf(splash).getNextStartedActivity();
        // Fails fast if the splash routed to a screen other than welcome.
        assertEquals(KSAWelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        KSAWelcomeActivity welcome = Robolectric.buildActivity(KSAWelcomeActivity.class, toWelcome).setup().get();
        return welcome;
    }

    @Test
    public void aLinkOfTheUsersCountryOpensTheLoginWithTheLink() throws Exception {
        KSAWelcomeActivity welcome = openLink("kompis://anna@example.com/sa/en/42");
        // The login is started asynchronously. peek leaves the recorded intent in place, so the
        // get on the next line still finds it.
        StartTestSupport.awaitMain(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(KSALoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(WelcomeActivity.FOR_CATALOGUE_LOGIN, login.requestCode);
        assertEquals("anna@example.com", login.intent.getStringExtra("LaunchedFromCatalogueuser"));
    }

    @Test
    public void theCataloguesListToMergeSurvivesTheSavedStateOfTheScreen() throws Exception {
        // The last path segment, "bag-1", is the key later read back from mResult.
        KSAWelcomeActivity welcome = openLink("kompis://anna.berg@example.com/sa/en/bag-1");
        StartTestSupport.awaitMain(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        Intent toLogin = shadowOf(welcome).getNextStartedActivityForResult().intent;
        KSALoginActivity login = Robolectric.buildActivity(KSALoginActivity.class, toLogin).setup().get();
        ((TextInputLayout) login.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) login.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(StartTestSupport.awaitMain(login::isFinishing));
        // Hands the login's result code and intent to welcome the way Android delivers
        // onActivityResult.
        shadowOf(welcome).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Waits until the merge result is stored and the merge dialog is showing, which is the
        // state the save below must capture.
        assertTrue(StartTestSupport.awaitMain(() -> welcome.mResult != null && ShadowDialog.getLatestDialog().isShowing()));

        // The screen saves its state while the merge question shows, and Android writes it out.
        Bundle state = new Bundle();
        welcome.onSaveInstanceState(state);
        // Writing the bundle to a Parcel and reading it back pushes every value through its
        // parcelable form. setDataPosition(0) rewinds before the read, and the test's class loader
        // lets app types be rebuilt.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // setup(restored) passes the bundle in as the saved instance state.
        KSAWelcomeActivity again = Robolectric.buildActivity(KSAWelcomeActivity.class, welcome.getIntent()).setup(restored).get();
        // The first item of bag "bag-1" must still be the stub's item number after the restore.
        assertEquals("20000002", again.mResult.getShoppingBagItemList("bag-1").get(0).getItemNo());
    }

    @Test
    public void aLinkOfAnotherCountryAsksToSwitchCountry() throws Exception {
        // "ae" differs from the user's Saudi Arabia, so welcome should ask to switch country
        // rather than start the login.
        openLink("kompis://anna@example.com/ae/en/42");
        String question = RuntimeEnvironment.getApplication().getString(
                R.string.your_catalogue_app_and_store_app_are_using_different_countries, "United Arab Emirates");
        // Scans every shown dialog, not just the latest one. Dialogs without a popup_title view
        // are skipped by the null check.
        assertTrue(StartTestSupport.awaitMain(() -> ShadowDialog.getShownDialogs().stream().anyMatch(popup -> {
            TextView title = popup.findViewById(R.id.popup_title);
            return popup.isShowing() && title != null && question.equals(title.getText().toString());
        })));
    }
}
