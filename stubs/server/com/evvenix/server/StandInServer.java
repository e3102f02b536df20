package com.evvenix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's own back end, which can't be had: a small HTTP server on 127.0.0.1 that answers the
 * calls the app's clients make, computing each answer from the request, the data folder it ships
 * (stubs/server/data) and what was posted to it since it started.
 * <p>
 * Routes, as the app's settings (assets/appConfig.json) reach them:
 * <ul>
 * <li>POST /api, form field "api" names the call (GameApiClient): {@link #game}</li>
 * <li>POST /api/lscs/, form field "api" names the call (RetrofitClient of the lscs pages; an upload's multipart
 * form too): {@link #lscs}</li>
 * <li>GET or POST /api/&lt;path&gt; (ApiClient of the old pages): {@link #path}</li>
 * <li>GET /ucm (UcmManager's remote config): an empty config, so the app keeps its defaults</li>
 * <li>POST /feedback, the address the settings give the feedback service: {@link #service}</li>
 * <li>GET /files/&lt;path&gt; (files the answers link to: books, rings, pictures): {@link #file}</li>
 * <li>GET /api&lt;prefix&gt;&lt;id&gt; (HTML pages the app's WebViews load, e.g. articles): {@link #page}</li>
 * </ul>
 * Each area of calls is one class with a static {@code register(StandInServer)}, listed in {@link #AREAS}.
 */
public class StandInServer implements HttpHandler {

    /** A call: computes the answer's JSON text from the request. */
    public interface Call {
        String answer(Request request) throws Exception;
    }

    /** A file (books, rings, pictures): computes its bytes from the request; null when there is none. */
    public interface FileCall {
        byte[] answer(Request request) throws Exception;
    }

    /** The areas of calls, each registering its own. */
    private static final String[] AREAS = {
            "com.evvenix.server.CardGroupCalls",
            "com.evvenix.server.FavCalls",
            "com.evvenix.server.DeckCalls",
            "com.evvenix.server.NewsCalls",
            "com.evvenix.server.TopicCalls",
            "com.evvenix.server.AccountCalls",
            "com.evvenix.server.VideoCalls",
            "com.evvenix.server.SettingsCalls",
            "com.evvenix.server.AdvertCalls",
            "com.evvenix.server.LscsCalls",
            "com.evvenix.server.LscsDeckCalls",
            "com.evvenix.server.LscsMetaCalls",
            "com.evvenix.server.ArticleCalls",
                };

    private final HttpServer server;
    private final Map<String, Call> gameCalls = new HashMap<String, Call>();
    private final Map<String, Call> lscsCalls = new HashMap<String, Call>();
    private final Map<String, Call> pathCalls = new HashMap<String, Call>();
    private final Map<String, Call> serviceCalls = new HashMap<String, Call>();
    private final Map<String, FileCall> fileCalls = new HashMap<String, FileCall>();
    private final Map<String, Call> pageCalls = new HashMap<String, Call>();
    /** What the calls keep between requests (favourites, users, posted items ...), by name. */
    public final Map<String, Object> state = new HashMap<String, Object>();
    private final File dataDir;

    private StandInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the server on the given port of 127.0.0.1, with the data folder stubs/server/data. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer s = new StandInServer(http, new File(System.getProperty("user.dir"), "stubs/server/data"));
        for (String area : AREAS) {
            try {
                Class.forName(area).getMethod("register", StandInServer.class).invoke(null, s);
            } catch (Exception e) {
                throw new IllegalStateException("area " + area, e);
            }
        }
        http.createContext("/", s);
        http.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public void game(String api, Call call) {
        gameCalls.put(api, call);
    }

    public void lscs(String api, Call call) {
        lscsCalls.put(api, call);
    }

    public void path(String path, Call call) {
        pathCalls.put(path, call);
    }

    /** Serves a call at its own address, outside /api (the address the settings give another service). */
    public void service(String path, Call call) {
        serviceCalls.put(path, call);
    }

    /**
     * Serves GET /files&lt;path&gt; (a path ending in "/": every file of that folder that has no call of its own);
     * {@link #fileUrl} gives the address the app fetches it at.
     */
    public void file(String path, FileCall call) {
        fileCalls.put(path, call);
    }

    /**
     * Serves GET /api&lt;prefix&gt;&lt;id&gt; as an HTML page; the call finds the id under "id" and answers null
     * when there is no such page.
     */
    public void page(String prefix, Call call) {
        pageCalls.put("/api" + prefix, call);
    }

    /** The address of a file path registered with {@link #file}, with the given query. */
    public String fileUrl(String path, String query) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files" + path + (query == null ? "" : "?" + query);
    }

    /** A JSON array file of the data folder, read anew each time. */
    public JSONArray data(String file) {
        try {
            return JSON.parseArray(new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a data file by their "id", in the file's order. */
    public Map<String, JSONObject> byId(String file) {
        Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
        for (Object o : data(file)) {
            rows.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
        return rows;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            String path = exchange.getRequestURI().getPath();
            Call call;
            if (path.equals("/ucm")) {
                send(exchange, 200, "{\"data\":{}}");
                return;
            } else if (path.equals("/api") || path.equals("/api/")) {
                call = gameCalls.get(request.get("api"));
            } else if (path.startsWith("/api/lscs")) {
                call = lscsCalls.get(request.get("api"));
            } else if (pageCalls.containsKey(path.substring(0, path.lastIndexOf('/') + 1))) {
                answerPage(exchange, request, path);
                return;
            } else if (path.startsWith("/api/")) {
                call = pathCalls.get(path.substring("/api".length()));
            } else if (path.startsWith("/files/") && fileCall(path.substring("/files".length())) != null) {
                byte[] bytes = fileCall(path.substring("/files".length())).answer(request);
                if (bytes == null) {
                    send(exchange, 404, "{\"code\":\"404\",\"msg\":\"no such file\"}");
                } else {
                    send(exchange, 200, "application/octet-stream", bytes);
                }
                return;
            } else {
                call = serviceCalls.get(path);
            }
            if (call == null) {
                send(exchange, 404, "{\"code\":\"404\",\"msg\":\"unknown call\"}");
            } else {
                send(exchange, 200, call.answer(request));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"code\":\"500\",\"msg\":\"" + e + "\"}");
        }
    }

    private void answerPage(HttpExchange exchange, Request request, String path) throws Exception {
        request.params.put("id", path.substring(path.lastIndexOf('/') + 1));
        String html = pageCalls.get(path.substring(0, path.lastIndexOf('/') + 1)).answer(request);
        send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                (html == null ? "no such page" : html).getBytes(StandardCharsets.UTF_8));
    }

    private FileCall fileCall(String path) {
        FileCall call = fileCalls.get(path);
        return call != null ? call : fileCalls.get(path.substring(0, path.lastIndexOf('/') + 1));
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: a client's pooled connection would outlive a stopped server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The parameters of a request: its query and its form body, by name (a multipart file's bytes as ISO-8859-1 text). */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(HttpExchange exchange) throws IOException {
            parse(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
                for (String part : text.split("--" + java.util.regex.Pattern.quote(type.substring(type.indexOf("boundary=") + 9)))) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("name=\"");
                    if (head > name && name >= 0) {
                        String value = part.substring(head + 4, part.length() - 2);
                        params.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(0, head).contains("filename=")
                                ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parameter, or "" when absent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The parameter as a number, or the default when absent or not a number. */
        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
