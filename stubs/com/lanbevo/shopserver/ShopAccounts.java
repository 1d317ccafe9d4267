// Stand-in for the shop's API server (not available here): accounts, codes, profile, addresses, collections, balance, coupons.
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
import com.lanbevo.shopserver.ShopStore.Order;
import com.lanbevo.shopserver.ShopStore.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Sign-up and sign-in (password, SMS, WeChat), codes, the profile and everything kept per user. */
class ShopAccounts {

    private final ShopStore st;

    ShopAccounts(ShopStore st) {
        this.st = st;
    }

    void register(Map<String, Function<Req, JsonObject>> r) {
        r.put("validate/get", this::sendCode);
        r.put("validate/get1", this::sendCode);
        r.put("validate/bind1", this::checkCode);
        r.put("user/signup", this::signup);
        r.put("user/signin", this::signin);
        r.put("captcha/image", this::captcha);
        r.put("user/userbind", this::smsLoginCode);
        r.put("user/forget_password", this::forgetSend);
        r.put("validate/forget_password", this::forgetCheck);
        r.put("user/reset_password", this::reset);
        r.put("shop/captcha/sms", this::modifyCode);
        r.put("user/password", this::modifyPassword);
        r.put("connect/signin", this::wechatSignin);
        r.put("connect/signup", this::wechatSignup);
        r.put("connect/bind", this::wechatBind);
        r.put("user/info", q -> ok(st.userJson(q.user())));
        r.put("user/account/update", this::update);
        r.put("user/update", this::avatar);
        r.put("address/list", q -> ok(addresses(q.user())));
        r.put("address/add", q -> saveAddress(q, false));
        r.put("address/update", q -> saveAddress(q, true));
        r.put("address/delete", this::deleteAddress);
        r.put("shop/region", this::regions);
        r.put("user/collect/create", q -> collect(q, true, false));
        r.put("user/collect/delete", q -> collect(q, false, false));
        r.put("user/collect/list", q -> collectList(q, false));
        r.put("seller/collect/create", q -> collect(q, true, true));
        r.put("seller/collect/delete", q -> collect(q, false, true));
        r.put("seller/collect/list", q -> collectList(q, true));
        r.put("bonus/coupon/list", this::coupons);
        r.put("receive/coupon2", this::claimCoupon);
        r.put("invite/user", this::invite);
        r.put("shop/help", this::help);
        r.put("user/feedback", this::feedback);
        r.put("validate/card1", this::cards);
        r.put("shop/payment", q -> ok(obj("payment", payments(false))));
        r.put("user/account/deposit", this::deposit);
        r.put("user/account/pay", this::depositPay);
        r.put("user/account/switchPayment", this::switchPayment);
        r.put("user/account/record", this::record);
        r.put("app/version", q -> {
            JsonObject v = st.seed.getAsJsonObject("version").deepCopy();
            v.addProperty("download_url", st.url(s(v, "download_url")));
            return ok(v);
        });
    }

    // --- codes and sign-in

    private static String phone(Req q, String key) {
        String p = q.str(key);
        if (!p.matches("1\\d{10}")) throw new ApiError(101, "请输入正确的手机号码");
        return p;
    }

    private JsonObject registered(User u) {
        return ok(obj("registered", u == null ? 0 : 1));
    }

    private JsonObject sendCode(Req q) {
        String p = phone(q, "value");
        ShopServer.sendSms(p);
        return registered(st.byPhone(p));
    }

    private JsonObject checkCode(Req q) {
        String p = phone(q, "value");
        if (!ShopServer.checkSms(p, q.str("code"))) throw new ApiError(101, "验证码错误或已失效");
        st.verifiedPhones.add("signup:" + p);
        return registered(st.byPhone(p));
    }

    private JsonObject signedIn(User u) {
        String sid = st.newSession(u);
        return ok(obj("session", obj("sid", sid, "uid", u.id), "user", st.userJson(u)));
    }

    private JsonObject signup(Req q) {
        String p = phone(q, "name");
        if (st.byPhone(p) != null) throw new ApiError(101, "该手机号已注册");
        if (!st.verifiedPhones.remove("signup:" + p)) throw new ApiError(101, "请先验证手机号");
        if (q.str("password").length() < 6) throw new ApiError(101, "密码至少6位");
        User inviter = null;
        if (q.has("invite_code")) {
            for (User x : st.users.values()) if (x.inviteCode.equalsIgnoreCase(q.str("invite_code"))) inviter = x;
            if (inviter == null) throw new ApiError(101, "邀请码不存在");
        }
        User u = st.newUser(p, q.str("password"));
        if (inviter != null) {
            u.invitedBy = inviter.id;
            inviter.points += i(st.seed, "invite_points");
        }
        return signedIn(u);
    }

    private JsonObject signin(Req q) {
        String name = q.str("name");
        User u = st.byName(name);
        if ("smslogin".equals(q.str("type"))) {
            if (u == null) throw new ApiError(101, "该手机号尚未注册");
            if (!ShopServer.checkSms(name, q.str("password"))) throw new ApiError(101, "验证码错误或已失效");
        } else if (u == null || !u.password.equals(ShopStore.hash(q.str("password")))) {
            throw new ApiError(101, "用户名或密码错误");
        }
        return signedIn(u);
    }

    private JsonObject captcha(Req q) {
        String code = String.format("%04d", ShopServer.RANDOM.nextInt(10000));
        st.imageCodes.add(code);
        ShopServer.issuedImageCode(code);
        return ok(obj("base64", ShopServer.captchaPng(code)));
    }

    /** SMS sign-in: the image code first, then a code to a registered phone. */
    private JsonObject smsLoginCode(Req q) {
        String p = phone(q, "value");
        if (!st.imageCodes.remove(q.str("captcha_code"))) throw new ApiError(101, "图形验证码错误");
        User u = st.byPhone(p);
        if (u == null) {
            JsonObject out = registered(null);
            out.add("status", obj("succeed", 1, "error_desc", "该手机号尚未注册，请先注册"));
            return out;
        }
        if (q.has("sendcode")) ShopServer.sendSms(p);
        return registered(u);
    }

    private JsonObject forgetSend(Req q) {
        String p = phone(q, "value");
        if (st.byPhone(p) == null) throw new ApiError(101, "该手机号尚未注册");
        ShopServer.sendSms(p);
        return ok(null);
    }

    private JsonObject forgetCheck(Req q) {
        String p = phone(q, "value");
        if (!ShopServer.checkSms(p, q.str("code"))) throw new ApiError(101, "验证码错误或已失效");
        st.verifiedPhones.add("reset:" + p);
        return ok(null);
    }

    private JsonObject reset(Req q) {
        String p = q.str("value");
        User u = st.byPhone(p);
        if (u == null) throw new ApiError(101, "该手机号尚未注册");
        if (q.str("password").length() < 6) throw new ApiError(101, "密码至少6位");
        if (!st.verifiedPhones.remove("reset:" + p)) throw new ApiError(101, "请先验证手机号");
        u.password = ShopStore.hash(q.str("password"));
        return ok(new JsonArray());
    }

    private JsonObject modifyCode(Req q) {
        User u = q.user();
        ShopServer.sendSms(u.mobile);
        return ok(obj("mobile", u.mobile));
    }

    private JsonObject modifyPassword(Req q) {
        User u = q.user();
        if (!ShopServer.checkSms(u.mobile, q.str("password"))) throw new ApiError(101, "验证码错误或已失效");
        if (q.str("new_password").length() < 6) throw new ApiError(101, "新密码至少6位");
        u.password = ShopStore.hash(q.str("new_password"));
        st.sessions.values().removeIf(x -> x == u);
        return ok(new JsonArray());
    }

    // --- WeChat

    private JsonObject wechatSignedIn(User u) {
        return ok(obj("token", st.newSession(u), "user", st.userJson(u)));
    }

    private static String unionid(Req q) {
        String id = q.has("openid") ? q.str("openid") : s(q.o("profile"), "unionid");
        if (id.isEmpty()) throw new ApiError(101, "缺少微信授权信息");
        return id;
    }

    private JsonObject wechatSignin(Req q) {
        String id = unionid(q);
        for (User u : st.users.values()) if (id.equals(u.unionid)) {
            u.wechat = q.o("profile");
            return wechatSignedIn(u);
        }
        throw new ApiError(102, "该微信尚未绑定账号");
    }

    private User unbind(String id) {
        for (User u : st.users.values()) if (id.equals(u.unionid)) return u;
        return null;
    }

    private JsonObject wechatSignup(Req q) {
        String id = unionid(q);
        String p = phone(q, "username");
        if (unbind(id) != null) throw new ApiError(101, "该微信已绑定其他账号");
        if (st.byPhone(p) != null) throw new ApiError(101, "该手机号已注册，请选择关联已有账号");
        if (q.str("password").length() < 6) throw new ApiError(101, "密码至少6位");
        User u = st.newUser(p, q.str("password"));
        u.unionid = id;
        u.wechat = q.o("profile");
        if (!s(u.wechat, "nickname").isEmpty()) u.name = s(u.wechat, "nickname") + "_" + u.id;
        return wechatSignedIn(u);
    }

    private JsonObject wechatBind(Req q) {
        String id = unionid(q);
        User u = q.userOrNull();
        if (u == null) u = st.byName(q.str("username"));
        if (u == null || !u.password.equals(ShopStore.hash(q.str("password")))) throw new ApiError(101, "用户名或密码错误");
        User other = unbind(id);
        if (other != null && other != u) throw new ApiError(101, "该微信已绑定其他账号");
        u.unionid = id;
        u.wechat = q.o("profile");
        return wechatSignedIn(u);
    }

    // --- profile

    /** Profile edits; the screens send the uid (and no token) with one field. */
    private JsonObject update(Req q) {
        User u = q.userOrNull();
        if (u == null) u = st.users.get(q.num("uid"));
        if (u == null) throw new ApiError(100, "请先登录");
        if (q.b.has("email")) {
            if (!q.str("email").matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) throw new ApiError(101, "邮箱格式不正确");
            u.email = q.str("email");
        }
        if (q.b.has("sex")) {
            if (!q.str("sex").matches("[012]")) throw new ApiError(101, "性别不正确");
            u.sex = q.str("sex");
        }
        if (q.b.has("birthday")) u.birthday = q.str("birthday");
        if (q.b.has("user_name")) {
            String n = q.str("user_name");
            if (n.isEmpty()) throw new ApiError(101, "昵称不能为空");
            for (User x : st.users.values()) if (x != u && n.equals(x.name)) throw new ApiError(101, "该昵称已被使用");
            u.name = n;
        }
        if (q.b.has("city")) u.city = q.str("city");
        if (q.b.has("people")) u.people = q.num("people") == 1 ? 1 : 0;
        return ok(1);
    }

    private JsonObject avatar(Req q) {
        User u = q.userOrNull();
        if (u == null && st.users.containsKey(q.num("uid"))) {
            User x = st.users.get(q.num("uid"));
            if (st.session(q.str("sid")) == x) u = x;
        }
        if (u == null) throw new ApiError(100, "请先登录");
        if (q.files.isEmpty() || q.files.get(0).bytes.length == 0) throw new ApiError(101, "请选择头像图片");
        u.avatar = st.saveUpload(q.files.get(0));
        return ok(obj("avatar_img", u.avatar));
    }

    // --- addresses

    private JsonArray addresses(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject x : u.addresses) a.add(x.deepCopy());
        return a;
    }

    private JsonObject saveAddress(Req q, boolean update) {
        User u = q.user();
        // AddAddressActivity sends the fields inside an "address" object (next to token and address_id).
        if (q.b.has("address") && q.b.get("address").isJsonObject()) for (Map.Entry<String, JsonElement> e : q.o("address").entrySet()) q.b.add(e.getKey(), e.getValue());
        JsonObject a = null;
        if (update) {
            for (JsonObject x : u.addresses) if (i(x, "id") == q.num("address_id")) a = x;
            if (a == null) throw new ApiError(101, "地址不存在");
        }
        if (q.str("consignee").isEmpty()) throw new ApiError(101, "请填写收货人");
        if (!q.str("mobile").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new ApiError(101, "请填写正确的联系电话");
        if (q.str("address").isEmpty()) throw new ApiError(101, "请填写详细地址");
        String city = q.str("city"), district = q.str("district"), street = q.str("street");
        String province = String.valueOf(st.regionParent.getOrDefault(parse(city), 0));
        if (st.regionName(city).isEmpty()) throw new ApiError(101, "请选择所在地区");
        if (a == null) {
            a = obj("id", st.nextAddress++);
            u.addresses.add(a);
        }
        JsonObject loc = q.o("location");
        a.addProperty("consignee", q.str("consignee"));
        a.addProperty("mobile", q.str("mobile"));
        a.addProperty("country", "1");
        a.addProperty("province", province);
        a.addProperty("city", city);
        a.addProperty("district", district);
        a.addProperty("street", street);
        a.addProperty("province_name", st.regionName(province));
        a.addProperty("city_name", st.regionName(city));
        a.addProperty("district_name", st.regionName(district));
        a.addProperty("street_name", st.regionName(street));
        a.addProperty("address", q.str("address"));
        a.add("location", obj("latitude", s(loc, "latitude").isEmpty() ? q.str("latitude") : s(loc, "latitude"),
                "longitude", s(loc, "longitude").isEmpty() ? q.str("longitude") : s(loc, "longitude")));
        boolean def = "true".equals(q.str("set_default")) || "1".equals(q.str("set_default")) || u.addresses.size() == 1;
        if (def) for (JsonObject x : u.addresses) x.addProperty("default_address", x == a ? 1 : 0);
        else if (!a.has("default_address")) a.addProperty("default_address", 0);
        return update ? ok(new JsonArray()) : ok(obj("address_id", i(a, "id")));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject deleteAddress(Req q) {
        User u = q.user();
        boolean wasDefault = false, found = false;
        for (JsonObject x : new ArrayList<>(u.addresses)) if (i(x, "id") == q.num("address_id")) {
            wasDefault = i(x, "default_address") == 1;
            u.addresses.remove(x);
            found = true;
        }
        if (!found) throw new ApiError(101, "地址不存在");
        if (wasDefault && !u.addresses.isEmpty()) u.addresses.get(0).addProperty("default_address", 1);
        return ok(addresses(u));
    }

    /** Children of parent_id, or every region of a level (type 1 province, 2 city, 3 district, 4 street). */
    private JsonObject regions(Req q) {
        JsonArray out = new JsonArray();
        int parent = parse(q.str("parent_id")), type = q.num("type");
        for (Map.Entry<Integer, String> e : st.regionNames.entrySet()) {
            int id = e.getKey();
            boolean match = q.has("parent_id") ? st.regionParent.get(id) == parent : st.regionLevel.get(id) == (type == 0 ? 1 : type);
            if (match) out.add(obj("id", String.valueOf(id), "name", e.getValue()));
        }
        return ok(obj("regions", out));
    }

    // --- collections

    /** Collected goods, or followed shops. */
    private JsonObject collect(Req q, boolean add, boolean shop) {
        User u = q.user();
        int id = q.num(shop ? "seller_id" : "goods_id");
        if (!(shop ? st.shops : st.goods).containsKey(id)) throw new ApiError(101, shop ? "店铺不存在" : "商品不存在");
        java.util.Set<Integer> set = shop ? u.shopCollect : u.goodsCollect;
        if (add && !set.add(id)) throw new ApiError(101, shop ? "您已关注过此店铺" : "您已收藏过此商品");
        if (!add && !set.remove(id)) throw new ApiError(101, shop ? "您未关注此店铺" : "您未收藏此商品");
        return ok(new JsonArray());
    }

    private JsonObject collectList(Req q, boolean shop) {
        User u = q.user();
        List<JsonObject> all = new ArrayList<>();
        for (int id : new ArrayList<>(shop ? u.shopCollect : u.goodsCollect))
            all.add(0, shop ? st.shopEntry(st.shops.get(id), q, u) : st.goodsJson(st.goods.get(id)));
        return ShopServer.page(q, all);
    }

    // --- coupons, invite, help, cards

    /** One coupon of a user, with the keys of the coupon list and of checkout. */
    JsonObject bonusJson(JsonObject b) {
        JsonObject t = st.coupons.get(i(b, "type_id"));
        JsonObject shop = st.shops.get(i(t, "seller_id"));
        long start = b.get("start").getAsLong(), end = b.get("end").getAsLong();
        int state = st.bonusState(b);
        return obj("bonus_id", s(b, "bonus_id"), "bonus_name", s(t, "name"), "type_name", s(t, "name"),
                "bonus_amount", money(d(t, "amount")), "formatted_bonus_amount", yuan(d(t, "amount")), "type_money", i(t, "amount"),
                "request_amount", money(d(t, "min_amount")), "formatted_request_amount", yuan(d(t, "min_amount")),
                "bonus_status", state, "formatted_bonus_status", state == 0 ? "未使用" : state == 1 ? "已使用" : "已过期",
                "start_date", String.valueOf(start / 1000), "end_date", String.valueOf(end / 1000),
                "use_start_date", (int) (start / 1000), "use_end_date", (int) (end / 1000),
                "formatted_start_date", ShopStore.day(start), "formatted_end_date", ShopStore.day(end),
                "seller_id", s(t, "seller_id"), "seller_name", shop == null ? "全场通用" : s(shop, "seller_name"),
                "merchants_name", shop == null ? "全场通用" : s(shop, "seller_name"), "order_id", i(b, "used_order"));
    }

    /** type "0": usable coupons; "1": used or expired ones. */
    private JsonObject coupons(Req q) {
        User u = q.userOrNull();
        if (u == null) u = st.users.get(q.num("uid"));
        if (u == null) throw new ApiError(100, "请先登录");
        JsonArray out = new JsonArray();
        boolean usable = !"1".equals(q.str("type"));
        for (JsonObject b : u.bonuses) if ((st.bonusState(b) == 0) == usable) out.add(bonusJson(b));
        return ok(out);
    }

    /** The gift page hands out the platform coupons a user has not had yet; data is false when none is left. */
    private JsonObject claimCoupon(Req q) {
        User u = q.user();
        boolean any = false;
        for (JsonObject t : st.coupons.values()) {
            if (i(t, "gift") != 1) continue;
            boolean had = false;
            for (JsonObject b : u.bonuses) if (i(b, "type_id") == i(t, "id")) had = true;
            if (!had) {
                st.giveBonus(u, t);
                any = true;
            }
        }
        if (!any) throw new ApiError(101, "您已领取过优惠券");
        return ok(true);
    }

    private JsonObject invite(Req q) {
        User u = q.user();
        int invited = 0;
        for (User x : st.users.values()) if (x.invitedBy == u.id) invited++;
        String link = st.server.base() + "/sites/m/register?invite_code=" + u.inviteCode;
        return ok(obj("invite_code", u.inviteCode, "invite_url", link,
                "invite_explain", "好友注册时填写邀请码，您可获得" + i(st.seed, "invite_points") + "积分。已邀请" + invited + "位好友。",
                "invite_qrcode_image", st.url("img/invite-" + u.inviteCode + ".png?text=" + URLEncoder.encode(link, StandardCharsets.UTF_8))));
    }

    private JsonObject help(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("help")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement ie : g.getAsJsonArray("items")) {
                JsonObject it = st.articles.get(ie.getAsInt());
                items.add(obj("id", i(it, "id"), "title", s(it, "title"), "url", st.server.base() + "/sites/article?id=" + i(it, "id")));
            }
            out.add(obj("name", s(g, "name"), "article", items));
        }
        return ok(out);
    }

    /** A message to the shop with its photos, signed in or not; kept like a goods comment. */
    private JsonObject feedback(Req q) {
        User u = q.userOrNull();
        JsonArray images = new JsonArray();
        for (ShopServer.Upload f : q.files) if (f.bytes.length > 0) images.add(st.saveUpload(f));
        st.feedback.add(obj("user_name", u == null ? "" : u.name, "type", q.str("type"), "title", q.str("title"),
                "content", q.str("content"), "time", System.currentTimeMillis(), "images", images));
        return ok(true);
    }

    /** Member cards of a phone: the platform card and one per shop the user has ordered from. */
    private JsonObject cards(Req q) {
        JsonArray out = new JsonArray();
        User u = st.byPhone(q.str("value"));
        if (u != null) {
            java.util.Set<Integer> shops = new java.util.TreeSet<>();
            shops.add(1);
            for (Order o : st.orders) if (o.userId == u.id && !"canceled".equals(o.status)) shops.add(o.sellerId);
            for (int id : shops) {
                JsonObject shop = st.shops.get(id);
                out.add(obj("card_name", s(st.level(u), "rank_name") + " NO." + String.format("%04d%04d", id, u.id),
                        "merchants_name", s(shop, "seller_name")));
            }
        }
        return ok(out);
    }

    // --- balance

    JsonArray payments(boolean withBalance) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.payments.values()) {
            if (!withBalance && ("pay_balance".equals(s(p, "pay_code")) || i(p, "is_cod") == 1)) continue;
            out.add(paymentJson(p));
        }
        return out;
    }

    static JsonObject paymentJson(JsonObject p) {
        return obj("pay_id", i(p, "pay_id"), "pay_code", s(p, "pay_code"), "pay_name", s(p, "pay_name"), "pay_fee", s(p, "pay_fee"),
                "format_pay_fee", yuan(d(p, "pay_fee")), "is_cod", i(p, "is_cod"), "is_online", i(p, "is_online"));
    }

    private JsonObject onlinePayment(int payId) {
        JsonObject p = st.payments.get(payId);
        if (p == null || i(p, "is_online") != 1 || "pay_balance".equals(s(p, "pay_code"))) throw new ApiError(101, "请选择在线支付方式");
        return p;
    }

    private JsonObject deposit(Req q) {
        User u = q.user();
        double amount = d(q.b, "amount");
        if (amount <= 0 || amount > 50000) throw new ApiError(101, "请输入正确的充值金额");
        JsonObject p = onlinePayment(q.num("payment_id"));
        st.addAccountLog(u, "deposit", amount, q.str("note"), "unpaid", i(p, "pay_id"));
        JsonObject log = u.accountLog.get(0);
        return ok(obj("order_sn", sn(log), "payment", obj("account_id", i(log, "account_id"), "payment_id", i(p, "pay_id"))));
    }

    private static String sn(JsonObject log) {
        return "DP" + ShopStore.day(log.get("time").getAsLong()).replace("-", "") + String.format("%05d", i(log, "account_id"));
    }

    private JsonObject depositLog(User u, int accountId) {
        for (JsonObject l : u.accountLog) if (i(l, "account_id") == accountId && "deposit".equals(s(l, "type"))) return l;
        throw new ApiError(101, "充值记录不存在");
    }

    /** Online top-up: hands on the payment page data; the payment services are outside, so it stays unpaid. */
    private JsonObject depositPay(Req q) {
        User u = q.user();
        JsonObject log = depositLog(u, q.num("account_id"));
        if (!"unpaid".equals(s(log, "pay_status"))) throw new ApiError(101, "该充值已支付");
        JsonObject p = onlinePayment(q.has("payment_id") ? q.num("payment_id") : i(log, "pay_id"));
        log.addProperty("pay_id", i(p, "pay_id"));
        JsonArray others = payments(false);
        for (int k = others.size() - 1; k >= 0; k--) if (i(others.get(k).getAsJsonObject(), "pay_id") == i(p, "pay_id")) others.remove(k);
        return ok(obj("payment", payPage(p, sn(log), d(log, "amount")), "others", others));
    }

    /** The payment data an online payment hands on to its page (Alipay reads pay_online, WeChat private_data.pay_online). */
    JsonObject payPage(JsonObject p, String sn, double amount) {
        String link = st.server.base() + "/sites/pay/" + s(p, "pay_code") + "?sn=" + sn + "&amount=" + money(amount)
                + "&name=" + java.net.URLEncoder.encode(s(p, "pay_name"), java.nio.charset.StandardCharsets.UTF_8);
        return obj("pay_code", s(p, "pay_code"), "pay_name", s(p, "pay_name"), "pay_status", "wait", "order_surplus", yuan(amount),
                "pay_online", link, "private_data", obj("pay_online", link), "error_message", "");
    }

    private JsonObject switchPayment(Req q) {
        User u = q.user();
        JsonObject log = null;
        for (JsonObject l : u.accountLog) if (sn(l).equals(q.str("order_sn"))) log = l;
        if (log == null) throw new ApiError(101, "充值记录不存在");
        JsonObject p = null;
        for (JsonObject x : st.payments.values()) if (s(x, "pay_code").equals(q.str("pay_code"))) p = x;
        if (p == null) throw new ApiError(101, "支付方式不存在");
        log.addProperty("pay_id", i(onlinePayment(i(p, "pay_id")), "pay_id"));
        return ok(new JsonArray());
    }

    private JsonObject record(Req q) {
        User u = q.user();
        String type = q.str("type");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject l : u.accountLog) {
            if (!type.isEmpty() && !type.equals(s(l, "type"))) continue;
            JsonObject p = st.payments.get(i(l, "pay_id"));
            boolean unpaid = "unpaid".equals(s(l, "pay_status"));
            all.add(obj("account_id", s(l, "account_id"), "payment_id", i(l, "pay_id"), "order_sn", sn(l),
                    "amount", money(d(l, "amount")), "format_amount", yuan(d(l, "amount")), "pay_code", s(p, "pay_code"),
                    "payment_name", s(p, "pay_name"), "pay_status", unpaid ? "去支付" : "已完成", "add_time", ShopStore.time(l.get("time").getAsLong())));
        }
        return ShopServer.page(q, all);
    }
}
