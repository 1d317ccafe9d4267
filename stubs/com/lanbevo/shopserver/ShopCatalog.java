// Stand-in for the shop's API server (not available here): home page, goods, shops, group buys, comments and articles.
package com.lanbevo.shopserver;

import static com.lanbevo.shopserver.ShopServer.d;
import static com.lanbevo.shopserver.ShopServer.i;
import static com.lanbevo.shopserver.ShopServer.money;
import static com.lanbevo.shopserver.ShopServer.obj;
import static com.lanbevo.shopserver.ShopServer.ok;
import static com.lanbevo.shopserver.ShopServer.s;
import static com.lanbevo.shopserver.ShopServer.yuan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanbevo.shopserver.ShopServer.ApiError;
import com.lanbevo.shopserver.ShopServer.Req;
import com.lanbevo.shopserver.ShopStore.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** What anyone can browse; a token, when sent, only adds the user's own flags (collected, liked). */
class ShopCatalog {

    private final ShopStore st;

    ShopCatalog(ShopStore st) {
        this.st = st;
    }

    void register(Map<String, Function<Req, JsonObject>> r) {
        r.put("home/data", this::home);
        r.put("seller/list1", this::nearbyShops);
        r.put("goods/category", this::categories);
        r.put("goods/list", q -> ShopServer.page(q, goodsList(q, q.o("filter"), 0)));
        r.put("goods/suggestlist", q -> ShopServer.page(q, goodsList(q, q.o("filter"), 0)));
        r.put("merchant/goods/list", q -> ShopServer.page(q, goodsList(q, q.o("filter"), sellerOf(q))));
        r.put("merchant/goods/suggestlist", q -> ShopServer.page(q, goodsList(q, q.o("filter"), sellerOf(q))));
        r.put("seller/search", this::searchShops);
        r.put("goods/detail", this::detail);
        r.put("goods/desc", this::desc);
        r.put("goods/comments", this::goodsComments);
        r.put("store/comments", this::shopComments);
        r.put("merchant/home/data", this::shop);
        r.put("merchant/config", this::shop);
        r.put("merchant/home/category1", this::shopCategories);
        r.put("groupbuy/goods/list", q -> ShopServer.page(q, groupList()));
        r.put("article/category", this::articleCategories);
        r.put("article/list", this::articles);
        r.put("article/suggestlist", this::articles);
        r.put("article/detail", this::article);
        r.put("article/comments", this::articleComments);
        r.put("article/comment/create", this::articleComment);
        r.put("article/like/add", q -> like(q, true));
        r.put("article/like/cancel", q -> like(q, false));
    }

    // --- home

    private JsonObject home(Req q) {
        JsonArray player = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            int goodsId = i(b, "goods_id");
            String url = goodsId > 0 ? st.server.base() + "/sites/goods?id=" + goodsId : s(b, "url");
            player.add(obj("photo", st.img(s(b, "image")), "url", url, "text", s(b, "text"), "goods_id", goodsId));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("adsense_groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray ads = new JsonArray();
            for (JsonElement ae : g.getAsJsonArray("ads"))
                ads.add(obj("image", st.url(s(ae.getAsJsonObject(), "image")), "url", s(ae.getAsJsonObject(), "url")));
            groups.add(obj("ad_type", s(g, "ad_type"), "adsense", ads));
        }
        JsonArray fresh = new JsonArray(), promote = new JsonArray();
        for (JsonObject g : st.goods.values()) {
            if (i(g, "is_new") == 1) fresh.add(st.goodsJson(g));
            if (g.has("promote_price") || i(g, "is_best") == 1) {
                JsonObject p = st.goodsJson(g);
                if (!g.has("promote_price")) p.addProperty("promote_price", yuan(d(g, "shop_price")));
                promote.add(p);
            }
        }
        return ok(obj("player", player, "adsense_group", groups, "group_goods", list(groupList()), "new_goods", fresh, "promote_goods", promote));
    }

    private static JsonArray list(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    /** Shops nearest to the sent location first. */
    private JsonObject nearbyShops(Req q) {
        List<JsonObject> shops = new ArrayList<>(st.shops.values());
        JsonObject loc = q.o("location");
        if (loc.has("latitude")) shops.sort(Comparator.comparingDouble(s -> ShopStore.distanceKm(d(loc, "latitude"), d(loc, "longitude"), d(s, "latitude"), d(s, "longitude"))));
        JsonArray out = new JsonArray();
        for (JsonObject s : shops) {
            JsonObject o = st.shopEntry(s, q, q.userOrNull());
            // the home page's shop cards put the yuan sign before a plain price
            for (JsonElement g : o.getAsJsonArray("seller_goods"))
                g.getAsJsonObject().addProperty("shop_price", s(g.getAsJsonObject(), "unformatted_shop_price"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject searchShops(Req q) {
        String kw = q.has("keywords") ? q.str("keywords") : s(q.o("filter"), "keywords");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : st.shops.values()) {
            boolean match = kw.isEmpty() || s(shop, "seller_name").contains(kw) || s(shop, "seller_category").contains(kw);
            for (JsonObject g : st.goodsOf(i(shop, "id"))) if (s(g, "name").contains(kw)) match = true;
            if (match) out.add(st.shopEntry(shop, q, q.userOrNull()));
        }
        return ShopServer.page(q, out);
    }

    // --- categories and goods lists

    private JsonObject categories(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement ce : c.getAsJsonArray("children")) {
                JsonObject ch = ce.getAsJsonObject();
                children.add(obj("id", s(ch, "id"), "name", s(ch, "name"), "image", st.url("img/cat-" + s(ch, "id") + ".png")));
            }
            JsonArray ad = new JsonArray();
            for (JsonObject g : st.goods.values())
                if (inCategory(g, i(c, "id")) && i(g, "is_best") == 1)
                    ad.add(obj("image", st.url(ShopStore.goodsImage(i(g, "id"))), "text", s(g, "name"), "url", "app:type=detail&key=" + i(g, "id")));
            out.add(obj("id", s(c, "id"), "name", s(c, "name"), "image", st.url("img/cat-" + s(c, "id") + ".png"), "children", children, "ad", ad));
        }
        return ok(out);
    }

    private boolean inCategory(JsonObject g, int cat) {
        if (cat == 0 || i(g, "cat_id") == cat) return true;
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "id") != cat) continue;
            for (JsonElement ch : c.getAsJsonArray("children")) if (i(ch.getAsJsonObject(), "id") == i(g, "cat_id")) return true;
        }
        return false;
    }

    private static int sellerOf(Req q) {
        int id = q.num("seller_id");
        if (id <= 0) throw new ApiError(101, "店铺不存在");
        return id;
    }

    /** Goods filtered by seller, category, keywords and action_type (hot/new/best), sorted by sort_by. */
    private List<JsonObject> goodsList(Req q, JsonObject filter, int seller) {
        String kw = s(filter, "keywords").isEmpty() ? q.str("keywords") : s(filter, "keywords");
        int cat = s(filter, "category_id").isEmpty() ? q.num("category_id") : i(filter, "category_id");
        String action = q.str("action_type"), sort = q.has("sort_by") ? q.str("sort_by") : s(filter, "sort_by");
        List<JsonObject> gs = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (seller > 0 && i(g, "seller_id") != seller) continue;
            if (!inCategory(g, cat)) continue;
            if (!kw.isEmpty() && !s(g, "name").contains(kw) && !s(g, "brief").contains(kw)) continue;
            if (!action.isEmpty() && i(g, "is_" + action) != 1) continue;
            gs.add(g);
        }
        if (sort.contains("price")) gs.sort(Comparator.comparingDouble(ShopStore::price));
        if (sort.contains("price_desc")) java.util.Collections.reverse(gs);
        if (sort.contains("sales") || (sort.isEmpty() && "hot".equals(action))) gs.sort((a, b) -> i(b, "sales") - i(a, "sales"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : gs) out.add(st.goodsJson(g));
        return out;
    }

    // --- goods detail

    private JsonObject goods(Req q) {
        JsonObject g = st.goods.get(q.num("goods_id"));
        if (g == null) throw new ApiError(101, "商品不存在或已下架");
        return g;
    }

    static String endDate(long t) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(t));
    }

    private JsonObject detail(Req q) {
        JsonObject g = goods(q);
        int id = i(g, "id");
        User u = q.userOrNull();
        JsonObject shop = st.shopOf(id), d = st.goodsJson(g);
        JsonObject info = st.shopJson(shop, q, u);
        d.addProperty("seller_name", s(shop, "seller_name"));
        d.addProperty("share_link", st.server.base() + "/sites/goods?id=" + id);
        d.addProperty("collected", u != null && u.goodsCollect.contains(id) ? 1 : 0);
        JsonArray pictures = new JsonArray();
        for (int k = 1; k <= 3; k++) pictures.add(st.img("img/goods-" + id + "-" + k + ".png"));
        d.add("pictures", pictures);
        JsonArray related = new JsonArray();
        for (JsonObject o : st.goods.values())
            if (o != g && (i(o, "cat_id") == i(g, "cat_id") || i(o, "seller_id") == i(g, "seller_id")) && related.size() < 6) related.add(st.goodsJson(o));
        d.add("related_goods", related);
        d.add("favourable_list", st.favourables(shop));
        d.add("merchant_info", obj("shop_logo", s(info, "seller_logo"), "contact_mobile", s(shop, "telephone"),
                "follower", i(info, "follower"), "is_collect", i(info, "is_follower"), "comment", info.get("comment")));
        int actId = q.num("goods_activity_id");
        if ("GROUPBUY_GOODS".equals(q.str("rec_type")) || actId > 0) {
            JsonObject act = st.groupbuy.get(actId);
            if (act == null || i(act, "goods_id") != id) throw new ApiError(101, "团购活动不存在或已结束");
            JsonObject grp = groupJson(act);
            d.addProperty("formated_promote_price", s(grp, "formated_promote_price"));
            d.addProperty("promote_price", s(grp, "formated_promote_price"));
            d.addProperty("promote_end_date", s(grp, "promote_end_date"));
            d.addProperty("market_price", money(d(g, "market_price")));
            d.addProperty("goods_activity_id", actId);
            int left = Math.max(0, i(act, "target") - i(grp, "join_number"));
            d.add("groupbuy_info", obj("left_num", left, "deposit", 0, "formated_deposit", yuan(0), "restrict_amount", i(act, "restrict_amount"),
                    "groupbuy_price_ladder", "满" + i(act, "target") + "人成团 " + yuan(d(act, "price")), "join_number", i(grp, "join_number")));
        } else {
            d.addProperty("promote_end_date", g.has("promote_price") ? endDate(st.started + 30L * 86400000L) : "");
        }
        return ok(d);
    }

    private JsonObject desc(Req q) {
        JsonObject g = goods(q);
        return ok("<html><body><h3>" + s(g, "name") + "</h3><p>" + s(g, "brief") + "</p><img src=\""
                + st.url("img/goods-" + i(g, "id") + "-desc.png") + "\" width=\"100%\"/></body></html>");
    }

    // --- comments

    private JsonObject commentJson(JsonObject c) {
        boolean anonymous = i(c, "anonymous") == 1;
        String name = s(c, "user_name");
        if (anonymous && name.length() > 1) name = name.charAt(0) + "***";
        JsonArray pics = c.getAsJsonArray("images").deepCopy();
        return obj("author", name, "avatar_img", s(c, "avatar"), "content", s(c, "content"),
                "add_time", ShopStore.time(c.get("time").getAsLong()), "goods_attr", s(c, "attr"), "rank", i(c, "rank"),
                "reply_content", s(c, "reply"), "picture", pics);
    }

    private static boolean ofType(JsonObject c, String type) {
        int rank = i(c, "rank");
        switch (type) {
            case "good": return rank >= 4;
            case "general": return rank == 3;
            case "low": return rank <= 2;
            case "picture": return c.getAsJsonArray("images").size() > 0;
            default: return true;
        }
    }

    /** A page of comments with the counts per tab and the praise rate. */
    private JsonObject commentPage(Req q, List<JsonObject> all) {
        String type = q.has("comment_type") ? q.str("comment_type") : "all";
        int good = 0, general = 0, low = 0, pictures = 0;
        List<JsonObject> shown = new ArrayList<>();
        all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        for (JsonObject c : all) {
            if (ofType(c, "good")) good++;
            if (ofType(c, "general")) general++;
            if (ofType(c, "low")) low++;
            if (ofType(c, "picture")) pictures++;
            if (ofType(c, type)) shown.add(commentJson(c));
        }
        JsonObject page = ShopServer.page(q, shown);
        int percent = all.isEmpty() ? 100 : Math.round(good * 100f / all.size());
        page.add("data", obj("comment_percent", percent, "comment_number", obj("all", all.size(), "good", good, "general", general,
                "low", low, "picture", pictures), "list", page.get("data")));
        return page;
    }

    private JsonObject goodsComments(Req q) {
        int id = goods(q).get("id").getAsInt();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.comments) if (i(c, "goods_id") == id) all.add(c);
        JsonObject out = commentPage(q, all);
        JsonObject data = out.getAsJsonObject("data");
        data.addProperty("comment_percent", i(data, "comment_percent") + "%");
        return out;
    }

    private JsonObject shopComments(Req q) {
        int id = q.has("store_id") ? q.num("store_id") : q.num("seller_id");
        if (!st.shops.containsKey(id)) throw new ApiError(101, "店铺不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.comments) if (i(st.goods.get(i(c, "goods_id")), "seller_id") == id) all.add(c);
        return commentPage(q, all);
    }

    // --- shops

    private JsonObject shop(Req q) {
        JsonObject shop = st.shops.get(q.num("seller_id"));
        if (shop == null) throw new ApiError(101, "店铺不存在");
        JsonObject o = st.shopJson(shop, q, q.userOrNull());
        int hot = 0, fresh = 0, best = 0;
        for (JsonObject g : st.goodsOf(i(shop, "id"))) {
            hot += i(g, "is_hot");
            fresh += i(g, "is_new");
            best += i(g, "is_best");
        }
        o.add("goods_count", obj("count", i(o, "goods_count"), "hot_goods", hot, "new_goods", fresh, "best_goods", best));
        return ok(o);
    }

    /** The shop's goods grouped by the categories they sit in. */
    private JsonObject shopCategories(Req q) {
        int seller = q.has("store_id") ? q.num("store_id") : q.num("seller_id");
        if (!st.shops.containsKey(seller)) throw new ApiError(101, "店铺不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray goods = new JsonArray();
            for (JsonObject g : st.goodsOf(seller)) if (inCategory(g, i(c, "id"))) goods.add(st.goodsJson(g));
            if (goods.size() > 0) out.add(obj("id", i(c, "id"), "name", s(c, "name"), "goods", goods));
        }
        return ok(out);
    }

    // --- group buys

    JsonObject groupJson(JsonObject act) {
        JsonObject g = st.goods.get(i(act, "goods_id"));
        JsonObject o = st.goodsJson(g);
        long end = st.started + i(act, "days") * 86400000L;
        o.addProperty("goods_activity_id", i(act, "act_id"));
        o.addProperty("activity_type", "GROUPBUY_GOODS");
        o.addProperty("market_price", money(d(g, "market_price")));
        o.addProperty("promote_price", money(d(act, "price")));
        o.addProperty("formated_promote_price", yuan(d(act, "price")));
        o.addProperty("promote_end_date", endDate(end));
        int joined = i(act, "joined");
        for (ShopStore.Order ord : st.orders) if (ord.actId == i(act, "act_id") && !"canceled".equals(ord.status)) joined++;
        o.addProperty("join_number", joined);
        return o;
    }

    private List<JsonObject> groupList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject act : st.groupbuy.values()) out.add(groupJson(act));
        return out;
    }

    // --- articles

    private JsonObject articleCategories(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("article_categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("cat_id", i(c, "id"), "cat_name", s(c, "name")));
        }
        return ok(out);
    }

    private JsonObject articleJson(JsonObject a, User u) {
        int id = i(a, "id");
        return obj("article_id", id, "title", s(a, "title"), "description", s(a, "description"),
                "cover_image", st.url("img/article-" + id + ".png"), "like_count", st.articleLikes.getOrDefault(id, 0),
                "is_like", u != null && u.likes.contains(id) ? 1 : 0);
    }

    /** Articles by category (cat_id) or keyword; the suggested list leaves out shop notices. */
    private JsonObject articles(Req q) {
        User u = q.userOrNull();
        String kw = q.has("keyword") ? q.str("keyword") : q.str("keywords");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(st.articles.values());
        java.util.Collections.reverse(all);
        for (JsonObject a : all) {
            if (i(a, "cat_id") == 0 || (q.has("cat_id") && q.num("cat_id") > 0 && i(a, "cat_id") != q.num("cat_id"))) continue;
            if (!kw.isEmpty() && !s(a, "title").contains(kw) && !s(a, "description").contains(kw)) continue;
            if (q.url.equals("article/suggestlist") && i(a, "cat_id") == 3) continue;
            out.add(articleJson(a, u));
        }
        return ShopServer.page(q, out);
    }

    private JsonObject articleOf(Req q) {
        JsonObject a = st.articles.get(q.num("article_id"));
        if (a == null) throw new ApiError(101, "文章不存在");
        return a;
    }

    private JsonObject article(Req q) {
        JsonObject a = articleOf(q);
        JsonObject o = articleJson(a, q.userOrNull());
        o.addProperty("content", s(a, "content"));
        JsonArray goods = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("goods")) goods.add(st.goodsJson(st.goods.get(id.getAsInt())));
        o.add("article_related_goods", goods);
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    private JsonObject articleComments(Req q) {
        int id = i(articleOf(q), "id");
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> cs = new ArrayList<>(st.articleComments.getOrDefault(id, new ArrayList<>()));
        java.util.Collections.reverse(cs);
        for (JsonObject c : cs) all.add(c.deepCopy());
        JsonObject page = ShopServer.page(q, all);
        page.add("data", obj("list", page.get("data")));
        return page;
    }

    private JsonObject articleComment(Req q) {
        User u = q.user();
        int id = i(articleOf(q), "id");
        String content = q.str("content");
        if (content.isEmpty()) throw new ApiError(101, "评论内容不能为空");
        if (content.length() > 500) throw new ApiError(101, "评论内容不能超过500字");
        st.articleComments.computeIfAbsent(id, k -> new ArrayList<>()).add(obj("id", st.nextComment++, "user_name", u.name,
                "avatar_img", u.avatar, "content", content, "add_time", ShopStore.time(System.currentTimeMillis())));
        return ok(new JsonArray());
    }

    private JsonObject like(Req q, boolean add) {
        User u = q.user();
        int id = i(articleOf(q), "id");
        if (add && !u.likes.add(id)) throw new ApiError(101, "您已经点过赞了");
        if (!add && !u.likes.remove(id)) throw new ApiError(101, "您还没有点赞");
        st.articleLikes.merge(id, add ? 1 : -1, Integer::sum);
        return ok(obj("like_count", st.articleLikes.get(id), "is_like", add ? 1 : 0));
    }
}
