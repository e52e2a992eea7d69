package com.selravik.kompis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountFromWelcomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /**
     * A new user opens the account screen from the welcome's settings item and logs in with its
     * form: the form hides, the user shows, and the family card stays hidden (Saudi Arabia has no
     * family section).
     */
    @Test
    public void logInOnTheAccountScreen_showsTheUserAndHidesTheForm() throws Exception {
        KSAWelcomeActivity welcome = StartTestSupport.welcomeAsNewUser();
        ArrayList<View> settings = new ArrayList<>();
        welcome.getWindow().getDecorView().findViewsWithText(settings, welcome.getString(R.string.settings),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        settings.get(0).performClick();
        KSAAccountPhoneActivity account = Robolectric.buildActivity(KSAAccountPhoneActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());
        ((TextInputLayout) account.findViewById(R.id.til_email)).getEditText().setText("anna.berg@example.com");
        ((TextInputLayout) account.findViewById(R.id.til_password)).getEditText().setText("Kompis-2024");
        account.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(StartTestSupport.awaitMain(() -> !account.findViewById(R.id.loginform).isShown()));
        assertTrue(account.findViewById(R.id.ikea_user_name).isShown());
        assertFalse(account.findViewById(R.id.ikea_family_card_button).isShown());
    }
}
