/*
 * Walks OrderClearingActivity from a filled cart to a created order and compares the order stored
 * on the server with the totals the screen showed. The first test stacks a shop discount, coupons,
 * points, a second address and pickup, and checks the total after each change. The second test
 * starts with no address, shows that submitting and choosing a delivery type are refused, then
 * adds an address while the checkout screen is open and picks it. The order is read back by the
 * orderId extra of the payment screen's intent.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.OrderClearingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J08: checkout from the cart — address, points, coupon, message, pickup point and time — creates the order the screen totals. */
@RunWith(RobolectricTestRunner.class)
public class J08CheckoutTest {

    /**
     * Reads a TextView's current text by id, as shown on the checkout screen or one of its
     * sub-screens.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutWithAddressPointsCouponMessageAndPickup() {
        Buyer b = Buyer.fresh().address();
        Buyer.ok(b.call("address/add", "consignee", "李娜", "mobile", "13911112222", "city", "1201", "district", "120104",
                "street", "12010403", "address", "白堤路9号"));
        b.call("receive/coupon2");
        // One unit of 101 in spec 1001 and two of 105 in spec 1021 add up to 138.80 before
        // discounts.
        b.add(101, 1, 1001).add(105, 2, 1021);
        OrderClearingActivity oc = b.checkout();
        assertTrue(text(oc, R.id.tv_total_size), text(oc, R.id.tv_total_size).contains("128.80")); // 138.80 less the shop's 10 off
        oc.findViewById(R.id.tv_coupons).performClick();
        Activity gift = Ui.next();
        Ui.tap(gift, "立即使用", 0);
        Ui.back(oc, gift);
        assertTrue(text(oc, R.id.tv_total_size), text(oc, R.id.tv_total_size).contains("118.80")); // less the 10 coupon

        oc.findViewById(R.id.ll_select_address).performClick();
        Activity addresses = Ui.next();
        // The address list gives its radio buttons the ids 0, 1 and so on, so id 1 exists once the
        // second address is bound.
        AppDriver.waitUntil("the addresses", () -> addresses.findViewById(1) != null);
        addresses.findViewById(1).performClick(); // the second address's radio button
        Ui.back(oc, addresses);
        AppDriver.waitUntil("the new address", () -> text(oc, R.id.tv_address).contains("白堤路9号"));
        assertEquals("", text(oc, R.id.tv_coupons)); // the address change drops the coupon, and its 10 off with it
        assertTrue(text(oc, R.id.tv_total_size), text(oc, R.id.tv_total_size).contains("128.80"));

        oc.findViewById(R.id.sw_integral).performClick();
        Activity points = Ui.next();
        ((EditText) points.findViewById(R.id.et_integral)).setText("500");
        points.findViewById(R.id.tv_use_int).performClick();
        // The shop allows at most 100 points, so 500 is refused and the test retries with 100.
        assertEquals("当前店铺最多使用100个积分", ShadowToast.getTextOfLatestToast());
        ((EditText) points.findViewById(R.id.et_integral)).setText("100");
        points.findViewById(R.id.tv_use_int).performClick();
        Ui.back(oc, points);

        oc.findViewById(R.id.tv_coupons).performClick();
        Activity coupons = Ui.next();
        // Index 1 picks the second usable coupon on the list, the 15 off one.
        Ui.tap(coupons, "立即使用", 1);
        Ui.back(oc, coupons);
        assertEquals("全场通用 满99减15", text(oc, R.id.tv_coupons));

        oc.findViewById(R.id.tv_message).performClick();
        Activity message = Ui.next();
        ((EditText) message.findViewById(R.id.et_message)).setText("下午到店自提");
        message.findViewById(R.id.tv_submit).performClick();
        Ui.back(oc, message);

        oc.findViewById(R.id.tv_type).performClick();
        Ui.pick(1); // 上门取货
        // Choosing pickup replaces the delivery address with the shop's address.
        AppDriver.waitUntil("the pickup shop", () -> text(oc, R.id.tv_shop_address).equals("天津市和平区南京路101号"));
        oc.findViewById(R.id.tv_time).performClick();
        Ui.pick(0, 1);
        assertTrue(text(oc, R.id.tv_time), text(oc, R.id.tv_time).endsWith("14:00-20:00"));
        // 128.80 − 15.00 − 1.00 = 112.80, with 100 points worth 1.00.
        assertTrue(text(oc, R.id.tv_total_size), text(oc, R.id.tv_total_size).contains("112.80")); // less 15 coupon, 1.00 of points

        oc.findViewById(R.id.tv_limit).performClick();
        // With no payment method chosen, submitting is refused by a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Ui.tap(oc, "支付宝");
        oc.findViewById(R.id.tv_limit).performClick();
        Activity pay = Ui.next();
        assertTrue(AppDriver.screenText(pay).contains("￥112.80"));
        // The payment screen gets the new order's id as an int extra; 0 is the fallback if the
        // extra is missing.
        JsonObject order = b.order(pay.getIntent().getIntExtra("orderId", 0));
        assertEquals("await_pay", order.get("order_status_code").getAsString());
        assertEquals("￥112.80", order.get("formated_total_fee").getAsString());
        assertEquals("￥15.00", order.get("formated_bonus").getAsString());
        assertEquals("下午到店自提", order.get("postscript").getAsString());
        assertEquals(text(oc, R.id.tv_time), order.get("expect_shipping_time").getAsString());
        assertFalse(order.get("pickup_code").getAsString().isEmpty());
        // Spending the 100 points leaves the buyer with none.
        assertEquals(0, Buyer.ok(b.call("user/info")).getAsJsonObject("data").get("user_points").getAsInt());
    }

    @Test
    public void withoutAnAddressNothingCanBeSubmittedUntilTheFirstIsPicked() {
        firstOrder(4, "63.60"); // delivery free, the 满59减10 coupon would apply
        firstOrder(2, "36.80"); // the 5.00 delivery fee comes with the address
    }

    /**
     * Builds a one-line cart of goods 303 for a fresh buyer with no address, then checks out and
     * reaches the payment screen.
     */
    private static void firstOrder(int number, String total) {
        Buyer b = Buyer.fresh();
        OrderClearingActivity oc = b.add(303, number, null).checkout();
        assertEquals("积分(积分不可用)", text(oc, R.id.tv_integral)); // these goods earn no points
        assertEquals("暂无优惠券可选", text(oc, R.id.tv_coupons));
        oc.findViewById(R.id.tv_limit).performClick();
        // Both submitting and choosing a delivery type need an address first, and both show the
        // same toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        oc.findViewById(R.id.tv_type).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        oc.findViewById(R.id.ll_order_goods).performClick();
        // The goods list shows the name, the unit price and the quantity, for example ×4.
        assertTrue(AppDriver.screenText(Ui.next()).contains("喵星球 羽毛逗猫棒 3件套\n15.90\n×" + number));

        b.address().call("receive/coupon2"); // meanwhile: a first address (the default) and the 新人礼包 coupons
        oc.findViewById(R.id.tv_select_address).performClick();
        Activity addresses = Ui.next();
        AppDriver.waitUntil("the address", () -> addresses.findViewById(0) != null);
        addresses.findViewById(0).performClick(); // its radio button, none checked before
        Ui.back(oc, addresses);
        AppDriver.waitUntil("the picked address", () -> text(oc, R.id.tv_address).contains("友谊路18号3单元"));
        Ui.tap(oc, "支付宝");
        oc.findViewById(R.id.tv_limit).performClick();
        Activity pay = Ui.next();
        // The total depends on the fee alone: 4 × 15.90 = 63.60 with no fee, 2 × 15.90 = 31.80 +
        // 5.00 = 36.80, and the order stores the same total.
        assertTrue(text(oc, R.id.tv_total_size), text(oc, R.id.tv_total_size).contains(total)); // no coupon picked
        assertEquals("￥" + total, b.order(pay.getIntent().getIntExtra("orderId", 0)).get("formated_total_fee").getAsString());
    }
}
