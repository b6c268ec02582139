// Stand-in for the com.mintegral ad server (not rebuilt): a JDK HTTP server on 127.0.0.1 that answers
// ad requests (/load, /hb/load, /videofeeds/load) with the campaigns that adserver/campaigns.json
// lists for the request's unit, and serves the campaigns' files (pages, zips, images, videos,
// templates) from adserver/files under /files/. "{base}" in the campaigns becomes the server's own
// address. start() points AppConstants at it; it keeps every request's fields.
package com.mintegral.msdk.base.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalAdServer {
    /** The server's data, relative to the project's folder. */
    public static final File DATA_DIR = new File("stubs/com/mintegral/msdk/base/common/adserver");
    private final HttpServer server;
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private LocalAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[]{"/load", "/hb/load", "/videofeeds/load"}) {
            server.createContext(path, this::handleLoad);
        }
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    /** Starts the server on the port (0 for any free one) and points AppConstants at it. */
    public static LocalAdServer start(int port) throws IOException {
        LocalAdServer adServer = new LocalAdServer(port);
        AppConstants.URL_LOAD = adServer.url("/load");
        AppConstants.URL_HB_LOAD = adServer.url("/hb/load");
        AppConstants.videoFeedsUrl = adServer.url("/videofeeds/load");
        return adServer;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The fields of every ad request so far, oldest first. */
    public List<Map<String, String>> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /**
     * The unit's campaigns, less those in "exclude_ids", from "offset" on, and at most "ad_num" of
     * them when it is above 0. No campaign left is an answer with status -1.
     */
    private void handleLoad(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = form(query == null ? "" : query);
        fields.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(fields);
        JSONObject answer = new JSONObject();
        try {
            String text = new String(Files.readAllBytes(new File(DATA_DIR, "campaigns.json").toPath()), StandardCharsets.UTF_8);
            JSONArray unit = new JSONObject(text.replace("{base}", url(""))).optJSONArray(fields.getOrDefault("unit_id", ""));
            Set<Long> excluded = new HashSet<>();
            String excludeIds = fields.getOrDefault("exclude_ids", "");
            JSONArray excludeArray = excludeIds.isEmpty() ? new JSONArray() : new JSONArray(excludeIds);
            for (int i = 0; i < excludeArray.length(); i++) {
                excluded.add(excludeArray.getLong(i));
            }
            int offset = Integer.parseInt(fields.getOrDefault("offset", "0"));
            int adNum = Integer.parseInt(fields.getOrDefault("ad_num", "0"));
            JSONArray ads = new JSONArray();
            for (int i = 0, seen = 0; unit != null && i < unit.length() && (adNum <= 0 || ads.length() < adNum); i++) {
                JSONObject ad = unit.getJSONObject(i);
                if (!excluded.contains(ad.optLong("id")) && seen++ >= offset) {
                    ads.put(ad);
                }
            }
            String sessionId = fields.getOrDefault("session_id", "");
            if (ads.length() == 0) {
                answer.put("status", -1).put("msg", "no ads available");
            } else {
                answer.put("status", 1).put("msg", "success").put("data", new JSONObject()
                        .put("session_id", sessionId.isEmpty() ? UUID.randomUUID().toString() : sessionId).put("ads", ads));
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        File files = new File(DATA_DIR, "files");
        File file = new File(files, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
