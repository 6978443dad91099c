package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the app's HTTP backend (not reachable here). A small working replacement on the JDK's HTTP server:
 * every endpoint is POST /{EndpointName} with a JSON body of params and answers {"status","msg","fields"}.
 * It keeps accounts, sessions, VIP time, orders and forgot-password codes in memory (a new code is printed on
 * standard output, in place of the mail that carries it); UserLogin takes the account's password or one of its
 * current session tokens (the app's re-login sends the token as password); the goods catalogue, lines,
 * groups, rule files, probe tasks and update info come from stubs/backend/catalogue.json ("{base}" = this server's
 * URL). The JNI-made verify/Signature/certification params are ignored. GET /rules/{name} serves a rule file and
 * GET /files/{n} n bytes (speed tests). PayVerify grants VIP only for Play purchase data with "purchaseState":0,
 * which the billing stand-in gives only when a test set it to paid. The VPN authKey is the hex of the Params JSON's
 * UTF-8 bytes, as the SDK's native decrypt stand-in (stubs/native/ine-security.c) reads it.
 * Start: BackendStandIn.start(0) (tests), or java backend.BackendStandIn [port] from the command line.
 */
public class BackendStandIn {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static class Account {
        public long userId;
        public String openId;
        public String password;
        public int loginType = 4;
        public long vipEndTime;
    }

    public static class Order {
        public long orderId;
        public String orderCode;
        public long userId;
        public JsonObject goods;
        public String status = "placed"; // placed, paid, cancelled
    }

    public final JsonObject data;
    public final Map<String, Account> accounts = new HashMap<>();
    public final Map<String, Long> sessions = new HashMap<>();
    public final Map<String, String> forgotCodes = new HashMap<>();
    public final Map<Long, Order> orders = new HashMap<>();
    /** Set by a test: the next PayVerify gets no answer (HTTP 404), as if the network had dropped it. */
    public boolean dropNextPayVerify;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private long nextUserId = 100001;
    private long nextOrderId = 5001;

    private BackendStandIn(int port, String catalogue) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        data = JsonParser.parseString(catalogue.replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort()))
                .getAsJsonObject();
        server.createContext("/", this::handle);
    }

    public static BackendStandIn start(int port) throws IOException {
        String file = System.getProperty("backend.catalogue", "stubs/backend/catalogue.json");
        BackendStandIn backend = new BackendStandIn(port, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.url());
    }

    /** Base URL with a trailing slash, for the prefs server_dynamic_host and client_conf_host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account account(String openId) {
        return accounts.get(openId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.startsWith("/rules/")) {
            JsonElement rule = data.getAsJsonObject("rules").get(name);
            body = rule == null ? new byte[0] : rule.getAsString().getBytes(StandardCharsets.UTF_8);
            code = rule == null ? 404 : 200;
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("/files/")) {
            body = new byte[Integer.parseInt(name)];
            type = "application/octet-stream";
        } else {
            JsonObject params;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                params = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(name, params);
            }
            if (answer == null) {
                code = 404;
                body = new byte[0];
            } else {
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, JsonObject p) {
        JsonObject f = new JsonObject();
        Account user;
        switch (endpoint) {
            case "UserLogin": {
                user = accounts.get(str(p, "openId"));
                if (user == null) return reply(-1, "Account does not exist", null);
                boolean sessionToken = sessions.getOrDefault(str(p, "password"), -1L) == user.userId;
                if (!user.password.equals(str(p, "password")) && !sessionToken) return reply(0, "Incorrect email or password", null);
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user.userId);
                f.addProperty("token", token);
                userFields(user, f);
                return reply(1, "Login succeeded", f);
            }
            case "Register": {
                String openId = str(p, "openId");
                if (openId.isEmpty() || str(p, "password").length() < 6) return reply(-1, "Invalid account or password", null);
                if (accounts.containsKey(openId)) return reply(-130, openId + " is already registered", null);
                user = new Account();
                user.userId = nextUserId++;
                user.openId = openId;
                user.password = str(p, "password");
                accounts.put(openId, user);
                return reply(1, "Registered", null);
            }
            case "ForgetPassword": {
                if (!accounts.containsKey(str(p, "openId"))) return reply(-1, "This email is not registered", null);
                forgotCodes.put(str(p, "openId"), String.format("%04d", random.nextInt(10000)));
                System.out.println("[mail] verification code for " + str(p, "openId") + ": " + forgotCodes.get(str(p, "openId")));
                return reply(1, "A verification code was sent to your email", null);
            }
            case "ForgetUpdatePassword": {
                String code = forgotCodes.get(str(p, "openId"));
                if (code == null || !code.equals(str(p, "verificationCode"))) return reply(-1, "Invalid verification code", null);
                accounts.get(str(p, "openId")).password = str(p, "newPassword");
                forgotCodes.remove(str(p, "openId"));
                return reply(1, "Password updated", null);
            }
            case "RootCategory":
                for (JsonElement e : data.getAsJsonArray("rootCategories")) {
                    if (e.getAsJsonObject().get("name").getAsString().equals(str(p, "rootCategoryName"))) {
                        f.add("rootCategoryId", e.getAsJsonObject().get("rootCategoryId"));
                        return reply(1, "", f);
                    }
                }
                return reply(-1, "No such category", null);
            case "CategoryList":
                f.add("categorys", select("categories", "parentCategoryId", str(p, "parentCategoryId")));
                return reply(1, "", f);
            case "GoodsList":
                f.add("goods", select("goods", "categoryId", str(p, "categoryId")));
                return reply(1, "", f);
            case "VpnLines":
                f.add("lines", data.get("lines"));
                f.add("groups", data.get("groups"));
                return reply(1, "", f);
            case "ClientConf":
                f.addProperty("payPlatforms", "GOOGLE");
                f.addProperty("openVPNProbeUrl", url() + "files/65536");
                f.addProperty("domain", "{\"ws\":\"" + url() + "\"}");
                f.addProperty("AF_MAJOR", 0);
                return reply(1, "", f);
            case "Probe":
                return reply(1, "", data.getAsJsonObject("probe"));
            case "CheckUpdate": {
                JsonObject update = data.getAsJsonObject("update");
                if (update.get("clientVersion").getAsString().equals(str(p, "clientVersion"))) return reply(0, "Already the latest version", null);
                return reply(update.get("enforce").getAsBoolean() ? -1 : 1, "A new version is available", update);
            }
            case "ShareMsg":
                f.add("info", data.get("share"));
                return reply(1, "", f);
            case "FreeAuthority":
                return authority(0, f);
            case "SaServer":
            case "PushRegisterId":
            case "AppFlat":
                return reply(1, "", null);
            default:
                break;
        }
        // the endpoints below need a session
        Long sessionUser = sessions.get(str(p, "token"));
        if (sessionUser == null || (p.has("userId") && p.get("userId").getAsLong() != sessionUser)) {
            return endpointNames().contains(endpoint) ? reply(-5, "Your login has expired, please log in again", null) : null;
        }
        user = byId(sessionUser);
        switch (endpoint) {
            case "Refresh":
                f.addProperty("token", str(p, "token"));
                userFields(user, f);
                return reply(1, "", f);
            case "Logout":
                sessions.remove(str(p, "token"));
                return reply(1, "", null);
            case "BoundList": {
                JsonObject bound = new JsonObject();
                bound.addProperty("loginType", user.loginType);
                bound.addProperty("account", user.openId);
                JsonArray list = new JsonArray();
                list.add(bound);
                f.add("bound", list);
                return reply(1, "", f);
            }
            case "BindAccount":
            case "ChangeEmail": {
                String newAccount = str(p, "newAccount");
                if (!user.password.equals(str(p, "password"))) return reply(-1, "Incorrect password", null);
                if (accounts.containsKey(newAccount)) return reply(-130, newAccount + " is already registered", null);
                accounts.remove(user.openId);
                user.openId = newAccount;
                if (p.has("newPassword")) user.password = str(p, "newPassword");
                accounts.put(newAccount, user);
                return reply(1, "", null);
            }
            case "ChangePassword":
                if (!user.password.equals(str(p, "password"))) return reply(-1, "The old password is incorrect", null);
                user.password = str(p, "newPassword");
                return reply(1, "Password changed", null);
            case "InVpnAuthority":
                if (user.vipEndTime <= System.currentTimeMillis()) return reply(-1, "VIP required", null);
                f.addProperty("flowLimit", 999999999L);
                f.addProperty("flowCurrent", 0);
                return authority(user.userId, f);
            case "PayResource":
                f.addProperty("googlePublicKey", "c3RhbmQtaW4tcGxheS1rZXk=");
                return reply(1, "", f);
            case "PlaceOrder": {
                JsonObject goods = goods(p.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsId").getAsLong());
                if (goods == null) return reply(-1, "No such goods", null);
                Order order = new Order();
                order.orderId = nextOrderId++;
                order.orderCode = "SO" + order.orderId;
                order.userId = user.userId;
                order.goods = goods;
                orders.put(order.orderId, order);
                f.addProperty("orderId", order.orderId);
                f.addProperty("orderCode", order.orderCode);
                return reply(1, "", f);
            }
            default:
                break;
        }
        Order order = p.has("orderId") ? orders.get(p.get("orderId").getAsLong()) : null;
        if (order == null || order.userId != user.userId) return reply(-1, "No such order", null);
        switch (endpoint) {
            case "PayOrder":
                f.add("salePrice", order.goods.get("discountPrice"));
                f.addProperty("currencyName", "USD");
                return reply(1, "", f);
            case "OrderCancel":
                if (!"paid".equals(order.status)) order.status = "cancelled";
                return reply(1, "", null);
            case "PayVerify": {
                if (dropNextPayVerify) {
                    dropNextPayVerify = false;
                    return null;
                }
                if ("cancelled".equals(order.status)) return reply(-1, "The order was cancelled", null);
                JsonObject verify = p.getAsJsonObject("verifyData");
                JsonObject purchase = null;
                try {
                    purchase = JsonParser.parseString(str(verify, "signData")).getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
                String codeSuffix = order.goods.get("goodsCode").getAsString().replace("cc.alienvpn.major", "");
                if (purchase == null || !purchase.has("purchaseState") || purchase.get("purchaseState").getAsInt() != 0
                        || !str(purchase, "productId").endsWith(codeSuffix)) {
                    return reply(-1, "Payment not confirmed", null);
                }
                if (!"paid".equals(order.status)) {
                    order.status = "paid";
                    user.vipEndTime = Math.max(user.vipEndTime, System.currentTimeMillis()) + order.goods.get("days").getAsLong() * DAY;
                }
                return reply(1, "Payment verified", null);
            }
            default:
                return null;
        }
    }

    private JsonObject authority(long userId, JsonObject f) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject params = new JsonObject();
        params.addProperty("partnerKey", "stand-in");
        params.addProperty("orderId", String.valueOf(System.currentTimeMillis()));
        params.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
        params.addProperty("token", token);
        params.addProperty("encryptKey", "stand-in-key");
        params.addProperty("encryptType", "aes-256-cfb");
        params.addProperty("userId", userId);
        params.addProperty("partnerStatus", 1);
        StringBuilder hex = new StringBuilder();
        for (byte b : gson.toJson(params).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        f.addProperty("authKey", hex.toString());
        f.addProperty("token", token);
        return reply(1, "", f);
    }

    private void userFields(Account user, JsonObject f) {
        f.addProperty("userId", user.userId);
        f.addProperty("openId", user.openId);
        f.addProperty("loginType", user.loginType);
        f.addProperty("isVip", user.vipEndTime > System.currentTimeMillis());
        f.addProperty("vipEndTime", user.vipEndTime);
    }

    private Account byId(long userId) {
        for (Account a : accounts.values()) if (a.userId == userId) return a;
        return null;
    }

    private JsonObject goods(long goodsId) {
        for (JsonElement e : data.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goodsId").getAsLong() == goodsId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    private static java.util.List<String> endpointNames() {
        return java.util.Arrays.asList("Refresh", "Logout", "BoundList", "BindAccount", "ChangeEmail", "ChangePassword",
                "InVpnAuthority", "PayResource", "PlaceOrder", "PayOrder", "OrderCancel", "PayVerify");
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject reply(int status, String msg, JsonObject fields) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (fields != null) o.add("fields", fields);
        return o;
    }
}
