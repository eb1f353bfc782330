/*
 * Each request runs through handle, which decodes the query string, reads a JSON body only for
 * POST, and passes the path and the token header to answer. Every reply goes out as HTTP 200, and
 * success or failure is carried in the code field of the ok or fail envelope. A login stores a
 * random token against the phone, and /order finds the caller by that token, so creating an order
 * needs a login first. handle, setOrderStatus and lastOrderId all lock the instance, so tokens,
 * orders and nextOrderId stay consistent between server requests and test calls.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which can't be had here: a small in-memory HTTP server on
 * this machine, seeded from api-data.json, that answers every call of HttpApiService. Orders are
 * created unpaid and change only through setOrderStatus, a test's own call; a user with a paid
 * order logs in as VIP.
 */
public class ApiServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    /**
     * The config answer and the switches sent with a login; tests may change them.
     */
    public final Map<String, String> config;
    public boolean toll;
    public boolean showWxPay;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    private long nextOrderId = 1000;

    private ApiServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        config = gson.fromJson(data.get("config"), new TypeToken<Map<String, String>>() {}.getType());
        toll = data.get("isToll").getAsBoolean();
        showWxPay = data.get("isShowWxPay").getAsBoolean();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * @param status 1 unpaid, 2 paid, 3 refunded, 4 closed
     */
    public synchronized void setOrderStatus(long orderId, int status) {
        orders.get(orderId).addProperty("status", status);
    }

    public synchronized long lastOrderId() {
        return nextOrderId - 1;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        JsonObject answer = answer(exchange.getRequestURI().getPath(), query, body, exchange.getRequestHeaders().getFirst("token"));
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> query, JsonObject body, String token) {
        JsonObject result = new JsonObject();
        switch (path) {
            case "/config":
                result.add("resultMap", gson.toJsonTree(config));
                return ok(result);
            case "/login": {
                String phone = body.get("phone").getAsString();
                JsonElement password = data.getAsJsonObject("users").get(phone);
                if (password == null || !password.getAsString().equals(body.get("pwd").getAsString())) {
                    return fail(400, "手机号或密码错误");
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, phone);
                JsonObject user = new JsonObject();
                user.addProperty("token", newToken);
                user.addProperty("vip", hasPaidOrder(phone));
                result.add("userVo", user);
                result.addProperty("isToll", toll);
                result.addProperty("isShowWxPay", showWxPay);
                return ok(result);
            }
            case "/items": {
                JsonElement items = data.getAsJsonObject("items").get(query.get("id"));
                result.add("csItems", items == null ? new JsonArray() : items);
                return ok(result);
            }
            case "/contents":
                return ok(contents(query));
            case "/products":
                result.add("list", data.get("products"));
                return ok(result);
            case "/order":
                return createOrder(body, tokens.get(token));
            case "/order/status": {
                JsonObject order = orders.get(Long.valueOf(query.get("id")));
                if (order == null) return fail(404, "订单不存在");
                result.add("order", order);
                return ok(result);
            }
            default:
                return fail(404, "no such call: " + path);
        }
    }

    /**
     * One page of an item's contents; a content argument keeps those whose title or text hold it.
     */
    private JsonObject contents(Map<String, String> query) {
        JsonArray all = data.getAsJsonObject("contents").getAsJsonArray(query.get("id"));
        String content = query.getOrDefault("content", "");
        JsonArray matching = new JsonArray();
        if (all != null) {
            for (JsonElement element : all) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("title").getAsString().contains(content) || item.get("content").getAsString().contains(content)) {
                    matching.add(item);
                }
            }
        }
        int pageNum = Integer.parseInt(query.get("pageNum"));
        int pageSize = Integer.parseInt(query.get("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.size(), pageNum * pageSize); i++) {
            list.add(matching.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pages", (matching.size() + pageSize - 1) / pageSize);
        pageInfo.add("list", list);
        JsonObject result = new JsonObject();
        result.add("pageInfo", pageInfo);
        return result;
    }

    private JsonObject createOrder(JsonObject body, String phone) {
        if (phone == null) return fail(401, "请先登录");
        JsonObject product = null;
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsLong() == body.get("productId").getAsLong()) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) return fail(400, "商品不存在");
        long id = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("phone", phone);
        order.addProperty("status", 1);
        orders.put(id, order);
        String paymentData;
        if (body.get("payType").getAsInt() == 1) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", data.get("wxAppid").getAsString());
            wx.addProperty("partnerid", data.get("wxPartnerid").getAsString());
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Integer.toHexString(wx.toString().hashCode()));
            paymentData = wx.toString();
        } else {
            paymentData = "out_trade_no=" + id + "&total_amount=" + product.get("price").getAsString()
                    + "&subject=" + product.get("productName").getAsString();
        }
        JsonObject orderVo = new JsonObject();
        orderVo.addProperty("id", id);
        orderVo.addProperty("paymentData", paymentData);
        JsonObject result = new JsonObject();
        result.add("orderVo", orderVo);
        return ok(result);
    }

    private boolean hasPaidOrder(String phone) {
        for (JsonObject order : orders.values()) {
            if (order.get("phone").getAsString().equals(phone) && order.get("status").getAsInt() == 2) return true;
        }
        return false;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
