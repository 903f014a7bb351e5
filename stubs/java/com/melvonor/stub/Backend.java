// STAND-IN: this is not the app's real server. It plays the backend (accounts, wallet, markets,
// bids, results, notifications, settings) for tests and the README's start command: an HTTP server
// on loopback (the JDK's com.sun.net.httpserver), its state in memory, seeded from stubs/seed.json.
// Every answer is worked out from that state and the request.
package com.melvonor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class Backend {
    /** One endpoint: the request (JSON body, or the query of a GET) in, the reply out. */
    public interface Handler {
        Object handle(JsonObject request) throws Exception;
    }

    public static final Gson GSON = new Gson();
    /** The whole state: the seed file's object, changed in place by the requests. */
    public final JsonObject state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    /** The base URL the server listens on (set by start()), for answers that hold a link to it. */
    public volatile String baseUrl;

    public Backend() throws IOException {
        this(Paths.get("stubs/seed.json"));
    }

    public Backend(Path seed) throws IOException {
        state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        AppEndpoints.install(this);
    }

    /** Registers the handler of an endpoint, named as PathRegistry.Endpoint names it. */
    public void on(String endpoint, Handler handler) {
        handlers.put(endpoint.toLowerCase() + ".php", handler);
    }

    /** Serves a file (e.g. an APK) under /<name>. */
    public void file(String name, byte[] content) {
        files.put(name, content);
    }

    /** Starts listening on a free loopback port and returns the base URL to give the app. */
    public String start() throws IOException {
        return start(0);
    }

    /** Starts listening on this loopback port (0: a free one) and returns the base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Handler handler = handlers.get(path.substring(path.lastIndexOf('/') + 1));
        int status = 200;
        String reply;
        try {
            if (handler == null) {
                status = 404;
                reply = GSON.toJson(fail("No such endpoint: " + path));
            } else {
                JsonObject request = "GET".equals(exchange.getRequestMethod())
                        ? query(exchange.getRequestURI().getRawQuery())
                        : body(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    reply = GSON.toJson(handler.handle(request));
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = GSON.toJson(fail(String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(String text) {
        JsonElement element = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject query(String raw) {
        JsonObject request = new JsonObject();
        if (raw == null) return request;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /** The reply envelope every endpoint uses: {"success": true, "message": ..., "data": ...}. */
    public static JsonObject ok(String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("status", true);
        reply.addProperty("message", message);
        if (data != null) reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("status", false);
        reply.addProperty("message", message);
        return reply;
    }

    /** A request value as text, "" when absent. */
    public static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** The user with this mobile number (or user id) in state.users, or null. */
    public JsonObject user(String mobileOrId) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "mobile").equals(mobileOrId) || text(user, "id").equals(mobileOrId)) return user;
        }
        return null;
    }

    /** Runs the stand-in on its own, printing its base URL: java ... com.melvonor.stub.Backend [port] */
    public static void main(String[] args) throws Exception {
        System.out.println(new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
