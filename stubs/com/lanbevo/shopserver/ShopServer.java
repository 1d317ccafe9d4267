// Stand-in for the shop's API server (not available here): a small in-memory server written from the app's own calls.
package com.lanbevo.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * One port serves everything the app calls: POST .../?url=NAME (JSON or multipart bodies),
 * GET /sites/region.php, GET /NewBossWebService.asmx/GetVerifyTokenForALiYun, WeChat's sign-in
 * endpoints /sns/oauth2/access_token and /sns/userinfo, the images and upload files it hands out, and the app's download page.
 * State lives in {@link ShopStore}, seeded from seed.json on the class path.
 */
public class ShopServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** The SMS codes issued per phone and the image codes, as a gateway would deliver them. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final java.util.Set<String> USED = ConcurrentHashMap.newKeySet();
    private static volatile String lastImage;
    /** The request headers of the last call to each API url. */
    private static final Map<String, Headers> HEADERS = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final ShopStore store;
    private final ShopTrade trade;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        store = new ShopStore(this);
        new ShopAccounts(store).register(routes);
        new ShopCatalog(store).register(routes);
        trade = new ShopTrade(store);
        trade.register(routes);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks any free port). */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            log("listening on " + s.base());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The shop ships a paid (or cash-on-delivery) order, as its back office would; false if the order can't be shipped. */
    public boolean shipOrder(int orderId) {
        synchronized (store) {
            return trade.ship(orderId);
        }
    }

    /** The shop lists a new goods item in a category, as its back office would; returns its id. */
    public int addGoods(int sellerId, int catId, String name, double price) {
        synchronized (store) {
            int id = store.nextId++;
            store.goods.put(id, obj("id", id, "seller_id", sellerId, "cat_id", catId, "name", name, "shop_price", price,
                    "market_price", price, "stock", 100, "sales", 0, "brief", name));
            return id;
        }
    }

    /** The feedback users have sent (user_name, type, title, content, images), as the shop's back office reads it. */
    public List<JsonObject> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /** scheme://host:port of this server. */
    String base() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Shop server: " + s.base() + "  (app: -Dshop.server=" + s.base() + ")");
    }

    /** The last SMS code sent to a phone, as its owner would read it from the message; null if none. */
    public static String lastCode(String phone) {
        return phone == null ? null : SMS.get(phone);
    }

    /** The code drawn on the last image captcha handed out; null if none. */
    public static String lastImageCode() {
        return lastImage;
    }

    /** The request headers the last call to an API url (e.g. "article/category") carried; null if none came. */
    public static Headers lastHeaders(String url) {
        return HEADERS.get(url);
    }

    static String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        USED.remove(phone);
        log("SMS to " + phone + ": your code is " + code);
        return code;
    }

    /** Checks the SMS code last sent to phone; a right code is used up (it stays readable through lastCode). */
    static boolean checkSms(String phone, String code) {
        String sent = SMS.get(phone == null ? "" : phone);
        if (sent == null || code == null || USED.contains(phone) || !sent.equals(code.trim())) return false;
        USED.add(phone);
        return true;
    }

    static void issuedImageCode(String code) {
        lastImage = code;
        log("image captcha: " + code);
    }

    static void log(String s) {
        System.out.println("[shop-server] " + s);
    }

    // --- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()) && query.containsKey("url")) {
                Req req = new Req(store, query.get("url"));
                HEADERS.put(req.url, ex.getRequestHeaders());
                readBody(ex, req);
                send(ex, 200, "application/json; charset=utf-8", api(req).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/region.php")) {
                sendJson(ex, store.regionTree());
            } else if (path.endsWith("/GetVerifyTokenForALiYun")) {
                // The real-name check token; the check itself runs in the SDK stand-in.
                sendJson(ex, obj("code", 0, "msg", "rp-" + Long.toHexString(RANDOM.nextLong())));
            } else if (path.endsWith("/oauth2/access_token")) {
                synchronized (store) {
                    sendJson(ex, store.wechatToken(query.get("code")));
                }
            } else if (path.endsWith("/userinfo")) {
                synchronized (store) {
                    sendJson(ex, store.wechatProfile(query.get("access_token"), query.get("openid")));
                }
            } else if (path.contains("/img/")) {
                send(ex, 200, "image/png", query.containsKey("text") ? qr(query.get("text")) : png(path));
            } else if (path.endsWith("/download")) {
                // The download page of app/version's latest version: no installer of the app is built here.
                String html = "<html><body><h3>萌宠爱 " + esc(s(store.seed.getAsJsonObject("version"), "version")) + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/uploads/")) {
                byte[] b = store.upload(path.substring(path.lastIndexOf('/') + 1));
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", b);
            } else if (path.contains("/pay/")) {
                // Payment pages of Alipay / WeChat are outside billing services: the order stays unpaid.
                String html = "<html><body><h3>" + esc(query.getOrDefault("name", "online payment"))
                        + "</h3><p>Order " + esc(query.getOrDefault("sn", "")) + ", " + esc(query.getOrDefault("amount", ""))
                        + "</p><p>This payment service is not reachable here; the order stays unpaid.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json", obj("status", status(0, 404, "not found: " + path)).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error " + e);
            send(ex, 500, "application/json", obj("status", status(0, 500, "server error")).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(Req req) {
        Function<Req, JsonObject> h = routes.get(req.url);
        if (h == null) {
            log("unknown url " + req.url);
            return obj("status", status(0, 404, "未知接口 " + req.url));
        }
        try {
            synchronized (store) {
                JsonObject out = h.apply(req);
                if (!out.has("status")) out.add("status", status(1, 0, null));
                return out;
            }
        } catch (ApiError e) {
            log(req.url + " -> " + e.getMessage());
            return obj("status", status(0, e.code, e.getMessage()), "data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            log(req.url + " failed: " + e);
            e.printStackTrace();
            return obj("status", status(0, 500, "服务器繁忙，请稍后再试"), "data", JsonNull.INSTANCE);
        }
    }

    static JsonObject status(int succeed, int code, String desc) {
        JsonObject s = obj("succeed", succeed);
        if (succeed == 0) {
            s.addProperty("error_code", code);
            s.addProperty("error_desc", desc);
        }
        return s;
    }

    private void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type, req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : form(new String(body, StandardCharsets.UTF_8)).entrySet())
                req.b.addProperty(e.getKey(), e.getValue());
        } else if (body.length > 0) {
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) req.b = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: treated as an empty body
            }
        }
    }

    /** Splits a multipart/form-data body: text parts become body fields, file parts become uploads. */
    private void multipart(byte[] body, String type, Req req) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd > 0 && hdrEnd < end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                String name = param(headers, "name");
                String file = param(headers, "filename");
                byte[] content = java.util.Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
                if (file != null) req.files.add(new Upload(name, file, content));
                else if (name != null) req.b.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> form(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String p : q.split("&")) {
            int i = p.indexOf('=');
            try {
                if (i < 0) m.put(URLDecoder.decode(p, "UTF-8"), "");
                else m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException ignored) {
                // skip a malformed pair
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonElement e) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // --- images

    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    /** A plain coloured square for a seed picture name (the pictures are placeholders). */
    private byte[] png(String name) {
        return pngCache.computeIfAbsent(name, n -> {
            int h = n.hashCode();
            int rgb = 0xff000000 | (0x60 + (h & 0x7f)) << 16 | (0x60 + (h >> 8 & 0x7f)) << 8 | (0x60 + (h >> 16 & 0x7f));
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? rgb : rgb ^ 0x202020);
            return encode(img);
        });
    }

    /** A QR code of text (the invite link), black on white. */
    private static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return encode(img);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    // 3x5 digit glyphs, one row per 3 bits.
    private static final int[] DIGITS = {075557, 022222, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    /** Draws the digits of code on a noisy background and returns the PNG as base64. */
    static String captchaPng(String code) {
        int scale = 6, w = code.length() * 4 * scale + scale * 2, h = 9 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xf0f0f0 - (RANDOM.nextInt(4) * 0x101010));
        for (int c = 0; c < code.length(); c++) {
            int g = DIGITS[code.charAt(c) - '0'], ox = scale + c * 4 * scale, oy = 2 * scale + RANDOM.nextInt(scale);
            for (int row = 0; row < 5; row++)
                for (int col = 0; col < 3; col++)
                    if ((g >> ((4 - row) * 3 + (2 - col)) & 1) != 0)
                        for (int y = 0; y < scale; y++)
                            for (int x = 0; x < scale; x++) img.setRGB(ox + col * scale + x, oy + row * scale + y, 0x203080);
        }
        return Base64.getEncoder().encodeToString(encode(img));
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- JSON helpers

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            String v = s(o, k).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rounds to cents. */
    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String yuan(double v) {
        return "￥" + money(v);
    }

    // --- request / errors

    /** An API failure: answered with status.succeed 0 and this message as error_desc. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }

        ApiError(String desc) {
            this(101, desc);
        }
    }

    static class Upload {
        final String field, name;
        final byte[] bytes;

        Upload(String field, String name, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** One API call: the url name, the body fields (JSON, or the text parts of a multipart post) and the files. */
    static class Req {
        final ShopStore store;
        final String url;
        JsonObject b = new JsonObject();
        final List<Upload> files = new ArrayList<>();

        Req(ShopStore store, String url) {
            this.store = store;
            this.url = url;
        }

        String str(String k) {
            return s(b, k).trim();
        }

        int num(String k) {
            return i(b, k);
        }

        boolean has(String k) {
            return !str(k).isEmpty();
        }

        JsonObject o(String k) {
            JsonElement e = b.get(k);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = new JsonParser().parse(e.getAsString());
                } catch (RuntimeException ex) {
                    return new JsonObject();
                }
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The session token, wherever the screen put it: token, session_id, session.sid or sid. */
        String token() {
            if (b.has("token") && b.get("token").isJsonObject()) return s(b.getAsJsonObject("token"), "sid");
            if (has("token")) return str("token");
            if (has("session_id")) return str("session_id");
            if (b.has("session")) return s(o("session"), "sid");
            return str("sid");
        }

        ShopStore.User user() {
            ShopStore.User u = store.session(token());
            if (u == null) throw new ApiError(100, "请先登录");
            return u;
        }

        ShopStore.User userOrNull() {
            return store.session(token());
        }

        int page() {
            JsonObject p = o("pagination");
            return Math.max(1, p.has("page") ? i(p, "page") : 1);
        }

        int count() {
            JsonObject p = o("pagination");
            int c = p.has("count") ? i(p, "count") : 10;
            return c <= 0 ? 10 : c;
        }
    }

    /** A page of list with the paginated block the list screens read (total, count, more). */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int page = r.page(), count = r.count(), from = Math.min(all.size(), (page - 1) * count), to = Math.min(all.size(), from + count);
        JsonArray data = new JsonArray();
        for (JsonElement e : all.subList(from, to)) data.add(e);
        return obj("data", data, "paginated", obj("total", all.size(), "count", data.size(), "more", to < all.size() ? 1 : 0));
    }

    static JsonObject ok(Object data) {
        return obj("data", data);
    }
}
