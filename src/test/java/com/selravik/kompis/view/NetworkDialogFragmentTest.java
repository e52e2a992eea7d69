/*
 * Checks that losing connectivity shows the no-network dialog exactly once over a running
 * NotificationActivity, and that the dialog's button dismisses it. The shadow ConnectivityManager
 * is given no active network and CONNECTIVITY_ACTION is broadcast twice. Each broadcast is
 * followed by idling the main looper so the receiver runs. The second broadcast tests that a
 * repeated loss adds no second NetworkDialogFragment; the dialog is found by its tag.
 */
package com.selravik.kompis.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.notification.NotificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetworkDialogFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
    }

    @Test
    public void losingTheNetworkShowsTheNoNetworkDialogOnceAndItsButtonClosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // NotificationActivity only hosts the dialog here, started with a title and a text and
        // null for the remaining arguments.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                ApiHelper.NotificationActivityApi.getNotificationActivityIntent(context, "Hej", "Text", null, null,
                        null, null)).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From here getActiveNetworkInfo returns null, the state both broadcasts below report.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NO_NETWORK_POP_UP");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // Counts NetworkDialogFragment instances among the manager's fragments; a count of one
        // shows the second broadcast added none.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NetworkDialogFragment).count() == 1);

        // Clicking popup_btn and idling lets the dismissal run before isVisible is checked.
        dialog.getDialog().findViewById(R.id.popup_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isVisible());
    }
}
