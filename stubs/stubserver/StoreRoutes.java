/*
 * Part of the server stand-in (StubServer): the endpoints of the app's store part.
 * Store lists per country come from data/stores/<country>.json (a country without a file has no
 * stores); visiting hours from data/stores/visitorhours.json; a store's in-store map is a small PDF;
 * the indoor map SDK's licence check is always refused.
 */
package stubserver;

import java.io.IOException;
import java.util.Locale;

final class StoreRoutes {

    private static final String NO_STORES = "{\"StoreRefList\":{\"StoreRef\":[]}}";

    private StoreRoutes() {
    }

    static void register(StubServer server) {
        // G3: stores/v1/{cc}/{lc}; G1: v1/stores/{cc}/{lc}/
        server.on("GET", "/stores/v1/([a-zA-Z]+)/([a-zA-Z]+)/?", call -> storeList(call.group(1)));
        server.on("GET", "/v1/stores/([a-zA-Z]+)/([a-zA-Z]+)/?", call -> storeList(call.group(1)));
        server.on("GET", "/stores/v1/([a-zA-Z]+)/([a-zA-Z]+)/visitorhours/(\\w+)", call -> {
            String body = StubServer.data("stores/visitorhours.json");
            if (!body.contains("\"storeNumber\": \"" + call.group(3) + "\"")) {
                return StubServer.Reply.status(204, null);
            }
            return StubServer.Reply.json(body);
        });
        // The indoor map SDK's licence server: it accepts no key.
        server.on("*", "/.*licen[cs]e.*", call -> StubServer.Reply.status(403, "{\"valid\":false}"));
        server.on("GET", "/maps/(\\w+)\\.pdf", call -> new StubServer.Reply(200,
                "%PDF-1.1\n% in-store map of store " + call.group(1) + "\n%%EOF\n", "application/pdf"));
    }

    private static StubServer.Reply storeList(String country) throws IOException {
        try {
            return StubServer.Reply.json(StubServer.data("stores/" + country.toLowerCase(Locale.ROOT) + ".json"));
        } catch (IOException noFile) {
            return StubServer.Reply.json(NO_STORES);
        }
    }
}
