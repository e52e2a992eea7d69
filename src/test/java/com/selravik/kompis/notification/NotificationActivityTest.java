/*
 * Checks that the notification screen, built from the intent that ApiHelper's notification API
 * composes, shows the given title and body, hides its image view, and has an action button that
 * starts a view intent for the given page. The class-wide StubServer supplies the base address, so
 * the link points at a path it serves.
 */
package com.selravik.kompis.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Started once for the class and kept so the test can build page URLs against its base
     * address.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Test
    public void notificationShowsItsTextAndItsButtonOpensTheLinkedPage() {
        Context context = RuntimeEnvironment.getApplication();
        String page = sServer.baseUrl() + "/offers/summer";
        // The two null arguments are passed where nothing is wanted, and the checks below expect
        // that with these arguments the image view ends up GONE.
        Intent intent = ApiHelper.NotificationActivityApi.getNotificationActivityIntent(context,
                "Summer sale", "Half price on garden chairs", null, "See offer", page, null);
        // setup() takes the activity through create, start and resume, so its views and action bar
        // exist before the assertions read them.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();

        assertEquals("Summer sale", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Half price on garden chairs", ((TextView) screen.findViewById(R.id.body_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.image_view).getVisibility());

        screen.findViewById(R.id.action_button).performClick();
        // Robolectric records intents instead of launching them, so the next started intent is the
        // one the button fired.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(page, opened.getDataString());
    }
}
