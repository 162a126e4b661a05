/*
 * Stand-in for the app's own server (YXConfig.SERVER_API_URL, the photo lookup URL and the order
 * URLs), which is not to be had here: a small HTTP server on 127.0.0.1, reached through the JVM's
 * http.proxyHost / http.proxyPort so the code's URLs stay as written. It answers the newest version
 * from its own list, stores uploads and answers their URL, and answers order queries from its own
 * store. Start it with start(), then point the proxy settings at port().
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer implements HttpHandler {
    public static final String FILE_URL = "http://www.carrepair.example:9080/yxapi/files/";
    private final List<String> versions = new ArrayList<>(Arrays.asList("1.0.0", "1.1.0"));
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private HttpServer server;

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return port();
    }

    /** Points the JVM's http proxy settings at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void publishVersion(String version) {
        versions.add(version);
    }

    public byte[] getFile(String name) {
        return files.get(name);
    }

    /** A new order waiting (state 0) for the user or shop with this token. */
    public synchronized void addOrder(String token, String id) {
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("state", 0);
        if (!orders.containsKey(token)) {
            orders.put(token, new ArrayList<JSONObject>());
        }
        orders.get(token).add(order);
    }

    public synchronized void setOrderState(String token, String id, int state) {
        for (JSONObject order : orders.containsKey(token) ? orders.get(token) : new ArrayList<JSONObject>()) {
            if (order.getString("id").equals(id)) {
                order.put("state", state);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.endsWith("/version/newest")) {
            reply(exchange, 200, newestVersion().getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/files/") && files.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
            reply(exchange, 200, files.get(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.contains("queryOrder")) {
            reply(exchange, 200, queryOrder(path, form(new String(body, StandardCharsets.UTF_8)).get("token")));
        } else if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestHeaders().getFirst("Content-Type") != null
                && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/form-data")) {
            String name = storeUpload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            reply(exchange, name == null ? 400 : 200, name == null ? new byte[0] : (FILE_URL + name).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private synchronized String newestVersion() {
        return versions.get(versions.size() - 1);
    }

    private synchronized byte[] queryOrder(String path, String token) {
        List<JSONObject> mine = orders.containsKey(token) ? orders.get(token) : new ArrayList<JSONObject>();
        JSONObject result = new JSONObject();
        if (path.contains("factory/queryOrder")) {
            JSONArray waiting = new JSONArray();
            for (JSONObject order : mine) {
                if (order.getIntValue("state") == 0) {
                    waiting.add(order);
                }
            }
            result.put("OrderInfo", waiting);
        } else {
            JSONObject none = new JSONObject();
            none.put("state", -1);
            result.put("orderInfo", mine.isEmpty() ? none : mine.get(mine.size() - 1));
        }
        return result.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps the first file part of a multipart body; answers its stored name, or null. */
    private String storeUpload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, headersEnd);
        if (part < 0 || headersEnd < 0 || end < 0) {
            return null;
        }
        String headers = text.substring(part, headersEnd);
        int nameAt = headers.indexOf("filename=\"");
        String fileName = nameAt < 0 ? "upload" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
        String name = files.size() + "-" + fileName;
        files.put(name, Arrays.copyOfRange(body, headersEnd + 4, end));
        return name;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
