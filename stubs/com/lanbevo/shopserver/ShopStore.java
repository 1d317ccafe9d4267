// Stand-in for the shop's API server (not available here): its in-memory state, seeded from seed.json.
package com.lanbevo.shopserver;

import static com.lanbevo.shopserver.ShopServer.d;
import static com.lanbevo.shopserver.ShopServer.i;
import static com.lanbevo.shopserver.ShopServer.money;
import static com.lanbevo.shopserver.ShopServer.obj;
import static com.lanbevo.shopserver.ShopServer.s;
import static com.lanbevo.shopserver.ShopServer.yuan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server knows: the seed catalogue and the users, carts, orders and codes made since start. */
class ShopStore {

    final ShopServer server;
    final JsonObject seed;
    final Map<Integer, JsonObject> goods = new LinkedHashMap<>(), shops = new LinkedHashMap<>(), articles = new LinkedHashMap<>();
    final Map<Integer, JsonObject> groupbuy = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), payments = new LinkedHashMap<>();
    final Map<Integer, String> regionNames = new LinkedHashMap<>();
    final Map<Integer, Integer> regionParent = new HashMap<>(), regionLevel = new HashMap<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<Integer, List<JsonObject>> articleComments = new HashMap<>();
    final Map<Integer, Integer> articleLikes = new HashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Image codes handed out and not used yet. */
    final Set<String> imageCodes = new LinkedHashSet<>();
    /** Phones whose SMS code was checked, waiting for the step that follows (sign-up, reset). */
    final Set<String> verifiedPhones = new LinkedHashSet<>();
    /** WeChat sign-in stand-in: access token -> profile. */
    final Map<String, JsonObject> wechatTokens = new HashMap<>();

    int nextId = 1000, nextUser = 1, nextAddress = 1, nextRec = 1, nextOrder = 1, nextComment = 1, nextAccountLog = 1;
    final long started = System.currentTimeMillis();

    ShopStore(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopStore.class.getResourceAsStream("/com/lanbevo/shopserver/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        index("goods", "id", goods);
        index("shops", "id", shops);
        index("articles", "id", articles);
        index("groupbuy", "act_id", groupbuy);
        index("coupons", "id", coupons);
        index("payments", "pay_id", payments);
        indexRegions(seed.getAsJsonArray("regions"), 0, 1);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject x = e.getAsJsonObject();
            User u = newUser(s(x, "mobile"), s(x, "password"));
            u.name = s(x, "name");
            u.money = d(x, "money");
            u.points = i(x, "points");
            u.rankPoints = i(x, "rank_points");
            u.sex = s(x, "sex");
            u.city = s(x, "city");
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("id", nextComment++);
            c.addProperty("time", started - (long) i(c, "days_ago") * 86400000L);
            c.add("images", new JsonArray());
            comments.add(c);
        }
    }

    private void index(String key, String id, Map<Integer, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(i(e.getAsJsonObject(), id), e.getAsJsonObject());
    }

    private void indexRegions(JsonArray list, int parent, int level) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            regionNames.put(i(r, "id"), s(r, "name"));
            regionParent.put(i(r, "id"), parent);
            regionLevel.put(i(r, "id"), level);
            indexRegions(r.getAsJsonArray("children"), i(r, "id"), level + 1);
        }
    }

    // --- model

    static class User {
        int id, points, rankPoints, people, invitedBy;
        String name, mobile, password, email = "", sex = "", birthday = "", avatar = "", city = "", inviteCode, unionid;
        double money;
        JsonObject wechat;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<CartLine> cart = new ArrayList<>();
        final Set<Integer> goodsCollect = new LinkedHashSet<>(), shopCollect = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
        final List<JsonObject> bonuses = new ArrayList<>();
        final List<JsonObject> accountLog = new ArrayList<>();
    }

    static class CartLine {
        int rec, goodsId, sellerId, number, actId;
        boolean checked = true;
        List<Integer> spec = new ArrayList<>();
    }

    static class Line {
        int rec, goodsId, number;
        String name, attr;
        double price;
        boolean commented;
    }

    static class Order {
        int id, userId, sellerId, payId, shippingId, integral, actId;
        String sn, status = "await_pay", postscript = "", expect = "", pickupCode = "";
        double goodsAmount, shippingFee, bonus, integralMoney, discount, paid;
        boolean reminded, pickup;
        JsonObject address;
        long addTime, payTime;
        final List<Line> lines = new ArrayList<>();
        final List<JsonObject> log = new ArrayList<>();

        double amount() {
            return Math.max(0, goodsAmount + shippingFee - bonus - integralMoney - discount);
        }
    }

    static class Refund {
        int id, orderId, userId, reasonId;
        String sn, type, desc, status = "going";
        double amount;
        long time;
        final List<String> images = new ArrayList<>();
        final List<JsonObject> log = new ArrayList<>();
    }

    // --- users and sessions

    User session(String sid) {
        return sid == null || sid.isEmpty() ? null : sessions.get(sid);
    }

    String newSession(User u) {
        String sid = Long.toHexString(ShopServer.RANDOM.nextLong()) + Long.toHexString(ShopServer.RANDOM.nextLong());
        sessions.put(sid, u);
        return sid;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.mobile)) return u;
        return null;
    }

    User byName(String name) {
        for (User u : users.values()) if (name.equals(u.mobile) || name.equals(u.name)) return u;
        return null;
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUser++;
        u.mobile = phone;
        u.name = "user" + phone.substring(Math.max(0, phone.length() - 4)) + "_" + u.id;
        u.password = hash(password);
        u.inviteCode = String.format("MC%04d%02d", u.id, ShopServer.RANDOM.nextInt(100));
        u.points = i(seed, "signup_points");
        users.put(u.id, u);
        return u;
    }

    static String hash(String pw) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("mc-shop:" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject level(User u) {
        JsonObject found = null;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (u.rankPoints >= i(l, "min_points")) found = l;
        }
        return found;
    }

    int count(User u, String status) {
        int n = 0;
        outer:
        for (Order o : orders) {
            if (o.userId != u.id || !o.status.equals(status)) continue;
            for (Refund r : refunds) if (r.orderId == o.id && !"canceled".equals(r.status)) continue outer;
            n++;
        }
        return n;
    }

    /** The user block the sign-in, sign-up, WeChat and user/info answers carry. */
    JsonObject userJson(User u) {
        int refunding = 0;
        for (Refund r : refunds) if (r.userId == u.id && "going".equals(r.status)) refunding++;
        int bonusCount = 0;
        for (JsonObject b : u.bonuses) if (bonusState(b) == 0) bonusCount++;
        JsonArray levels = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("levels")) levels.add(e.getAsJsonObject().deepCopy());
        return obj("id", u.id, "name", u.name, "mobile_phone", u.mobile, "email", u.email,
                "sex", "1".equals(u.sex) ? "男" : "2".equals(u.sex) ? "女" : "", "birthday", u.birthday,
                "avatar_img", u.avatar, "rank_name", s(level(u), "rank_name"), "rank_points", u.rankPoints,
                "user_money", money(u.money), "formated_user_money", yuan(u.money), "user_points", u.points,
                "user_bonus_count", bonusCount, "people", u.people, "city", u.city,
                "sns_wechat", u.wechat == null ? null : obj("nickname", s(u.wechat, "nickname")),
                "order_num", obj("await_pay", count(u, "await_pay"), "await_ship", count(u, "await_ship"),
                        "shipped", count(u, "shipped"), "finished", count(u, "finished"), "refund_order", refunding),
                "levels", levels);
    }

    /** 0 usable, 1 used, 2 expired. */
    int bonusState(JsonObject b) {
        if (i(b, "used_order") > 0) return 1;
        return System.currentTimeMillis() > b.get("end").getAsLong() ? 2 : 0;
    }

    JsonObject giveBonus(User u, JsonObject type) {
        long now = System.currentTimeMillis();
        JsonObject b = obj("bonus_id", nextId++, "type_id", i(type, "id"), "start", now, "end", now + (long) i(type, "days") * 86400000L, "used_order", 0);
        u.bonuses.add(b);
        return b;
    }

    void addAccountLog(User u, String type, double amount, String note, String payStatus, int payId) {
        u.accountLog.add(0, obj("account_id", nextAccountLog++, "type", type, "amount", amount, "note", note,
                "pay_status", payStatus, "pay_id", payId, "time", System.currentTimeMillis()));
    }

    // --- catalogue helpers

    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("http") ? path : server.base() + "/sites/" + path;
    }

    JsonObject img(String path) {
        String u = url(path);
        return obj("thumb", u, "url", u, "small", u);
    }

    static String goodsImage(int id) {
        return "img/goods-" + id + ".png";
    }

    JsonObject shopOf(int goodsId) {
        return shops.get(i(goods.get(goodsId), "seller_id"));
    }

    /** The price a buyer pays now: the promote price when there is one. */
    static double price(JsonObject g) {
        return g.has("promote_price") ? d(g, "promote_price") : d(g, "shop_price");
    }

    /** Spec value ids -> their added price and their "name:label" text. */
    Object[] specs(JsonObject g, List<Integer> ids) {
        double add = 0;
        StringBuilder text = new StringBuilder();
        if (g.has("specs")) {
            for (JsonElement se : g.getAsJsonArray("specs")) {
                JsonObject sp = se.getAsJsonObject();
                for (JsonElement ve : sp.getAsJsonArray("values")) {
                    JsonObject v = ve.getAsJsonObject();
                    if (ids.contains(i(v, "id"))) {
                        add += d(v, "price");
                        if (text.length() > 0) text.append('\n');
                        text.append(s(sp, "name")).append(':').append(s(v, "label"));
                    }
                }
            }
        }
        return new Object[]{add, text.toString()};
    }

    JsonArray specification(JsonObject g) {
        JsonArray out = new JsonArray();
        if (!g.has("specs")) return out;
        for (JsonElement se : g.getAsJsonArray("specs")) {
            JsonObject sp = se.getAsJsonObject();
            JsonArray values = new JsonArray();
            for (JsonElement ve : sp.getAsJsonArray("values")) {
                JsonObject v = ve.getAsJsonObject();
                values.add(obj("id", s(v, "id"), "label", s(v, "label"), "price", money(d(v, "price")), "format_price", yuan(d(v, "price"))));
            }
            out.add(obj("attr_type", "1", "name", s(sp, "name"), "value", values));
        }
        return out;
    }

    /** A goods entry for lists: every list bean reads some of these keys. */
    JsonObject goodsJson(JsonObject g) {
        int id = i(g, "id");
        JsonObject shop = shops.get(i(g, "seller_id"));
        String promote = g.has("promote_price") ? yuan(d(g, "promote_price")) : "";
        return obj("id", id, "goods_id", id, "name", s(g, "name"), "goods_name", s(g, "name"), "brief", s(g, "brief"),
                "shop_price", yuan(price(g)), "market_price", yuan(d(g, "market_price")),
                "promote_price", promote, "formated_promote_price", promote, "unformatted_shop_price", money(price(g)),
                "goods_number", i(g, "stock"), "seller_id", i(g, "seller_id"), "goods_thumb", url(goodsImage(id)), "img", img(goodsImage(id)),
                "specification", specification(g));
    }

    JsonArray favourables(JsonObject shop) {
        JsonArray out = new JsonArray();
        if (shop.has("favourable")) for (JsonElement e : shop.getAsJsonArray("favourable")) {
            JsonObject f = e.getAsJsonObject();
            out.add(obj("id", s(f, "id"), "name", s(f, "name"), "type", s(f, "type"), "type_label", s(f, "type_label")));
        }
        return out;
    }

    List<JsonObject> goodsOf(int sellerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods.values()) if (i(g, "seller_id") == sellerId) out.add(g);
        return out;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    String distance(JsonObject shop, ShopServer.Req r) {
        JsonObject loc = r.o("location");
        double lat = d(loc, "latitude"), lon = d(loc, "longitude");
        if (lat == 0 && lon == 0) return "";
        double km = distanceKm(lat, lon, d(shop, "latitude"), d(shop, "longitude"));
        return String.valueOf(Math.round(km * 1000)); // metres: the screens add 米 or turn it into 千米
    }

    /** A shop as the shop screens, lists and search read it. */
    JsonObject shopJson(JsonObject shop, ShopServer.Req r, User u) {
        int id = i(shop, "id");
        List<JsonObject> gs = goodsOf(id);
        JsonArray sample = new JsonArray();
        for (int k = 0; k < Math.min(3, gs.size()); k++) sample.add(goodsJson(gs.get(k)));
        int followers = i(shop, "follower");
        for (User x : users.values()) if (x.shopCollect.contains(id)) followers++;
        int rank = 0, n = 0;
        for (JsonObject c : comments) if (i(goods.get(i(c, "goods_id")), "seller_id") == id) {
            rank += i(c, "rank");
            n++;
        }
        String logo = url("img/shop-" + id + "-logo.png");
        return obj("id", id, "store_id", id, "seller_name", s(shop, "seller_name"), "merchants_name", s(shop, "seller_name"),
                "shop_name", s(shop, "seller_name"), "seller_logo", logo, "shop_logo", logo,
                "seller_banner", url("img/shop-" + id + "-banner.png"), "shop_banner_pic", url("img/shop-" + id + "-banner.png"),
                "seller_qrcode", url("img/shop-" + id + "-qrcode.png"), "seller_category", s(shop, "seller_category"),
                "shop_address", s(shop, "shop_address"), "telephone", s(shop, "telephone"), "seller_qq", "",
                "seller_description", s(shop, "seller_description"), "seller_notice", s(shop, "seller_notice"),
                "manage_mode", s(shop, "manage_mode"), "follower", followers, "is_follower", u != null && u.shopCollect.contains(id) ? 1 : 0,
                "distance", r == null ? "" : distance(shop, r), "label_trade_time", s(shop, "label_trade_time"),
                "delivery_range", s(shop, "delivery_range"), "goods_count", gs.size(),
                "comment", obj("comment_goods", n == 0 ? "100%" : Math.round(rank * 20.0 / n) + "%", "comment_number", n),
                "favourable_list", favourables(shop), "allow_use_quickpay", 0, "quickpay_activity_list", new JsonArray(),
                "location", obj("latitude", s(shop, "latitude"), "longitude", s(shop, "longitude")), "latitude", s(shop, "latitude"), "longitude", s(shop, "longitude"),
                "seller_goods", sample, "img", img("img/shop-" + id + "-logo.png"));
    }

    /** A shop in lists and search: comment is the praise rate text, goods_count a number. */
    JsonObject shopEntry(JsonObject shop, ShopServer.Req r, User u) {
        JsonObject o = shopJson(shop, r, u);
        o.addProperty("comment", s(o.getAsJsonObject("comment"), "comment_goods"));
        return o;
    }

    // --- regions, WeChat stand-in, uploads

    /** The region tree of /sites/region.php: province > city > district, each with region_id, region_name, list. */
    JsonObject regionTree() {
        return obj("status", ShopServer.status(1, 0, null), "data", regionList(seed.getAsJsonArray("regions"), 3));
    }

    private JsonArray regionList(JsonArray list, int depth) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = obj("region_id", s(r, "id"), "region_name", s(r, "name"), "parent_id", String.valueOf(regionParent.get(i(r, "id"))));
            if (depth > 1) o.add("list", r.has("children") ? regionList(r.getAsJsonArray("children"), depth - 1) : new JsonArray());
            out.add(o);
        }
        return out;
    }

    String regionName(String id) {
        try {
            return regionNames.getOrDefault(Integer.parseInt(id.trim()), "");
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The sign-in stand-in: any code gets a token; the same code always means the same WeChat user. */
    JsonObject wechatToken(String code) {
        if (code == null || code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        // The same code can be used again and again here, and each use yields the same openid and
        // unionid, whereas WeChat accepts an authorization code only once.
        String key = Integer.toHexString(code.hashCode() & 0x7fffffff);
        String token = "wxat" + Long.toHexString(ShopServer.RANDOM.nextLong());
        JsonObject profile = obj("openid", "o" + key, "unionid", "u" + key, "nickname", "微信用户" + key.substring(0, Math.min(4, key.length())),
                "sex", 1, "language", "zh_CN", "city", "Tianjin", "province", "Tianjin", "country", "CN",
                "headimgurl", url("img/wx-" + key + ".png"), "privilege", new JsonArray());
        // Tokens are never removed from this map, so a token stays valid for as long as the store
        // exists, even after the 7200 seconds that expires_in reports; WeChat access tokens stop
        // working after that time.
        wechatTokens.put(token, profile);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + key, "openid", "o" + key,
                "scope", "snsapi_userinfo", "unionid", "u" + key);
    }

    JsonObject wechatProfile(String token, String openid) {
        JsonObject p = token == null ? null : wechatTokens.get(token);
        if (p == null || !s(p, "openid").equals(openid)) return obj("errcode", 40001, "errmsg", "invalid access_token");
        return p.deepCopy();
    }

    String saveUpload(ShopServer.Upload f) {
        String name = (nextId++) + (f.name != null && f.name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(name, f.bytes);
        return server.base() + "/sites/uploads/" + name;
    }

    byte[] upload(String name) {
        synchronized (this) {
            return uploads.get(name);
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }
}
