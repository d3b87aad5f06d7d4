package com._65.server;

import com._65.sdk.SDKParams;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the _65 server (see README): login, check_pay.php, create_order.php and the role
 * upload, on the host and port of the settings' URLs. It prints each request and its answer.
 */
public class _65Server {

    /** s_uid given out, by channel uid. */
    public static final Map<String, String> sUids = new ConcurrentHashMap<>();
    /** Orders taken, by orderId. */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** The role last uploaded, by s_uid. */
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the server once for this JVM, at the URLs that the settings name. */
    public static synchronized void start(SDKParams params) throws IOException {
        if (server != null) {
            return;
        }
        URI login = URI.create(params.getString("loginUrl"));
        String activePath = URI.create(params.getString("activeUrl")).getPath();
        String base = activePath.substring(0, activePath.lastIndexOf('/') + 1);
        server = HttpServer.create(new InetSocketAddress(login.getHost(), login.getPort()), 0);
        handle(login.getPath(), _65Server::login);
        handle(base + "check_pay.php", form -> answer(sUids.containsValue(form.getOrDefault("s_uid", "")), null));
        handle(base + "api/xuanfengwan/" + params.getString("cver") + "/create_order.php", _65Server::createOrder);
        handle(URI.create(params.getString("roleUrl")).getPath(), form -> {
            boolean ok = !form.getOrDefault("roleid", "").isEmpty();
            if (ok) {
                roles.put(form.getOrDefault("s_uid", ""), form);
            }
            return answer(ok, null);
        });
        server.start();
    }

    private static void handle(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new TreeMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String ret = answer.apply(form);
            System.out.println("[_65 server] " + exchange.getRequestURI() + " " + form + " -> " + ret);
            byte[] bytes = ret.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String login(Map<String, String> form) {
        JSONObject data = new JSONObject();
        try {
            JSONObject sent = new JSONObject(form.getOrDefault("data", ""));
            String token = sent.optString("token");
            String uid = sent.optString("uid");
            if (!token.isEmpty() && !uid.isEmpty()) {
                data.put("s_uid", sUids.computeIfAbsent(uid, k -> "s" + (100000 + sUids.size())));
                data.put("uid", uid);
                return answer(true, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer(false, null);
    }

    private static String createOrder(Map<String, String> form) {
        double price;
        try {
            price = Double.parseDouble(form.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            price = 0;
        }
        boolean ok = !form.getOrDefault("orderId", "").isEmpty() && price > 0
                && sUids.containsValue(form.getOrDefault("s_uid", ""));
        if (ok) {
            orders.put(form.get("orderId"), form);
        }
        return answer(ok, null);
    }

    private static String answer(boolean ok, JSONObject data) {
        try {
            JSONObject ret = new JSONObject().put("code", ok ? 0 : 1).put("msg", ok ? "ok" : "refused");
            return (data == null ? ret : ret.put("data", data)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
