/*
 * BackendServer: a small stand-in for the app's backend, which can't be had here. It stores what it
 * is sent (in memory, per path) and answers in the shape the app's callers read
 * (see com.dravero.Api.Api): content/get, links/get-sharing and sponsors/get answer a JSON string,
 * every other path a small JSON object. A body that is not a JSON object gets a 500 with
 * {"Error": ...}, an unknown path a 404. Content (FAQ lists by ContentName, sponsors by SponsorKey)
 * comes from stubs/backend/content.json. It also serves GET /sponsor.png (sponsor.png beside the
 * content file, a plain placeholder image) and GET /invite/<userkey> (the page a shared link points at).
 *
 * Start: java -cp <classes>:<gson jar> backend.BackendServer [port, default 8765] [content file]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_CONTENT = "stubs/backend/content.json";
    /** The path Api.SponsorAPi posts to, and the body field holding the sponsor key. */
    public static final String SPONSOR_PATH = "sponsors/get";
    public static final String SPONSOR_FIELD = "SponsorKey";

    /** Every path the app posts to. */
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "events/automatic-turned-off", "events/call-911", "events/driving", "events/driving-stopped",
            "events/gps-turned-off", "events/home-pressed", "events/speed-dial-added", "events/turned-off",
            "events/auto-reply-success",
            "links/get-sharing", "content/get", "consolidated/insert-installation",
            "users/accept-terms-and-conditions", "users/automatic-mode", "users/auto-reply",
            "parental-contacts/update", "parental-alert-settings/update",
            "error-reporting-service/save-logs", SPONSOR_PATH));

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject contents;
    private final JsonObject sponsors;
    private final byte[] sponsorPng;
    /** Bodies received, by path. Guarded by this. */
    private final Map<String, List<JsonObject>> byPath = new HashMap<>();

    private BackendServer(int port, Path contentFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(contentFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        contents = data.has("content") ? data.getAsJsonObject("content") : new JsonObject();
        sponsors = data.has("sponsors") ? data.getAsJsonObject("sponsors") : new JsonObject();
        sponsorPng = Files.readAllBytes(contentFile.resolveSibling("sponsor.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on localhost:port (0 picks a free port) with stubs/backend/content.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_CONTENT));
    }

    public static BackendServer start(int port, Path contentFile) throws IOException {
        return new BackendServer(port, contentFile);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app's BuildConfig.HOST must hold, e.g. http://localhost:8765/ */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    /** Bodies received on a path (e.g. "events/driving"), in order, "ACTION" included. */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(byPath.getOrDefault(path, Collections.emptyList()));
    }

    private synchronized void store(String path, JsonObject body) {
        byPath.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.equals("sponsor.png")) {
                send(exchange, 200, "image/png", sponsorPng);
            } else if (method.equals("GET") && path.startsWith("invite/")) {
                String user = URLDecoder.decode(path.substring("invite/".length()), "UTF-8");
                send(exchange, 200, "text/plain; charset=UTF-8",
                        ("Invitation to drive mode from " + user + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (!PATHS.contains(path)) {
                throw new Failure(404, "No such path: /" + path);
            } else {
                JsonObject body = parse(readAll(exchange.getRequestBody()));
                store(path, body);
                sendJson(exchange, 200, answer(path, body));
            }
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("Error", f.getMessage());
            sendJson(exchange, f.status, error);
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, JsonObject body) {
        switch (path) {
            case "content/get": {
                // The FAQ list travels as a JSON string holding its JSON text; FaqActivity unescapes it.
                String name = field(body, "ContentName");
                if (!contents.has(name)) {
                    throw new Failure(500, "No content named " + name);
                }
                return new JsonPrimitive(GSON.toJson(contents.get(name)));
            }
            case "links/get-sharing":
                return new JsonPrimitive(url() + "invite/" + encode(userKey(body)));
            case SPONSOR_PATH: {
                // A value starting with "/" is an image this server serves; anything else is a text.
                String key = field(body, SPONSOR_FIELD);
                if (!sponsors.has(key)) {
                    throw new Failure(404, "No sponsor for " + key);
                }
                String value = sponsors.get(key).getAsString();
                return new JsonPrimitive(value.startsWith("/") ? url() + value.substring(1) : value);
            }
            default: {
                JsonObject ok = new JsonObject();
                ok.addProperty("Result", "OK");
                return ok;
            }
        }
    }

    private static JsonObject parse(String text) {
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new Failure(500, "Body is not JSON: " + e.getMessage());
        }
        if (!element.isJsonObject()) {
            throw new Failure(500, "Body is not a JSON object");
        }
        return element.getAsJsonObject();
    }

    /** The value of a string field, or a 500 when it is missing. */
    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            throw new Failure(500, name + " is missing");
        }
        return value.getAsString();
    }

    /** The body's UserKey (the device's Android ID), "" when it has none. */
    private static String userKey(JsonObject body) {
        JsonElement value = body.get("UserKey");
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        // Compact, on one line: Api reads the answer line by line and joins the lines.
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** An answer other than 200: status and the text sent as {"Error": ...}. */
    private static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path content = Paths.get(args.length > 1 ? args[1] : DEFAULT_CONTENT);
        BackendServer backend = start(port, content);
        System.out.println("Backend stand-in listening on " + backend.url() + " (content: " + content + ")");
        // The server's threads keep the program running until it is killed.
    }
}
