/*
 * Checks TaskRabbitViewModel against the StubServer for a returning user in Saudi Arabia with
 * store 403 as favourite. Created on the application, the view model enables the tile and exposes
 * the link and image URLs served for that store. Switching to store 999, which has no settings,
 * disables the tile and clears the link. The server is started once for the class and records its
 * calls, which the second test inspects.
 */
package com.selravik.kompis.taskrabbit.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selravik.kompis.ShellTestSupport;
import com.selravik.kompis.StartTestSupport;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The home's task rabbit tile: its settings come from the server stand-in for the favourite store,
 * are kept in the task rabbit database, and a store without them hides the tile.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRabbitViewModelTest {

    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StartTestSupport.startServer();
    }

    /**
     * Builds a StoreRef through Gson from JSON holding only StoreNo, e.g. store("403") parses
     * {"StoreNo":"403"}, so every other field keeps its Gson default.
     */
    private static StoreRef store(String storeNo) {
        return new Gson().fromJson("{\"StoreNo\":\"" + storeNo + "\"}", StoreRef.class);
    }

    @Test
    public void favouriteStoreWithTaskRabbitShowsTheTile() throws Exception {
        ShellTestSupport.returningUserInSaudiArabia();
        AppConfigManager.getInstance().saveFavStore(store("403"));

        TaskRabbitViewModel model = new TaskRabbitViewModel(RuntimeEnvironment.getApplication());

        // The settings arrive asynchronously; awaitMain polls until isEnabled holds TRUE, and a
        // null value counts as not enabled.
        assertTrue(StartTestSupport.awaitMain(() -> Boolean.TRUE.equals(model.isEnabled().get())));
        assertEquals("https://taskrabbit.example/store/403", model.getLinkUrl());
        assertEquals("https://images.example/taskrabbit/403.png", model.getImageUrl().get());
    }

    @Test
    public void storeWithoutTaskRabbitHidesTheTile() throws Exception {
        ShellTestSupport.returningUserInSaudiArabia();
        AppConfigManager.getInstance().saveFavStore(store("403"));
        TaskRabbitViewModel model = new TaskRabbitViewModel(RuntimeEnvironment.getApplication());
        // The tile is first brought to enabled, so the later checks show a change caused by
        // updateStore rather than the initial state.
        assertTrue(StartTestSupport.awaitMain(() -> Boolean.TRUE.equals(model.isEnabled().get())));

        model.updateStore(store("999"));

        // Waits first for the request for store 999's settings to reach the server, then for the
        // link to clear, so the assertions below run after that answer was handled.
        assertTrue(StartTestSupport.awaitMain(() -> sServer.calls().stream()
                .anyMatch(call -> call.path.endsWith("/settings/999/taskrabbit"))));
        // updateStore disables the tile at once; the store's answer (none) clears the link later.
        assertTrue(StartTestSupport.awaitMain(() -> model.getLinkUrl() == null));
        assertTrue(!Boolean.TRUE.equals(model.isEnabled().get()));
        assertEquals(null, model.getLinkUrl());
    }
}
