/*
 * Part of the server stand-in (StubServer): the endpoints of the app's scan part - the older
 * services' catalogue search (REST "maws" adaptor, GET /<cc>/<lc>/retail/maws/searchadaptor/search
 * ?query=...), which the scan screen sends the scanned article number to. Answers a product listing
 * of the products in data/products/products.json whose article number is the query or whose name
 * holds it; no match answers an empty listing.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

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
    }
}
