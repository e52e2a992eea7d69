/*
 * Builds a feature hint from its Builder with a title, image, message, button text and a
 * do-not-show-again key. It then checks the texts shown, which optional rows are visible, the
 * preference the checkbox writes, and that the button closes the screen.
 */
package com.selravik.kompis.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureHintActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void hintShowsItsTextsRemembersDoNotShowAgainAndClosesOnItsButton() {
        Context context = RuntimeEnvironment.getApplication();
        // getFeatureHintIntent packs the Builder's settings into the intent the activity reads.
        FeatureHintActivity hint = Robolectric.buildActivity(FeatureHintActivity.class,
                FeatureHintActivity.getFeatureHintIntent(new FeatureHintActivity.Builder(context, "Watch the product",
                        R.drawable.ill_watch_product_onboarding, "We tell you when it is back")
                        .setButtonText(R.string.ok)
                        .showDoNotShowAgain("HINT_SEEN"))).setup().get();

        assertEquals("Watch the product", ((TextView) hint.findViewById(R.id.hero_title)).getText().toString());
        assertEquals("We tell you when it is back", ((TextView) hint.findViewById(R.id.hero_message)).getText().toString());
        // No secondary message was set on the Builder, so its view stays GONE.
        assertEquals(View.GONE, hint.findViewById(R.id.hero_secondary_message).getVisibility());
        // showDoNotShowAgain is what makes this row visible.
        assertEquals(View.VISIBLE, hint.findViewById(R.id.hero_do_not_show_again).getVisibility());

        hint.findViewById(R.id.hero_do_not_show_again_checkbox).performClick();
        // The key given to showDoNotShowAgain names the default shared preference where the
        // checkbox's state is kept; one click sets it to true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("HINT_SEEN", false));

        hint.findViewById(R.id.hero_positive_button).performClick();
        // Finishing happens during the click itself, so no wait is needed.
        assertTrue(hint.isFinishing());
    }
}
