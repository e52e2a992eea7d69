/*
 * setUp applies the offer settings and waits for VMob.init to finish, whether it succeeds or
 * fails. redeemOnce lists the offers, redeems one id twice and lists again. Each step is awaited
 * through a callback that stores its result or exception in an AtomicReference.
 */
package co.braviria.sdk.content.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.offer.model.OfferSearchCriteria;
import co.braviria.sdk.content.offer.model.RedeemedOffer;
import co.braviria.sdk.network.error.ServerApiException;
import co.braviria.sdk.network.error.ServerError;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.lbm.OfferTestSupport;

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
 * Coupons at the SDK level: the consumer's offers, redeeming one (its redemption text), and that
 * an offer is redeemed only once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffersManagerTest {

    @Before
    public void setUp() throws Exception {
        StartTestSupport.applyOffersSettings();
        AtomicReference<Object> init = new AtomicReference<>();
        VMob.init(RuntimeEnvironment.getApplication(), callback(init));
        assertTrue(OfferTestSupport.awaitMain(() -> init.get() != null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void redeemOnce() throws Exception {
        OffersManager offers = VMob.getInstance().getOffersManager();
        AtomicReference<Object> list = new AtomicReference<>();
        // The first listing asks only for the ID and TITLE fields, and later only its size is
        // used.
        offers.getOffers(new OfferSearchCriteria.Builder().setFields(Offer.Field.ID, Offer.Field.TITLE).create(), callback(list));
        assertTrue(OfferTestSupport.awaitMain(() -> list.get() != null));
        List<Offer> before = (List<Offer>) list.get();
        // The id is passed as it stands to both redeem calls and to the expected text prefix:
        // redeeming 5104 must give a text that starts with RDM5104.
        int offerId = 5104;

        AtomicReference<Object> redeemed = new AtomicReference<>();
        offers.redeemOffer(offerId, null, null, callback(redeemed));
        assertTrue(OfferTestSupport.awaitMain(() -> redeemed.get() != null));
        assertTrue(((RedeemedOffer) redeemed.get()).getRedemptionText().startsWith("RDM" + offerId));

        AtomicReference<Object> again = new AtomicReference<>();
        offers.redeemOffer(offerId, null, null, callback(again));
        assertTrue(OfferTestSupport.awaitMain(() -> again.get() != null));
        // A second redeem of the same id must fail with CONFLICT, so an offer can be redeemed only
        // once.
        assertEquals(ServerError.CONFLICT, ((ServerApiException) again.get()).getError());

        // Cleared so the wait below waits for the new listing instead of passing at once on the
        // old one.
        list.set(null);
        // Default criteria with no field limit. Only the count is compared, so 6 offers before
        // must mean 5 after.
        offers.getOffers(new OfferSearchCriteria.Builder().create(), callback(list));
        assertTrue(OfferTestSupport.awaitMain(() -> list.get() != null));
        assertEquals(before.size() - 1, ((List<Offer>) list.get()).size());
    }

    /**
     * A null success result is stored as "ok", so every finished call leaves a non-null value for
     * awaitMain to see.
     */
    private static <T> VMob.ResultCallback<T> callback(AtomicReference<Object> into) {
        return new VMob.ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into.set(result == null ? "ok" : result);
            }

            @Override
            public void onFailure(VMobException exception) {
                into.set(exception);
            }
        };
    }
}
