/*
 * Part of the server stand-in (StubServer): the endpoints of the app's shell part.
 */
package stubserver;

final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register(StubServer server) {
    }
}
