/*
 * Robolectric tests of the first-time flow for a new user. The first test walks from the welcome
 * step to the store picker, filters and taps a country, and favourites the shown store. The result
 * goes back between pause and resume, the offers steps are passed, and registration is skipped;
 * the test then checks that welcome starts, the favourite store is saved and the first-time flag
 * is cleared. The second test places the registration step directly with a catalogue link argument
 * and checks that its register button hands the link to the login it starts for a result.
 */
package com.selravik.kompis.fte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.ksa.KSAFirstUserExperienceActivity;
import com.selravik.kompis.ksa.KSAWelcomeActivity;
import com.selravik.kompis.storepicker.StorePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstUserExperienceFlowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One stub server for the class serves the country and store lists.
        StartTestSupport.startServer();
    }

    /** A new user goes welcome -> store (picked in the store picker) -> its offers steps -> registration, skips it and lands on welcome. */
    @Test
    public void newUserPicksStoreSkipsRegistrationAndEndsOnWelcome() throws Exception {
        ActivityController<KSAFirstUserExperienceActivity> controller = Robolectric.buildActivity(
                KSAFirstUserExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAFirstUserExperienceActivity.class)).setup();
        KSAFirstUserExperienceActivity fte = controller.get();
        fte.findViewById(R.id.next).performClick();
        assertTrue(StartTestSupport.awaitMain(() -> fte.findViewById(R.id.select_a_store) != null
                && fte.findViewById(R.id.select_a_store).isShown()));

        fte.findViewById(R.id.select_a_store).performClick();
        // The store button starts the picker for a result, so the picker's chosen store comes back
        // through receiveResult below.
        ShadowActivity.IntentForResult toPicker = shadowOf(fte).getNextStartedActivityForResult();
        assertEquals(StorePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(StorePickerActivity.class, toPicker.intent).setup().get();
        // No country yet: the picker asks for it first, then shows the stores.
        ListView countries = picker.findViewById(R.id.country_list);
        assertTrue(StartTestSupport.awaitMain(() -> countries.getChildCount() > 0));
        // The toolbar's search field filters the countries on the typed text.
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        assertTrue(StartTestSupport.awaitMain(() -> toolbar.getMenu().findItem(R.id.search) != null));
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The search view is expanded so it accepts a query. setQuery with submit false filters as
        // the text is typed.
        search.setIconified(false);
        search.setQuery("emir", false);
        // Worked filter: "emir" keeps only United Arab Emirates (count 1), "zzz" matches nothing
        // (count 0), and an empty query restores both countries (count 2).
        assertTrue(StartTestSupport.awaitMain(() -> countries.getCount() == 1
                && "United Arab Emirates".equals(((Country) countries.getItemAtPosition(0)).getCountryName())));
        search.setQuery("zzz", false);
        assertTrue(StartTestSupport.awaitMain(() -> countries.getCount() == 0));
        search.setQuery("", false);
        assertTrue(StartTestSupport.awaitMain(() -> countries.getCount() == 2));
        // The first row after clearing the filter is tapped; the store shown for it must contain
        // "Dammam".
        countries.performItemClick(countries.getChildAt(0), 0, countries.getItemIdAtPosition(0));
        assertTrue(StartTestSupport.awaitMain(() -> picker.findViewById(R.id.current_store_name) != null
                && ((TextView) picker.findViewById(R.id.current_store_name)).getText().toString().contains("Dammam")));
        picker.findViewById(R.id.favorite_button).performClick();

        // The pause, receiveResult and resume order matches how Android returns a result to a
        // paused activity.
        controller.pause();
        shadowOf(fte).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // The shared helper clicks through the offers steps until registration shows.
        StartTestSupport.passOffersSteps(fte);
        assertTrue(StartTestSupport.awaitMain(() -> fte.findViewById(R.id.no_thanks) != null));
        fte.findViewById(R.id.no_thanks).performClick();

        // The "no thanks" click finishes the screen at once, so no wait is needed before this
        // check.
        assertTrue(fte.isFinishing());
        assertEquals(KSAWelcomeActivity.class.getName(), shadowOf(fte).getNextStartedActivity().getComponent().getClassName());
        // The favourite button stored store "403", and the finished flow cleared the first-time
        // flag.
        assertEquals("403", AppConfigManager.getInstance().getFavStore().getStoreNo());
        assertFalse(AppConfigManager.getInstance().isFirstTimeUser());
    }

    /** Launched from a catalogue link, the registration screen's register hands the link on to the login. */
    @Test
    public void registerCarriesTheCatalogueLinkToTheLogin() throws Exception {
        Uri catalogue = Uri.parse("ikeacatalogue://anna/sa/en/1");
        // Started, not resumed: the screen's catalogue fetch on resume needs a chosen country.
        KSAFirstUserExperienceActivity fte = Robolectric.buildActivity(KSAFirstUserExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAFirstUserExperienceActivity.class)).create().start().get();
        // The registration step is built by hand with the catalogue Uri under
        // "LaunchedFromCatalogue", instead of being reached through the earlier steps.
        RegistrationFirstTimeFragment registration = new RegistrationFirstTimeFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("LaunchedFromCatalogue", catalogue);
        registration.setArguments(arguments);
        fte.mFirstUserExperienceFragment.updateContentFragment(registration, "REGISTER");
        // Runs the pending replace at once, so the fragment's view exists when register is
        // clicked.
        fte.mFirstUserExperienceFragment.getChildFragmentManager().executePendingTransactions();

        registration.getView().findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(fte).getNextStartedActivityForResult();
        // The login is requested with the registration step's own request code, and the Uri is
        // passed on unchanged.
        assertEquals(RegistrationFirstTimeFragment.FOR_FIRST_LOGIN, toLogin.requestCode);
        assertEquals(catalogue, toLogin.intent.getParcelableExtra("LaunchedFromCatalogue"));
    }
}
