/*
 * Runs the m-commerce checkout under Robolectric against a StubServer whose store the tests write
 * to directly. Before each test a country is selected and the kill switch, seeded with m-commerce
 * on, is awaited. startCheckout prices a delivery, opens the shopping list, taps its checkout
 * button and builds the checkout from the intent that button starts. Tests then drive the checkout
 * through its view models, passing the toolbar as the click view. They read results from the
 * ActiveCheckout singleton's sales-order LiveData, polling because server answers arrive
 * asynchronously. Payment succeeds only after a test marks the order's payment group as paid in
 * the store.
 */
package com.selravik.kompis.mcommerce.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ChangeDeliveryDateViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsInputFieldsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;
import com.selravik.kompis.mcommerce.confirmation.ConfirmationHolder;
import com.selravik.kompis.mcommerce.confirmation.MCommerceConfirmationActivity;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CheckoutRoutes;
import stubserver.StubServer;

/**
 * The checkout from a priced shopping list's checkout button through payment: the address is registered, and the
 * order is submitted only once the payment service says its payment group is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MCommerceCheckoutActivityTest {

    /**
     * Static so that tests can change the server's answers mid-test, for example by marking a
     * payment group paid or by removing order entries.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
        // Seeds the kill-switch answer for market sa and language en with m-commerce on.
        // selectCountry then waits until the manager reports it enabled.
        sServer.store.put("killswitch/sa/en", "{\"mCommerceEnabled\":true}");
    }

    @Before
    public void selectCountry() throws Exception {
        CheckoutTestSupport.selectCountry();
        CheckoutTestSupport.await(KillSwitchManager.getInstance()::isMCommerceEnabled);
    }

    /**
     * The checkout as the shopping list's checkout button starts it, once the list is priced and shows
     * its online tab (the kill switch has m-commerce on).
     */
    private MCommerceCheckoutActivity startCheckout() throws Exception {
        // Clears any delivery price from an earlier test, so the validity awaited below comes from
        // this request for postal code 12345.
        CheckoutTestSupport.resetDeliveryPrice();
        CheckoutTestSupport.askDeliveryPrice(CheckoutTestSupport.fetchConfig(), "12345");
        CheckoutTestSupport.await(DeliveryPriceRepository.getInstance()::isDeliveryPriceValid);
        AppCompatActivity list = CheckoutTestSupport.showShoppingList();
        TabLayout tabs = list.findViewById(R.id.header_tabs);
        CheckoutTestSupport.await(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals(0, tabs.getSelectedTabPosition());
        list.findViewById(R.id.checkout_button).performClick();
        Intent checkout = shadowOf(list).getNextStartedActivity();
        assertEquals(MCommerceCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // Robolectric only records the start, so the checkout is built from the recorded intent.
        MCommerceCheckoutActivity activity = Robolectric.buildActivity(MCommerceCheckoutActivity.class, checkout).setup().get();
        // The checkout is only returned once the session user has arrived. Calls made earlier
        // would run before the session exists.
        CheckoutTestSupport.await(() -> ActiveCheckout.getInstance().getSessionUser() != null);
        return activity;
    }

    /**
     * Fills all six delivery fields with fixed values except the first name. Passing an empty name
     * lets a test provoke the server's required-field error.
     */
    private static void fill(UserDetailsInputFieldsViewModel fields, String firstName) {
        fields.firstName.set(firstName);
        fields.surname.set("Andersson");
        fields.address.set("King Fahd Road 1");
        fields.city.set("Riyadh");
        fields.email.set("anna@example.com");
        fields.phone.set("0501234567");
    }

    @Test
    public void checkoutIsPaidThenSubmitted() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        MCommerceCheckoutActivity activity = startCheckout();
        View view = activity.findViewById(R.id.toolbar);
        UserDetailsViewModel userDetails = ViewModelProviders.of(activity).get(UserDetailsViewModel.class);
        PaymentViewModel payment = ViewModelProviders.of(activity).get(PaymentViewModel.class);
        ActiveCheckout checkout = ActiveCheckout.getInstance();

        fill(userDetails.getDeliveryAddressModel(), "Anna");
        userDetails.onRegisterDetailsClicked(view);
        // The awaited first name in the order's address holder shows that the server accepted the
        // registration and the LiveData was updated.
        CheckoutTestSupport.await(() -> checkout.getSalesOrderHolderLiveData().getValue()
                .getDeliveryAddressHolder().getFirstName().equals("Anna"));

        // This first attempt comes before the group is marked paid. It must show the not-completed
        // toast and start no activity.
        payment.onPaymentButtonClicked(view);
        CheckoutTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.mcom_payment_not_completed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The payment group id is read from the order's payment tokens. Storing TRUE under its
        // paidKey makes the payment service report the group as paid.
        String group = checkout.getSalesOrderHolderLiveData().getValue().getPaymentTokensHolder().getPaymentGroupId();
        sServer.store.put(CheckoutRoutes.paidKey(group), Boolean.TRUE);
        // With the group paid, the second attempt submits the order, and the checkout finishes
        // after starting the confirmation screen.
        payment.onPaymentButtonClicked(view);
        CheckoutTestSupport.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCommerceConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation receives a serializable ConfirmationHolder under EXTRA_KEY_SALES_ORDER.
        // It carries the order's id, the registered first name and one delivery option.
        ConfirmationHolder holder = (ConfirmationHolder) next.getSerializableExtra("EXTRA_KEY_SALES_ORDER");
        assertEquals(checkout.getSalesOrderHolderLiveData().getValue().getOrderId(), holder.getOrderId());
        assertEquals("Anna", holder.getFirstName());
        assertEquals(1, holder.getDeliveryOptions().size());
    }

    @Test
    public void emptyRequiredFieldsGetTheServersErrorsAndDiscountsChangeThePrice() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        MCommerceCheckoutActivity activity = startCheckout();
        View view = activity.findViewById(R.id.toolbar);
        UserDetailsViewModel userDetails = ViewModelProviders.of(activity).get(UserDetailsViewModel.class);
        DiscountsViewModel discounts = ViewModelProviders.of(activity).get(DiscountsViewModel.class);
        ActiveCheckout checkout = ActiveCheckout.getInstance();

        fill(userDetails.getDeliveryAddressModel(), "");
        userDetails.onRegisterDetailsClicked(view);
        // The server's "Required" error ends up in the input model's firstNameError.
        CheckoutTestSupport.await(() -> "Required".equals(userDetails.getDeliveryAddressModel().firstNameError.get()));
        // An order without a registered address has an empty address holder.
        assertEquals("", checkout.getSalesOrderHolderLiveData().getValue().getDeliveryAddressHolder().getFirstName());

        // The total is read as a float before the code is added. It must then drop by exactly 10
        // within 0.01, so a total of 499.0 must become 489.0.
        float before = checkout.getSalesOrderHolderLiveData().getValue().getTotalPrice();
        discounts.discountCode.set("SAVE10");
        discounts.onAddDiscountCodeClicked(view);
        CheckoutTestSupport.await(() -> !checkout.getSalesOrderHolderLiveData().getValue().getDiscountHolderList().isEmpty());
        assertEquals(before - 10, checkout.getSalesOrderHolderLiveData().getValue().getTotalPrice(), 0.01);
        // The discount added from a typed code is listed first, with type MANUAL_PROMOTION.
        assertEquals(SalesOrderHolder.DiscountType.MANUAL_PROMOTION,
                checkout.getSalesOrderHolderLiveData().getValue().getDiscountHolderList().get(0).getDiscountType());
    }

    /** A delivery time the server refuses (the stand-in serves no time windows) leaves the order in place. */
    @Test
    public void refusedTimeWindowKeepsTheOrder() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        startCheckout();
        ActiveCheckout checkout = ActiveCheckout.getInstance();
        SalesOrderHolder order = checkout.getSalesOrderHolderLiveData().getValue();

        // The view model is built from the order's first delivery option. An empty
        // DeliveryTimeWindowHolder is passed as the chosen time.
        ChangeDeliveryDateViewModel changeDate = new ChangeDeliveryDateViewModel(order.getDeliveryOptions().get(0));
        changeDate.onItemClicked(new DeliveryTimeWindowHolder());
        CheckoutTestSupport.await(() -> Boolean.TRUE.equals(changeDate.getSnackbarError().getValue()));
        // assertSame requires the LiveData to still hold the very same order object after the
        // refusal, not a replacement.
        assertSame(order, checkout.getSalesOrderHolderLiveData().getValue());
    }

    /** A payment request the server refuses (the session is gone) tells the user. */
    @Test
    public void refusedPaymentRequestIsShown() throws Exception {
        CheckoutTestSupport.fillShoppingList();
        MCommerceCheckoutActivity activity = startCheckout();
        PaymentViewModel payment = ViewModelProviders.of(activity).get(PaymentViewModel.class);

        // Removing every store key that starts with checkout.order. drops the order on the server
        // side, so the payment request is refused.
        sServer.store.keySet().removeIf(key -> key.startsWith("checkout.order."));
        payment.onPaymentButtonClicked(activity.findViewById(R.id.toolbar));
        CheckoutTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.mcom_payment_not_completed), ShadowToast.getTextOfLatestToast());
        // No payment tokens are published after a refused request.
        assertNull(payment.getPaymentTokens().getValue());
    }

    @Test
    public void checkoutWithoutValidDeliveryPriceCloses() throws Exception {
        CheckoutTestSupport.resetDeliveryPrice();
        // Built with no start intent, and with the delivery price reset, the checkout finishes
        // during setup.
        MCommerceCheckoutActivity activity = Robolectric.buildActivity(MCommerceCheckoutActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNotNull(activity);
    }
}
