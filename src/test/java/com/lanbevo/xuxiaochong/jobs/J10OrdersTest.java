/*
 * Robolectric tests of the orders list, its status tabs, the order detail, logistics, the pickup
 * code and search. Orders are placed through Buyer and moved along with the test server's
 * shipOrder. Each action is then taken on screen and checked both in the UI and in the server's
 * order status. The toast helper waits for one exact message and clears it, so repeated actions
 * can be told apart.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: the orders list by status tab, search, detail, logistics and pickup code; cancel, remind and confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class J10OrdersTest {

    /**
     * Waits for exactly this toast, then resets the record. Without the reset, a second action
     * with the same message would match the old toast straight away.
     */
    private static void toast(String text) {
        AppDriver.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void followOrdersThroughListDetailCancelRemindAndConfirm() {
        Buyer b = Buyer.seeded();
        int unpaid = b.order(10, 1, 303, 2, 301, 1);
        int paid = b.order(9, 2, 303, 1); // picked up at the shop
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.tv_go_to_all_orders);
        // Each expected string runs across one row's lines, so a total is checked together with
        // the buttons that belong to it.
        Ui.shows(orders, "共计：￥15.90\n申请退款\n我要催单", "共计：￥67.80\n取消订单\n立即支付");
        AppDriver.settle(); // the screen asks for its first tab twice: let both answers land first

        Ui.tap(orders, "我要催单");
        toast("催单成功");
        // Reminding the same order a second time gives a different message. Only the first
        // reminder counts.
        Ui.tap(orders, "我要催单");
        toast("您已提醒过商家，请耐心等待");

        Ui.tap(orders, "取消订单");
        toast("您已成功取消了订单");
        // After cancelling, the 67.80 row offers delete and buy-again instead of cancel and pay.
        Ui.shows(orders, "共计：￥67.80\n删除订单\n再次购买");
        assertEquals("canceled", b.order(unpaid).get("order_status_code").getAsString());

        // The server ships the paid order, which moves it into the to-receipt tab.
        assertTrue(AppDriver.server().shipOrder(paid));
        orders.findViewById(R.id.rb_to_receipt).performClick();
        Ui.shows(orders, "共计：￥15.90\n查看物流\n确认收货");
        Ui.tap(orders, "查看物流");
        Activity logistics = Ui.next();
        Ui.shows(logistics, "商品已备好，请凭提货码到店自提", "发起催单", "余额支付成功");
        // Taps confirm receipt on the orders list, not on the logistics screen.
        Ui.tap(orders, "确认收货");
        // The button disappears only once the tab has reloaded after the receipt.
        AppDriver.waitUntil("the tab reloaded", () -> !AppDriver.screenText(orders).contains("确认收货"));
        assertEquals("finished", b.order(paid).get("order_status_code").getAsString());

        orders.findViewById(R.id.rb_is_over).performClick();
        Ui.shows(orders, "共计：￥15.90\n查看物流\n立即评价");
        Ui.tap(orders, "共计：￥15.90");
        Activity detail = Ui.next();
        Ui.shows(detail, "订单状态：已完成", "到店自提  门店名称：喵星球猫咪用品店", "天津市南开区鞍山西道66号", "上门取货");
        detail.findViewById(R.id.iv_qrcode).performClick();
        // The pickup code shown in the QR screen must equal the code the server stored for the
        // order.
        Ui.shows(Ui.next(), "自提码：" + b.order(paid).get("pickup_code").getAsString());

        orders.findViewById(R.id.iv_search).performClick();
        Activity search = Ui.next();
        ((EditText) search.findViewById(R.id.et_search_key)).setText(b.order(paid).get("order_sn").getAsString());
        search.findViewById(R.id.tv_search).performClick();
        Ui.shows(search, "已完成", "共计：￥15.90");
        // Searching by the paid order's sn shows only that order, so the cancelled 67.80 order
        // must not appear.
        assertTrue(!AppDriver.screenText(search).contains("￥67.80"));
    }

    @Test
    public void cashOnDeliveryRowsOfferCancelAndRemindThenOnlyReceipt() {
        Buyer b = Buyer.fresh().address();
        int cod = b.order(3, 1, 301, 1, 302, 1); // placed by cash on delivery (the web shop offers it)
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.fl_to_await_ship);
        Ui.shows(orders, "货到付款\n共2件", "取消订单\n我要催单");
        AppDriver.settle(); // the screen asks for its first tab twice: let both answers land first
        assertTrue(AppDriver.server().shipOrder(cod));
        orders.findViewById(R.id.rb_to_receipt).performClick();
        Ui.shows(orders, "货到付款\n共2件", "共计：￥84.00\n确认收货");
        // Cash-on-delivery rows get no logistics button, only confirm receipt.
        assertTrue(!AppDriver.screenText(orders).contains("查看物流"));
        Ui.tap(orders, "确认收货");
        // Polls the server rather than the screen until the order is finished.
        AppDriver.waitUntil("receipt", () -> "finished".equals(b.order(cod).get("order_status_code").getAsString()));
    }

    @Test
    public void cancelFromTheDetail() {
        Buyer b = Buyer.fresh().address();
        int unpaid = b.order(17, 1, 303, 1, 304, 1);
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.fl_to_pay);
        Ui.shows(orders, "共计：￥64.90");
        Ui.tap(orders, "共计：￥64.90");
        Activity detail = Ui.next();
        Ui.shows(detail, "订单状态：待付款", "取消订单", "立即支付", "微信支付h5", "王小明", "友谊路18号3单元");
        Ui.tap(detail, "取消订单");
        toast("您已成功取消了订单");
        assertEquals("canceled", b.order(unpaid).get("order_status_code").getAsString());
        Ui.shows(detail, "订单状态：已取消", "再次购买");
        // Once the order is cancelled, the detail drops its pay button.
        assertTrue(!AppDriver.screenText(detail).contains("立即支付"));
    }
}
