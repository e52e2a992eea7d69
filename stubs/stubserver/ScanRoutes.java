/*
 * Part of the server stand-in (StubServer): the endpoints of the app's scan part - the older
 * services' catalogue search (REST "maws" adaptor, GET /<cc>/<lc>/retail/maws/searchadaptor/search
 * ?query=...), which the scan screen sends the scanned article number to. Answers a product listing
 * of the products in data/products/products.json whose article number is the query or whose name
 * holds it; no match answers an empty listing.
 * And the visual product search: a bearer token from the services' grokstyle/token, then under the
 * configuration's visualSearch base URL ({base}/vision/) the image upload (answers a key for the
 * uploaded image) and get_products for an uploaded image's key, answering the products that
 * data/scan/visual-search.json lists for the request's corpus (at most max_results of them).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ScanRoutes {

    private ScanRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "/[a-z]{2}/[a-z]{2}/retail/maws/searchadaptor/search", call -> {
            String text = "";
            for (String pair : (call.query == null ? "" : call.query).split("&")) {
                if (pair.startsWith("query=")) {
                    text = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
                }
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (!text.isEmpty() && (p.get("ItemNo").getAsString().equals(text)
                        || p.get("ProductName").getAsString().toLowerCase(Locale.ROOT).contains(text))) {
                    found.add(p);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isSuccessful", true);
            reply.add("RetailItemComm", found);
            reply.addProperty("ProductCount", found.size());
            return StubServer.Reply.json(reply.toString());
        });

        server.on("POST", "/customer/v1/[a-z]{2}/[a-z]{2}/grokstyle/token", call -> {
            String token = UUID.randomUUID().toString();
            issued(server, "vision.tokens").add(token);
            return StubServer.Reply.json("{\"access_token\":\"" + token + "\",\"expiration\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + "}");
        });
        server.on("POST", "/vision/upload", call -> {
            if (!authorized(server, call)) {
                return StubServer.Reply.status(401, "{}");
            }
            if (!call.body.contains("name=\"image_file\"")) {
                return StubServer.Reply.status(400, "{}");
            }
            String key = UUID.nameUUIDFromBytes(call.body.getBytes(StandardCharsets.UTF_8)).toString();
            issued(server, "vision.images").add(key);
            return StubServer.Reply.json("{\"image_key\":\"" + key + "\",\"image_url\":\""
                    + server.baseUrl() + "/vision/images/" + key + "\"}");
        });
        server.on("POST", "/vision/get_products", call -> {
            if (!authorized(server, call)) {
                return StubServer.Reply.status(401, "{}");
            }
            if (!issued(server, "vision.images").contains(part(call.body, "image_key"))) {
                return StubServer.Reply.status(404, "{\"error\":\"unknown image_key\"}");
            }
            JsonElement found = new JsonParser().parse(StubServer.data("scan/visual-search.json"))
                    .getAsJsonObject().get(part(call.body, "corpus"));
            JsonArray products = new JsonArray();
            int max = Integer.parseInt(part(call.body, "max_results"));
            for (int i = 0; found != null && i < found.getAsJsonArray().size() && i < max; i++) {
                products.add(found.getAsJsonArray().get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("response_id", UUID.randomUUID().toString());
            reply.add("products", products);
            return StubServer.Reply.json(reply.toString());
        });
    }

    @SuppressWarnings("unchecked")
    private static Set<String> issued(StubServer server, String key) {
        return (Set<String>) server.store.computeIfAbsent(key, k -> Collections.synchronizedSet(new HashSet<String>()));
    }

    private static boolean authorized(StubServer server, StubServer.Call call) {
        java.util.List<String> auth = call.headers.get("Authorization");
        return auth != null && auth.get(0).startsWith("Bearer ")
                && issued(server, "vision.tokens").contains(auth.get(0).substring(7));
    }

    /** A form field's value in a multipart body ("" when absent). */
    private static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)").matcher(body);
        return m.find() ? m.group(1) : "";
    }
}
