/*
 * Part of the server stand-in (StubServer): the endpoints of the app's offer part. The offers SDK
 * ("VMob") reaches its servers at the addresses of its server configuration; here every one of
 * them is {base}/vmob/<api>/v3 (api: act, cfg, con, loc, off, adv).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OfferRoutes {

    private static final String V = "/vmob/(act|cfg|con|loc|off|adv)/v3";

    private OfferRoutes() {
    }

    static void register(StubServer server) {
        // The SDK's configuration, with the addresses of this server.
        server.on("GET", V + "/configurations", call -> StubServer.Reply.json(
                StubServer.data("offers/configuration.json").replace("{base}", server.baseUrl())));

        // Device registration and consumer logins: a new session token each time.
        server.on("POST", V + "/(DeviceRegistration|logins|emailRegistrations)", call -> {
            JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
            if (!body.has("username") && !body.has("emailRegistration")) {
                return StubServer.Reply.status(400, "{\"error\":\"invalid_request\"}");
            }
            String token = UUID.randomUUID().toString();
            server.store.put("vmob.token." + token, call.body);
            return StubServer.Reply.json("{\"access_token\":\"" + token + "\"}");
        });

        // The consumer's tags: added, and added/removed in one update.
        server.on("POST", V + "/consumers/me/tagvalues", call -> {
            Set<String> tags = tags(server, call);
            if (tags == null) {
                return StubServer.Reply.status(401, "{\"error\":\"unauthorized\"}");
            }
            addAll(tags, call.body, "tagValueReferenceCodes", true);
            return StubServer.Reply.status(204, "");
        });
        server.on("PUT", V + "/consumers/me/tagvalues", call -> {
            Set<String> tags = tags(server, call);
            if (tags == null) {
                return StubServer.Reply.status(401, "{\"error\":\"unauthorized\"}");
            }
            addAll(tags, call.body, "tagValueAddReferenceCodes", true);
            addAll(tags, call.body, "tagValueRemoveReferenceCodes", false);
            return StubServer.Reply.status(204, "");
        });
        server.on("GET", V + "/consumers/me/tagvalues", call -> {
            Set<String> tags = tags(server, call);
            return tags == null ? StubServer.Reply.status(401, "{\"error\":\"unauthorized\"}")
                    : StubServer.Reply.json(new com.google.gson.Gson().toJson(tags));
        });

        // Offers and advertisements (promotions) from the data files; a redeemed offer is no longer
        // listed.
        server.on("GET", V + "/offers", call -> {
            JsonArray offers = new JsonParser().parse(StubServer.data("offers/offers.json")).getAsJsonArray();
            JsonArray result = new JsonArray();
            for (JsonElement offer : offers) {
                if (!redeemed(server).contains(offer.getAsJsonObject().get("id").getAsInt())) {
                    result.add(offer);
                }
            }
            return StubServer.Reply.json(result.toString());
        });
        server.on("GET", V + "/offers/(\\d+)", call -> {
            for (JsonElement offer : new JsonParser().parse(StubServer.data("offers/offers.json")).getAsJsonArray()) {
                if (offer.getAsJsonObject().get("id").getAsString().equals(call.group(2))) {
                    return StubServer.Reply.json(offer.toString());
                }
            }
            return StubServer.Reply.status(404, "{\"error\":\"not_found\"}");
        });
        server.onData("GET", V + "/advertisements", "offers/advertisements.json");
        server.on("POST", V + "/consumers/redeemedOffers", call -> {
            int offerId = new JsonParser().parse(call.body).getAsJsonObject().get("offerId").getAsInt();
            if (redeemed(server).contains(offerId)) {
                return StubServer.Reply.status(409, "{\"error\":\"already_redeemed\"}");
            }
            redeemed(server).add(offerId);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", redeemed(server).size());
            answer.addProperty("offerId", offerId);
            answer.addProperty("redemptionText", "RDM" + offerId + "X" + redeemed(server).size());
            return StubServer.Reply.json(answer.toString());
        });

        // Extended content: the details of a scanned or NFC tag, and the publishing platform's
        // gallery entry of an inspiration tag (by its unique id).
        server.on("GET", "/api/tags/([^/]+)", call -> {
            JsonElement tag = new JsonParser().parse(StubServer.data("offers/tags.json")).getAsJsonObject().get(call.group(1));
            return tag == null ? StubServer.Reply.status(404, "{}") : StubServer.Reply.json(tag.toString());
        });
        server.on("GET", "/brand/v1/api/gallery/", call -> {
            Matcher m = Pattern.compile("uniqueid\\+is\\+([^&]+)").matcher(call.query == null ? "" : call.query);
            JsonElement entry = m.find()
                    ? new JsonParser().parse(StubServer.data("offers/gallery.json")).getAsJsonObject().get(m.group(1).trim())
                    : null;
            return entry == null ? StubServer.Reply.status(404, "{}") : StubServer.Reply.json(entry.toString());
        });

        // Store-arrival notifications (awareness), per store number; a store without one is 204.
        server.on("GET", "/stores/v1/([a-zA-Z]+)/([a-zA-Z]+)/notifications/(\\w+)", call -> {
            JsonElement n = new JsonParser().parse(StubServer.data("offers/store-notifications.json"))
                    .getAsJsonObject().get(call.group(3));
            return n == null ? StubServer.Reply.status(204, null) : StubServer.Reply.json(n.toString());
        });

        // The campaigns of a store, per store number; a store without any has an empty list (a
        // 204 reaches the welcome as no answer, its offline panel). The older AWS service asks at
        // v1/campaigns/{cc}/{lc}/store/{storeNo}.
        StubServer.Endpoint campaigns = call -> {
            JsonElement c = new JsonParser().parse(StubServer.data("offers/campaigns.json"))
                    .getAsJsonObject().get(call.group(3));
            return StubServer.Reply.json(c != null ? c.toString() : "{\"CampaignList\":{\"Campaign\":[]}}");
        };
        server.on("GET", "/stores/v1/([a-zA-Z]+)/([a-zA-Z]+)/campaigns/(\\w+)", campaigns);
        server.on("GET", "/v1/campaigns/([a-zA-Z]+)/([a-zA-Z]+)/store/(\\w+)", campaigns);

        // The older services ask for them through the REST "maws" store adaptor.
        server.on("GET", "/([a-z]{2})/([a-z]{2})/retail/maws/storeadaptor/getallcampaignsR1/stores/(\\w+)", call -> {
            JsonElement c = new JsonParser().parse(StubServer.data("offers/campaigns.json"))
                    .getAsJsonObject().get(call.group(3));
            if (c == null) {
                return StubServer.Reply.status(204, null);
            }
            c.getAsJsonObject().addProperty("isSuccessful", true);
            return StubServer.Reply.json(c.toString());
        });

        // A store's local offers: the catalogue's products (data/products/products.json), each with
        // the store's offer (at its listed price) on it; the store's offers list names the store. A
        // store without events (none in data/offers/campaigns.json) has no offers either. The older services ask
        // for them through the REST "maws" store adaptor.
        server.on("GET", "/stores/v1/([a-zA-Z]+)/([a-zA-Z]+)/offers/(\\w+)/products",
                call -> storeOffers(call.group(1), call.group(2), call.group(3)));
        // The store's offers alone (the older AWS service): v1/stores/{cc}/{lc}/offers/{storeNo}/.
        server.on("GET", "/v1/stores/([a-zA-Z]+)/([a-zA-Z]+)/offers/(\\w+)/?", call -> {
            JsonArray offers = new JsonArray();
            for (JsonElement item : new JsonParser().parse(storeOffers(call.group(1), call.group(2), call.group(3)).body)
                    .getAsJsonObject().getAsJsonArray("RetailItemComm")) {
                offers.add(item.getAsJsonObject().get("StoreOffer"));
            }
            JsonObject answer = new JsonObject();
            answer.add("StoreOfferList", offers);
            return StubServer.Reply.json(answer.toString());
        });
        server.on("GET", "/([a-z]{2})/([a-z]{2})/retail/maws/storeadaptor/getproductsforstoreoffers", call -> {
            Matcher store = Pattern.compile("(?:^|&)storeid=(\\w+)").matcher(call.query == null ? "" : call.query);
            return store.find() ? storeOffers(call.group(1), call.group(2), store.group(1))
                    : StubServer.Reply.status(400, "{\"error\":\"no storeId\"}");
        });

        // Activities and cross references are only recorded.
        server.on("POST", V + "/(activities|crossReferences)", call -> {
            list(server, "vmob." + call.group(2)).add(call.body);
            return StubServer.Reply.status(204, "");
        });
    }

    private static StubServer.Reply storeOffers(String cc, String lc, String storeNo) throws java.io.IOException {
        JsonArray items = new JsonArray();
        boolean hasEvents = new JsonParser().parse(StubServer.data("offers/campaigns.json")).getAsJsonObject().has(storeNo);
        for (JsonElement e : hasEvents ? new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()
                : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject offer = new JsonObject();
            offer.addProperty("StoreNo", storeNo);
            offer.addProperty("StoreOfferType", "LOCAL");
            offer.addProperty("StoreOfferCommunicationPriceType", "REGULAR");
            offer.addProperty("ItemNo", item.get("ItemNo").getAsString());
            offer.addProperty("ItemType", item.get("ItemType").getAsString());
            // the store's offer price: the product's listed price
            JsonObject storePrices = new JsonObject();
            storePrices.add("StorePriceList", item.get("RetailItemCommPriceList"));
            offer.add("DynamicStoreOffer", storePrices);
            item.add("StoreOffer", offer);
            JsonObject locale = new JsonObject();
            locale.addProperty("CountryCodeIso", cc);
            locale.addProperty("LanguageCodeIso", lc);
            item.add("GlobalisationContext", locale);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("RetailItemComm", items);
        answer.addProperty("LastUpdateTime", System.currentTimeMillis());
        answer.addProperty("isSuccessful", true);
        return StubServer.Reply.json(answer.toString());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> tags(StubServer server, StubServer.Call call) {
        List<String> auth = call.headers.get("Authorization");
        Matcher m = auth == null ? null : Pattern.compile("(?i)^(?:bearer\\s+)?(\\S+)").matcher(auth.get(0));
        if (m == null || !m.find() || !server.store.containsKey("vmob.token." + m.group(1))) {
            return null;
        }
        return (Set<String>) server.store.computeIfAbsent("vmob.tags." + m.group(1),
                k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    private static void addAll(Set<String> tags, String body, String key, boolean add) {
        JsonElement list = new JsonParser().parse(body).getAsJsonObject().get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement tag : list.getAsJsonArray()) {
                if (add) {
                    tags.add(tag.getAsString());
                } else {
                    tags.remove(tag.getAsString());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> redeemed(StubServer server) {
        return (List<Integer>) server.store.computeIfAbsent("vmob.redeemed",
                k -> Collections.synchronizedList(new ArrayList<Integer>()));
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(StubServer server, String key) {
        return (List<String>) server.store.computeIfAbsent(key,
                k -> Collections.synchronizedList(new ArrayList<String>()));
    }
}
