// Stand-in for the app's API gateway (the "more items" service): a small HTTP server on 127.0.0.1.
// POST /moreItems with "Authorization: Bearer <token>" (a token issued by the FirebaseAuth
// stand-in) and {"samples":["a","b"]} answers 200 {"result":[...]} with suggestions made from the
// samples; 401 for a missing or unknown token, 400 for a body without a non-empty samples array,
// 405 for other methods on /moreItems, 404 for other paths.
package apigateway;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ApiGatewayServer {
    private final HttpServer server;

    private ApiGatewayServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the port (0 = any free port). */
    public static ApiGatewayServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ApiGatewayServer::handle);
        server.start();
        return new ApiGatewayServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:54321". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals("/moreItems")) {
                send(exchange, 404, error("Not found"));
            } else if (!exchange.getRequestMethod().equals("POST")) {
                exchange.getResponseHeaders().set("Allow", "POST");
                send(exchange, 405, error("Method not allowed"));
            } else if (!FirebaseAuth.isIssuedToken(bearerToken(exchange))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
                send(exchange, 401, error("Missing or invalid bearer token"));
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                List<String> samples = readSamples(body);
                if (samples.isEmpty()) {
                    send(exchange, 400, error("Expected a JSON body with a non-empty \"samples\" array of strings"));
                } else {
                    JsonObject result = new JsonObject();
                    result.add("result", new Gson().toJsonTree(suggest(samples)));
                    send(exchange, 200, result);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return header.substring(7).trim();
    }

    /** The non-blank strings of the body's "samples" array; empty when the body is not like that. */
    private static List<String> readSamples(String body) {
        List<String> samples = new ArrayList<>();
        try {
            JsonElement json = new Gson().fromJson(body, JsonElement.class);
            if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("samples")
                    || !json.getAsJsonObject().get("samples").isJsonArray()) {
                return samples;
            }
            JsonArray array = json.getAsJsonObject().getAsJsonArray("samples");
            for (JsonElement element : array) {
                if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
                    return Collections.emptyList();
                }
                String sample = element.getAsString().trim();
                if (!sample.isEmpty()) {
                    samples.add(sample);
                }
            }
        } catch (JsonParseException e) {
            return Collections.emptyList();
        }
        return samples;
    }

    /**
     * For each sample, its plural or singular form (or "extra <sample>", "more <sample>" when that
     * clashes), then
     * for each pair of neighbouring samples "<a> and <b>". No suggestion repeats or equals a sample
     * (ignoring case).
     */
    static List<String> suggest(List<String> samples) {
        List<String> taken = new ArrayList<>();
        for (String sample : samples) {
            taken.add(sample.toLowerCase(Locale.ROOT));
        }
        List<String> result = new ArrayList<>();
        for (String sample : samples) {
            boolean added = false;
            for (String candidate : new String[] {otherNumber(sample), "extra " + sample, "more " + sample}) {
                if (addIfNew(candidate, taken, result)) {
                    added = true;
                    break;
                }
            }
            for (int n = 2; !added; n++) {
                added = addIfNew(sample + " " + n, taken, result);
            }
        }
        for (int i = 0; i + 1 < samples.size(); i++) {
            addIfNew(samples.get(i) + " and " + samples.get(i + 1), taken, result);
        }
        return result;
    }

    private static boolean addIfNew(String candidate, List<String> taken, List<String> result) {
        String key = candidate.toLowerCase(Locale.ROOT);
        if (taken.contains(key)) {
            return false;
        }
        taken.add(key);
        result.add(candidate);
        return true;
    }

    /** A rough English plural of a singular word, or singular of a plural one. */
    private static String otherNumber(String word) {
        String lower = word.toLowerCase(Locale.ROOT);
        if (lower.endsWith("ies") && word.length() > 3) {
            return word.substring(0, word.length() - 3) + "y";
        }
        if (lower.matches(".*(ses|xes|zes|ches|shes)")) {
            return word.substring(0, word.length() - 2);
        }
        if (lower.endsWith("s") && !lower.endsWith("ss") && word.length() > 1) {
            return word.substring(0, word.length() - 1);
        }
        if (lower.matches(".*[^aeiou]y")) {
            return word.substring(0, word.length() - 1) + "ies";
        }
        if (lower.matches(".*(s|x|z|ch|sh)")) {
            return word + "es";
        }
        return word + "s";
    }

    private static JsonObject error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
