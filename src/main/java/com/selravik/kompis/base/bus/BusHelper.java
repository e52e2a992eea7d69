package com.selravik.kompis.base.bus;

import com.selravik.kompis.base.util.DebugUtil;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * EventBus class is used to communicate from one class/activity/fragment to another.<br>
 * You can use (post) to trigger an event and test (register) to catch that event
 */
@Deprecated
public class BusHelper {

    /**
     * One bus instance for the whole process, built on class load and never replaced, so every
     * caller shares the same registrations.
     */
    private static final EventBus EVENT_BUS = initBus();

    private BusHelper() {
    }

    private static EventBus initBus() {
        return new EventBus();
    }

    /**
     * Register new listener for this object.
     * Remember that this has to be called from MAIN thread
     *
     * @param listener object thats listen to events
     */
    @Deprecated
    public static void register(Object listener) {
        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "register");
        // Registering an object that is already on the bus throws in EventBus, so the check makes
        // repeated register calls harmless.
        if (!EVENT_BUS.isRegistered(listener)) {
            EVENT_BUS.register(listener);
        }
    }

    /**
     * Unregister listener from the bus. A good practice is to unregister in the activity/fragment
     * onDestroy or similar method that will never be triggered again.
     *
     * @param listener object thats receiving events and will no longer be used
     */
    @Deprecated
    public static void unregister(Object listener) {
        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "Unregister");
        // Guarded so that unregistering twice, or without a prior register, is a no-op.
        if (EVENT_BUS.isRegistered(listener)) {
            EVENT_BUS.unregister(listener);
        }
    }


    /**
     * Post an event to the registered listeners.
     * If you want to post information to specific class you can do that with an identification
     * parameters send with the event object which then will be check at the correct listener
     *
     * @param event object to be broadcast to all listeners
     */
    @Deprecated
    public static void post(Object event) {
        Timber.d("Post event: %s", event);
        // Posting runs subscribers on the posting thread unless their subscription says otherwise,
        // hence the main-thread check alongside the log.
        DebugUtil.checkIfMainThread(BusHelper.class.getSimpleName(), "Post");
        EVENT_BUS.post(event);
    }

    /**
     * Get the event bus itself.
     * Use with care this is a quick way getting around all helper method and getting direct
     * access to the EventBus api.
     *
     * @return Event bus api
     */
    @Deprecated
    public static EventBus getEventBus() {
        // Callers get the shared bus itself, so anything done through it affects every user of
        // this helper.
        return EVENT_BUS;
    }
}
