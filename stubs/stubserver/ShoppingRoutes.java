/*
 * Part of the server stand-in (StubServer): the endpoints of the app's shopping part, the shopping
 * bags of a logged-in user and the product data of a guest's list, in the three forms the app
 * calls them:
 *  - Worklight adapter procedures (POST /adapters/KompisSecureAdapter/<procedure>, the request in
 *    the "parameters" header as JSON: userName, bagId, shoppinglist),
 *  - the guest list through the Worklight invoke URI (procedure getLatestShoppingList),
 *  - the REST form customer/v1/{cc}/{lc}/shoppinglist/... and .../shoppingbag (JSON body: user,
 *    bagId, shoppingList), and v1/customer/{cc}/{lc}/... (product details' list) the same.
 * Each user starts with the bags of data/shopping/bags.json; adds, updates and removals are kept in
 * server.store, so a later read lists them. Products come from data/products/products.json; an
 * item number that is not there is refused (isSuccessful false, statusCode 400, one error).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class ShoppingRoutes {

    private static final String CC_LC = "/[a-z]{2}/[a-z]{2}";

    private ShoppingRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", ".*/adapters/KompisSecureAdapter/(\\w+)", call -> {
            JsonObject params = parse(header(call, "parameters"));
            return bagCall(server, call.group(1), str(params, "userName"), str(params, "bagId"),
                    params.getAsJsonObject("shoppinglist"));
        });
        server.on("*", ".*/invoke", call -> {
            if (call.query == null || !call.query.contains("procedure=getLatestShoppingList")) {
                return null;
            }
            return guestProducts(parse(header(call, "parameters")).getAsJsonObject("shoppinglist"));
        });
        server.on("POST", "/+(customer/v1|v1/customer)" + CC_LC + "/shoppinglist/products", call ->
                guestProducts(parse(call.body).getAsJsonObject("shoppingList")));
        server.on("*", "/+(customer/v1|v1/customer)" + CC_LC + "/(shoppinglist/bags|shoppingbag|shoppinglist/items|shoppinglist/item|shoppinglist/sync)", call -> {
            JsonObject body = parse(call.body);
            String procedure;
            switch (call.group(2)) {
                case "shoppinglist/bags": procedure = "getShoppingBags"; break;
                case "shoppingbag": procedure = "getShoppingBag"; break;
                case "shoppinglist/item": procedure = "deleteShoppingBagItem"; break;
                case "shoppinglist/sync": procedure = "syncShoppingBag"; break;
                default: procedure = "PUT".equals(call.method) ? "putShoppingBag" : "updateShoppingBagItem";
            }
            return bagCall(server, procedure, str(body, "user"), str(body, "bagId"), body.getAsJsonObject("shoppingList"));
        });
    }

    private static StubServer.Reply bagCall(StubServer server, String procedure, String user, String bagId,
                                            JsonObject shoppingList) throws IOException {
        if (user == null) {
            return StubServer.Reply.status(401, "{\"error\":\"no user\"}");
        }
        JsonArray bags = bags(server, user);
        JsonArray items = items(shoppingList);
        JsonObject bag = bag(bags, bagId);
        switch (procedure) {
            case "getShoppingBags":
                return reply(bags, null);
            case "getShoppingBag":
                if (bag == null) {
                    return refused(500, "No such bag " + bagId);
                }
                JsonArray one = new JsonArray();
                one.add(bag);
                return reply(one, null);
            default:
                break;
        }
        if (bag == null) {
            if (!"syncShoppingBag".equals(procedure) || bags.size() == 0) {
                return refused(500, "No such bag " + bagId);
            }
            bag = bags.get(0).getAsJsonObject();
        }
        for (JsonElement e : items) {
            String itemNo = str(e.getAsJsonObject(), "ItemNo");
            if (product(itemNo) == null) {
                return refused(400, "Item " + itemNo + " is not sold");
            }
        }
        JsonArray bagItems = bag.getAsJsonArray("items");
        int merged = 0;
        int duplicates = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject held = find(bagItems, item);
            if ("deleteShoppingBagItem".equals(procedure)) {
                if (held != null) {
                    bagItems.remove(held);
                }
            } else if (held == null) {
                bagItems.add(item.deepCopy());
                merged++;
            } else if (!"syncShoppingBag".equals(procedure)) {
                held.addProperty("ItemQty", str(item, "ItemQty"));
            } else {
                duplicates++;
            }
        }
        JsonArray one = new JsonArray();
        one.add(bag);
        // A sync's merge: an item the bag already held makes it "Duplicates", else items added "MergeListValues".
        String mergeValue = duplicates > 0 ? "Duplicates" : merged > 0 ? "MergeListValues" : null;
        return reply(one, "syncShoppingBag".equals(procedure) ? mergeValue : null);
    }

    /** The user's bags (one account's, named by e-mail or user id), made from the data file on the user's first call. */
    @SuppressWarnings("unchecked")
    private static synchronized JsonArray bags(StubServer server, String user) throws IOException {
        Map<String, JsonArray> all = (Map<String, JsonArray>) server.store.computeIfAbsent("shopping.bags",
                k -> new java.util.concurrent.ConcurrentHashMap<String, JsonArray>());
        String email = AccountRoutes.email(server, user).toLowerCase();
        JsonArray bags = all.get(email);
        if (bags == null) {
            bags = new JsonParser().parse(StubServer.data("shopping/bags.json")).getAsJsonObject().getAsJsonArray("bags");
            all.put(email, bags);
        }
        return bags;
    }

    private static JsonObject bag(JsonArray bags, String bagId) {
        for (JsonElement e : bags) {
            if (e.getAsJsonObject().get("BagId").getAsString().equalsIgnoreCase(String.valueOf(bagId))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray bagItems, JsonObject item) {
        for (JsonElement e : bagItems) {
            JsonObject held = e.getAsJsonObject();
            if (str(held, "ItemNo").equals(str(item, "ItemNo")) && str(held, "ItemType").equalsIgnoreCase(str(item, "ItemType"))) {
                return held;
            }
        }
        return null;
    }

    /** ShoppingBags: one ShoppingBagRef per bag, with the bag's items and their product data. */
    private static StubServer.Reply reply(JsonArray bags, String mergeValue) throws IOException {
        JsonArray refs = new JsonArray();
        for (JsonElement e : bags) {
            JsonObject bag = e.getAsJsonObject();
            JsonArray bagItems = new JsonArray();
            for (JsonElement i : bag.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                JsonObject product = product(str(item, "ItemNo"));
                if (product != null) {
                    product.addProperty("ItemUnitCode", str(item, "SalesOrderQtyType"));
                    item.add("RetailItemComm", product);
                }
                bagItems.add(item);
            }
            JsonObject itemList = new JsonObject();
            itemList.add("ShoppingBagItem", bagItems);
            JsonObject section = new JsonObject();
            section.add("ShoppingBagItemList", itemList);
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject sectionList = new JsonObject();
            sectionList.add("ShoppingBagSection", sections);
            JsonObject shoppingBag = new JsonObject();
            shoppingBag.addProperty("BagId", str(bag, "BagId"));
            shoppingBag.addProperty("BagName", str(bag, "BagName"));
            shoppingBag.add("ShoppingBagSectionList", sectionList);
            JsonObject detail = new JsonObject();
            detail.add("ShoppingBag", shoppingBag);
            JsonObject ref = new JsonObject();
            ref.addProperty("BagId", str(bag, "BagId"));
            ref.addProperty("BagName", str(bag, "BagName"));
            ref.addProperty("NoOfItems", String.valueOf(bagItems.size()));
            ref.add("BagDetail", detail);
            refs.add(ref);
        }
        JsonObject refList = new JsonObject();
        refList.add("ShoppingBagRef", refs);
        JsonObject out = new JsonObject();
        out.addProperty("isSuccessful", true);
        out.addProperty("statusCode", 200);
        out.add("ShoppingBagRefList", refList);
        if (mergeValue != null) {
            out.addProperty("Mergevalue", mergeValue);
        }
        return StubServer.Reply.json(out.toString());
    }

    private static StubServer.Reply refused(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", String.valueOf(status));
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.addProperty("isSuccessful", false);
        out.addProperty("statusCode", status);
        out.add("errors", errors);
        return StubServer.Reply.json(out.toString());
    }

    /** A guest list: the product data of the listed items that exist. */
    private static StubServer.Reply guestProducts(JsonObject shoppingList) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement e : items(shoppingList)) {
            JsonObject product = product(str(e.getAsJsonObject(), "ItemNo"));
            if (product != null) {
                product.addProperty("ItemUnitCode", str(e.getAsJsonObject(), "SalesOrderQtyType"));
                found.add(product);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("isSuccessful", true);
        out.addProperty("statusCode", 200);
        out.add("RetailItemComm", found);
        out.addProperty("ProductCount", found.size());
        return StubServer.Reply.json(out.toString());
    }

    private static JsonObject product(String itemNo) throws IOException {
        for (JsonElement e : new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("ItemNo").getAsString().equals(itemNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray items(JsonObject shoppingList) {
        if (shoppingList == null || !shoppingList.has("ShoppingBagItemList")) {
            return new JsonArray();
        }
        JsonElement list = shoppingList.getAsJsonObject("ShoppingBagItemList").get("ShoppingBagItem");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private static String header(StubServer.Call call, String name) {
        for (Map.Entry<String, List<String>> h : call.headers.entrySet()) {
            if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) {
                return h.getValue().get(0);
            }
        }
        return null;
    }

    private static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
