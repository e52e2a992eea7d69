/*
 * Part of the server stand-in (StubServer): the endpoints of the app's ticket part.
 */
package stubserver;

final class TicketRoutes {

    private TicketRoutes() {
    }

    static void register(StubServer server) {
    }
}
