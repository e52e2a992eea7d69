/*
 * Opens AccountActivity directly in its INFORMATION start state and checks the information tab.
 * The privacy row's title must start with the upper-cased first letter of the privacy_policy
 * string. The version line must begin with version_number followed by a space, and the activity
 * title must be the information string.
 */
package com.selravik.kompis.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InformationTabFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void informationShowsItsLinksAndTheAppVersion() {
        Context context = RuntimeEnvironment.getApplication();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                ApiHelper.AccountActivityApi.getAccountActivityIntent(context,
                        ApiHelper.AccountActivityApi.AccountStartState.INFORMATION)).setup().get();
        // Runs pending main-looper tasks so that views filled after setup hold their text before
        // they are read.
        ShadowLooper.idleMainLooper();

        TextView privacy = account.findViewById(R.id.privacy_policy).findViewById(R.id.title);
        // Only the first character is compared, and it is upper-cased, so the check holds whether
        // the row shows the string as written or capitalised; a value starting with p expects P.
        assertEquals(context.getString(R.string.privacy_policy).substring(0, 1).toUpperCase(),
                privacy.getText().toString().substring(0, 1));
        String version = ((TextView) account.findViewById(R.id.version_name)).getText().toString();
        // The version number itself is not fixed, so only the prefix is checked; the full text is
        // passed as the failure message.
        assertTrue(version, version.startsWith(context.getString(R.string.version_number) + " "));
        assertEquals(context.getString(R.string.information), account.getTitle().toString());
    }
}
