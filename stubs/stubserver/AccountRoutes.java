/*
 * Part of the server stand-in (StubServer): the endpoints of the app's account part.
 * Customer services (log in, captcha, sign-up) under the services base URL, and the Worklight
 * AuthenticationAdapter procedures (getCaptcha, createAccount) as the Worklight client stand-in
 * sends them: POST <server>/adapters/<adapter>/<procedure>, the request data in the "parameters"
 * header. Accounts come from data/account/accounts.json and from the sign-ups made so far; a
 * captcha is solved by the solution listed for its id in data/account/captchas.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class AccountRoutes {

    private static final String ACCOUNT_KEY = "account:";
    private static final AtomicInteger sCaptchaTurn = new AtomicInteger();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", ".*/customer/v1/[^/]+/[^/]+/login", call -> {
            JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
            JsonObject account = account(server, str(body, "username"));
            if (account == null || !str(account, "password").equals(str(body, "password"))) {
                return StubServer.Reply.json(authResult("3001", null));
            }
            return StubServer.Reply.json(authResult("1001", account));
        });
        server.on("GET", ".*/customer/v1/[^/]+/[^/]+/captcha", call -> StubServer.Reply.json(nextCaptcha(server).toString()));
        server.on("POST", ".*/customer/v1/[^/]+/[^/]+/profile", call -> {
            JsonObject body = new JsonParser().parse(call.body).getAsJsonObject();
            return signUp(server, body.getAsJsonObject("userDetails"), body.getAsJsonObject("captchaDetails"), false);
        });
        // The super sign-up: its form, and the profile it posts ({"userDetails": {...}}).
        server.onData("GET", ".*/configuration/v1/[^/]+/[^/]+/marketsettings/signup", "account/signup-fields.json");
        server.on("POST", ".*/v2/customer/[^/]+/[^/]+/profile", call -> {
            JsonObject user = new JsonParser().parse(call.body).getAsJsonObject().getAsJsonObject("userDetails");
            StubServer.Reply reply = signUp(server, user, user, false);
            if (!reply.body.contains("\"Error\"")) {
                return new StubServer.Reply(201, "", "application/json");
            }
            JsonObject error = new JsonParser().parse(reply.body).getAsJsonObject().getAsJsonArray("Error").get(0).getAsJsonObject();
            JsonObject fieldError = new JsonObject();
            fieldError.addProperty("errorCode", 10010);
            fieldError.addProperty("errorMessage", str(error, "ErrorMessage"));
            fieldError.addProperty("key", "10030".equals(str(error, "ErrorCode")) ? "email" : "captcha");
            JsonArray errors = new JsonArray();
            errors.add(fieldError);
            return StubServer.Reply.status(400, errors.toString());
        });

        // Worklight: the session handshake and the AuthenticationAdapter procedures.
        server.on("POST", ".*/init", call -> StubServer.Reply.json("{}"));
        server.on("POST", ".*/adapters/AuthenticationAdapter/getCaptcha", call -> StubServer.Reply.json(nextCaptcha(server).toString()));
        server.on("POST", ".*/adapters/AuthenticationAdapter/createAccount", call -> {
            JsonObject params = parameters(call);
            return signUp(server, params.getAsJsonObject("UserDetails"), params.getAsJsonObject("Captcha"), true);
        });
    }

    /** The JSON of the "parameters" header the Worklight requests carry. */
    static JsonObject parameters(StubServer.Call call) {
        for (Map.Entry<String, List<String>> h : call.headers.entrySet()) {
            if ("parameters".equalsIgnoreCase(h.getKey()) && !h.getValue().isEmpty()) {
                return new JsonParser().parse(h.getValue().get(0)).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject nextCaptcha(StubServer server) throws IOException {
        JsonArray captchas = new JsonParser().parse(StubServer.data("account/captchas.json")).getAsJsonArray();
        JsonObject c = captchas.get(sCaptchaTurn.getAndIncrement() % captchas.size()).getAsJsonObject();
        server.store.put("captcha:last", str(c, "captchaId"));
        JsonObject out = new JsonObject();
        out.addProperty("captchaId", str(c, "captchaId"));
        out.addProperty("captchaURL", server.baseUrl() + "/captcha/" + str(c, "captchaId") + ".png");
        return out;
    }

    private static boolean captchaSolved(JsonObject captcha) throws IOException {
        if (captcha == null) {
            return false;
        }
        for (JsonElement e : new JsonParser().parse(StubServer.data("account/captchas.json")).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "captchaId").equals(str(captcha, "captchaId"))) {
                return str(c, "solution").equalsIgnoreCase(str(captcha, "captchaSolution"));
            }
        }
        return false;
    }

    /** Creates the account; answers statusCode 201 on success, which the Worklight callers check. */
    private static StubServer.Reply signUp(StubServer server, JsonObject user, JsonObject captcha, boolean worklight)
            throws IOException {
        String email = decode(user.has("emailId") ? str(user, "emailId") : str(user, "email"));
        String code = null;
        String message = null;
        if (!captchaSolved(captcha)) {
            code = worklight ? "10010" : "3101";
            message = "ws_createNormalUser.captcha.error.wrongSolution";
        } else if (account(server, email) != null) {
            code = "10030";
            message = "User already exists";
        }
        JsonObject reply = new JsonObject();
        if (code != null) {
            JsonArray errors = new JsonArray();
            JsonObject error = new JsonObject();
            error.addProperty("ErrorCode", code);
            error.addProperty("ErrorMessage", message);
            errors.add(error);
            reply.add("Error", errors);
            reply.addProperty("statusCode", 400);
            // The customer service answers a refused sign-up with HTTP 400; Worklight with 200.
            return worklight ? StubServer.Reply.json(reply.toString()) : StubServer.Reply.status(400, reply.toString());
        }
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", decode(str(user, "password")));
        account.addProperty("firstName", decode(str(user, "firstName")));
        account.addProperty("lastName", decode(str(user, "lastName")));
        account.addProperty("userId", "u-" + (2000 + server.calls().size()));
        server.store.put(ACCOUNT_KEY + email.toLowerCase(), account);
        reply.addProperty("statusCode", 201);
        JsonObject headers = new JsonObject();
        headers.addProperty("Set-Cookie", "session=" + str(account, "userId") + "-" + System.nanoTime());
        reply.add("responseHeaders", headers);
        reply.addProperty("Userid", str(account, "userId"));
        reply.add("SessionContext", session(account));
        return StubServer.Reply.json(reply.toString());
    }

    private static JsonObject account(StubServer server, String email) throws IOException {
        return account(server, "email", email);
    }

    /** The account whose field has the value (case aside): a signed-up one, else one of data/account/accounts.json. */
    private static JsonObject account(StubServer server, String field, String value) throws IOException {
        for (Map.Entry<String, Object> signedUp : server.store.entrySet()) {
            if (signedUp.getKey().startsWith(ACCOUNT_KEY) && str((JsonObject) signedUp.getValue(), field).equalsIgnoreCase(value)) {
                return (JsonObject) signedUp.getValue();
            }
        }
        for (JsonElement e : new JsonParser().parse(StubServer.data("account/accounts.json")).getAsJsonArray()) {
            if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The e-mail of the account whose user id is given (the REST calls name a user so); else the name as given. */
    static String email(StubServer server, String user) throws IOException {
        JsonObject account = account(server, "userId", user);
        return account == null ? user : str(account, "email");
    }

    private static String authResult(String reasonCode, JsonObject account) {
        JsonObject reason = new JsonObject();
        reason.addProperty("ReasonCode", reasonCode);
        JsonObject result = new JsonObject();
        result.add("AuthReason", reason);
        JsonObject reply = new JsonObject();
        reply.add("AuthenticationResult", result);
        if (account != null) {
            JsonObject headers = new JsonObject();
            headers.addProperty("Set-Cookie", "session=" + str(account, "userId") + "-" + System.nanoTime());
            reply.add("responseHeaders", headers);
            JsonObject profile = new JsonObject();
            profile.add("SessionContext", session(account));
            JsonObject names = new JsonObject();
            names.addProperty("FirstName", str(account, "firstName"));
            names.addProperty("LastName", str(account, "lastName"));
            JsonObject customer = new JsonObject();
            customer.add("ContactMethodList", names);
            JsonObject customerProfile = new JsonObject();
            customerProfile.add("PrivateMaintCustomer", customer);
            profile.add("CustomerProfile", customerProfile);
            reply.add("Profile", profile);
            if (account.has("familyCard")) {
                reply.addProperty("IRWStats_familyCard", str(account, "familyCard"));
            }
        }
        return reply.toString();
    }

    private static JsonObject session(JsonObject account) {
        JsonObject session = new JsonObject();
        session.addProperty("UserType", "REGISTERED");
        session.addProperty("EmailAddress", str(account, "email"));
        session.addProperty("UserName", str(account, "firstName") + " " + str(account, "lastName"));
        session.addProperty("UserId", str(account, "userId"));
        return session;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
