/*
 * Builds the AR screen with camera permission held and follows its failed start: the on-boarding
 * hint it starts first, then an error alert, then finishing once OK is pressed.
 */
package com.selravik.kompis.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selravik.kompis.StartTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AR screen as the home's AR tile opens it. The Vuforia licence is the placeholder, so the
 * engine's init fails and the screen shows its error and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ArPlaybackActivityTest {

    @Test
    public void arWithThePlaceholderLicenceShowsTheErrorAndClosesOnOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the build, so the screen runs with the camera permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ArPlaybackActivity activity = Robolectric.buildActivity(ArPlaybackActivity.class,
                new Intent(app, ArPlaybackActivity.class)).setup().get();
        // first visit: the on-boarding hint opens first
        assertEquals("com.selravik.kompis.base.FeatureHintActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The init failure is reported later, so this polls until the latest dialog is an
        // AlertDialog that is showing.
        assertTrue(StartTestSupport.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The alert's body is the standard message view, so it is found by android.R.id.message.
        assertEquals(activity.getString(com.selravik.kompis.R.string.something_went_wrong),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button is what ends the screen; the wait allows the finish to come
        // from posted work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StartTestSupport.awaitMain(activity::isFinishing));
    }
}
