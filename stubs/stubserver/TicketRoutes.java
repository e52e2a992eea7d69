/*
 * Part of the server stand-in (StubServer): the endpoints of the app's ticket part.
 *  - GET stores/v1/{cc}/{lc}/settings/{storeId}/taskrabbit: the store's task rabbit settings from
 *    data/ticket/taskrabbit.json (keyed by store id); a store without them gives 404.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TicketRoutes {

    private TicketRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/+stores/v1/[A-Za-z-]+/[A-Za-z]+/settings/([^/]+)/taskrabbit", call -> {
            JsonObject stores = new JsonParser().parse(StubServer.data("ticket/taskrabbit.json")).getAsJsonObject();
            String storeId = call.group(1);
            return stores.has(storeId) ? StubServer.Reply.json(stores.get(storeId).toString())
                    : StubServer.Reply.status(404, "{\"message\":\"No task rabbit for this store\"}");
        });
    }
}
