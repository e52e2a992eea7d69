/*
 * Part of the server stand-in (StubServer): the endpoints of the app's scan part.
 */
package stubserver;

final class ScanRoutes {

    private ScanRoutes() {
    }

    static void register(StubServer server) {
    }
}
