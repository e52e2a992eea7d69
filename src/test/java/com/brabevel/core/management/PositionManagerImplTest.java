package com.brabevel.core.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Positioning on a facility whose configuration gives the map's corners as latitude and longitude. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionManagerImplTest {

    @Test
    public void mapCornerGetsTheConfiguredGeolocation() throws Exception {
        ObjectFactory.mapClassToObject(Context.class, RuntimeEnvironment.getApplication());
        // Obstacle handling asks the SDK for its wall manager, which the refused licence never makes.
        ObjectFactory.mapClassToObject(CoreConfiguration.class, new CoreConfiguration.Builder().shouldFillDefaults(true)
                .jsonObject("{\"positionManagerConfig\":{\"obstacleHandlingEnabled\":false},\"facilityConfiguration\":{\"facilityId\":1,\"mapWidthMeters\":100,\"mapHeightMeters\":100,"
                        + "\"LatitudeTopLeft\":24.7,\"LongitudeTopLeft\":46.6,\"LatitudeTopRight\":24.7,"
                        + "\"LongitudeTopRight\":46.601,\"LatitudeBottomLeft\":24.699,\"LongitudeBottomLeft\":46.6}}")
                .build());
        PositionManagerImpl positionManager = new PositionManagerImpl();
        CountDownLatch located = new CountDownLatch(1);
        AtomicReference<GeoPosition> geolocation = new AtomicReference<>();
        positionManager.addListener(new PositionManager.Listener() {
            @Override public void onPositionCalculated(Position position) { }
            @Override public void onGeolocationCalculated(GeoPosition geoPosition) {
                geolocation.set(geoPosition);
                located.countDown();
            }
            @Override public void onStateChanged(EnumSet<PositionManager.State> state) { }
            @Override public void onLevelChanged(int levelNumber) { }
            @Override public void onPositionManagerPositionIsFading() { }
            @Override public void onPositionManagerPositionIsLost() { }
        });
        positionManager.start();

        // The map's top-left corner.
        positionManager.onPositionCalculated(new Position(0f, 0f, 0, 0));

        assertTrue(located.await(5, TimeUnit.SECONDS));
        assertEquals(24.7, geolocation.get().getLatitude(), 1e-6);
        assertEquals(46.6, geolocation.get().getLongitude(), 1e-6);
    }
}
