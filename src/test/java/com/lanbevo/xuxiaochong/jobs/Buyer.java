package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.OrderClearingActivity;
import com.lanbevo.xuxiaochong.constant.Constants;

import java.util.concurrent.atomic.AtomicInteger;

/** A shopper of the order tests: an account on the stand-in, set up the way other screens would leave it, signed in through LoginActivity. */
final class Buyer {
    private static final AtomicInteger SEQ = new AtomicInteger();
    final String phone;
    final String token;

    private Buyer(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    /** The seeded account (balance 500, 1000 points), with an address; its cart is emptied first. */
    static Buyer seeded() {
        Buyer b = new Buyer("13800138000", session("13800138000"));
        JsonArray shops = b.call("cart/list").getAsJsonObject("data").getAsJsonArray("cart_list");
        for (JsonElement shop : shops) b.call("cart/delete", "rec_id", shop.getAsJsonObject().get("rec_id").getAsString());
        return b.call("address/list").getAsJsonArray("data").size() == 0 ? b.address() : b;
    }

    /** A newly registered account (100 points, no balance, no address). */
    static Buyer fresh() {
        String phone = String.format("135%04d%04d", (int) (System.nanoTime() / 1000 % 10000), SEQ.incrementAndGet() % 10000);
        post("validate/get1", "value", phone);
        post("validate/bind1", "value", phone, "code", ShopServer.lastCode(phone));
        ok(post("user/signup", "name", phone, "password", "123456"));
        return new Buyer(phone, session(phone));
    }

    /** Adds an address in Tianjin, as AddAddressActivity does. */
    Buyer address() {
        ok(call("address/add", "consignee", "王小明", "mobile", phone, "city", "1201", "district", "120103", "street", "12010301",
                "address", "友谊路18号3单元"));
        return this;
    }

    /** Signs in, starts the app, and from the cart tab opens the cart's (one) shop and goes on to checkout. */
    OrderClearingActivity checkout() {
        signIn();
        Constants.carListConst.clear();
        Activity main = Ui.launch();
        main.findViewById(R.id.rb_self_support).performClick();
        AppDriver.waitUntil("the cart tab", () -> AppDriver.screenText(main).contains("去凑单"));
        Ui.tap(main, "去凑单");
        Activity shop = Ui.next();
        AppDriver.waitUntil("the shop's cart", () -> Constants.carListConst.size() > 0);
        shop.findViewById(R.id.car_limit).performClick();
        return Ui.next();
    }

    private static String session(String phone) {
        return ok(post("user/signin", "name", phone, "password", "123456", "type", "password"))
                .getAsJsonObject("data").getAsJsonObject("session").get("sid").getAsString();
    }

    /** Puts goods in the cart as the goods page does (spec ids may be null). */
    Buyer add(int goodsId, int number, Integer spec) {
        ok(call("cart/create", "goods_id", goodsId, "number", number, "spec", spec == null ? null : "[" + spec + "]"));
        return this;
    }

    /**
     * Orders goods (id, number pairs, all of one shop, no specs) as checkout would: by delivery to the default address,
     * or by pickup (shipping 2); pay_id 9 is the balance, which is then paid. Returns the order id.
     */
    int order(int payId, int shipping, int... goodsAndNumbers) {
        JsonObject cart = null;
        for (int i = 0; i + 1 < goodsAndNumbers.length; i += 2) {
            cart = ok(call("cart/create", "goods_id", goodsAndNumbers[i], "number", goodsAndNumbers[i + 1])).getAsJsonObject("data");
        }
        String recs = cart.getAsJsonArray("cart_list").get(0).getAsJsonObject().get("rec_id").getAsString();
        int id = ok(call("flow/done", "rec_id", recs, "shipping_id", shipping, "pay_id", payId, "integral", 0))
                .getAsJsonObject("data").get("order_id").getAsInt();
        if (payId == 9) ok(call("order/pay", "order_id", id));
        return id;
    }

    /** Signs in through the real LoginActivity, leaving the app's stored session. */
    Buyer signIn() {
        AppDriver.signIn(phone, "123456");
        return this;
    }

    JsonObject call(String url, Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return post(url, all);
    }

    /** The data of an order as the stand-in holds it now. */
    JsonObject order(int orderId) {
        return ok(call("order/detail", "order_id", orderId)).getAsJsonObject("data");
    }

    double money() {
        return ok(call("user/info")).getAsJsonObject("data").get("user_money").getAsDouble();
    }

    static JsonObject ok(JsonObject answer) {
        if (answer.getAsJsonObject("status").get("succeed").getAsInt() != 1) throw new AssertionError(answer.toString());
        return answer;
    }

    private static JsonObject post(String url, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) body.addProperty((String) kv[i], (Number) v);
            else if (v != null) body.addProperty((String) kv[i], String.valueOf(v));
        }
        return AppDriver.postJson(url, body.toString());
    }
}
