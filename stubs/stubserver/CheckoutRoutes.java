/*
 * Part of the server stand-in (StubServer): the endpoints of the app's checkout part, the
 * m-commerce market settings (GET configuration/v1/{cc}/{lc}/marketsettings/mcommerce, from
 * data/checkout/mcommerce.json) and the sales-order endpoints (POST salesorder/v1/{cc}/{lc}/...):
 *  - guest: makes a guest session for the posted shopping list (userId and cookie),
 *  - deliveryprice: prices the session's items for a postal code (five digits, else 404 with a
 *    message) with the delivery price of data/checkout/delivery.json,
 *  - address: stores the delivery and billing addresses; empty required fields give 422 with one
 *    error per field,
 *  - discount: FAMILY takes a card number of 10 or more digits (5% off the items); MANUAL_PROMOTION
 *    takes the codes of data/checkout/discounts.json, others give 422,
 *  - payment: gives the order a payment group and session token,
 *  - paymentgroup: the payment service's answer for the group: unpaid (402) unless a test stored
 *    Boolean.TRUE under paidKey(paymentGroupId),
 *  - state: submits a paid order (409 when unpaid).
 * Each call must carry the session's cookie; the order of a session is kept in server.store.
 * Item prices and online sellability come from data/products/products.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class CheckoutRoutes {

    private static final String SO = "/+salesorder/v1/[A-Za-z]{2}/[A-Za-z]{2}/";
    private static final String[] REQUIRED = {"firstName", "lastName", "addressLine1", "postalCode", "city", "email", "mobileNumber"};
    private static final AtomicInteger sCounter = new AtomicInteger();

    private CheckoutRoutes() {
    }

    /** The server.store key under which a test marks a payment group paid. */
    public static String paidKey(String paymentGroupId) {
        return "checkout.paid." + paymentGroupId;
    }

    static void register(StubServer server) {
        server.onData("GET", "/+configuration/v1/[A-Za-z]{2}/[A-Za-z]{2}/marketsettings/mcommerce", "checkout/mcommerce.json");
        server.on("POST", SO + "guest", call -> {
            JsonObject body = parse(call.body);
            JsonArray items = new JsonArray();
            JsonObject list = body.has("shoppingList") ? body.getAsJsonObject("shoppingList") : null;
            if (list != null && list.has("ShoppingBagItemList")) {
                items = list.getAsJsonObject("ShoppingBagItemList").getAsJsonArray("ShoppingBagItem");
            }
            if (items == null || items.size() == 0) {
                return error(400, "The shopping list is empty");
            }
            String userId = "guest-" + sCounter.incrementAndGet();
            JsonObject order = new JsonObject();
            order.add("items", items);
            order.addProperty("orderNo", String.valueOf(40000000 + sCounter.get()));
            order.add("discounts", new JsonObject());
            server.store.put(key(userId), order);
            JsonObject reply = new JsonObject();
            reply.addProperty("userId", userId);
            reply.addProperty("Set-Cookie", cookie(userId));
            return StubServer.Reply.json(reply.toString());
        });
        server.on("POST", SO + "(deliveryprice|address|discount|payment|paymentgroup|state)", call -> {
            JsonObject body = parse(call.body);
            String userId = str(body, "userId");
            JsonObject order = userId == null ? null : (JsonObject) server.store.get(key(userId));
            List<String> cookies = call.headers.get("Cookie");
            if (order == null || cookies == null || !cookies.contains(cookie(userId))) {
                return error(401, "No session");
            }
            switch (call.group(1)) {
                case "deliveryprice": {
                    String postalCode = str(body, "postalCode");
                    if (postalCode == null || !postalCode.matches("[0-9]{5}")) {
                        return error(404, "We can't deliver to this postal code");
                    }
                    order.addProperty("postalCode", postalCode);
                    JsonObject reply = salesOrder(order);
                    reply.addProperty("userId", userId);
                    reply.addProperty("Set-Cookie", cookie(userId));
                    return StubServer.Reply.json(reply.toString());
                }
                case "address": {
                    JsonArray errors = new JsonArray();
                    checkAddress(body.getAsJsonObject("deliveryAddress"), "Delivery", errors);
                    if (body.has("billingAddress") && body.get("billingAddress").isJsonObject()) {
                        checkAddress(body.getAsJsonObject("billingAddress"), "Billing", errors);
                    }
                    if (errors.size() > 0) {
                        JsonObject reply = new JsonObject();
                        reply.add("Errors", errors);
                        return StubServer.Reply.status(422, reply.toString());
                    }
                    order.add("address", body.getAsJsonObject("deliveryAddress"));
                    break;
                }
                case "discount": {
                    String type = str(body, "discountType");
                    String id = str(body, "discountId");
                    if ("FAMILY".equals(type) && id != null && id.matches("[0-9]{10,}")) {
                        order.getAsJsonObject("discounts").addProperty("FAMILY", id);
                    } else if ("MANUAL_PROMOTION".equals(type) && id != null
                            && parse(StubServer.data("checkout/discounts.json")).has(id)) {
                        order.getAsJsonObject("discounts").addProperty("MANUAL_PROMOTION", id);
                    } else {
                        return error(422, "The discount is not valid");
                    }
                    break;
                }
                case "payment":
                    order.addProperty("paymentGroupId", "pg-" + userId);
                    break;
                case "paymentgroup": {
                    String group = str(body, "paymentGroupId");
                    if (group == null || !group.equals(str(order, "paymentGroupId"))) {
                        return error(404, "No such payment group");
                    }
                    return paid(server, group) ? StubServer.Reply.json("{\"state\":\"PAID\"}")
                            : StubServer.Reply.status(402, "{\"state\":\"UNPAID\"}");
                }
                default: { // state
                    String group = str(order, "paymentGroupId");
                    if (group == null || !paid(server, group)) {
                        return error(409, "The order is not paid");
                    }
                    order.addProperty("submitted", true);
                    break;
                }
            }
            return StubServer.Reply.json(salesOrder(order).toString());
        });
    }

    private static boolean paid(StubServer server, String group) {
        return Boolean.TRUE.equals(server.store.get(paidKey(group)));
    }

    private static void checkAddress(JsonObject address, String type, JsonArray errors) {
        for (String field : REQUIRED) {
            String value = address == null ? null : str(address, field);
            if (value == null || value.trim().isEmpty()) {
                JsonObject e = new JsonObject();
                e.addProperty("Type", type);
                e.addProperty("Field", field);
                e.addProperty("Message", "Required");
                errors.add(e);
            }
        }
    }

    /** The session's order in the sales-order form the app reads. */
    private static JsonObject salesOrder(JsonObject order) throws IOException {
        JsonObject delivery = parse(StubServer.data("checkout/delivery.json"));
        String currency = str(delivery, "currency");
        JsonObject discounts = order.getAsJsonObject("discounts");
        JsonArray soItems = new JsonArray();
        JsonArray deliveryItems = new JsonArray();
        JsonArray unavailable = new JsonArray();
        float items = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String itemNo = str(item, "ItemNo");
            String type = str(item, "ItemType");
            String qty = str(item, "ItemQty");
            JsonObject product = product(itemNo);
            if (product == null || !product.get("OnlineSellable").getAsBoolean()) {
                JsonObject u = new JsonObject();
                u.addProperty("ItemNo", itemNo);
                u.addProperty("ItemType", type);
                u.addProperty("UnavailableItemQty", qty);
                unavailable.add(u);
                continue;
            }
            float unit = product.getAsJsonObject("RetailItemCommPriceList").getAsJsonArray("RetailItemCommPrice")
                    .get(0).getAsJsonObject().get("Price").getAsFloat();
            float gross = unit * Integer.parseInt(qty);
            items += gross;
            JsonObject price = new JsonObject();
            price.addProperty("GrossAmount", fmt(gross));
            price.addProperty("CurrencyCode", currency);
            JsonObject so = new JsonObject();
            so.addProperty("ItemNo", itemNo);
            so.addProperty("ItemType", type);
            so.addProperty("SalesOrderQty", qty);
            so.add("SalesOrderItemPrice", price);
            soItems.add(so);
            JsonObject d = new JsonObject();
            d.addProperty("ItemNo", itemNo);
            d.addProperty("ItemType", type);
            d.addProperty("DeliveryItemQty", qty);
            deliveryItems.add(d);
        }
        JsonArray discountList = new JsonArray();
        float discountSum = 0;
        if (discounts.has("FAMILY")) {
            float amount = -Math.round(items * 5) / 100f;
            discountSum += amount;
            discountList.add(discount("FAMILY", amount, "IKEA Family"));
        }
        if (discounts.has("MANUAL_PROMOTION")) {
            JsonObject code = parse(StubServer.data("checkout/discounts.json"))
                    .getAsJsonObject(str(discounts, "MANUAL_PROMOTION"));
            float amount = Float.parseFloat(str(code, "DiscountAmount"));
            discountSum += amount;
            discountList.add(discount("MANUAL_PROMOTION", amount, str(code, "DiscountLabel")));
        }
        int packages = deliveryItems.size() > 1 ? 2 : 1;
        float deliveryPrice = Float.parseFloat(str(delivery.getAsJsonObject("deliveryPrices"), String.valueOf(packages)));
        float total = items + discountSum + deliveryPrice;
        float rate = delivery.get("vatRate").getAsFloat();
        float net = total / (1 + rate);

        JsonObject deliveryPriceObj = new JsonObject();
        deliveryPriceObj.addProperty("CurrencyCode", currency);
        deliveryPriceObj.addProperty("GrossAmount", fmt(deliveryPrice));
        JsonObject timeWindow = new JsonObject();
        timeWindow.addProperty("id", "tw-1");
        timeWindow.addProperty("FromDateTime", str(delivery, "fromDateTime"));
        timeWindow.addProperty("ToDateTime", str(delivery, "toDateTime"));
        timeWindow.add("DeliveryPrice", deliveryPriceObj);
        JsonObject group = new JsonObject();
        group.addProperty("TransportMethod", str(delivery, "transportMethod"));
        group.addProperty("Id", "tg-1");
        group.add("TimeWindow", timeWindow);
        group.add("DeliveryItemList", wrap("DeliveryItem", deliveryItems));
        JsonArray groups = new JsonArray();
        if (deliveryItems.size() > 0) {
            groups.add(group);
        }
        JsonObject arrangement = new JsonObject();
        arrangement.add("DeliveryPrice", deliveryPriceObj);
        arrangement.add("DeliveryItemGroupList", wrap("DeliveryItemGroup", groups));
        arrangement.add("UnavailableSalesOrderItemList", new JsonArray());
        JsonObject fulfilment = new JsonObject();
        fulfilment.add("DeliveryArrangement", arrangement);

        JsonObject soPrice = new JsonObject();
        soPrice.addProperty("CurrencyCode", currency);
        soPrice.addProperty("GrossAmount", fmt(total));
        soPrice.addProperty("NetAmount", fmt(net));
        soPrice.addProperty("VatAmount", fmt(total - net));
        soPrice.add("DiscountList", wrap("Discount", discountList));

        JsonObject salesOrder = new JsonObject();
        salesOrder.addProperty("OMSOrderNumber", str(order, "orderNo"));
        salesOrder.add("SalesOrderPrice", soPrice);
        salesOrder.add("FulfilmentMethod", fulfilment);
        salesOrder.add("SalesOrderItemList", wrap("SalesOrderItem", soItems));
        salesOrder.add("UnavailableSalesOrderItemList", unavailable);
        if (order.has("address")) {
            JsonObject a = order.getAsJsonObject("address");
            JsonObject postal = new JsonObject();
            postal.addProperty("City", str(a, "city"));
            postal.addProperty("PostalCode", str(a, "postalCode"));
            postal.addProperty("FirstName", str(a, "firstName"));
            postal.addProperty("LastName", str(a, "lastName"));
            postal.addProperty("AddressLine1", str(a, "addressLine1"));
            JsonObject email = new JsonObject();
            email.addProperty("EmailAddress", str(a, "email"));
            JsonObject mobile = new JsonObject();
            mobile.addProperty("Number", str(a, "mobileNumber"));
            JsonObject address = new JsonObject();
            address.add("Postal", postal);
            address.add("Email", email);
            address.add("Mobile", mobile);
            salesOrder.add("DeliveryAddress", address);
            salesOrder.add("BillingAddress", address);
        }
        if (order.has("paymentGroupId")) {
            JsonObject token = new JsonObject();
            token.addProperty("SessionToken", "tok-" + str(order, "paymentGroupId"));
            JsonObject payment = new JsonObject();
            payment.addProperty("PaymentGroupId", str(order, "paymentGroupId"));
            payment.add("PaymentToken", token);
            salesOrder.add("PaymentGroup", payment);
        }
        JsonObject reply = new JsonObject();
        reply.add("SalesOrder", salesOrder);
        return reply;
    }

    private static JsonObject discount(String type, float amount, String label) {
        JsonObject d = new JsonObject();
        d.addProperty("DiscountType", type);
        d.addProperty("DiscountAmount", fmt(amount));
        d.addProperty("DiscountLabel", label);
        return d;
    }

    private static JsonObject wrap(String name, JsonArray array) {
        JsonObject o = new JsonObject();
        o.add(name, array);
        return o;
    }

    private static JsonObject product(String itemNo) throws IOException {
        for (JsonElement e : new JsonParser().parse(StubServer.data("products/products.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("ItemNo").getAsString().equals(itemNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.Reply error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("ErrorMessage", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject reply = new JsonObject();
        reply.add("Errors", errors);
        return StubServer.Reply.status(status, reply.toString());
    }

    private static String key(String userId) {
        return "checkout.order." + userId;
    }

    private static String cookie(String userId) {
        return "session=" + userId;
    }

    private static String fmt(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
