package com.brabevel.core.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brabevel.core.management.interfaces.PointrListener;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.WarningMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The indoor map SDK when its licence is refused: stopped, failure reported, no managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointrLicenceTest {

    @Test
    public void refusedLicenceStopsTheSdkAndReportsTheFailure() throws Exception {
        // The app holds no licence key.
        Pointr.with(RuntimeEnvironment.getApplication(), null);
        Pointr pointr = Pointr.getPointr();
        CountDownLatch failed = new CountDownLatch(1);
        AtomicReference<List<ErrorMessage>> errors = new AtomicReference<>();
        pointr.listener = new PointrListener() {
            @Override
            public void onStateUpdated(PointrBase.State state, List<WarningMessage> warnings) {
            }

            @Override
            public void onFailure(List<ErrorMessage> errorMessages) {
                errors.set(new java.util.ArrayList<>(errorMessages));
                failed.countDown();
            }
        };
        pointr.setState(PointrBase.State.VALIDATING);

        new PointrBase$1(pointr, pointr.getConfigurationManager()).onLicenseChecked(true);

        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertEquals("Licence validation has failed. Please check application licence.", errors.get().get(0).getMessage());
        assertEquals(PointrBase.State.OFF, pointr.getState());
        assertNull(pointr.getPoiManager());
        assertNull(pointr.getPathManager());
        assertNull(pointr.getIkeaManager());
    }
}
