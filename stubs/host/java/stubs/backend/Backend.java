// Stand-in for the app's own server, which cannot be had: a plain JDK HttpServer on 127.0.0.1 that
// answers every "type" the app posts (operations and state in Shop, seeded from backend-data.json),
// serves the static files the app loads from Urls.baseApiPng, the WeChat code-for-openid exchange
// (stand-in for the sign-in service) and POST /alipay/notify (where the payment service's
// notification marks a payment paid; nothing else does). No SMS, payment or courier service exists.
//
// Rule for 待发货 → 待收货 (the app has no call for it): each GetFaGoods or GetShouGoods request first
// moves every item that has waited in 待发货 at least shipDelaySeconds to 待收货, with a tracking number.
// Freight rule: a box prize worth under 50 yuan needs a paid 10-yuan freight payment for its GoodsOdd,
// or 3 helpers (FriendAssistance), before SetPrize accepts it.
// Start alone: java -cp <test classes + gson> stubs.backend.Backend [port]   (default 4567)
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Seconds an item stays in 待发货 before a GetFaGoods/GetShouGoods moves it to 待收货. */
    public volatile int shipDelaySeconds = 30;
    /** One record per statisticaltable request (UserKey, ChannelId, ModelData, time). */
    public final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    final String privateKey;
    private final Shop shop;
    private final Map<String, byte[]> images = new HashMap<>();

    private Backend(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        privateKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        JsonObject seed;
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        shop = new Shop(this, seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (Exception e) {
            throw new RuntimeException("backend replacement could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void reset() {
        shop.reset();
        visits.clear();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 4567);
        System.out.println("backend on " + backend.url());
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/alipay/notify")) {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "text/plain; charset=utf-8", shop.alipayNotify(form).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod())) {
                JsonObject reply = shop.handle(new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                get(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", "1");
            err.addProperty("msg", "服务器错误:" + e);
            err.add("data", new JsonObject());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws Exception {
        String name = path.startsWith("/") ? path.substring(1) : path;
        String lower = name.toLowerCase();
        if (name.equals("sns/oauth2/access_token")) {
            send(ex, 200, "application/json; charset=utf-8", wxToken(form(ex.getRequestURI().getRawQuery()).get("code")));
        } else if (shop.uploads.containsKey(name)) {
            send(ex, 200, "image/jpeg", shop.uploads.get(name));
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            send(ex, 200, "image/png", images.computeIfAbsent(name, Backend::png));
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(name));
        } else if (shop.seed.getAsJsonObject("pages").has(name)) {
            send(ex, 200, "text/html; charset=utf-8", shop.seed.getAsJsonObject("pages").get(name).getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** WeChat sign-in stand-in: a non-empty code gives an openid that is a stable hash of the code. */
    private static byte[] wxToken(String code) throws Exception {
        JsonObject o = new JsonObject();
        if (code == null || code.trim().isEmpty()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        } else {
            String h = hex(MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8)));
            o.addProperty("access_token", "AT_" + h.substring(0, 32));
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "RT_" + h.substring(32));
            o.addProperty("openid", "o" + h.substring(0, 27));
            o.addProperty("scope", "snsapi_userinfo");
        }
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** A 300x300 PNG of one colour taken from the name's hash. */
    private static byte[] png(String name) {
        try {
            BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[300 * 300];
            java.util.Arrays.fill(px, 0x404040 | (name.hashCode() & 0xBFBFBF));
            img.setRGB(0, 0, 300, 300, px, 0, 300);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A small zip standing in for the update apk. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("stand-in update package " + name + " from the backend replacement\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
