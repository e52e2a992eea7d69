/*
 * Shows the order confirmation screen. A ConfirmationHolder is put into the intent by
 * getMCommerceConfirmationIntent; onCreate reads it back, finishes at once if it is missing,
 * inflates the data-bound layout, builds one view model per screen section from the holder's
 * values and hands each to the binding. The order-price view model comes from ViewModelProviders
 * and is scoped to this activity; the others are plain objects rebuilt on every onCreate. The
 * cross icon in the toolbar closes the screen through onOptionsItemSelected.
 */
package com.selravik.kompis.mcommerce.confirmation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.selravik.kompis.base.activities.BaseLocaleActivity;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.ui.ProductSummaryBottomSheet;
import com.selravik.kompis.mcommerce.checkout.viewmodel.ContactSupportViewModel;
import com.selravik.kompis.mcommerce.checkout.viewmodel.OrderPriceViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationUserDetailsViewModel;
import com.selravik.kompis.mcommerce.databinding.ActivityMainConfirmationBinding;

import timber.log.Timber;

public class MCommerceConfirmationActivity extends BaseLocaleActivity {

    /**
     * Shared by the intent factory and onCreate, so both must use this same key.
     */
    private static final String EXTRA_KEY_SALES_ORDER = "EXTRA_KEY_SALES_ORDER";

    /**
     * Preferred way to start this screen, because onCreate finishes immediately when the extra is
     * absent.
     */
    public static Intent getMCommerceConfirmationIntent(Context context, ConfirmationHolder holder) {
        Intent intent = new Intent(context, MCommerceConfirmationActivity.class);
        intent.putExtra(EXTRA_KEY_SALES_ORDER, holder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        ConfirmationHolder holder = (ConfirmationHolder) intent.getSerializableExtra(EXTRA_KEY_SALES_ORDER);
        // Null when the activity is launched by an intent without the extra; returning before
        // setContentView keeps the holder getters below from being reached with no holder.
        if (holder == null) {
            Timber.e("Activity started without any confirmationHolder");
            finish();
            return;
        }

        // Sets the layout and returns its binding in one step; the findViewById calls below depend
        // on the layout already being set.
        ActivityMainConfirmationBinding dataBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_main_confirmation);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_cross_vector);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.mcom_confirmation_title);
        }

        // Despite the variable name, this instance holds the email and support texts and is bound
        // through setUserDetails below.
        ConfirmationUserDetailsViewModel orderDetailsViewModel =
                new ConfirmationUserDetailsViewModel(this, holder.getEmail(), holder.getContactSupportNumber());
        ConfirmationOrderDetailsViewModel textsViewModel =
                new ConfirmationOrderDetailsViewModel(holder.getOrderId());

        // The custom factory is needed because the view model takes the Application; the provider
        // returns the same instance for this activity across configuration changes.
        OrderPriceViewModel orderPriceViewModel =
                ViewModelProviders.of(MCommerceConfirmationActivity.this, new OrderPriceViewModel.Factory(getApplication())).get(OrderPriceViewModel.class);

        ConfirmationDeliveryInformationViewModel deliveryInformationViewModel =
                new ConfirmationDeliveryInformationViewModel(holder);

        ContactSupportViewModel contactSupportViewModel = new ContactSupportViewModel();
        // The support number is used twice: formatted into the display text and passed on as a
        // separate value.
        contactSupportViewModel.update(getString(R.string.mcom_confirmation_contact_support_text,
                holder.getContactSupportNumber()), holder.getContactSupportNumber(), false);

        dataBinding.setUserDetails(orderDetailsViewModel);
        dataBinding.setOrderDetails(textsViewModel);
        dataBinding.setOrderPrice(orderPriceViewModel);
        dataBinding.setDeliveryInformation(deliveryInformationViewModel);
        dataBinding.setContactSupport(contactSupportViewModel);

        TextView orderSummaryLink = findViewById(R.id.order_summary_text_view);
        orderSummaryLink.setOnClickListener(view -> {

            // If no FragmentManager can be found from the clicked view, the tap is ignored.
            FragmentManager fm = Util.getFragmentManager(view);
            if (fm == null) {
                return;
            }

            ProductSummaryBottomSheet produceSummarySheet =
                    ProductSummaryBottomSheet.newInstance(R.string.mcom_confirmation_order_summary);
            produceSummarySheet.show(fm, produceSummarySheet.getTag());
        });
    }

    /**
     * Returns true for every item, so all menu selections count as handled, but only the home item
     * finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
