package com.dalvetor.zuogeshipin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers: one HTTP server on loopback that answers every path the app
 * calls (the path after the host; HttpUtil's "zuogeshipin.backend" setting points the hosts here).
 * Each part of the app registers its paths from its own *Routes class, keeps its records in
 * memory, seeds them from its data file under stubs/backend/resources and computes each answer
 * from them.
 * Files it hands out (pictures, the apk, uploads) are served under /files/.
 */
public class Backend {

    /** One request: its path, its query and form fields, and its raw body. */
    public static class Request {
        public String path;
        public Map<String, String> params = new HashMap<>();
        public byte[] body;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A file answer: bytes and their content type. */
    public static class Blob {
        public final byte[] bytes;
        public final String type;

        public Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public interface Route {
        /** Returns a JSONObject/JSONArray/String (sent as text) or a Blob. */
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Blob> files = new ConcurrentHashMap<>();
    public final SplashRoutes splash;
    public final HomeRoutes home;
    public final VideoRoutes video;
    public final CircleRoutes circle;
    public final LiveRoutes live;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        splash = new SplashRoutes(this);
        home = new HomeRoutes(this);
        video = new VideoRoutes(this);
        circle = new CircleRoutes(this);
        live = new LiveRoutes(this);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT, the value for HttpUtil's setting. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a path such as "/api/start/info/". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves bytes under /files/NAME and returns their full URL. */
    public String file(String name, byte[] bytes, String type) {
        files.put(name, new Blob(bytes, type));
        return url("/files/" + name);
    }

    public Blob file(String name) {
        return files.get(name);
    }

    public String url(String path) {
        return base() + path;
    }

    /** A solid PNG picture of the given size and colour, served under /files/NAME. */
    public String picture(String name, int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file(name, out.toByteArray(), "image/png");
    }

    /**
     * A red packet grab, in the circle and the live room: the cents left split evenly over the
     * packets left, rounded down, so the last one takes the rest. Answers the grab in cents.
     */
    static int grab(int cents, int packets) {
        return cents / packets;
    }

    /** Cents as the app shows money, in yuan ("2.50"). */
    static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static int cents(String yuan) {
        return Math.round(Float.parseFloat(yuan) * 100);
    }

    /** The seed data file of one *Routes class, from stubs/backend/resources. */
    public static JSONObject data(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        int status = 200;
        Object answer;
        try {
            Route route = routes.get(request.path);
            if (route != null) {
                answer = route.handle(request);
            } else if (request.path.startsWith("/files/") && files.containsKey(request.path.substring(7))) {
                answer = files.get(request.path.substring(7));
            } else {
                status = 404;
                answer = "no such path: " + request.path;
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        Blob blob = answer instanceof Blob ? (Blob) answer
                : new Blob(String.valueOf(answer).getBytes(StandardCharsets.UTF_8),
                answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Content-Type", blob.type);
        exchange.sendResponseHeaders(status, blob.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(blob.bytes);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
