/*
 * Stand-in for the app's backend server, which cannot be had here: a small working replacement
 * on the JDK's com.sun.net.httpserver. It keeps its data in memory (seeded from the JSON files of
 * stubs/server/data) and does the real work on it. It serves:
 *  - the command API of http/PostClient on the local server URL (POST body and answer are
 *    XOR over gzip over JSON; see Codec);
 *  - the plain API of api/ (GET/POST with form parameters) on the same port;
 *  - the upload URLs that http.ServerConfig derives from the local URL (ports 8899 and 8083, or the
 *    local URL's own port when it holds no 8888).
 * Start it by hand with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    public static final int PORT = Integer.getInteger("stub.port", 8888);

    /** A command of the command API: reads the request, answers the result's extra map. */
    public interface Command {
        Map<String, String> handle(Request request) throws Fail;
    }

    /** A path of the plain API: answers the response body. */
    public interface Route {
        String handle(Map<String, String> params, HttpExchange exchange) throws Fail, IOException;
    }

    /** A refused request: errorCode and message go back to the app. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The decoded request of the command API. */
    public static class Request {
        public final JSONObject header;
        public final Map<String, String> extra = new HashMap<String, String>();
        /** Fields a command sets on its answer beside command and extra (e.g. hasUpdate). */
        public final JSONObject top = new JSONObject();

        Request(JSONObject header) {
            this.header = header;
            JSONObject e = header.getJSONObject("extra");
            if (e != null) {
                for (String key : e.keySet()) {
                    extra.put(key, e.getString(key));
                }
            }
        }

        public int command() {
            return header.getIntValue("command");
        }

        public String userId() {
            return header.getString("userId");
        }

        public String param(String name) {
            String value = extra.get(name);
            return value != null ? value : header.getString(name);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The request's parameter, refused with the given message when missing or blank. */
        public String required(String name, String message) throws Fail {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(400, message);
            }
            return value;
        }
    }

    public final Store store;
    private final Map<Integer, Command> commands = new HashMap<Integer, Command>();
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    public StubServer(File dataDir) {
        store = new Store(dataDir);
        Uploads.register(this);
        CampusLifeCommands.register(this);
        CampusCommands.register(this);
        FindCommands.register(this);
        AccountCommands.register(this);
        ProfileCommands.register(this);
        TutorCommands.register(this);
        CourseCommands.register(this); ScoreCommands.register(this); CampusCardCommands.register(this);
        OrientationCommands.register(this); YixunCommands.register(this); PaymentCommands.register(this);
        ModuleCommands.register(this);
        LibraryCommands.register(this); EmptyRoomCommands.register(this);
        CommonCommands.register(this);
    }

    public void on(int command, Command handler) {
        commands.put(command, handler);
    }

    public void route(String path, Route handler) {
        routes.put(path, handler);
    }

    /**
     * Binds the command API and plain API to port, and the upload servers to the ports that the app derives
     * from it (8888 becoming 8899 and 8083); a port without 8888 the app sends its uploads to as well.
     */
    public StubServer start(int port) throws IOException {
        HttpServer main = bind(port);
        main.createContext("/", this::serve);
        if (String.valueOf(port).contains("8888")) {
            bind(Integer.parseInt(String.valueOf(port).replace("8888", "8899"))).createContext("/", this::serve);
            bind(Integer.parseInt(String.valueOf(port).replace("8888", "8083"))).createContext("/", this::serve);
        }
        return this;
    }

    private HttpServer bind(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
        return server;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                        route = entry.getValue();
                    }
                }
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (route == null && "/".equals(path) && type != null && type.startsWith("multipart/")) {
                // an upload sent to a port without 8888: a moment's (with its "source") or a file's
                route = (params, ex) -> routes.get(Uploads.parts(ex).containsKey("source") ? "/smileuia/uploadFile4Share.do" : "/smileuia/upload").handle(params, ex);
            }
            if (route != null) {
                answerPlain(exchange, route);
            } else if ("POST".equals(exchange.getRequestMethod()) && ("/".equals(path) || path.isEmpty())) {
                answerCommand(exchange);
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void answerCommand(HttpExchange exchange) throws IOException {
        Request request = new Request(JSON.parseObject(Codec.decode(readAll(exchange.getRequestBody()))));
        JSONObject answer = new JSONObject();
        answer.put("protocol", request.header.getString("protocol"));
        Command command = commands.get(request.command());
        try {
            if (command == null) {
                throw new Fail(404, "unknown command " + request.command());
            }
            CommonCommands.checkVersion(store, request);
            Map<String, String> extra = command.handle(request);
            answer.put("command", request.command());
            answer.put("extra", extra != null ? extra : new HashMap<String, String>());
            answer.putAll(request.top);
        } catch (Fail fail) {
            answer.put("command", 0);
            answer.put("errorCode", fail.code);
            answer.put("message", fail.getMessage());
        }
        send(exchange, 200, Codec.encode(answer.toJSONString()), "application/octet-stream");
    }

    private void answerPlain(HttpExchange exchange, Route route) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else {
            exchange.setAttribute("body", body);
        }
        try {
            String answer = route.handle(params, exchange);
            if (answer != null) {
                send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (Fail fail) {
            JSONObject error = new JSONObject();
            error.put("errorCode", fail.code);
            error.put("message", fail.getMessage());
            send(exchange, fail.code >= 400 && fail.code < 600 ? fail.code : 400,
                    error.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers a plain HTML page in UTF-8 around body. */
    static void sendPage(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/data")).start(port);
        System.out.println("Stand-in server on http://" + HOST + ":" + port);
    }
}
