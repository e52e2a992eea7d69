/*
 * Opens AccountActivity in its settings state with the first country from the stub server's
 * configuration data selected. It checks that the country row shows that country's name, and that
 * tapping the row asks StorePickerActivity for a result in country-picking mode. The country is
 * read from the same JSON the server serves, so the app's selected config holds exactly the fields
 * it would get from the server.
 */
package com.selravik.kompis.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.storepicker.StorePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CountrySettingFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    /** The account's settings show the chosen country and open the store picker on the country. */
    @Test
    public void settingsShowCountryAndOpenCountryPicker() throws Exception {
        // Reads the configuration from StubServer's data files and takes the first entry of its
        // "country" array; the name assertion expects it to be Saudi Arabia.
        JsonObject config = new Gson().fromJson(StubServer.data("start/configuration.json"), JsonObject.class);
        Country saudi = new Gson().fromJson(config.getAsJsonArray("country").get(0), Country.class);
        AppConfigManager.getInstance().updateSelectedConfig(saudi, null, "English", "en", "dd/MM/yyyy");

        Activity account = Robolectric.buildActivity(AccountActivity.class,
                ApiHelper.AccountActivityApi.getAccountActivityIntent(
                        org.robolectric.RuntimeEnvironment.getApplication(),
                        ApiHelper.AccountActivityApi.AccountStartState.SETTINGS)).setup().get();
        // Runs pending main-thread work so the settings view has shown the selected country before
        // it is read.
        ShadowLooper.idleMainLooper();
        TextView countryName = account.findViewById(R.id.country_layout).findViewById(R.id.name);
        assertEquals("Saudi Arabia", countryName.getText().toString());

        account.findViewById(R.id.country_layout).performClick();
        // Robolectric records the start instead of opening the picker; request code 3000 and the
        // COUNTRY picker state are what the account screen must send.
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(StorePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3000, picker.requestCode);
        assertEquals(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY,
                picker.intent.getSerializableExtra(ApiHelper.StorePickerActivityApi.EXTRA_PICKER_STATE));
    }
}
