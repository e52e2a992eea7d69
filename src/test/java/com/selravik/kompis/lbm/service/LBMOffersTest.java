/*
 * Tests the coupon store against the offers SDK and the stub server. Each test first starts the
 * SDK and waits for its result, then fetches the coupons through fetch, which waits for the
 * callback's list. A fetch sorts coupons by weight and gives each a status; a coupon that is being
 * redeemed keeps its redeem text through a later fetch, and verifyRedeemOffers removes expired
 * redeems and counts them. A redeem time set in the future, as after a clock set back, also
 * removes the coupon.
 */
package com.selravik.kompis.lbm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbm.OfferTestSupport;
import com.selravik.kompis.lbm.models.LBMOfferModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The coupon store: the fetched coupons with their status, a redeemed coupon kept through its
 * five scan minutes (also across a sync) and then removed and counted, and a clock set back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LBMOffersTest {

    /**
     * The same store instance for the whole test, taken after the SDK has started.
     */
    private LBMOffers mOffers;

    @Before
    public void setUp() throws Exception {
        StartTestSupport.applyOffersSettings();
        AtomicReference<Object> init = new AtomicReference<>();
        // Either outcome ends the wait below: success stores "ok" and failure the exception, and
        // neither is checked further.
        VMob.init(RuntimeEnvironment.getApplication(), new VMob.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                init.set("ok");
            }

            @Override
            public void onFailure(VMobException exception) {
                init.set(exception);
            }
        });
        assertTrue(OfferTestSupport.awaitMain(() -> init.get() != null));
        mOffers = LBMOffers.i(RuntimeEnvironment.getApplication());
    }

    /**
     * Fetches the coupons and waits on the main looper for the callback. A callback with no list
     * never ends the wait, so the assertion fails.
     */
    private List<LBMOfferModel> fetch() throws InterruptedException {
        AtomicReference<List<LBMOfferModel>> result = new AtomicReference<>();
        mOffers.fetchOffers(new ServiceCallback<List<LBMOfferModel>>() {
            @Override
            protected void done(List<LBMOfferModel> offers, Exception exception) {
                result.set(offers);
            }
        });
        assertTrue(OfferTestSupport.awaitMain(() -> result.get() != null));
        return result.get();
    }

    @Test
    public void fetchedCouponsAreSortedAndValidated() throws Exception {
        List<LBMOfferModel> coupons = fetch();
        assertFalse(coupons.isEmpty());
        for (int i = 1; i < coupons.size(); i++) {
            // Weights never rise down the list: the heaviest coupon comes first.
            assertTrue(coupons.get(i - 1).getWeight() >= coupons.get(i).getWeight());
        }
        LBMOfferModel future = mOffers.getOfferById("5103");
        // Coupon 5103 is not yet valid and 5102 is valid now.
        assertEquals(LBMOfferModel.NOT_VALID_NOW, mOffers.validateOffer(future).getOfferStatus());
        LBMOfferModel coffee = mOffers.getOfferById("5102");
        assertEquals(LBMOfferModel.VALID, mOffers.validateOffer(coffee).getOfferStatus());
    }

    @Test
    public void redeemedCouponLastsItsScanTimeThenCounts() throws Exception {
        fetch();
        // The counter is reset so the count of 1 below comes from this test alone.
        mOffers.resetRedeemOfferCount();
        LBMOfferModel coupon = mOffers.getOfferById("5102");
        assertNotNull(coupon);
        coupon.setRedeemText("RDM5102");
        // The redeem started a minute ago, well inside the five scan minutes, so the status is a
        // running redeem.
        coupon.setRedeemTime(System.currentTimeMillis() - 60_000);
        mOffers.updateLBMOffer(coupon);
        assertTrue(mOffers.hasRedeemOffer());
        assertEquals(LBMOfferModel.REDEEM_RUNNING, mOffers.validateOffer(mOffers.getOfferById("5102")).getOfferStatus());

        // A sync keeps the redeem that is running.
        fetch();
        assertEquals("RDM5102", mOffers.getOfferById("5102").getRedeemText());

        // Five minutes on, the coupon is gone and counted once.
        mOffers.verifyRedeemOffers(5 * 60_000, false);
        assertEquals(null, mOffers.getOfferById("5102"));
        // The removed coupon is counted once, and nothing is left being redeemed.
        assertEquals(1, mOffers.getRedeemOfferCount());
        assertFalse(mOffers.hasRedeemOffer());
    }

    @Test
    public void clockSetBeforeRedeemRemovesCoupon() throws Exception {
        fetch();
        LBMOfferModel coupon = mOffers.getOfferById("5101");
        // A redeem time an hour ahead is what a clock set back looks like.
        coupon.setRedeemTime(System.currentTimeMillis() + 3_600_000);
        mOffers.updateLBMOffer(coupon);
        mOffers.verifyRedeemOffers(0L, true);
        // The coupon with the future redeem time is removed.
        assertEquals(null, mOffers.getOfferById("5101"));
    }
}
