package com.selravik.bus;

import com.selravik.shared.util.DebugUtil;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Bus helper class, a regular singleton around the event bus.
 */
public class BusHelper {

    /**
     * A single bus for the whole process, created once when the class loads.
     */
    private static final EventBus EVENT_BUS;

    private BusHelper() {
        // helper class.
    }

    static {
        EVENT_BUS = initBus();
    }

    private static EventBus initBus() {
        final EventBus bus = new EventBus();
        return bus;
    }

    /**
     * Registers to the bus
     *
     * @param register
     *            , subscriber to be registered
     */
    @Deprecated
    public static void register(Object register) {
        // Registration is checked against the main thread; registering twice does nothing, so
        // repeated onResume calls cannot double-subscribe.
        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "register");
        if (!EVENT_BUS.isRegistered(register)) {

            EVENT_BUS.register(register);
        }
    }

    /**
     * Unregisters the object from the bus
     *
     * @param unregister
     *            , subscriber to be Unregistered
     */
    @Deprecated
    public static void unregister(Object unregister) {

        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "Unregister");

        // Unregistering an object that is not registered does nothing, so calls need not be paired
        // exactly.
        if (EVENT_BUS.isRegistered(unregister)) {
            EVENT_BUS.unregister(unregister);
        }

    }

    /**
     * Posts the object towards subscribed subscribers
     *
     * @param event
     *            , event to be posted
     */
    @Deprecated
    public static void post(Object event) {

        Timber.d("Post event: %s", event);

        // Posting is checked against the main thread, so subscribers run there when the event is
        // delivered.
        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "Post");

        EVENT_BUS.post(event);
    }

    /**
     * Exposes the shared bus directly, which bypasses the main-thread checks in the methods above.
     */
    @Deprecated
    public static EventBus getEventBus() {

        return EVENT_BUS;
    }

}
