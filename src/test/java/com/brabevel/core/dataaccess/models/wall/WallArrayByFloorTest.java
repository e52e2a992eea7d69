package com.brabevel.core.dataaccess.models.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The per-floor wall builder on plain wall JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallArrayByFloorTest {

    @Test
    public void validWallJsonBuildsAWallArrayWithItsFloors() {
        WallArray built = (WallArray) new WallArrayByFloor.WallArrayByFloorBuilder().jsonObject(
                "[{\"level\":0,\"walls\":[{\"id\":\"w1\",\"corners\":[{\"x\":0.1,\"y\":0.1},{\"x\":0.5,\"y\":0.1}]}]}]")
                .build();

        assertNotNull(built);
        assertEquals(1, built.getWalls().size());
        assertEquals("w1", built.getWalls().get(0).getData().get(0).getId());
    }
}
