/*
 * Part of the server stand-in (StubServer): the endpoints of the app's offer part.
 */
package stubserver;

final class OfferRoutes {

    private OfferRoutes() {
    }

    static void register(StubServer server) {
    }
}
