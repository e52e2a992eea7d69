/*
 * Part of the server stand-in (StubServer): the endpoints of the app's checkout part.
 */
package stubserver;

final class CheckoutRoutes {

    private CheckoutRoutes() {
    }

    static void register(StubServer server) {
    }
}
