/*
 * Robolectric tests of the first-time flow for a store with extended content. The first test
 * drives the full path. The welcome step's next leads to the store step, which starts the store
 * picker for a result. The picker, built from that intent, gets a location and a country tap, and
 * its favourite button sets the result. That result is handed back to the first-time screen
 * between pause and resume. The QR step then appears; its next opens the NFC dialog, whose other
 * button leads to registration, and "no thanks" there starts welcome. The second test checks the
 * store step's own fragment and its move to QR.
 */
package com.selravik.kompis.extendedcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.location.LocationLiveData;
import com.selravik.kompis.fte.FirstUserExperienceActivity;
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
public class ECQRFirstTimeFlowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One stub server for the class serves countries, stores and config.
        StartTestSupport.startServer();
    }

    /** A store with extended content (Riyadh) gets the QR/NFC screen; skipping NFC offers registration. */
    @Test
    public void extendedContentStoreShowsQrScreenThenNfcSkipOffersRegistration() throws Exception {
        // The controller is kept so the screen can be paused and resumed around the picker's
        // result.
        ActivityController<KSAFirstUserExperienceActivity> controller = Robolectric.buildActivity(
                KSAFirstUserExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAFirstUserExperienceActivity.class)).setup();
        KSAFirstUserExperienceActivity fte = controller.get();
        fte.findViewById(R.id.next).performClick();
        // awaitMain polls until the store button is both inflated and visible, since the step
        // changes asynchronously.
        assertTrue(StartTestSupport.awaitMain(() -> fte.findViewById(R.id.select_a_store) != null
                && fte.findViewById(R.id.select_a_store).isShown()));
        fte.findViewById(R.id.select_a_store).performClick();

        ShadowActivity.IntentForResult toPicker = shadowOf(fte).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(StorePickerActivity.class, toPicker.intent).setup().get();
        // The location is set before the country tap so the store shown for that country is chosen
        // by it; the check below expects a name containing "Riyadh".
        Location riyadh = new Location("test");
        riyadh.setLatitude(24.75);
        riyadh.setLongitude(46.72);
        LocationLiveData.getInstance(picker).setLocation(riyadh);
        ListView countries = picker.findViewById(R.id.country_list);
        assertTrue(StartTestSupport.awaitMain(() -> countries.getChildCount() > 0));
        // Taps the first country row at position 0, passing its adapter id as a real click would.
        countries.performItemClick(countries.getChildAt(0), 0, countries.getItemIdAtPosition(0));
        assertTrue(StartTestSupport.awaitMain(() -> picker.findViewById(R.id.current_store_name) != null
                && ((TextView) picker.findViewById(R.id.current_store_name)).getText().toString().contains("Riyadh")));
        picker.findViewById(R.id.favorite_button).performClick();

        // Pausing before receiveResult and resuming after follows the order Android uses when a
        // started activity returns.
        controller.pause();
        shadowOf(fte).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // Each flow step is a child fragment of this container, under tags such as "STORE" and
        // "ECQR".
        Fragment container = fte.getSupportFragmentManager().findFragmentByTag(FirstUserExperienceActivity.FIRST_USER_EXPERIENCE);
        assertTrue(StartTestSupport.awaitMain(() -> container.getChildFragmentManager().findFragmentByTag("ECQR") != null));
        Fragment qr = container.getChildFragmentManager().findFragmentByTag("ECQR");
        assertTrue(qr instanceof ECQRFirstTimeFragment);

        qr.getView().findViewById(R.id.btn_next).performClick();
        // The NFC dialog is added to the QR fragment's child manager under its class name.
        assertTrue(StartTestSupport.awaitMain(() -> qr.getChildFragmentManager()
                .findFragmentByTag(NFCSettingDialog.class.getName()) != null));
        NFCSettingDialog nfc = (NFCSettingDialog) qr.getChildFragmentManager().findFragmentByTag(NFCSettingDialog.class.getName());
        // A non-null dialog means the dialog fragment has built its view, so its buttons can be
        // found.
        assertNotNull(nfc.getDialog());
        nfc.getDialog().findViewById(R.id.popup_other_btn).performClick();

        assertTrue(StartTestSupport.awaitMain(() -> fte.findViewById(R.id.no_thanks) != null
                && fte.findViewById(R.id.no_thanks).isShown()));
        fte.findViewById(R.id.no_thanks).performClick();
        // Welcome is started with a plain startActivity, so it is read from the next started
        // activity, not from a result.
        assertEquals(KSAWelcomeActivity.class.getName(), shadowOf(fte).getNextStartedActivity().getComponent().getClassName());
    }

    /** The extended-content flow's store step is its own, and choosing the store there moves on to the QR/NFC screen. */
    @Test
    public void storeStepOfTheExtendedContentFlowMovesOnToQrScreen() throws Exception {
        KSAFirstUserExperienceActivity fte = Robolectric.buildActivity(KSAFirstUserExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KSAFirstUserExperienceActivity.class)).setup().get();
        fte.findViewById(R.id.next).performClick();
        Fragment container = fte.getSupportFragmentManager().findFragmentByTag(FirstUserExperienceActivity.FIRST_USER_EXPERIENCE);
        assertTrue(StartTestSupport.awaitMain(() -> container.getChildFragmentManager().findFragmentByTag("STORE") != null));
        Fragment store = container.getChildFragmentManager().findFragmentByTag("STORE");
        assertTrue(store instanceof ECNearestStoreFragment);

        ((ECNearestStoreFragment) store).openNextFTEFragment();
        assertTrue(StartTestSupport.awaitMain(() -> container.getChildFragmentManager().findFragmentByTag("ECQR") instanceof ECQRFirstTimeFragment));
    }
}
