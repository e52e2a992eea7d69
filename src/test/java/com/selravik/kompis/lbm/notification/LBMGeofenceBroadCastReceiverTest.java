/*
 * Checks that a store geofence entry sent through the offers SDK makes the app fetch the store's
 * promotions and coupons. Both stores are checked empty first, so the later wait proves the entry
 * caused the sync, and then the geofence broadcast is sent.
 */
package com.selravik.kompis.lbm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.location.geofence.model.VMobGeofence;
import co.braviria.sdk.util.BroadcastUtils;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMPromotion;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Entering a store's geofence of the offers SDK brings the store's promotions and coupons from the
 * offers server.
 */
@RunWith(RobolectricTestRunner.class)
public class LBMGeofenceBroadCastReceiverTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTestSupport.startServer();
        OfferTestSupport.serveLbmStore();
    }

    @Test
    public void geofenceEntrySyncsPromotionsAndCoupons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfferTestSupport.selectLbmStoreAndStartSdk(app, StubServer.start());
        // Nothing is stored before the entry, so whatever arrives later came from it.
        assertNull(LBMPromotion.i(app).getPromotionById("802"));
        assertNull(LBMOffers.i(app).getOfferById("5101"));

        ArrayList<VMobGeofence> fences = new ArrayList<>();
        // The geofence is built from JSON with Gson: an id, a position and a radius in the SDK's
        // own format.
        fences.add(new Gson().fromJson("{\"id\":\"401\",\"latitude\":24.77,\"longitude\":46.73,\"radius\":300}", VMobGeofence.class));
        BroadcastUtils.sendGeofenceBroadcastMessage(app, GeofenceEvent.ENTRY, fences);

        // Both stores must be filled before the wait ends.
        assertTrue(OfferTestSupport.awaitMain(() -> LBMPromotion.i(app).getPromotionById("802") != null
                && LBMOffers.i(app).getOfferById("5101") != null));
        // The first stored promotion is the store's family evening.
        assertEquals("Family evening", LBMPromotion.i(app).getAllPromotions().get(0).getTitle());
    }
}
