/*
 * Follows a stored ticket through the monitoring service. The test puts visit 2001 at branch 71 on
 * the server and inserts a matching waiting ticket "B7". It starts the service for that visit and
 * waits for the called notification, then opens the activity from that notification. Removing the
 * visit from the server makes a later poll serve the ticket and stop the service. Leaving the
 * served screen finishes the activity, and a new activity's history menu lists the one ticket.
 * shown() reads the step fragment that the activity's content fragment hosts.
 */
package com.selravik.kompis.digitalticket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.ui.CalledTicketFragment;
import com.selravik.kompis.digitalticket.ui.DigitalTicketActivity;
import com.selravik.kompis.digitalticket.ui.JoinQueueFragment;
import com.selravik.kompis.digitalticket.ui.ServedTicketFragment;
import com.selravik.kompis.digitalticket.ui.TicketHistoryFragment;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/**
 * A waiting ticket followed by the monitoring service: the poll that finds it at the counter
 * notifies with the staff's name and the notification opens the called screen; once the visit is
 * gone from the server the ticket is served, the service stops, and leaving the served screen puts
 * the ticket in the history that the join screen's menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalTicketMonitoringServiceTest {

    /**
     * Kept so the test can add and remove visits in the server's store map.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * The activity's content fragment holds the current step in its own child manager under the
     * same id. TicketHistoryFragment is the exception: it is returned as is. The result is null
     * until the content fragment has a view.
     */
    private static Fragment shown(DigitalTicketActivity activity) {
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return content == null || content.getView() == null ? null
                : content instanceof TicketHistoryFragment ? content
                : content.getChildFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null if there is
     * none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void calledTicketIsServedAndEndsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckoutTestSupport.selectCountry();
        // The visit's id, checksum "c7" and branch 71 match the inserted ticket and the service
        // intent below.
        JsonObject visit = new JsonObject();
        visit.addProperty("visitId", 2001);
        visit.addProperty("checksum", "c7");
        visit.addProperty("branchId", 71);
        visit.addProperty("serviceName", "Delivery");
        visit.addProperty("position", 0);
        visit.addProperty("waitingTime", 120);
        sServer.store.put("ticket/visit/2001", visit);
        // The insert runs on its own thread and is joined, so the row exists before the service
        // starts.
        Thread insert = new Thread(() -> QueueMarketDatabase.getInstance(app).getTicketDao().insertTicket(new TicketEntity(
                "c7", "B7", 71, 2001, 6, TicketMonitorEntity.QueueState.IN_QUEUE, 120, "Delivery")));
        insert.start();
        insert.join();

        // The intent names branch 71, visit 2001 and checksum "c7". startCommand runs with flags 0
        // and start id 1.
        ServiceController<DigitalTicketMonitoringService> service = Robolectric.buildService(
                DigitalTicketMonitoringService.class, DigitalTicketMonitoringService.getServiceIntent(app, 71, 2001, "c7"))
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected text is the called-title string formatted with the staff name, followed by
        // " Counter 3". String.valueOf turns a missing text into "null", so that case fails the
        // match instead of throwing.
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> (app.getString(R.string.digital_ticket_called_title, "Noura") + " Counter 3")
                        .equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))));
        // The first notification's PendingIntent holds the intent that a tap would send. Building
        // the activity from it reproduces opening from the notification.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        DigitalTicketActivity called = Robolectric.buildActivity(DigitalTicketActivity.class, open).setup().get();
        assertTrue(StartTestSupport.awaitMain(() -> shown(called) instanceof CalledTicketFragment));

        // With the visit gone from the server, a later poll finds nothing and the ticket moves to
        // the served state.
        sServer.store.remove("ticket/visit/2001");
        // Repeats awaitMain for up to 20 seconds, because one await may end before the service's
        // next poll. The assertion after the loop decides the result.
        long guard = System.currentTimeMillis() + 20_000;
        while (!(shown(called) instanceof ServedTicketFragment) && System.currentTimeMillis() < guard) {
            StartTestSupport.awaitMain(() -> shown(called) instanceof ServedTicketFragment);
        }
        assertTrue(shown(called) instanceof ServedTicketFragment);
        // The service stops itself once the ticket is served.
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(service.get()).isStoppedBySelf()));
        called.onBackPressed();
        // Back on the served screen finishes the activity.
        assertTrue(called.isFinishing());

        // Built without an intent, the activity starts at the join screen.
        DigitalTicketActivity again = Robolectric.buildActivity(DigitalTicketActivity.class).setup().get();
        assertTrue(StartTestSupport.awaitMain(() -> shown(again) instanceof JoinQueueFragment));
        Toolbar toolbar = shown(again).getView().findViewById(R.id.toolbar);
        // The history menu item becomes visible once a past ticket exists.
        assertTrue(StartTestSupport.awaitMain(() -> toolbar.getMenu().findItem(R.id.ticketHistory).isVisible()));
        toolbar.getMenu().performIdentifierAction(R.id.ticketHistory, 0);
        assertTrue(StartTestSupport.awaitMain(() -> shown(again) instanceof TicketHistoryFragment));
        // The history's RecyclerView is found by searching the fragment's view tree. It must hold
        // the single served ticket.
        RecyclerView tickets = list(shown(again).getView());
        assertTrue(StartTestSupport.awaitMain(() -> tickets.getAdapter() != null && tickets.getAdapter().getItemCount() == 1
                && tickets.findViewHolderForAdapterPosition(0) != null));
        View card = tickets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("B7", ((TextView) card.findViewById(R.id.ticket_text)).getText().toString());
        assertEquals("Delivery", ((TextView) card.findViewById(R.id.service_name_text_view)).getText().toString());
    }
}
