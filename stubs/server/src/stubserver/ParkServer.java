/*
 * Stand-in for the app's server (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that serves the endpoints ParkApiService declares, answers in the ResponseWrapper
 * envelope {code, message, data} with ApiErrorType's codes, keeps what the app sends in memory
 * (Store) and starts from the seed data in stubs/server/seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers HTTP requests on the loopback address with a JSON envelope of code, message and data.
 * The path, with leading slashes removed, picks a handler that the API classes register through
 * route in the constructor; paths under web/ instead return an HTML file from the web folder
 * beside the seed file. Query, form and JSON body parameters are merged into one Request, and
 * handlers run one at a time under the Store's lock. A handler's ApiException or RuntimeException
 * sets the envelope's code and message, and every answer is sent with HTTP status 200.
 */
public class ParkServer {
    /** The port setting; the app's base URL (string resource base_url) points at the same port. */
    public static final String PORT_PROPERTY = "park.server.port";
    public static final int DEFAULT_PORT = 8480;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** ApiErrorType's codes, as the app reads them. */
    public static final int SUCCESS = 0;
    public static final int LOGIN_TOKEN_INVALID = 401;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;

    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** A request's query and form parameters, and its JSON body when it has one. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject json;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json == null ? null : json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String require(String name) throws ApiException {
            String value = get(name);
            if (value == null || value.isEmpty()) throw new ApiException(BAD_REQUEST, "缺少参数 " + name);
            return value;
        }

        public int getInt(String name, int fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        }
    }

    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw answer (an image or a page) instead of the JSON envelope. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private HttpServer http;

    public ParkServer(Store store) {
        this.store = store;
        UserApi.register(this, store);
        CarApi.register(this, store);
        WalletApi.register(this, store);
        ParkingRecordApi.register(this, store);
        HomeApi.register(this, store);
        MyParkApi.register(this, store);
        ShareApi.register(this, store);
    }

    public Store store() {
        return store;
    }

    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 at the port setting, with the seed data file beside this program. */
    public static ParkServer start() throws IOException {
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        return new ParkServer(Store.load(seedFile())).listen(port);
    }

    static Path seedFile() {
        String configured = System.getProperty("park.server.seed");
        return configured != null ? Paths.get(configured) : Paths.get("stubs", "server", "seed.json");
    }

    public ParkServer listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType.contains("json") && !text.isEmpty()) {
            request.json = JsonParser.parseString(text).getAsJsonObject();
        } else {
            parseForm(text, request.params);
        }
        JsonObject envelope = new JsonObject();
        Object data = null;
        Handler handler = path.startsWith("web/") ? r -> page(path.substring(4)) : routes.get(path);
        try {
            if (handler == null) throw new ApiException(NOT_FOUND, "接口不存在: " + path);
            synchronized (store) {
                data = handler.handle(request);
            }
            envelope.addProperty("code", SUCCESS);
            envelope.addProperty("message", "success");
        } catch (ApiException e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("code", BAD_REQUEST);
            envelope.addProperty("message", "请求有误: " + e.getMessage());
        }
        if (data instanceof Raw) {
            send(exchange, ((Raw) data).contentType, ((Raw) data).body);
            return;
        }
        envelope.add("data", GSON.toJsonTree(data));
        send(exchange, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static Raw page(String name) throws ApiException {
        try {
            return new Raw("text/html; charset=utf-8", Files.readAllBytes(seedFile().resolveSibling("web").resolve(Paths.get(name).getFileName().toString())));
        } catch (IOException e) {
            throw new ApiException(NOT_FOUND, "页面不存在: " + name);
        }
    }

    public static void main(String[] args) throws IOException {
        ParkServer server = start();
        System.out.println("Stand-in park server on http://127.0.0.1:" + server.port() + "/");
    }
}
