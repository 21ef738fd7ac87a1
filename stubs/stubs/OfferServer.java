package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the offer server, which is an ad service and not to be had here: a small HTTP server
 * on loopback. Every path prints and records the form fields it got and answers 200.
 * /offerwall answers the offers JSON file given at the start, with the user's balance raised by
 * what was credited. /complete for a package of an offer in that file credits the offer's points to
 * the user. /rewards answers, as a JSON array, the rewards credited to the user since its last
 * answer.
 */
public class OfferServer implements HttpHandler {

    private final HttpServer server;
    private final JsonObject offers;
    private final Map<String, Integer> credited = new HashMap<>();
    private final Map<String, JsonArray> unpaid = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public OfferServer(int port, String offersFile) throws IOException {
        offers = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(offersFile)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Each request as "path {field=value, ...}", in the order they came.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = parseForm(exchange.getRequestBody());
        String line = path + " " + fields;
        System.out.println("offer server: " + line);
        requests.add(line);
        String answer = answer(path, fields.get("user_id"), fields.get("package_name"));
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private synchronized String answer(String path, String userId, String packageName) {
        if (path.equals("/offerwall")) {
            JsonObject wall = offers.deepCopy();
            int balance = wall.has("balance") ? wall.get("balance").getAsInt() : 0;
            wall.addProperty("balance", balance + credited.getOrDefault(userId, 0));
            return wall.toString();
        }
        if (path.equals("/rewards")) {
            JsonArray rewards = unpaid.remove(userId);
            return rewards == null ? "[]" : rewards.toString();
        }
        if (path.equals("/complete")) {
            for (JsonElement element : offers.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject();
                if (offer.has("packageName") && offer.get("packageName").getAsString().equals(packageName)) {
                    int points = offer.get("points").getAsInt();
                    credited.put(userId, points + credited.getOrDefault(userId, 0));
                    JsonObject reward = new JsonObject();
                    reward.add("title", offer.get("title"));
                    reward.addProperty("points", points);
                    if (!unpaid.containsKey(userId)) {
                        unpaid.put(userId, new JsonArray());
                    }
                    unpaid.get(userId).add(reward);
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        Map<String, String> fields = new TreeMap<>();
        for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
