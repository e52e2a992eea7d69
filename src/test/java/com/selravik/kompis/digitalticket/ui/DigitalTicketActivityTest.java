/*
 * Drives the queue ticket flow from the home tile. The test saves favourite store 401 with its
 * coordinates and opens the ticket activity through the tile's click. The join screen lists two
 * services, and joining only becomes possible once a location near the store arrives. Joining
 * shows the in-queue screen and starts the monitoring service, which the test then runs itself.
 * Confirming the leave dialog removes the server's visit and stops the service. A second ticket,
 * served by deleting its visit, is then left through Home and marked USED.
 */
package com.selravik.kompis.digitalticket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.location.LocationLiveData;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.mcommerce.CheckoutTestSupport;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.service.DigitalTicketMonitoringService;
import com.selravik.kompis.fragments.TilesViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/**
 * The digital queue ticket from the home's tile: the join screen lists the services of the queue
 * near the favourite store, a ticket is taken in store, the waiting screen and the monitoring
 * service follow it (the reminder notification at place 5), and leaving the queue ends both.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalTicketActivityTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * Unlike the other ticket test's helper, this one assumes the content fragment exists and has
     * a child step.
     */
    private static Fragment shown(DigitalTicketActivity activity) {
        Fragment ticket = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return ticket.getChildFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void joinsTheQueueInStoreIsRemindedAndLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckoutTestSupport.selectCountry();
        // The store's coordinates are the ones the join button's location check is compared with.
        AppConfigManager.getInstance().saveFavStore(new Gson().fromJson("{\"StoreNo\":\"401\",\"StoreName\":\"IKEA Riyadh\","
                + "\"StoreLocation\":{\"Latitude\":\"24.7563\",\"Longitude\":\"46.7266\"}}", StoreRef.class));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The tile's click starts an activity from the plain home activity. That recorded intent
        // is used to build the ticket activity.
        new TilesViewModel().handleClick(new View(home), TilesViewModel.TileType.DIGITAL_TICKET);
        DigitalTicketActivity activity = Robolectric.buildActivity(DigitalTicketActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertTrue(StartTestSupport.awaitMain(() -> shown(activity) instanceof JoinQueueFragment));
        RecyclerView services = activity.findViewById(R.id.recycler_view);
        // Two services are listed. The first row is the Returns service, with 4 in its queue field
        // and 10 in its time field.
        assertTrue(StartTestSupport.awaitMain(() -> services.getAdapter().getItemCount() == 2
                && services.findViewHolderForAdapterPosition(0) != null));
        View returns = services.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Returns", ((TextView) returns.findViewById(R.id.service_name)).getText().toString());
        assertEquals("4", ((TextView) returns.findViewById(R.id.queue)).getText().toString());
        assertEquals("10", ((TextView) returns.findViewById(R.id.time)).getText().toString());
        View join = returns.findViewById(R.id.join_queue);
        // The button stays disabled until a location fix in the store arrives.
        assertFalse("no ticket before the phone is in the store", join.isEnabled());

        // The fix is 0.0001 degrees north and east of the store's 24.7563, 46.7266, roughly 15
        // metres away.
        Location inStore = new Location("test");
        inStore.setLatitude(24.7564);
        inStore.setLongitude(46.7267);
        LocationLiveData.getInstance(app).setLocation(inStore);
        // Setting the location in LocationLiveData is what enables the join button.
        assertTrue(StartTestSupport.awaitMain(join::isEnabled));
        join.performClick();

        assertTrue(StartTestSupport.awaitMain(() -> shown(activity) instanceof InQueueTicketFragment));
        // Robolectric records the started service without running it, so the test builds it from
        // that intent below.
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(DigitalTicketMonitoringService.class.getName(), monitor.getComponent().getClassName());
        assertEquals("A1", ((TextView) activity.findViewById(R.id.ticket_number)).getText().toString());

        ServiceController<DigitalTicketMonitoringService> service =
                Robolectric.buildService(DigitalTicketMonitoringService.class, monitor).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> app.getString(R.string.digital_ticket_notification_reminder_title)
                        .equals(n.extras.getString(Notification.EXTRA_TITLE)))));

        activity.findViewById(R.id.leave_queue_button).performClick();
        // The condition is always true. The call only lets pending main-thread work run, so the
        // dialog from the click exists before it is looked up.
        StartTestSupport.awaitMain(() -> true);
        // The leave dialog is in the step fragment's child manager under "LEAVE_QUEUE_DIALOG".
        // popup_btn confirms leaving.
        IkeaDialogFragment dialog = (IkeaDialogFragment) shown(activity).getChildFragmentManager()
                .findFragmentByTag("LEAVE_QUEUE_DIALOG");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.popup_btn).performClick();

        assertTrue(StartTestSupport.awaitMain(() -> shown(activity) instanceof JoinQueueFragment));
        // Leaving deletes the visit on the server, so no key starting with "ticket/visit/"
        // remains.
        assertTrue(StartTestSupport.awaitMain(() -> sServer.store.keySet().stream().noneMatch(k -> k.startsWith("ticket/visit/"))));
        assertTrue(StartTestSupport.awaitMain(() -> shadowOf(service.get()).isStoppedBySelf()));

        // Later the user opens the ticket screen again (its location updates start with no fix)
        // and, in the store, takes a new ticket, which is served (its visit ends at the counter):
        // Home on the served screen marks it used and leaves (guards the mend of
        // ServedTicketFragment's Home).
        LocationLiveData.getInstance(app).setLocation(null);
        // Reuses the first activity's intent, as reopening the ticket screen would.
        DigitalTicketActivity next = Robolectric.buildActivity(DigitalTicketActivity.class, activity.getIntent()).setup().get();
        assertTrue(StartTestSupport.awaitMain(() -> shown(next) instanceof JoinQueueFragment));
        RecyclerView again = next.findViewById(R.id.recycler_view);
        assertTrue(StartTestSupport.awaitMain(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2
                && again.findViewHolderForAdapterPosition(0) != null));
        // The location is set only after the list is shown, so the join button is enabled by a
        // location update.
        LocationLiveData.getInstance(app).setLocation(inStore);
        View joinAgain = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.join_queue);
        assertTrue(StartTestSupport.awaitMain(joinAgain::isEnabled));
        joinAgain.performClick();
        assertTrue(StartTestSupport.awaitMain(() -> shown(next) instanceof InQueueTicketFragment));
        // Deleting every visit makes the new service's first poll find the ticket served.
        sServer.store.keySet().removeIf(k -> k.startsWith("ticket/visit/"));
        // Takes the service intent started by the second join.
        Robolectric.buildService(DigitalTicketMonitoringService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(StartTestSupport.awaitMain(() -> shown(next) instanceof ServedTicketFragment));
        // clickMenuItem with android.R.id.home acts as the toolbar's Home button.
        shadowOf(next).clickMenuItem(android.R.id.home);
        assertTrue("Home leaves the served screen", next.isFinishing());
        // After Home, the repository's active ticket must reach the USED state.
        assertTrue(StartTestSupport.awaitMain(() -> QueueMarketRepository.getInstance(QueueMarketDatabase.getInstance(app))
                .getActiveTicket().getValue().getStatus() == TicketMonitorEntity.QueueState.USED));
    }
}
