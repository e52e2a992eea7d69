/*
 * Part of the server stand-in (StubServer): the endpoints of the app's start part, the remote
 * configuration (with the country's back-end URL pointing back at this server) and the kill switch.
 * A kill switch stored under "killswitch/<cc>/<lc>" (a JSON string) answers instead of the data file,
 * and so does a configuration stored under "configuration".
 */
package stubserver;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer server) {
        // The configuration: G3 path configuration/v2, G2 path v2/configuration.
        StubServer.Endpoint configuration = call -> {
            Object stored = server.store.get("configuration");
            return StubServer.Reply.json((stored != null ? stored.toString() : StubServer.data("start/configuration.json"))
                    .replace("{{base}}", server.baseUrl()));
        };
        server.on("GET", "/+configuration/v2/?", configuration);
        server.on("GET", "/+v2/configuration/?", configuration);
        // The kill switch: G3 configuration/v2/{cc}/{lc}/killswitch, G2 v1/configuration/{cc}/{lc}/killswitch.
        StubServer.Endpoint killSwitch = call -> {
            Object stored = server.store.get("killswitch/" + call.group(1) + "/" + call.group(2));
            return StubServer.Reply.json(stored != null ? stored.toString() : StubServer.data("start/killswitch.json"));
        };
        server.on("GET", "/+configuration/v2/([a-z]+)/([a-z]+)/killswitch", killSwitch);
        server.on("GET", "/+v1/configuration/([a-z]+)/([a-z]+)/killswitch", killSwitch);
    }
}
