/*
 * Stand-in for the app's REST backend (the real one can't be had): a small working replacement on
 * the JDK's HttpServer with Gson, serving every endpoint of app/data/network/ApiService.kt with
 * real in-memory state (Store). Used by the tests and the start command.
 *
 * Listens on the loopback address only. The app's base URL is baseUrl() (.../api/); /oembed
 * answers the app's oEmbed call (404 for a link to no video) and /media/ serves placeholder pictures. Every /api/ endpoint but
 * the Google sign-in and the application config needs "Authorization: Bearer <token>" and
 * answers 401 without a valid one. Errors are {"message": "..."}, which the app's SafeApiRequest
 * reads together with the status code; an error without a text (the daily campaign limit) is {}.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Port of the start command when none is given. */
    public static final int DEFAULT_PORT = 8099;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final YouTubeStandIn youTube;
    private final Store store;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.youTube = new YouTubeStandIn("http://127.0.0.1:" + http.getAddress().getPort() + "/media/");
        this.store = new Store(youTube);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.http.start();
        return server;
    }

    /** The app's base URL for this server: "http://127.0.0.1:PORT/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The URL of this server's oEmbed answer: "http://127.0.0.1:PORT/oembed". */
    public String oembedUrl() {
        return "http://127.0.0.1:" + port() + "/oembed";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's state, for seeding and checking from Java. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The start command's part: serves on the port given (default 8099) and prints the base URL. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange; InputStream in = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            try {
                if (path.startsWith("/media/")) {
                    send(exchange, 200, "image/png", YouTubeStandIn.placeholderPng(path));
                } else if (path.equals("/oembed") || path.equals("/oembed/")) {
                    String id = YouTubeStandIn.videoIdFromUrl(param(query, "url"));
                    if (id == null) {
                        throw new Store.ApiError(404, "Not Found");
                    } else {
                        sendJson(exchange, 200, youTube.oembed(id));
                    }
                } else if (path.startsWith("/api/")) {
                    String route = exchange.getRequestMethod().toUpperCase() + " " + path.substring(5) + (path.endsWith("/") ? "" : "/");
                    FormParser.Form body = FormParser.parse(exchange.getRequestHeaders().getFirst("Content-Type"), in.readAllBytes());
                    JsonElement answer = route(route, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
                    sendJson(exchange, route.equals("POST campaign/v3/campaigns/") ? 201 : 200, answer);
                } else {
                    throw new Store.ApiError(404, "Not found.");
                }
            } catch (Store.ApiError e) {
                sendJson(exchange, e.status, e.getMessage() == null ? new JsonObject() : Store.message(e.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(exchange, 500, Store.message("Internal error: " + e));
            }
        }
    }

    /** Dispatches "METHOD path/" (the path below /api/, ending in "/"). */
    private JsonElement route(String route, Map<String, List<String>> query, FormParser.Form body, String authorization) {
        // The two calls the app makes before it has a token.
        if (route.equals("POST accounts/v1/google/")) {
            return store.signIn(body);
        } else if (route.equals("GET core/v1/application-config/")) {
            return store.appConfig();
        }
        Integer userId = store.authenticate(authorization);
        if (userId == null) {
            throw new Store.ApiError(401, "Authentication credentials were not provided or are not valid.");
        }
        int user = userId;
        return switch (route) {
            case "GET accounts/v1/users/data/" -> store.userData(user);
            case "GET promo/v1/cross-promotions/" -> store.crossPromotions();
            case "GET billing/v3/managed-products/" -> store.products(param(query, "type"),
                query.getOrDefault("currency", List.of()), flag(query, "is_offer"), flag(query, "show_in_banner"));
            case "GET billing/v3/managed-products/item/" -> store.product(required(query, "product_id"));
            case "POST billing/v3/purchase/" -> store.purchase(user, body);
            case "POST billing/v3/subscribe/" -> store.subscribe(user, body);
            case "POST billing/v3/claim-bonus/" -> store.claimBonus(user, body);
            case "GET billing/v3/transactions/" -> store.transactions(user, flag(query, "claimed"));
            case "POST billing/v1/review-videos/" -> store.reviewVideo(user, body);
            case "GET campaign/v3/campaigns/" -> store.campaignsOf(user);
            case "POST campaign/v3/campaigns/" -> store.createCampaign(user, body);
            case "GET campaign/v3/campaigns/item/" -> param(query, "id") != null
                ? store.campaignById(user, param(query, "id")) : store.campaignForTask(user, required(query, "type"));
            case "DELETE campaign/v3/campaigns/item/" -> store.deleteCampaign(user, required(query, "id"));
            case "GET campaign/v3/campaigns/action/" -> store.actionsOf(user, required(query, "campaign_id"));
            case "POST campaign/v3/campaigns/action/" -> store.postAction(user, body);
            case "POST campaign/v3/campaigns/change/" -> store.changeCampaign(user, body);
            case "POST campaign/v3/campaigns/report/" -> store.report(user, body);
            case "GET youtube/v1/videos/" -> {
                String id = required(query, "id");
                if (!YouTubeStandIn.isVideoId(id)) {
                    throw new Store.ApiError(404, "No video " + id + ".");
                }
                yield youTube.videoDetails(id);
            }
            case "GET youtube/v1/channels/" -> {
                String id = required(query, "id");
                if (!YouTubeStandIn.isChannelId(id)) {
                    throw new Store.ApiError(404, "No channel " + id + ".");
                }
                yield youTube.channelDetails(id);
            }
            default -> throw new Store.ApiError(404, "No endpoint " + route + ".");
        };
    }

    // ---------------------------------------------------------------- plumbing

    /** Query parameters, each name with all its values in order (currency=1&currency=2). */
    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                query.computeIfAbsent(FormParser.decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
                    .add(eq < 0 ? "" : FormParser.decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String param(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /** true/false, or null when the parameter is left out (the server's default: no filter). */
    private static Boolean flag(Map<String, List<String>> query, String name) {
        String value = param(query, name);
        return value == null || value.isEmpty() ? null : Boolean.valueOf(value);
    }

    private static String required(Map<String, List<String>> query, String name) {
        String value = param(query, name);
        if (value == null || value.isBlank()) {
            throw new Store.ApiError(400, "The query parameter " + name + " is required.");
        }
        return value;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
