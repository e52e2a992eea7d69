/*
 * Builds the order confirmation screen straight from a ConfirmationHolder made in the test,
 * without going through the checkout. The first test copies the order number to the clipboard,
 * then adds the single delivery to the calendar. That delivery's window becomes the begin and end
 * times of the calendar intent. The second sets the default locale to the system's and picks a
 * market locale that differs from it; the inflated text then reports the chosen locale. The third
 * starts the screen with no order and expects it to finish.
 */
package com.selravik.kompis.mcommerce.confirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selravik.kompis.mcommerce.R;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationDeliveryInformationViewModel;
import com.selravik.kompis.mcommerce.confirmation.viewmodel.ConfirmationOrderDetailsViewModel;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Order confirmation: the order number is copied, and a single delivery goes to the calendar with
 * its time window.
 */
@RunWith(RobolectricTestRunner.class)
public class MCommerceConfirmationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; only the locale test also selects a country.
        StartTestSupport.startServer();
    }

    @Test
    public void orderNumberIsCopiedAndDeliveryAddedToCalendar() {
        Context context = RuntimeEnvironment.getApplication();
        // The two instants are 14,400,000 ms apart, a four-hour window. They must come back
        // unchanged as the calendar extras.
        Date from = new Date(1_800_000_000_000L);
        Date to = new Date(1_800_014_400_000L);
        DeliveryOption option = new DeliveryOption(DeliveryOption.TransportMethod.TRUCK, from, to, 1, "tg-1",
                new ArrayList<>());
        // The third string is the order id, which is the value expected on the clipboard below.
        ConfirmationHolder holder = new ConfirmationHolder("anna@example.com", "920000000", "40000001", "Anna",
                "Andersson", "King Fahd Road 1", "12345", "Riyadh", "0501234567",
                new ArrayList<>(Collections.singletonList(option)));
        MCommerceConfirmationActivity activity = Robolectric.buildActivity(MCommerceConfirmationActivity.class,
                MCommerceConfirmationActivity.getMCommerceConfirmationIntent(context, holder)).setup().get();
        // The content view serves as the click view; both view models below receive it.
        View view = activity.findViewById(android.R.id.content);

        // copyOrderId only needs the order id. The id must become the text of the primary clip's
        // first item.
        new ConfirmationOrderDetailsViewModel(holder.getOrderId()).copyOrderId(view);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("40000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // getLongExtra defaults to 0 below, so a missing begin or end extra fails the equality
        // instead of passing silently.
        new ConfirmationDeliveryInformationViewModel(holder).onAddToCalendarClicked(view);
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertNotNull(calendar);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(from.getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(to.getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // Only a non-empty title is required, not any particular text.
        assertTrue(calendar.getStringExtra(CalendarContract.Events.TITLE).length() > 0);
    }

    /** With a chosen locale other than the system's, the screen's layout is built in the chosen one. */
    @Test
    public void layoutInflatesInTheChosenLocale() throws Exception {
        // Selecting a country gives AppConfigManager a retail code; the chosen locale is English
        // in that code's region.
        CheckoutTestSupport.selectCountry();
        Locale chosen = new Locale("en", AppConfigManager.getInstance().getRetailCode());
        // The default locale is set to the system's, and the next check makes sure the chosen
        // locale really differs. Otherwise the test would pass without exercising anything.
        Locale.setDefault(Resources.getSystem().getConfiguration().locale);
        assertTrue(!chosen.equals(Locale.getDefault()));
        ConfirmationHolder holder = new ConfirmationHolder("anna@example.com", "920000000", "40000001", "Anna",
                "Andersson", "King Fahd Road 1", "12345", "Riyadh", "0501234567", new ArrayList<>(Collections.singletonList(
                new DeliveryOption(DeliveryOption.TransportMethod.TRUCK, new Date(1_800_000_000_000L),
                        new Date(1_800_014_400_000L), 1, "tg-1", new ArrayList<>()))));
        MCommerceConfirmationActivity activity = Robolectric.buildActivity(MCommerceConfirmationActivity.class,
                MCommerceConfirmationActivity.getMCommerceConfirmationIntent(RuntimeEnvironment.getApplication(), holder))
                .create().get();
        assertEquals(chosen, ((TextView) activity.findViewById(R.id.order_summary_text_view)).getTextLocale());
    }

    @Test
    public void startedWithoutOrderItCloses() {
        // Started with no intent extras, the screen has no order to show and finishes during
        // setup.
        MCommerceConfirmationActivity activity = Robolectric.buildActivity(MCommerceConfirmationActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
