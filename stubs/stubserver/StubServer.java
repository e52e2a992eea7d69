/*
 * Stand-in for the app's servers, which can't be had here: one small HTTP server on 127.0.0.1,
 * started in the same JVM by the start command and the tests. Each part of the app registers the
 * endpoints that its jobs call (its *Routes class below); answers come from the small data files
 * in stubs/stubserver/data and from what earlier calls stored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One call as the server saw it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Matcher match;
        public final Map<String, List<String>> headers;

        Call(String method, String path, String query, String body, Matcher match, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.match = match;
            this.headers = headers;
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    /** What an endpoint answers. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final String contentType;

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(String body) {
            return new Reply(200, body, "application/json; charset=utf-8");
        }

        public static Reply status(int status, String body) {
            return new Reply(status, body, "application/json; charset=utf-8");
        }
    }

    public interface Endpoint {
        Reply answer(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Endpoint endpoint;

        Route(String method, Pattern path, Endpoint endpoint) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
        }
    }

    private static StubServer sRunning;

    private final HttpServer mServer;
    private final List<Route> mRoutes = new ArrayList<>();
    private final List<Call> mCalls = new ArrayList<>();
    /** What earlier calls stored, by whatever key the endpoint chooses. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts the server once for this JVM (again after stop) and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (sRunning == null) {
            StubServer server = new StubServer();
            StartRoutes.register(server);
            ShellRoutes.register(server);
            AccountRoutes.register(server);
            ShoppingRoutes.register(server);
            ProductRoutes.register(server);
            StoreRoutes.register(server);
            OfferRoutes.register(server);
            ScanRoutes.register(server);
            CheckoutRoutes.register(server);
            TicketRoutes.register(server);
            server.mServer.start();
            sRunning = server;
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning = null;
        }
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Registers an endpoint for a method ("*" for any) and a path regex (matched whole). */
    public void on(String method, String pathRegex, Endpoint endpoint) {
        mRoutes.add(new Route(method, Pattern.compile(pathRegex), endpoint));
    }

    /** Answers a path with a data file as it stands. */
    public void onData(String method, String pathRegex, String dataFile) {
        on(method, pathRegex, call -> Reply.json(data(dataFile)));
    }

    /** The calls seen so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(mCalls);
    }

    /** A data file from stubs/stubserver/data. */
    public static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Reply reply = null;
        for (Route route : mRoutes) {
            Matcher m = route.path.matcher(path);
            if (("*".equals(route.method) || route.method.equalsIgnoreCase(method)) && m.matches()) {
                Call call = new Call(method, path, query, body, m, new HashMap<>(exchange.getRequestHeaders()));
                synchronized (this) {
                    mCalls.add(call);
                }
                try {
                    reply = route.endpoint.answer(call);
                } catch (RuntimeException e) {
                    reply = Reply.status(500, "{\"error\":\"" + e + "\"}");
                }
                break;
            }
        }
        if (reply == null) {
            synchronized (this) {
                mCalls.add(new Call(method, path, query, body, null, new HashMap<>(exchange.getRequestHeaders())));
            }
            reply = Reply.status(404, "{\"error\":\"no such endpoint\"}");
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
