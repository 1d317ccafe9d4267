// Stand-in for the shop's API server (not available here): cart, checkout, orders, payment, refunds and goods comments.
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
import com.lanbevo.shopserver.ShopStore.CartLine;
import com.lanbevo.shopserver.ShopStore.Line;
import com.lanbevo.shopserver.ShopStore.Order;
import com.lanbevo.shopserver.ShopStore.Refund;
import com.lanbevo.shopserver.ShopStore.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The buying side: cart lines become orders; orders are paid, shipped (by the shop), received, refunded, commented. */
class ShopTrade {

    static final String[][] LABELS = {{"await_pay", "待付款"}, {"await_ship", "待发货"}, {"shipped", "待收货"},
            {"finished", "已完成"}, {"canceled", "已取消"}, {"refunded", "已退款"}};

    private final ShopStore st;
    private final ShopAccounts accounts;

    ShopTrade(ShopStore st) {
        this.st = st;
        this.accounts = new ShopAccounts(st);
    }

    void register(Map<String, Function<Req, JsonObject>> r) {
        r.put("cart/create", this::cartCreate);
        r.put("cart/list", q -> ok(cart(q.user(), q.num("seller_id"), false)));
        r.put("cart/update", this::cartUpdate);
        r.put("cart/checked", this::cartChecked);
        r.put("cart/delete", this::cartDelete);
        r.put("flow/checkOrder", this::checkOrder);
        r.put("storepickup/flow/checkOrder", this::pickupCheck);
        r.put("flow/done", q -> done(q, false));
        r.put("storepickup/flow/done", q -> done(q, true));
        r.put("flow/cooldian", this::cooldian);
        r.put("order/pay", this::pay);
        r.put("order/update", this::changePayment);
        r.put("order/list", q -> orderList(q, false));
        r.put("groupbuy/order/list", q -> orderList(q, true));
        r.put("order/detail", q -> ok(detail(own(q))));
        r.put("groupbuy/order/detail", q -> ok(detail(own(q))));
        r.put("order/cancel", this::cancel);
        r.put("order/reminder", this::remind);
        r.put("order/affirmReceived", this::receive);
        r.put("refund/reasons", this::reasons);
        r.put("refund/apply", this::refundApply);
        r.put("refund/list", this::refundList);
        r.put("refund/detail", q -> ok(refundDetail(refund(q))));
        r.put("refund/cancel", this::refundCancel);
        r.put("comment/create", this::comment);
    }

    static String label(String code) {
        for (String[] l : LABELS) if (l[0].equals(code)) return l[1];
        return code;
    }

    // --- cart

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String p : csv.split(",")) {
            try {
                if (!p.trim().isEmpty()) out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException ignored) {
                // skip
            }
        }
        return out;
    }

    private static List<Integer> spec(Req q) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = q.b.get("spec");
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isEmpty()) out.add(x.getAsInt());
        } else {
            out.addAll(ids(e.getAsString().replace("[", "").replace("]", "").replace("\"", "")));
        }
        java.util.Collections.sort(out);
        return out;
    }

    /** The unit price of a cart line: the group-buy price, or the goods price plus its specs. */
    private double unit(CartLine c) {
        if (c.actId > 0) return d(st.groupbuy.get(c.actId), "price");
        JsonObject g = st.goods.get(c.goodsId);
        return ShopStore.price(g) + (double) st.specs(g, c.spec)[0];
    }

    private String disabled(CartLine c) {
        JsonObject g = st.goods.get(c.goodsId);
        if (i(g, "stock") <= 0) return "商品已售罄";
        if (c.number > i(g, "stock")) return "库存不足，仅剩" + i(g, "stock") + "件";
        return "";
    }

    private JsonObject cartGoods(CartLine c) {
        JsonObject g = st.goods.get(c.goodsId);
        Object[] sp = st.specs(g, c.spec);
        String dis = disabled(c);
        double unit = unit(c);
        return obj("rec_id", String.valueOf(c.rec), "goods_id", String.valueOf(c.goodsId), "goods_name", s(g, "name"),
                "goods_number", String.valueOf(c.number), "market_price", yuan(d(g, "market_price")), "formated_goods_price", yuan(unit),
                "goods_attr_id", join(c.spec), "attr", sp[1], "is_checked", c.checked ? "1" : "0",
                "is_disabled", dis.isEmpty() ? "0" : "1", "disabled_label", dis, "img", st.img(ShopStore.goodsImage(c.goodsId)));
    }

    private static String join(List<Integer> l) {
        StringBuilder sb = new StringBuilder();
        for (int x : l) sb.append(sb.length() > 0 ? "," : "").append(x);
        return sb.toString();
    }

    /** A shop's promotion on the amount: the best "price_reduction" reached. */
    private double discount(int sellerId, double amount) {
        double best = 0;
        JsonObject shop = st.shops.get(sellerId);
        if (shop != null && shop.has("favourable")) for (JsonElement e : shop.getAsJsonArray("favourable")) {
            JsonObject f = e.getAsJsonObject();
            if ("price_reduction".equals(s(f, "type")) && amount >= d(f, "min")) best = Math.max(best, d(f, "reduce"));
        }
        return best;
    }

    /** The cart grouped by shop; group-buy lines only when asked for (they go straight to checkout). */
    private JsonObject cart(User u, int sellerId, boolean group) {
        Map<Integer, List<CartLine>> byShop = new LinkedHashMap<>();
        for (CartLine c : u.cart)
            if ((c.actId > 0) == group && (sellerId <= 0 || c.sellerId == sellerId))
                byShop.computeIfAbsent(c.sellerId, k -> new ArrayList<>()).add(c);
        JsonArray list = new JsonArray();
        int allNumber = 0;
        double allPrice = 0, allDiscount = 0;
        for (Map.Entry<Integer, List<CartLine>> e : byShop.entrySet()) {
            JsonObject shop = st.shops.get(e.getKey());
            JsonArray goods = new JsonArray();
            List<Integer> recs = new ArrayList<>();
            int number = 0;
            double price = 0;
            for (CartLine c : e.getValue()) {
                goods.add(cartGoods(c));
                recs.add(c.rec);
                number += c.number;
                if (c.checked && disabled(c).isEmpty()) price += unit(c) * c.number;
            }
            double disc = discount(e.getKey(), price);
            allNumber += number;
            allPrice += price;
            allDiscount += disc;
            boolean below = price < d(shop, "min_goods_amount");
            list.add(obj("rec_id", join(recs), "store_min_goods_amount", money(d(shop, "min_goods_amount")),
                    "promotions", st.favourables(shop), "total", total(number, price, disc), "local", 1,
                    "seller_id", String.valueOf(e.getKey()), "seller_name", s(shop, "seller_name"), "manage_mode", s(shop, "manage_mode"),
                    "is_disabled", below ? 1 : 0, "disabled_label", below ? "起送价" + yuan(d(shop, "min_goods_amount")) : "", "goods_list", goods));
        }
        return obj("cart_list", list, "total", total(allNumber, allPrice, allDiscount));
    }

    private static JsonObject total(int number, double price, double disc) {
        return obj("goods_number", number, "goods_price", money(price), "discount", money(disc));
    }

    private JsonObject cartCreate(Req q) {
        User u = q.user();
        JsonObject g = st.goods.get(q.num("goods_id"));
        if (g == null) throw new ApiError(101, "商品不存在或已下架");
        int number = q.has("number") ? q.num("number") : 1;
        if (number <= 0) throw new ApiError(101, "请选择购买数量");
        List<Integer> spec = spec(q);
        // a group buy sells the goods as the activity offers it: the goods page sends no spec in group mode
        boolean group = "GROUPBUY_GOODS".equals(q.str("rec_type"));
        if (!group && g.has("specs") && spec.size() < g.getAsJsonArray("specs").size()) throw new ApiError(101, "请选择商品规格");
        int actId = 0;
        if (group) {
            JsonObject act = st.groupbuy.get(q.num("goods_activity_id"));
            if (act == null || i(act, "goods_id") != i(g, "id")) throw new ApiError(101, "团购活动不存在或已结束");
            if (number > i(act, "restrict_amount")) throw new ApiError(101, "该团购每人限购" + i(act, "restrict_amount") + "件");
            actId = i(act, "act_id");
            u.cart.removeIf(c -> c.actId > 0);
        }
        CartLine line = null;
        for (CartLine c : u.cart) if (actId == 0 && c.actId == 0 && c.goodsId == i(g, "id") && c.spec.equals(spec)) line = c;
        int total = number + (line == null ? 0 : line.number);
        if (total > i(g, "stock")) throw new ApiError(101, "库存不足，仅剩" + i(g, "stock") + "件");
        if (line == null) {
            line = new CartLine();
            line.rec = st.nextRec++;
            line.goodsId = i(g, "id");
            line.sellerId = i(g, "seller_id");
            line.spec = spec;
            line.actId = actId;
            u.cart.add(line);
        }
        line.number = total;
        line.checked = true;
        return ok(actId > 0 ? cart(u, 0, true) : cart(u, q.num("seller_id"), false));
    }

    private CartLine line(User u, int rec) {
        for (CartLine c : u.cart) if (c.rec == rec) return c;
        throw new ApiError(101, "购物车中没有该商品");
    }

    private JsonObject cartUpdate(Req q) {
        User u = q.user();
        CartLine c = line(u, q.num("rec_id"));
        int n = q.num("new_number");
        if (n <= 0) u.cart.remove(c);
        else if (n > i(st.goods.get(c.goodsId), "stock")) throw new ApiError(101, "库存不足，仅剩" + i(st.goods.get(c.goodsId), "stock") + "件");
        else c.number = n;
        return ok(cart(u, q.num("seller_id"), false));
    }

    private JsonObject cartChecked(Req q) {
        User u = q.user();
        List<CartLine> lines = new ArrayList<>();
        for (int rec : ids(q.str("rec_id"))) lines.add(line(u, rec));
        for (CartLine c : lines) c.checked = q.num("is_checked") == 1;
        return ok(cart(u, q.num("seller_id"), false));
    }

    private JsonObject cartDelete(Req q) {
        User u = q.user();
        List<Integer> recs = ids(q.str("rec_id"));
        if (recs.isEmpty()) throw new ApiError(101, "请选择要删除的商品");
        for (int rec : recs) u.cart.remove(line(u, rec));
        return ok(cart(u, q.num("seller_id"), false));
    }

    // --- checkout

    private List<CartLine> chosen(User u, Req q) {
        List<CartLine> out = new ArrayList<>();
        for (int rec : ids(q.str("rec_id"))) out.add(line(u, rec));
        if (out.isEmpty()) throw new ApiError(101, "请选择要结算的商品");
        for (CartLine c : out) {
            if (c.sellerId != out.get(0).sellerId) throw new ApiError(101, "请按店铺分别结算");
            String dis = disabled(c);
            if (!dis.isEmpty()) throw new ApiError(101, s(st.goods.get(c.goodsId), "name") + dis);
        }
        return out;
    }

    private double amount(List<CartLine> lines) {
        double a = 0;
        for (CartLine c : lines) a += unit(c) * c.number;
        return a;
    }

    private int maxIntegral(List<CartLine> lines) {
        int n = 0;
        for (CartLine c : lines) n += i(st.goods.get(c.goodsId), "integral") * c.number;
        return n;
    }

    private List<JsonObject> usableBonuses(User u, List<CartLine> lines) {
        List<JsonObject> out = new ArrayList<>();
        double amount = amount(lines);
        int seller = lines.get(0).sellerId;
        for (JsonObject b : u.bonuses) {
            JsonObject t = st.coupons.get(i(b, "type_id"));
            if (st.bonusState(b) == 0 && amount >= d(t, "min_amount") && (i(t, "seller_id") == 0 || i(t, "seller_id") == seller)) out.add(b);
        }
        return out;
    }

    private JsonObject address(User u, String id) {
        JsonObject found = null;
        for (JsonObject a : u.addresses) {
            if (!id.isEmpty() && s(a, "id").equals(id)) return a;
            if (id.isEmpty() && (found == null || i(a, "default_address") == 1)) found = a;
        }
        return id.isEmpty() ? found : null;
    }

    /** An address as checkout's consignee map: text values only. */
    private static JsonObject consignee(JsonObject a) {
        if (a == null) return null;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.entrySet())
            if (e.getValue().isJsonPrimitive()) o.addProperty(e.getKey(), e.getValue().getAsString());
        return o;
    }

    private JsonArray shippingDates(JsonObject ship) {
        JsonArray dates = new JsonArray();
        long now = System.currentTimeMillis();
        for (int k = 0; k < 3; k++) {
            JsonArray times = new JsonArray();
            for (JsonElement t : ship.getAsJsonArray("times"))
                times.add(obj("start_time", t.getAsJsonArray().get(0).getAsString(), "end_time", t.getAsJsonArray().get(1).getAsString()));
            dates.add(obj("date", ShopStore.day(now + k * 86400000L), "time", times));
        }
        return dates;
    }

    private double shippingFee(JsonObject ship, double amount) {
        return d(ship, "free_money") > 0 && amount >= d(ship, "free_money") ? 0 : d(ship, "fee");
    }

    private JsonObject checkOrder(Req q) {
        User u = q.user();
        List<CartLine> lines = chosen(u, q);
        double amount = amount(lines);
        JsonObject shop = st.shops.get(lines.get(0).sellerId);
        if (amount < d(shop, "min_goods_amount")) throw new ApiError(101, "未达到起送价" + yuan(d(shop, "min_goods_amount")));
        JsonArray goods = new JsonArray();
        for (CartLine c : lines) {
            JsonObject g = st.goods.get(c.goodsId);
            Object[] sp = st.specs(g, c.spec);
            JsonArray attrs = new JsonArray();
            for (String a : ((String) sp[1]).split("\n"))
                if (a.contains(":")) attrs.add(obj("name", a.substring(0, a.indexOf(':')), "value", a.substring(a.indexOf(':') + 1)));
            goods.add(obj("goods_id", c.goodsId, "store_id", c.sellerId, "store_name", s(shop, "seller_name"), "seller_id", c.sellerId,
                    "seller_name", s(shop, "seller_name"), "rec_id", c.rec, "is_real", 1, "goods_number", c.number,
                    "goods_sn", "MC" + String.format("%06d", c.goodsId), "goods_name", s(g, "name"), "goods_price", money(unit(c)),
                    "market_price", money(d(g, "market_price")), "formated_goods_price", yuan(unit(c)), "formated_market_price", yuan(d(g, "market_price")),
                    "attr", sp[1], "subtotal", yuan(unit(c) * c.number), "goods_attr_id", join(c.spec),
                    "img", st.img(ShopStore.goodsImage(c.goodsId)), "goods_attr", attrs));
        }
        JsonArray bonus = new JsonArray();
        for (JsonObject b : usableBonuses(u, lines)) bonus.add(accounts.bonusJson(b));
        JsonArray ships = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("shippings")) {
            JsonObject sh = e.getAsJsonObject();
            double fee = shippingFee(sh, amount);
            ships.add(obj("shipping_id", i(sh, "shipping_id"), "shipping_code", s(sh, "shipping_code"), "shipping_name", s(sh, "shipping_name"),
                    "insure", "0", "support_cod", 1, "shipping_area_id", i(sh, "shipping_id"), "shipping_fee", money(fee),
                    "format_shipping_fee", yuan(fee), "insure_formated", yuan(0), "free_money", money(d(sh, "free_money")),
                    "shipping_date", shippingDates(sh)));
        }
        int maxIntegral = Math.min(maxIntegral(lines), u.points);
        double disc = discount(lines.get(0).sellerId, amount);
        return ok(obj("your_integral", String.valueOf(u.points), "allow_can_invoice", "0", "bonus", bonus,
                "allow_use_bonus", bonus.size() > 0 ? 1 : 0, "allow_use_integral", maxIntegral > 0 ? 1 : 0, "order_max_integral", maxIntegral,
                "goods_list", goods, "consignee", consignee(address(u, q.str("address_id"))), "shipping_list", ships,
                "payment_list", accounts.payments(true), "discount", money(disc), "discount_formated", yuan(disc), "inv_content_list", new JsonArray(), "inv_type_list", new JsonArray()));
    }

    private JsonObject pickupCheck(Req q) {
        User u = q.user();
        List<CartLine> lines = chosen(u, q);
        JsonObject shop = st.shops.get(lines.get(0).sellerId);
        JsonObject pickup = null;
        for (JsonElement e : st.seed.getAsJsonArray("shippings")) if (i(e.getAsJsonObject(), "shipping_id") == 2) pickup = e.getAsJsonObject();
        return ok(obj("store_info", obj("store_name", s(shop, "seller_name"), "store_address", s(shop, "shop_address"), "location", obj("latitude", s(shop, "latitude"), "longitude", s(shop, "longitude"))),
                "expect_pickup_date", shippingDates(pickup)));
    }

    private JsonObject done(Req q, boolean pickupPath) {
        User u = q.user();
        List<CartLine> lines = chosen(u, q);
        int sellerId = lines.get(0).sellerId;
        JsonObject shop = st.shops.get(sellerId);
        JsonObject ship = null;
        for (JsonElement e : st.seed.getAsJsonArray("shippings")) if (i(e.getAsJsonObject(), "shipping_id") == q.num("shipping_id")) ship = e.getAsJsonObject();
        if (ship == null) throw new ApiError(101, "请选择配送方式");
        boolean pickup = pickupPath || q.num("shipping_id") == 2;
        JsonObject addr = address(u, q.str("address_id"));
        if (!pickup && addr == null) throw new ApiError(101, "请选择收货地址");
        JsonObject pay = st.payments.get(q.num("pay_id"));
        if (pay == null) throw new ApiError(101, "请选择支付方式");
        double amount = amount(lines);
        if (amount < d(shop, "min_goods_amount")) throw new ApiError(101, "未达到起送价" + yuan(d(shop, "min_goods_amount")));
        JsonObject bonus = null;
        if (q.has("bonus") && !"0".equals(q.str("bonus"))) {
            for (JsonObject b : usableBonuses(u, lines)) if (s(b, "bonus_id").equals(q.str("bonus"))) bonus = b;
            if (bonus == null) throw new ApiError(101, "该优惠券不可用");
        }
        int integral = Math.max(0, q.num("integral"));
        if (integral > u.points) throw new ApiError(101, "您的积分不足");
        if (integral > maxIntegral(lines)) throw new ApiError(101, "本单最多可使用" + maxIntegral(lines) + "积分");

        Order o = new Order();
        o.id = st.nextOrder++;
        o.sn = ShopStore.day(System.currentTimeMillis()).replace("-", "") + String.format("%06d", o.id);
        o.userId = u.id;
        o.sellerId = sellerId;
        o.payId = i(pay, "pay_id");
        o.shippingId = i(ship, "shipping_id");
        o.pickup = pickup;
        o.address = addr == null || pickup ? null : addr.deepCopy();
        o.postscript = q.str("postscript");
        o.expect = q.str("expect_pickup_time");
        o.goodsAmount = amount;
        o.shippingFee = pickup ? 0 : shippingFee(ship, amount);
        o.discount = discount(sellerId, amount);
        o.integral = integral;
        o.integralMoney = integral / d(st.seed, "points_per_yuan");
        o.bonus = bonus == null ? 0 : d(st.coupons.get(i(bonus, "type_id")), "amount");
        o.addTime = System.currentTimeMillis();
        double goodsDue = o.goodsAmount - o.discount - o.bonus - o.integralMoney;
        if (goodsDue < 0) o.discount += goodsDue; // never below the shipping fee
        for (CartLine c : lines) {
            JsonObject g = st.goods.get(c.goodsId);
            Line l = new Line();
            l.rec = c.rec;
            l.goodsId = c.goodsId;
            l.number = c.number;
            l.name = s(g, "name");
            l.attr = (String) st.specs(g, c.spec)[1];
            l.price = unit(c);
            o.lines.add(l);
            if (c.actId > 0) o.actId = c.actId;
            g.addProperty("stock", i(g, "stock") - c.number);
            g.addProperty("sales", i(g, "sales") + c.number);
        }
        u.cart.removeAll(lines);
        u.points -= integral;
        if (bonus != null) bonus.addProperty("used_order", o.id);
        if (pickup) o.pickupCode = String.format("%06d", ShopServer.RANDOM.nextInt(1000000));
        log(o, "await_pay", "订单已提交，等待付款");
        if (o.amount() <= 0) paid(o, "订单金额为0，无需付款");
        else if (i(pay, "is_cod") == 1) {
            o.status = "await_ship";
            log(o, "await_ship", "货到付款订单，等待商家发货");
        }
        st.orders.add(o);
        ShopServer.log("order " + o.sn + " by user " + u.id + ": " + money(o.amount()));
        // the amount due less the cooldian the screen pays from the balance next (flow/cooldian)
        return ok(obj("order_id", o.id, "order_sn", o.sn, "order_info", obj("pay_code", s(pay, "pay_code"),
                "formatted_order_amount", yuan(Math.max(0, due(o) - d(q.b, "cooldian"))))));
    }

    private static double due(Order o) {
        return Math.max(0, Math.round((o.amount() - o.paid) * 100) / 100.0);
    }

    private static void log(Order o, String status, String message) {
        o.log.add(0, obj("time", ShopStore.time(System.currentTimeMillis()), "order_status", label(status), "message", message));
    }

    private void paid(Order o, String message) {
        o.status = "await_ship";
        o.payTime = System.currentTimeMillis();
        log(o, "await_ship", message);
    }

    /** Pays part of a new order from the balance (the screen's "cooldian" amount). */
    private JsonObject cooldian(Req q) {
        Order o = null;
        for (Order x : st.orders) if (x.sn.equals(q.str("order_sn"))) o = x;
        if (o == null) throw new ApiError(101, "订单不存在");
        if (!"await_pay".equals(o.status)) throw new ApiError(101, "该订单无需付款");
        User u = st.users.get(o.userId);
        double want = ShopServer.cents(Math.min(d(q.b, "cooldian"), due(o)));
        if (want <= 0) throw new ApiError(101, "请输入抵扣金额");
        if (want > u.money) throw new ApiError(101, "您的余额不足");
        u.money = ShopServer.cents(u.money - want);
        o.paid += want;
        st.addAccountLog(u, "pay", want, "订单" + o.sn + "余额抵扣", "paid", 9);
        if (due(o) <= 0) paid(o, "余额抵扣，订单已付款");
        return ok(true);
    }

    // --- payment

    private Order own(Req q) {
        User u = q.user();
        for (Order o : st.orders) if (o.id == q.num("order_id") && o.userId == u.id) return o;
        throw new ApiError(101, "订单不存在");
    }

    private JsonObject pay(Req q) {
        Order o = own(q);
        if (!"await_pay".equals(o.status)) throw new ApiError(101, "canceled".equals(o.status) ? "订单已取消" : "该订单已付款");
        JsonObject p = st.payments.get(o.payId);
        JsonArray others = new JsonArray();
        for (JsonObject x : st.payments.values())
            if (x != p && i(x, "is_cod") == 0) others.add(ShopAccounts.paymentJson(x));
        JsonObject payment;
        if ("pay_balance".equals(s(p, "pay_code"))) {
            User u = st.users.get(o.userId);
            double due = due(o);
            payment = obj("pay_code", "pay_balance", "pay_name", s(p, "pay_name"), "order_surplus", yuan(due));
            if (u.money + 1e-9 < due) {
                payment.addProperty("pay_status", "error");
                payment.addProperty("error_message", "余额不足，当前余额" + yuan(u.money));
            } else {
                u.money = ShopServer.cents(u.money - due);
                o.paid += due;
                st.addAccountLog(u, "pay", due, "订单" + o.sn + "余额支付", "paid", 9);
                paid(o, "余额支付成功");
                payment.addProperty("pay_status", "success");
                payment.addProperty("error_message", "");
            }
        } else if (i(p, "is_online") == 1) {
            payment = accounts.payPage(p, o.sn, due(o));
        } else {
            throw new ApiError(101, "货到付款订单无需在线支付");
        }
        return ok(obj("payment", payment, "others", others));
    }

    private JsonObject changePayment(Req q) {
        Order o = own(q);
        if (!"await_pay".equals(o.status)) throw new ApiError(101, "该订单不能修改支付方式");
        JsonObject p = st.payments.get(q.num("pay_id"));
        if (p == null || i(p, "is_cod") == 1) throw new ApiError(101, "请选择在线支付方式");
        o.payId = i(p, "pay_id");
        return ok(new JsonArray());
    }

    // --- orders

    private Refund refundOf(Order o) {
        Refund r = null;
        for (Refund x : st.refunds) if (x.orderId == o.id && !"canceled".equals(x.status)) r = x;
        return r;
    }

    private JsonArray lines(Order o) {
        JsonArray a = new JsonArray();
        for (Line l : o.lines)
            a.add(obj("goods_id", l.goodsId, "rec_id", l.rec, "name", l.name, "goods_number", l.number, "goods_attr", l.attr,
                    "subtotal", yuan(l.price * l.number), "formated_shop_price", yuan(l.price), "is_commented", l.commented ? 1 : 0,
                    "img", st.img(ShopStore.goodsImage(l.goodsId))));
        return a;
    }

    /** The status code the screens read: an order with a refund on it is "refund" in lists and "refunded" in its detail. */
    private String statusCode(Order o, boolean list) {
        if (refundOf(o) != null) return list ? "refund" : "refunded";
        return o.status;
    }

    private JsonObject summary(Order o) {
        JsonObject shop = st.shops.get(o.sellerId);
        JsonObject p = st.payments.get(o.payId);
        JsonArray goods = lines(o);
        return obj("order_id", o.id, "order_sn", o.sn, "seller_id", o.sellerId, "seller_name", s(shop, "seller_name"),
                "order_status", code(o), "order_status_code", statusCode(o, true),
                "label_order_status", refundOf(o) != null ? "售后" + refundLabel(refundOf(o)) : label(o.status),
                "is_cod", i(p, "is_cod"), "pay_code", s(p, "pay_code"), "pay_name", s(p, "pay_name"), "pay_status", o.payTime > 0 ? 2 : 0,
                "formated_total_fee", yuan(o.amount()), "formated_add_time", ShopStore.time(o.addTime), "order_time", ShopStore.time(o.addTime),
                "goods_list", goods, "goods_ArrayList", goods);
    }

    private static int code(Order o) {
        switch (o.status) {
            case "canceled": return 2;
            case "refunded": return 4;
            case "finished": return 5;
            default: return o.payTime > 0 || "await_ship".equals(o.status) ? 1 : 0;
        }
    }

    private JsonObject detail(Order o) {
        JsonObject d = summary(o);
        d.addProperty("order_status_code", statusCode(o, false));
        JsonObject shop = st.shops.get(o.sellerId);
        JsonObject a = o.address == null ? new JsonObject() : o.address;
        JsonObject ship = null;
        for (JsonElement e : st.seed.getAsJsonArray("shippings")) if (i(e.getAsJsonObject(), "shipping_id") == o.shippingId) ship = e.getAsJsonObject();
        Refund r = refundOf(o);
        d.addProperty("service_phone", s(shop, "telephone"));
        d.addProperty("shipping_name", s(ship, "shipping_name"));
        d.addProperty("expect_shipping_time", o.expect);
        d.addProperty("referer", "mobile");
        d.addProperty("pickup_code", o.pickupCode);
        d.addProperty("consignee", o.pickup ? st.users.get(o.userId).name : s(a, "consignee"));
        d.addProperty("mobile", o.pickup ? st.users.get(o.userId).mobile : s(a, "mobile"));
        d.addProperty("province", s(a, "province_name"));
        d.addProperty("city", s(a, "city_name"));
        d.addProperty("street", s(a, "street_name"));
        d.addProperty("address", o.pickup ? s(shop, "shop_address") : s(a, "address"));
        d.addProperty("postscript", o.postscript);
        d.addProperty("formated_bonus", yuan(o.bonus));
        d.addProperty("formated_shipping_fee", yuan(o.shippingFee));
        d.addProperty("formated_discount", yuan(o.discount + o.integralMoney));
        d.add("refund_info", r == null ? null : obj("refund_sn", r.sn, "refund_type", r.type, "refund_status", r.status,
                "label_refund_status", refundLabel(r), "reason_id", r.reasonId, "reason", reasonName(r.reasonId)));
        JsonArray log = new JsonArray();
        for (JsonObject l : o.log) log.add(l.deepCopy());
        d.add("order_status_log", log);
        return d;
    }

    private JsonObject orderList(Req q, boolean group) {
        User u = q.user();
        String type = q.str("type"), kw = q.str("keywords");
        List<JsonObject> all = new ArrayList<>();
        for (int k = st.orders.size() - 1; k >= 0; k--) {
            Order o = st.orders.get(k);
            if (o.userId != u.id || (group && o.actId == 0)) continue;
            if (!type.isEmpty() && !type.equals(statusCode(o, true))) continue;
            if (!kw.isEmpty()) {
                boolean match = o.sn.contains(kw);
                for (Line l : o.lines) if (l.name.contains(kw)) match = true;
                if (!match) continue;
            }
            all.add(summary(o));
        }
        return ShopServer.page(q, all);
    }

    private void restock(Order o) {
        for (Line l : o.lines) {
            JsonObject g = st.goods.get(l.goodsId);
            g.addProperty("stock", i(g, "stock") + l.number);
            g.addProperty("sales", Math.max(0, i(g, "sales") - l.number));
        }
    }

    private JsonObject cancel(Req q) {
        Order o = own(q);
        boolean codWaiting = "await_ship".equals(o.status) && o.payTime == 0;
        if (!"await_pay".equals(o.status) && !codWaiting) throw new ApiError(101, "finished".equals(o.status) || "shipped".equals(o.status)
                || "await_ship".equals(o.status) ? "订单已付款或已发货，请申请退款" : "该订单不能取消");
        User u = st.users.get(o.userId);
        o.status = "canceled";
        restock(o);
        u.points += o.integral;
        if (o.paid > 0) {
            u.money = ShopServer.cents(u.money + o.paid);
            st.addAccountLog(u, "refund", o.paid, "订单" + o.sn + "取消，余额退回", "paid", 9);
            o.paid = 0;
        }
        for (JsonObject b : u.bonuses) if (i(b, "used_order") == o.id) b.addProperty("used_order", 0);
        log(o, "canceled", "订单已取消");
        return ok(new JsonArray());
    }

    /** The buyer urges the shop; the screens send no token here, so the order is found by id and shop. */
    private JsonObject remind(Req q) {
        Order o = null;
        for (Order x : st.orders) if (x.id == q.num("order_id") && (!q.has("store_id") || x.sellerId == q.num("store_id"))) o = x;
        if (o == null) throw new ApiError(101, "订单不存在");
        if (!"await_ship".equals(o.status)) throw new ApiError(101, "该订单当前无需催单");
        if (o.reminded) throw new ApiError(101, "您已提醒过商家，请耐心等待");
        o.reminded = true;
        log(o, "await_ship", q.has("message") ? q.str("message") : "买家催单");
        return ok("已提醒商家尽快发货");
    }

    private JsonObject receive(Req q) {
        Order o = own(q);
        if (!"shipped".equals(o.status)) throw new ApiError(101, "该订单尚未发货");
        User u = st.users.get(o.userId);
        o.status = "finished";
        int earned = (int) Math.floor(o.goodsAmount);
        u.points += earned;
        u.rankPoints += earned;
        log(o, "finished", "买家已确认收货，获得" + earned + "积分");
        return ok(new JsonArray());
    }

    /** The shop ships a paid (or cash-on-delivery) order. */
    boolean ship(int orderId) {
        for (Order o : st.orders) if (o.id == orderId && "await_ship".equals(o.status) && refundOf(o) == null) {
            o.status = "shipped";
            log(o, "shipped", o.pickup ? "商品已备好，请凭提货码到店自提" : "商家已发货");
            return true;
        }
        return false;
    }

    // --- refunds

    private String reasonName(int id) {
        for (JsonElement e : st.seed.getAsJsonArray("refund_reasons"))
            if (i(e.getAsJsonObject(), "reason_id") == id) return s(e.getAsJsonObject(), "reason_name");
        return "";
    }

    private JsonObject reasons(Req q) {
        q.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("refund_reasons")) {
            JsonObject r = e.getAsJsonObject();
            boolean match = !q.has("type");
            for (JsonElement t : r.getAsJsonArray("types")) if (t.getAsString().equals(q.str("type"))) match = true;
            if (match) out.add(obj("reason_id", i(r, "reason_id"), "reason_name", s(r, "reason_name")));
        }
        return ok(out);
    }

    private static String refundLabel(Refund r) {
        switch (r.status) {
            case "refunded": return "退款成功";
            case "refused": return "商家拒绝";
            case "canceled": return "已撤销";
            default: return "审核中";
        }
    }

    private JsonObject refundApply(Req q) {
        User u = q.user();
        Order o = null;
        for (Order x : st.orders) if (x.id == q.num("order_id") && x.userId == u.id) o = x;
        if (o == null) throw new ApiError(101, "订单不存在");
        if (!"await_ship".equals(o.status) && !"shipped".equals(o.status) && !"finished".equals(o.status))
            throw new ApiError(101, "该订单不能申请售后");
        if (o.payTime == 0) throw new ApiError(101, "货到付款订单未付款，不能申请退款");
        if (refundOf(o) != null) throw new ApiError(101, "该订单已有售后申请在处理中");
        String type = "return".equals(q.str("refund_type")) ? "return" : "refund";
        if ("return".equals(type) && "await_ship".equals(o.status)) throw new ApiError(101, "订单未发货，请选择仅退款");
        if (reasonName(q.num("reason_id")).isEmpty()) throw new ApiError(101, "请选择退款原因");
        Refund r = new Refund();
        r.id = st.nextId++;
        r.sn = "RF" + o.sn + r.id % 100;
        r.orderId = o.id;
        r.userId = u.id;
        r.type = type;
        r.reasonId = q.num("reason_id");
        r.desc = q.str("refund_description");
        r.amount = o.paid > 0 ? o.paid : o.amount();
        r.time = System.currentTimeMillis();
        for (ShopServer.Upload f : q.files) if (f.bytes.length > 0) r.images.add(st.saveUpload(f));
        r.log.add(0, obj("formatted_action_time", ShopStore.time(r.time), "label_status", "申请" + ("refund".equals(type) ? "退款" : "退货"),
                "log_description", "买家申请" + ("refund".equals(type) ? "仅退款" : "退货退款") + "，原因：" + reasonName(r.reasonId)));
        st.refunds.add(r);
        return ok(new JsonArray());
    }

    private Refund refund(Req q) {
        User u = q.user();
        for (Refund r : st.refunds) if (r.sn.equals(q.str("refund_sn")) && r.userId == u.id) return r;
        throw new ApiError(101, "售后申请不存在");
    }

    private JsonObject refundSummary(Refund r) {
        Order o = null;
        for (Order x : st.orders) if (x.id == r.orderId) o = x;
        JsonObject shop = st.shops.get(o.sellerId);
        int n = 0;
        for (Line l : o.lines) n += l.number;
        return obj("store_id", o.sellerId, "store_name", s(shop, "seller_name"), "order_id", o.id, "order_sn", o.sn, "refund_sn", r.sn,
                "refund_type", r.type, "label_refund_type", "refund".equals(r.type) ? "仅退款" : "退货退款", "service_status_code", r.status,
                "label_service_status", refundLabel(r), "formated_add_time", ShopStore.time(r.time), "total_refund_amount", yuan(r.amount),
                "total_goods_number", n, "latest_refund_log", r.log.get(0).deepCopy(), "goods_list", lines(o));
    }

    private JsonObject refundDetail(Refund r) {
        JsonObject d = refundSummary(r);
        Order o = null;
        for (Order x : st.orders) if (x.id == r.orderId) o = x;
        JsonObject a = o.address == null ? new JsonObject() : o.address;
        JsonArray goods = new JsonArray();
        for (Line l : o.lines)
            goods.add(obj("goods_id", l.goodsId, "name", l.name, "goods_price", money(l.price), "formated_goods_price", yuan(l.price),
                    "goods_attr", l.attr, "goods_number", l.number, "img", st.img(ShopStore.goodsImage(l.goodsId))));
        JsonArray logs = new JsonArray(), images = new JsonArray();
        for (JsonObject l : r.log) logs.add(l.deepCopy());
        for (String img : r.images) images.add(img);
        d.addProperty("store_service_phone", s(st.shops.get(o.sellerId), "telephone"));
        d.addProperty("status", r.status);
        d.addProperty("label_status", refundLabel(r));
        d.addProperty("refund_status", r.status);
        d.addProperty("label_refund_status", refundLabel(r));
        d.addProperty("refund_goods_amount", money(o.goodsAmount));
        d.addProperty("refund_shipping_fee", money(o.shippingFee));
        d.addProperty("refund_inv_tax", 0);
        d.addProperty("refund_integral", o.integral);
        d.addProperty("refund_total_amount", money(r.amount));
        d.addProperty("reason_id", r.reasonId);
        d.addProperty("reason", reasonName(r.reasonId));
        d.addProperty("refund_desc", r.desc);
        d.addProperty("user_address", (s(a, "city_name") + s(a, "district_name") + s(a, "street_name") + s(a, "address")).trim());
        d.add("return_images", images);
        d.add("return_way_list", new JsonArray());
        d.add("selected_returnway_info", new JsonArray());
        d.add("refund_logs", logs);
        d.add("goods_list", goods);
        d.add("refused_reasons", new JsonArray());
        return d;
    }

    private JsonObject refundList(Req q) {
        User u = q.user();
        List<JsonObject> all = new ArrayList<>();
        for (int k = st.refunds.size() - 1; k >= 0; k--) {
            Refund r = st.refunds.get(k);
            if (r.userId == u.id && (!q.has("order_id") || r.orderId == q.num("order_id"))) all.add(refundSummary(r));
        }
        return ShopServer.page(q, all);
    }

    private JsonObject refundCancel(Req q) {
        Refund r = refund(q);
        if (!"going".equals(r.status)) throw new ApiError(101, "该售后申请已处理，不能撤销");
        r.status = "canceled";
        r.log.add(0, obj("formatted_action_time", ShopStore.time(System.currentTimeMillis()), "label_status", "已撤销", "log_description", "买家撤销了售后申请"));
        return ok(new JsonArray());
    }

    // --- comments

    private JsonObject comment(Req q) {
        User u = q.user();
        Order o = null;
        for (Order x : st.orders) if (x.id == q.num("order_id") && x.userId == u.id) o = x;
        if (o == null) throw new ApiError(101, "订单不存在");
        if (!"finished".equals(o.status)) throw new ApiError(101, "确认收货后才能评价");
        Line line = null;
        for (Line l : o.lines) if (l.rec == q.num("rec_id") || (!q.has("rec_id") && l.goodsId == q.num("object_id"))) line = l;
        if (line == null) throw new ApiError(101, "订单中没有该商品");
        if (line.commented) throw new ApiError(101, "您已评价过该商品");
        int rank = q.num("rank");
        if (rank < 1 || rank > 5) throw new ApiError(101, "请为商品打分");
        if (q.str("content").isEmpty()) throw new ApiError(101, "请填写评价内容");
        JsonArray images = new JsonArray();
        for (ShopServer.Upload f : q.files) if (f.bytes.length > 0) images.add(st.saveUpload(f));
        st.comments.add(obj("id", st.nextComment++, "goods_id", line.goodsId, "user_name", u.name, "avatar", u.avatar, "rank", rank,
                "content", q.str("content"), "time", System.currentTimeMillis(), "images", images, "attr", line.attr,
                "anonymous", "1".equals(q.str("is_anonymous")) ? 1 : 0, "order_id", o.id));
        line.commented = true;
        return ok(new JsonArray());
    }
}
