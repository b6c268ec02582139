package com.tencent.ysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the sign-in SDK's server (YSDK_URL in assets/ysdkconf.ini points here), on
 * 127.0.0.1. It keeps every request it receives and answers each path from the endpoint added for
 * it; an unknown path gets 404. Built in: the cloud settings pull (/cloud/config), answered with
 * ret 0 and the server's current settings; the play-time calls (/hope/judgeTiming), which add up
 * each account's reported seconds and answer the total with the instructions set by
 * setTimingInstructions (none at first); an account's login rules (/hope/loginRules: none); the
 * executed-instruction report (/hope/reportExecute); the certification query
 * (/hope/queryCertification), which answers an account (by openid) code 1 when setCertified made
 * it certified and code 0 otherwise (no account is at first); and the free login's check
 * (/CloudCheckLogin), which accepts a login info with a cloudUserID and a cloudToken and gives that
 * cloud user an open id of its own and a new token. Other endpoints are added with handle().
 */
public final class YsdkServer {

    /** One received request. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        /** The query's parameters, decoded; a repeated name keeps its first value. */
        public Map<String, String> params() {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!params.containsKey(name)) {
                    params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            return params;
        }
    }

    /** An answer: HTTP status and body. */
    public static final class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Answers the requests of one path. */
    public interface Endpoint {
        Reply answer(Received request) throws Exception;
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private volatile String cloudConfig = "{}";
    private volatile String timingInstructions = "[]";
    private final Map<String, Integer> playedSeconds = new ConcurrentHashMap<>();
    private final Set<String> certifiedAccounts = ConcurrentHashMap.newKeySet();

    private YsdkServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        handle("/cloud/config", request -> new Reply(200,
                "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"config\":" + cloudConfig + "}"));
        handle("/hope/judgeTiming", request -> {
            Map<String, String> params = request.params();
            int total = playedSeconds.merge(params.get("openid"), Integer.parseInt(params.get("duration")), Integer::sum);
            return new Reply(200, "{\"ret\":0,\"code\":0,\"gameDuration\":" + total + ",\"commonInfo\":\""
                    + UUID.randomUUID() + "\",\"instructions\":" + timingInstructions + "}");
        });
        handle("/hope/loginRules", request -> new Reply(200,
                "{\"ret\":0,\"antiAddiction\":{\"code\":0,\"instructions\":[]},\"realNameRegister\":{}}"));
        handle("/hope/reportExecute", request -> new Reply(200, "{\"ret\":0}"));
        handle("/hope/queryCertification", request -> {
            boolean certified = certifiedAccounts.contains(request.params().get("openid"));
            return new Reply(200, "{\"ret\":0,\"code\":" + (certified ? 1 : 0) + ",\"msg\":\""
                    + (certified ? "certified" : "uncertified") + "\"}");
        });
        handle("/CloudCheckLogin", request -> {
            JSONObject info;
            try {
                info = new JSONObject(request.body);
            } catch (Exception e) {
                info = new JSONObject();
            }
            String user = info.optString("cloudUserID");
            JSONObject data = new JSONObject();
            int code = user.isEmpty() || info.optString("cloudToken").isEmpty() ? 1 : 0;
            data.put("ret", code).put("errmsg", code == 0 ? "ok" : "no cloud user or token");
            if (code == 0) {
                data.put("openid", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString()
                        .replace("-", "").toUpperCase()).put("token", UUID.randomUUID().toString().replace("-", ""));
            }
            return new Reply(200, new JSONObject().put("ret", 0).put("code", code)
                    .put("errmsg", data.getString("errmsg")).put("data", data).toString());
        });
    }

    /** Starts on the given port of 127.0.0.1 (0 picks a free one). */
    public static YsdkServer start(int port) throws Exception {
        YsdkServer ysdkServer = new YsdkServer(port);
        ysdkServer.server.start();
        return ysdkServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds or replaces the endpoint of a path. */
    public void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The settings the cloud settings pull answers with (a JSON object's text). */
    public void setCloudConfig(String json) {
        cloudConfig = json;
    }

    /** The instructions the play-time calls answer with (a JSON array's text). */
    public void setTimingInstructions(String json) {
        timingInstructions = json;
    }

    /** Whether the certification query answers the account of this open id as certified. */
    public void setCertified(String openId, boolean certified) {
        if (certified) {
            certifiedAccounts.add(openId);
        } else {
            certifiedAccounts.remove(openId);
        }
    }

    /** The requests received so far, oldest first. */
    public List<Received> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) {
        try {
            Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(request);
            System.out.println("[ysdk server] " + request.method + " " + request.path + " " + request.body);
            Endpoint endpoint = endpoints.get(request.path);
            Reply reply = endpoint == null ? new Reply(404, "") : endpoint.answer(request);
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
