/*
 * Stand-in for the com.anythink ad servers (not rebuilt): a JDK HTTP server on 127.0.0.1 that
 * answers the settings request from server/settings.json, serves the offers' and ads' files from
 * server/files under /files/ ("{base}" in the settings becomes the server's address), and answers
 * every other call (reports, trackers) with 200. It keeps each request's path and query. start()
 * points SettingsRequest and ReportManager at it.
 */
package com.anythink.core.common.net;

import com.anythink.core.common.report.ReportManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer {
    /** The server's data, relative to the project's folder. */
    public static final File DATA_DIR = new File("stubs/com/anythink/core/common/net/server");
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 for any free one) and points the SDK at it. */
    public static LocalServer start(int port) throws IOException {
        LocalServer localServer = new LocalServer(port);
        SettingsRequest.URL = localServer.url("/settings");
        ReportManager.URL = localServer.url("/report");
        return localServer;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The path and query of every request so far, oldest first. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        File files = new File(DATA_DIR, "files");
        File file = new File(files, path.substring(path.startsWith("/files/") ? "/files/".length() : 0));
        if (path.equals("/settings")) {
            String settings = new String(Files.readAllBytes(new File(DATA_DIR, "settings.json").toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, settings.replace("{base}", url("")).getBytes(StandardCharsets.UTF_8));
        } else if (!path.startsWith("/files/")) {
            send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if (file.isFile() && file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
