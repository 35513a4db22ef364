package com.zenranex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's game server (the real one is not here): a small HTTP server on 127.0.0.1
 * serving GET <root>/client/entrance?data=…&appid=…&sign=… as the SDK sends it. It checks the game
 * id and the signature, keeps accounts and orders, and answers each request from what it carries.
 * It prints each request it served with its answer, and keeps the accepted ones in served.
 */
public class GameServer {
    private final String gameId;
    private final String gameKey;
    private final HttpServer server;
    /** The SDK account id of each channel player id. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Each order's request (account, product, count, amount), marked "consumed" once it is. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    public final List<JsonObject> served = new CopyOnWriteArrayList<>();

    public GameServer(String gameId, String gameKey) throws IOException {
        this.gameId = gameId;
        this.gameKey = gameKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/client/entrance", this::serve);
        server.start();
    }

    /** The server root, to be set as zenranex_sdk_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer;
        synchronized (this) {
            answer = answer(query).toString();
        }
        System.out.println("GameServer served " + query.get("data") + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(Map<String, String> query) throws UnsupportedEncodingException {
        String data = query.getOrDefault("data", "");
        String appId = query.get("appid");
        if (!gameId.equals(appId) || !md5(gameKey + appId + URLEncoder.encode(data, "UTF-8")).equals(query.get("sign"))) {
            return refuse("bad appid or sign");
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return refuse("bad data");
        }
        served.add(request);
        switch (text(request, "method")) {
            case "201":
                return login(request);
            case "202":
                return createOrder(request);
            case "205":
                return consume(request);
            case "101": case "102": case "103": case "104": case "105":
                return answer("1", "ok");
            default:
                return refuse("unknown method");
        }
    }

    private JsonObject login(JsonObject request) {
        String player = text(request, "uid");
        if (player.isEmpty() || text(request, "session").isEmpty()) {
            return refuse("no player or signature");
        }
        String account = accounts.computeIfAbsent(player, p -> String.valueOf(10001 + accounts.size()));
        JsonObject answer = answer("1", "ok");
        answer.addProperty("uid", account);
        answer.addProperty("session", UUID.randomUUID().toString());
        answer.addProperty("identity", "1");
        answer.addProperty("idnum", "1*****************");
        answer.addProperty("age", "18");
        return answer;
    }

    private JsonObject createOrder(JsonObject request) {
        if (!accounts.containsValue(text(request, "uid"))) {
            return refuse("unknown account");
        }
        String order = "order" + (orders.size() + 1);
        orders.put(order, request.deepCopy());
        JsonObject answer = answer("1", "ok");
        answer.addProperty("order", order);
        return answer;
    }

    private JsonObject consume(JsonObject request) {
        String orderId = text(request, "order");
        JsonObject order = orders.get(orderId);
        if (order == null || !text(order, "uid").equals(text(request, "uid"))
                || !text(order, "product").equals(text(request, "product"))
                || order.has("consumed") || text(request, "purchaseToken").isEmpty()) {
            return refuse("order cannot be consumed");
        }
        order.addProperty("consumed", true);
        JsonObject answer = answer("1", "ok");
        answer.addProperty("order", orderId);
        return answer;
    }

    private static JsonObject refuse(String message) {
        return answer("0", message);
    }

    private static JsonObject answer(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
