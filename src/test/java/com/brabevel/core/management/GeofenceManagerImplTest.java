package com.brabevel.core.management;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brabevel.core.management.models.Facility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** What a geofence listener hears when a facility is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceManagerImplTest {

    @Test
    public void exitNotificationReachesOnExitFacility() {
        List<String> heard = new ArrayList<>();
        GeofenceManager.Listener listener = new GeofenceManager.Listener() {
            @Override
            public void onEnterFacility(Facility enteredFacility) {
                heard.add("enter " + enteredFacility.getFacilityId());
            }

            @Override
            public void onExitFacility(Facility exitedFacility) {
                heard.add("exit " + exitedFacility.getFacilityId());
            }
        };

        GeofenceManagerImpl.runExitNotification(listener, new Facility(7));

        assertEquals(java.util.Collections.singletonList("exit 7"), heard);
    }
}
