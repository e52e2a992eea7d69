/*
 * Runs the checkout screen. After checking the delivery price in DeliveryPriceRepository, it wires
 * six view models into the layout, feeds each sales order from ActiveCheckout into them and closes
 * on a fatal error. When PaymentViewModel publishes an order with payment tokens, that order is
 * kept in mPaymentOrder. handleStartPayment then asks for the payment group's status, finalizes
 * the order if it is paid, clears the repository and opens the confirmation. Network subscriptions
 * live in mDisposables and are dropped in onDestroy.
 */
package com.selravik.kompis.mcommerce.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.network.MCommCheckoutNetworkService;
import com.selravik.kompis.mcommerce.checkout.ui.ProductSummaryBottomSheet;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.DiscountsViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.PaymentViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.UserDetailsViewModel;
import com.selravik.kompis.mcommerce.config.MComConfigRepository;
import com.selravik.kompis.mcommerce.confirmation.ConfirmationHolder;
import com.selravik.kompis.mcommerce.confirmation.MCommerceConfirmationActivity;
import com.selravik.kompis.mcommerce.databinding.ActivityMainCheckoutBinding;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.providers.DeliveryPriceRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The checkout: delivery information, user details, discounts, order price, terms and payment,
 * started from the shopping list with its valid delivery price. Once the order has its payment
 * tokens, the payment group's state is asked for; a paid order is submitted and the confirmation
 * shown.
 */
public class MCommerceCheckoutActivity extends MCommerceCheckoutPaymentActivity {

    /**
     * Holds the payment status requests so that onDestroy can drop them and no result reaches a
     * finished activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Set from the config when it arrives; until then it is null and is passed to the confirmation
     * as it stands.
     */
    private String mContactSupportNumber;
    /** The order as the payment request returned it, with its payment tokens. */
    private SalesOrderHolder mPaymentOrder;

    public static Intent getCheckoutIntent(Context context) {
        return new Intent(context, MCommerceCheckoutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delivery price must be valid, be a DeliveryPriceHolder and have a postal code,
        // because the cast and the UserDetailsViewModel factory below depend on them; otherwise
        // the screen closes before any layout is set.
        DeliveryPriceRepository repository = DeliveryPriceRepository.getInstance();
        String postalCode = repository.getPostalCode();
        if (!repository.isDeliveryPriceValid() || !(repository.getSalesOrderHolder() instanceof DeliveryPriceHolder)
                || StringUtil.isEmpty(postalCode)) {
            Timber.e("Checkout started without a valid delivery price");
            finish();
            return;
        }
        DeliveryPriceHolder deliveryPrice = (DeliveryPriceHolder) repository.getSalesOrderHolder();

        ActivityMainCheckoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main_checkout);
        binding.setLifecycleOwner(this);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_cross_vector);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Order matters: UserDetailsViewModel gets DiscountsViewModel, and
        // DeliveryInformationViewModel gets UserDetailsViewModel, through their factories.
        // Provided view models survive configuration changes, so after a rotation these same
        // instances are returned.
        DiscountsViewModel discounts = ViewModelProviders.of(this, new DiscountsViewModel.Factory(getApplication()))
                .get(DiscountsViewModel.class);
        UserDetailsViewModel userDetails = ViewModelProviders.of(this,
                new UserDetailsViewModel.Factory(getApplication(), postalCode, discounts)).get(UserDetailsViewModel.class);
        DeliveryInformationViewModel deliveryInformation = ViewModelProviders.of(this,
                new DeliveryInformationViewModel.Factory(getApplication(), userDetails)).get(DeliveryInformationViewModel.class);
        OrderPriceViewModel orderPrice = ViewModelProviders.of(this, new OrderPriceViewModel.Factory(getApplication()))
                .get(OrderPriceViewModel.class);
        PaymentViewModel payment = ViewModelProviders.of(this, new PaymentViewModel.Factory(getApplication()))
                .get(PaymentViewModel.class);
        // Not from ViewModelProviders, so it is rebuilt on every onCreate and refilled by the
        // config observer.
        ContactSupportViewModel contactSupport = new ContactSupportViewModel();

        binding.setDeliveryInformation(deliveryInformation);
        binding.setUserDetails(userDetails);
        binding.setDiscounts(discounts);
        binding.setOrderPrice(orderPrice);
        binding.setPaymentButton(payment);
        binding.setContactSupport(contactSupport);

        LiveData<MComConfigHolder> config = MComConfigRepository.getInstance().getConfig(getApplicationContext());
        // A null config leaves the contact text and the support number as they were.
        config.observe(this, holder -> {
            if (holder != null) {
                mContactSupportNumber = holder.getCustomerSupportNumber();
                contactSupport.update(getString(R.string.mcom_confirmation_contact_support_text, mContactSupportNumber),
                        mContactSupportNumber, false);
            }
        });

        ActiveCheckout activeCheckout = ActiveCheckout.getInstance();
        // Only on a fresh start, so the delivery price is not passed again when the activity is
        // recreated with saved state.
        if (savedInstanceState == null) {
            deliveryInformation.onDeliveryPrice(deliveryPrice);
        }
        // Every new sales order is pushed to delivery information, discounts and payment, so all
        // three show the same order; null updates are ignored.
        activeCheckout.getSalesOrderHolderLiveData().observe(this, order -> {
            if (order != null) {
                deliveryInformation.updateItems(order);
                discounts.updateItems(order);
                payment.setSalesOrderDetails(order);
            }
        });
        // Any non-null fatal error ends the checkout with a generic message.
        activeCheckout.getFatalErrorLiveData().observe(this, error -> {
            if (error != null) {
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // An order without payment tokens is ignored. One with tokens is kept for
        // handleStartPayment, which reads its payment group id and later its address.
        payment.getPaymentTokens().observe(this, order -> {
            if (order != null && order.getPaymentTokensHolder() != null) {
                mPaymentOrder = order;
                handleStartPayment(order.getOrderId());
            }
        });

        binding.productSummaryTextView.setOnClickListener(view -> {
            ProductSummaryBottomSheet sheet = ProductSummaryBottomSheet.newInstance(R.string.mcom_confirmation_order_summary);
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        });
    }

    /**
     * Asks the payment service for the state of the order's payment group; only a paid group
     * lets the order be submitted.
     */
    @Override
    protected void handleStartPayment(String orderUuid) {
        // Reads the field rather than taking an order, so it works only after the payment tokens
        // observer has stored one; here orderUuid is used only in logs.
        SalesOrderHolder order = mPaymentOrder;
        if (order == null || order.getPaymentTokensHolder() == null) {
            Timber.e("No payment tokens for order %s", orderUuid);
            return;
        }
        // Runs on the io scheduler and returns to the main thread for the Toast and the next
        // activity.
        mDisposables.add(MCommCheckoutNetworkService.getInstance()
                .requestPaymentStatus(order.getPaymentTokensHolder().getPaymentGroupId())
                .subscribeOn(Schedulers.io())
                .flatMap(status -> {
                    // The steps are chained: an unsuccessful HTTP status stops here with false,
                    // and only a successful one leads to finalizeSalesOrder, whose HTTP success
                    // decides the outcome.
                    mPaymentSuccess = status.isSuccessful();
                    if (!mPaymentSuccess) {
                        Timber.w("Payment of %s not completed, status: %d", orderUuid, status.code());
                        return io.reactivex.Single.just(false);
                    }
                    return MCommCheckoutNetworkService.getInstance().finalizeSalesOrder()
                            .subscribeOn(Schedulers.io())
                            .map(retrofit2.Response::isSuccessful);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(submitted -> {
                    if (submitted) {
                        showConfirmation(order);
                    } else {
                        Toast.makeText(this, R.string.mcom_payment_not_completed, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    Timber.w(error, "Payment failed");
                    Toast.makeText(this, R.string.mcom_payment_not_completed, Toast.LENGTH_LONG).show();
                }));
    }

    /**
     * Copies the delivery address, contact number, order id and delivery options into the
     * confirmation; it expects the paid order to carry a delivery address.
     */
    private void showConfirmation(SalesOrderHolder order) {
        AddressHolder address = order.getDeliveryAddressHolder();
        ConfirmationHolder holder = new ConfirmationHolder(address.getEmail(), mContactSupportNumber,
                order.getOrderId(), address.getFirstName(), address.getLastName(), address.getAddressLine(),
                address.getPostalCode(), address.getCity(), address.getMobileNumber(),
                new java.util.ArrayList<>(order.getDeliveryOptions()));
        // Cleared before the confirmation opens, so the submitted order's delivery price is not
        // left behind for a later checkout.
        DeliveryPriceRepository.getInstance().clear();
        startActivity(MCommerceConfirmationActivity.getMCommerceConfirmationIntent(this, holder));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, shown as a cross, closes the checkout instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so pending payment callbacks no longer run on a destroyed
        // activity.
        mDisposables.clear();
        super.onDestroy();
    }
}
