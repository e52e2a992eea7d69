/*
 * Part of the server stand-in (StubServer): the endpoints of the app's ticket part.
 *  - GET stores/v1/{cc}/{lc}/settings/{storeId}/taskrabbit: the store's task rabbit settings from
 *    data/ticket/taskrabbit.json (keyed by store id); a store without them gives 404.
 *  - The digital queue ticket (v1/ticket/{cc}/...): the queue branches within the asked radius of
 *    the given point (data/ticket/branches.json), a branch's services with their queues
 *    (data/ticket/services.json), issuing a ticket (kept in server.store under "ticket/visit/<id>",
 *    placed behind the customers already waiting), the visit's current status while it is kept,
 *    and leaving the queue (the visit is dropped). A visit's "position" or "currentStatus" that
 *    a caller changes in the store is what the status then answers; position 0 is called.
 *  - Scan & shop (scan/v1/{cc}/{lc}/...): a scanned tag's local range (data/ticket/scanandshop.json,
 *    its products from data/products/products.json), the checkout of the scanned codes (priced from
 *    the products; codes of unknown products are skipped; kept in server.store under
 *    "scan/checkout/<transactionGuid>" with a checkout code) and dropping that transaction.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TicketRoutes {

    private static final String CC = "/+v1/ticket/[^/]+";

    private TicketRoutes() {
    }

    static void register(StubServer server) {
        registerScanAndShop(server);
        server.on("GET", "/+stores/v1/[A-Za-z-]+/[A-Za-z]+/settings/([^/]+)/taskrabbit", call -> {
            JsonObject stores = new JsonParser().parse(StubServer.data("ticket/taskrabbit.json")).getAsJsonObject();
            String storeId = call.group(1);
            return stores.has(storeId) ? StubServer.Reply.json(stores.get(storeId).toString())
                    : StubServer.Reply.status(404, "{\"message\":\"No task rabbit for this store\"}");
        });

        server.on("GET", CC + "/branches/?", call -> {
            double radius = param(call.query, "radius", 500);
            double lat = param(call.query, "latitude", Double.NaN);
            double lon = param(call.query, "longitude", Double.NaN);
            JsonArray near = new JsonArray();
            for (JsonElement e : new JsonParser().parse(StubServer.data("ticket/branches.json")).getAsJsonArray()) {
                JsonObject branch = e.getAsJsonObject();
                if (metres(lat, lon, branch.get("latitudeE6").getAsLong() / 1e6,
                        branch.get("longitudeE6").getAsLong() / 1e6) <= radius) {
                    near.add(branch);
                }
            }
            return StubServer.Reply.json(near.toString());
        });

        server.on("GET", CC + "/branches/(\\d+)/services/wait-info", call -> {
            JsonElement services = services().get(call.group(1));
            return services == null ? StubServer.Reply.status(404, "{\"message\":\"No such branch\"}")
                    : StubServer.Reply.json(services.toString());
        });

        server.on("POST", CC + "/services/(\\d+)/branches/(\\d+)/ticket/issue", call -> {
            JsonElement services = services().get(call.group(2));
            JsonObject service = null;
            for (JsonElement e : services == null ? new JsonArray() : services.getAsJsonArray()) {
                if (e.getAsJsonObject().get("serviceId").getAsString().equals(call.group(1))) {
                    service = e.getAsJsonObject();
                }
            }
            if (service == null) {
                return StubServer.Reply.status(404, "{\"message\":\"No such service\"}");
            }
            JsonObject visit = new JsonObject();
            synchronized (server.store) {
                int visitId = 1000 + (int) server.store.merge("ticket/issued", 1, (a, b) -> (int) a + (int) b);
                visit.addProperty("visitId", visitId);
                visit.addProperty("checksum", "c" + Integer.toHexString(visitId * 7919));
                visit.addProperty("ticketNumber", "A" + (visitId % 1000));
                visit.addProperty("branchId", Integer.parseInt(call.group(2)));
                visit.addProperty("serviceId", Integer.parseInt(call.group(1)));
                visit.addProperty("serviceName", service.get("serviceName").getAsString());
                visit.addProperty("position", service.get("customersWaitingInDefaultQueue").getAsInt() + 1);
                visit.addProperty("waitingTime", service.get("waitingTimeInDefaultQueue").getAsInt());
                server.store.put("ticket/visit/" + visitId, visit);
            }
            JsonObject ticket = new JsonObject();
            for (String key : new String[] {"visitId", "checksum", "ticketNumber", "branchId", "serviceId", "serviceName"}) {
                ticket.add(key, visit.get(key));
            }
            return StubServer.Reply.json(ticket.toString());
        });

        server.on("GET", CC + "/myvisit/currentstatus/branches/(\\d+)/visits/(\\d+)", call -> {
            JsonObject visit = visit(server, call, call.group(1), call.group(2));
            if (visit == null) {
                return StubServer.Reply.status(404, "{\"message\":\"No such visit\"}");
            }
            int position = visit.get("position").getAsInt();
            JsonObject status = new JsonObject();
            status.add("visitId", visit.get("visitId"));
            status.addProperty("queueSize", position);
            status.addProperty("position", position);
            status.addProperty("currentStatus", visit.has("currentStatus") ? visit.get("currentStatus").getAsString()
                    : position == 0 ? "CALLED" : "IN_QUEUE");
            if (position == 0) {
                status.addProperty("servicePointName", "Counter 3");
                status.addProperty("staffFirstName", "Noura");
            }
            status.add("currentServiceName", visit.get("serviceName"));
            status.add("waitingTime", visit.get("waitingTime"));
            status.add("totalWaitingTime", visit.get("waitingTime"));
            return StubServer.Reply.json(status.toString());
        });

        server.on("DELETE", CC + "/myvisit/branches/(\\d+)/ticket/(\\d+)", call -> {
            JsonObject visit = visit(server, call, call.group(1), call.group(2));
            if (visit == null) {
                return StubServer.Reply.status(404, "{\"message\":\"No such visit\"}");
            }
            server.store.remove("ticket/visit/" + call.group(2));
            return StubServer.Reply.status(200, "");
        });
    }

    private static void registerScanAndShop(StubServer server) {
        server.on("GET", "/+scan/v1/[^/]+/[^/]+/localrange/\\d+/([^/]+)", call -> {
            JsonObject ranges = scanAndShop().getAsJsonObject("localrange");
            for (String tag : java.net.URLDecoder.decode(call.group(1), "UTF-8").split(",")) {
                if (ranges.has(tag)) {
                    JsonObject range = ranges.getAsJsonObject(tag);
                    JsonObject reply = new JsonObject();
                    for (String key : new String[] {"type", "productName", "productDescription"}) {
                        reply.add(key, range.get(key));
                    }
                    reply.addProperty("itemNo", tag);
                    JsonArray items = new JsonArray();
                    for (JsonElement e : range.getAsJsonArray("items")) {
                        JsonObject item = new JsonObject();
                        item.add("quantity", e.getAsJsonObject().get("quantity"));
                        item.add("retailItemCommunication", product(e.getAsJsonObject().get("itemNo").getAsString()));
                        items.add(item);
                    }
                    reply.add("localRangeItems", items);
                    return StubServer.Reply.json(reply.toString());
                }
            }
            return StubServer.Reply.status(404, "{\"message\":\"Not in the local range\"}");
        });

        server.on("POST", "/+scan/v1/[^/]+/[^/]+/checkout/(\\d+)", call -> {
            JsonArray basket = new JsonArray();
            JsonArray skipped = new JsonArray();
            double total = 0;
            for (JsonElement e : new JsonParser().parse(call.body).getAsJsonObject().getAsJsonArray("scanCodes")) {
                JsonObject code = e.getAsJsonObject();
                JsonObject product = product(code.get("scanCode").getAsString());
                if (product == null) {
                    JsonObject skip = new JsonObject();
                    skip.add("scanCode", code.get("scanCode"));
                    skip.addProperty("reasonId", "1");
                    skip.addProperty("reasonMessage", "Not sold in this store");
                    skipped.add(skip);
                    continue;
                }
                basket.add(code);
                total += code.get("quantity").getAsInt() * product.getAsJsonObject("RetailItemCommPriceList")
                        .getAsJsonArray("RetailItemCommPrice").get(0).getAsJsonObject().get("Price").getAsDouble();
            }
            JsonObject checkout = new JsonObject();
            synchronized (server.store) {
                int number = (int) server.store.merge("scan/checkouts", 1, (a, b) -> (int) a + (int) b);
                String guid = "tx-" + call.group(1) + "-" + number;
                checkout.addProperty("transactionGuid", guid);
                checkout.addProperty("checkoutBarcode", String.format(java.util.Locale.ROOT, "SCAN%s%06d", call.group(1), number));
                checkout.addProperty("currencyCode", scanAndShop().get("currencyCode").getAsString());
                checkout.addProperty("totalAmount", String.format(java.util.Locale.ROOT, "%.2f", total));
                checkout.addProperty("discount", "0.00");
                checkout.addProperty("familyDiscount", "0.00");
                checkout.add("itemInBasket", basket);
                checkout.add("skippedScancodes", skipped);
                server.store.put("scan/checkout/" + guid, checkout);
            }
            return StubServer.Reply.json(checkout.toString());
        });

        server.on("DELETE", "/+scan/v1/[^/]+/[^/]+/checkout/\\d+", call -> {
            String guid = String.valueOf(call.query).replaceAll("(^|.*&)transactionGuid=([^&]*).*", "$2");
            return server.store.remove("scan/checkout/" + guid) != null ? StubServer.Reply.status(200, "")
                    : StubServer.Reply.status(404, "{\"message\":\"No such transaction\"}");
        });
    }

    private static JsonObject scanAndShop() throws java.io.IOException {
        return new JsonParser().parse(StubServer.data("ticket/scanandshop.json")).getAsJsonObject();
    }

    /** The product of that item number from the product data, or null. */
    private static JsonObject product(String itemNo) throws java.io.IOException {
        for (JsonElement e : new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("ItemNo").getAsString().equals(itemNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The kept visit of that branch whose checksum the call gives, or null. */
    private static JsonObject visit(StubServer server, StubServer.Call call, String branchId, String visitId) {
        Object kept = server.store.get("ticket/visit/" + visitId);
        if (!(kept instanceof JsonObject)) {
            return null;
        }
        JsonObject visit = (JsonObject) kept;
        String checksum = String.valueOf(call.query).replaceAll("(^|.*&)checksum=([^&]*).*", "$2");
        return visit.get("branchId").getAsString().equals(branchId)
                && visit.get("checksum").getAsString().equals(checksum) ? visit : null;
    }

    private static JsonObject services() throws java.io.IOException {
        return new JsonParser().parse(StubServer.data("ticket/services.json")).getAsJsonObject();
    }

    private static double param(String query, String name, double otherwise) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return Double.parseDouble(pair.substring(name.length() + 1));
            }
        }
        return otherwise;
    }

    /** Distance in metres between two points (haversine). */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
