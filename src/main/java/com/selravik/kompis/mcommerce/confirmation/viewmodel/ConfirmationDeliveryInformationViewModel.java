/*
 * Backs the delivery section of the confirmation screen with a collapsed list of delivery options,
 * a formatted name-and-address block, the number of deliveries and click handlers. The constructor
 * reads the holder once, fills the adapter and formats the address. The RecyclerView initializer
 * wires that adapter into whatever RecyclerView the binding passes in. Add to calendar opens a
 * calendar insert screen directly when there is one option; otherwise it lists the options in a
 * dialog and opens the one the user taps.
 */
package com.selravik.kompis.mcommerce.confirmation.viewmodel;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.mcommerce.checkout.adapter.DeliveryOptionsAdapter;
import com.selravik.kompis.mcommerce.checkout.ui.WhatIsIncludedBottomSheet;
import com.selravik.kompis.mcommerce.confirmation.ConfirmationHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ConfirmationDeliveryInformationViewModel {

    /**
     * Six placeholders across three lines: first and last name, then mobile number, then address
     * line, postal code and city separated by commas, for example "Ann Lee", "0701", "Main St 1,
     * 12345, Town". Line breaks use the platform separator.
     */
    private static final String NAME_AND_ADDRESS_FORMAT = "%s %s" +
            System.lineSeparator() +
            "%s" +
            System.lineSeparator() +
            "%s, %s, %s";

    /**
     * MIME type for a single calendar event; combined with ACTION_INSERT it opens a prefilled
     * new-event screen.
     */
    private static final String CALENDAR_EVENT = "vnd.android.cursor.item/event";

    /**
     * One adapter instance shared by every RecyclerView the initializer is applied to.
     */
    private final DeliveryOptionsAdapter mDeliveryOptionsCollapsedAdapter = new DeliveryOptionsAdapter(true);

    private final List<DeliveryOption> mDeliveryOptions;

    private final String mNameAndAddress;

    /**
     * Called by the binding with the list's RecyclerView; it attaches the shared, already filled
     * adapter and a vertical linear layout manager.
     */
    private final RecyclerViewInitializer mRecyclerViewInitializer = recyclerView -> {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setAdapter(mDeliveryOptionsCollapsedAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    };

    public ConfirmationDeliveryInformationViewModel(ConfirmationHolder holder) {
        mDeliveryOptions = holder.getDeliveryOptions();

        // The adapter is filled once here and not updated again by this class.
        mDeliveryOptionsCollapsedAdapter.update(mDeliveryOptions);

        // String.format writes a null field as the text "null".
        mNameAndAddress = String.format(NAME_AND_ADDRESS_FORMAT,
                holder.getFirstName(),
                holder.getLastName(), holder.getMobileNumber(),
                holder.getAddressLine(), holder.getPostalCode(), holder.getCity());
    }

    public int getNumberOfDeliveries() {
        return mDeliveryOptions.size();
    }

    public String getNameAndAddress() {
        return mNameAndAddress;
    }

    /**
     * Nothing is shown if no FragmentManager can be found from the view.
     */
    public void onWhatIsIncludedClicked(View view) {
        FragmentManager fm = Util.getFragmentManager(view);
        if (fm == null) {
            return;
        }

        WhatIsIncludedBottomSheet whatIsIncludedSheet = WhatIsIncludedBottomSheet.newInstance(mDeliveryOptions);
        whatIsIncludedSheet.show(fm, whatIsIncludedSheet.getTag());
    }

    public void onAddToCalendarClicked(View view) {

        List<String> items = new ArrayList<>();
        // Options shown in the dialog, in the same order as items
        List<DeliveryOption> listedOptions = new ArrayList<>();

        // A single option skips the dialog. With no options, the loop adds nothing and a dialog
        // with no entries is shown.
        if (mDeliveryOptions.size() == 1) {
            openCalendarForDeliveryOption(view, mDeliveryOptions.get(0));
            return;
        }

        // Options missing either time are logged and left out of both lists, so items and
        // listedOptions keep the same length and order.
        for (DeliveryOption deliveryOption : mDeliveryOptions) {
            Date fromDate = deliveryOption.getFromDateTime();
            if (fromDate == null) {
                Timber.e("From date is null");
                continue;
            }

            Date toDate = deliveryOption.getToDateTime();
            if (toDate == null) {
                Timber.e("To date is null");
                continue;
            }

            // Start shows day, full month name and time; end shows only the time, for example "...
            // 14:00 - 16:00". A window crossing midnight therefore shows no end day.
            DateFormat fromDateFormat = new SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault());
            DateFormat toDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            String formattedDate = String.format("%s - %s",
                    fromDateFormat.format(fromDate), toDateFormat.format(toDate));

            String transportMethod = getTransportMethod(view, deliveryOption);

            String singleProductDeliveryText = String.format("%s %s", transportMethod, formattedDate);
            items.add(singleProductDeliveryText);
            listedOptions.add(deliveryOption);
        }

        AlertDialog.Builder builder = new AlertDialog
                .Builder(view.getContext(), R.style.BoldTitleDialog);
        builder.setTitle(view.getContext().getString(R.string.mcom_confirmation_select_item_for_calendar));
        // "which" is the tapped row's index in items, and it picks the matching option because
        // both lists were filled together.
        builder.setItems(items.toArray(new String[0]), (dialog, which) ->
                openCalendarForDeliveryOption(view, listedOptions.get(which)));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reached directly in the single-option case, so the time checks here are the only ones that
     * case gets; a missing time is logged and nothing opens.
     */
    private void openCalendarForDeliveryOption(View view, DeliveryOption deliveryOption) {
        Date fromDate = deliveryOption.getFromDateTime();
        if (fromDate == null) {
            Timber.e("From date is null");
            return;
        }

        Date toDate = deliveryOption.getToDateTime();
        if (toDate == null) {
            Timber.e("To date is null");
            return;
        }

        String transportMethod = getTransportMethod(view, deliveryOption);

        // Event title built from a fixed resource string, the transport label and the delivery
        // word lowercased in the default locale.
        String subject = String.format("%s %s %s",
                view.getContext().getString(R.string.ikea),
                transportMethod,
                view.getContext().getString(R.string.delivery).toLowerCase(Locale.getDefault()));

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(CALENDAR_EVENT);
        intent.putExtra(CalendarContract.Events.TITLE, subject);
        // Begin and end are passed as epoch milliseconds, the form CalendarContract expects.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, fromDate.getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, toDate.getTime());
        view.getContext().startActivity(intent);
    }

    /**
     * Only TRUCK gets the truck label; any other value, including null, gets the parcel label,
     * because equals is called on the constant.
     */
    private String getTransportMethod(View view, DeliveryOption deliveryOption) {
        if (DeliveryOption.TransportMethod.TRUCK.equals(deliveryOption.getTransportMethod())) {
            return view.getContext().getString(R.string.checkout_delivery_info_truck);
        } else {
            return view.getContext().getString(R.string.checkout_delivery_info_parcel);
        }
    }

    public RecyclerViewInitializer getInitializer() {
        return mRecyclerViewInitializer;
    }
}
