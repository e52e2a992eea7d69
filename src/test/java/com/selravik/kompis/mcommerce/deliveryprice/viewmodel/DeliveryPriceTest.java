/*
 * Exercises PostalCodeViewModel and DeliveryPriceRepository without any screen. A code that fits
 * the market's pattern is priced, one that doesn't is refused with no server call, and one the
 * server rejects shows the server's message. The server is kept so the number of requests it has
 * seen can be compared before and after; the country is selected before each test. Repository
 * state is shared between tests, so each test clears the delivery price first.
 */
package com.selravik.kompis.mcommerce.deliveryprice.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The delivery price for a postal code, as the shopping list's postal code sheet asks it: a guest
 * session is made for the list and priced; a malformed code is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPriceTest {

    /**
     * Kept so sServer.calls(), the requests received so far, can be counted.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    @Before
    public void selectCountry() throws Exception {
        CheckoutTestSupport.selectCountry();
    }

    @Test
    public void priceForPostalCode() throws Exception {
        MComConfigHolder config = CheckoutTestSupport.fetchConfig();
        CheckoutTestSupport.fillShoppingList();
        CheckoutTestSupport.resetDeliveryPrice();

        CheckoutTestSupport.askDeliveryPrice(config, "12345");

        DeliveryPriceRepository repository = DeliveryPriceRepository.getInstance();
        assertTrue(StartTestSupport.awaitMain(repository::isDeliveryPriceValid));
        // The priced order the repository holds must be a DeliveryPriceHolder.
        assertTrue(repository.getSalesOrderHolder() instanceof DeliveryPriceHolder);
        assertEquals(99f, repository.getDeliveryPrice(), 0.001);
        // Items at 499 × 1 and 29 × 2 plus a delivery price of 99 give 499 + 58 + 99 = 656.
        assertEquals(499 + 2 * 29 + 99, repository.getSalesOrderHolder().getTotalPrice(), 0.01);
        assertEquals("12345", repository.getPostalCode());
    }

    @Test
    public void malformedPostalCodeIsRefused() throws Exception {
        MComConfigHolder config = CheckoutTestSupport.fetchConfig();
        CheckoutTestSupport.resetDeliveryPrice();
        // The request count before the attempt; it must stay unchanged, which shows the code was
        // refused without contacting the server.
        int calls = sServer.calls().size();

        // Surrounding spaces are trimmed, so " 12a45 " is stored as 12a45, and the letter then
        // fails the market's pattern.
        PostalCodeViewModel model = CheckoutTestSupport.askDeliveryPrice(config, " 12a45 ");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.postal_code_not_valid),
                model.getErrorText().get().toString());
        assertEquals("12a45", model.postalCodeText.get());
        assertEquals(calls, sServer.calls().size());
        // A refused code leaves the price invalid, as resetDeliveryPrice left it.
        assertFalse(DeliveryPriceRepository.getInstance().isDeliveryPriceValid());
    }

    @Test
    public void postalCodeTheServerCantDeliverToShowsItsMessage() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        CheckoutTestSupport.resetDeliveryPrice();
        // No market rule: the server decides.
        PostalCodeViewModel model = new PostalCodeViewModel.Factory().create(PostalCodeViewModel.class);
        // 999 is sent unchecked, and the server answers with a message instead of a price.
        model.postalCodeText.set("999");
        model.calculateDeliveryPrice(new android.view.View(RuntimeEnvironment.getApplication()));

        // Waits until progress stops and the error is non-empty; the text must begin with the
        // server's wording, and no valid price may be stored.
        assertTrue(StartTestSupport.awaitMain(() -> !model.isShowProgress().get() && model.getErrorText().get() != null
                && model.getErrorText().get().length() > 0));
        assertTrue(model.getErrorText().get().toString().startsWith("We can't deliver to this postal code"));
        assertFalse(DeliveryPriceRepository.getInstance().isDeliveryPriceValid());
    }
}
