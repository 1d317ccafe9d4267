/*
 * Robolectric tests for refunds on a paid order that has not shipped yet. Each test walks the flow
 * order list or detail → refund type → refund form, and submit picks the reason and returns to the
 * type screen. The outcome is then checked through the server's refund/list and refund/detail
 * calls, and on the refund tab and the refund detail screen, which can cancel the request.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: asking for a refund of a paid order (reason, note, photo), following it in the refund tab and detail, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class J11RefundTest {

    /** On RefundActivity: picks the reason from the sheet and submits; the screen and RefundTypeActivity close with success. */
    private static void submit(Activity type, Activity refund, String reason) {
        refund.findViewById(R.id.ll_refund_reason).performClick();
        Ui.tap(refund, reason);
        Ui.tap(refund, "提交");
        // The refund screen closes itself on success. Waiting for isFinishing means the server has
        // accepted the request.
        AppDriver.waitUntil("the refund", refund::isFinishing);
        Ui.back(type, refund);
    }

    private static JsonObject refund(Buyer b, int orderId) {
        // Takes the first entry of the order's refund list. Each test makes one request per order,
        // so that entry is the request just made.
        return b.call("refund/list", "order_id", orderId).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void askForARefundWithAPhotoThenCancelIt() {
        Buyer b = Buyer.seeded();
        int paid = b.order(9, 2, 303, 1);
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.fl_to_await_ship);
        Ui.shows(orders, "共计：￥15.90\n申请退款");
        Ui.tap(orders, "申请退款");
        Activity type = Ui.next();
        assertTrue(!AppDriver.screenText(type).contains("退货退款")); // not shipped yet: a refund only
        type.findViewById(R.id.ll_refund).performClick();
        Activity refund = Ui.next();
        Ui.shows(refund, "不想要了", "商家缺货", "其他原因", "￥15.90");
        Ui.tap(refund, "提交");
        // Submitting without a reason is refused with a toast, and the screen stays open.
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.iv_add).performClick();
        // Adds one photo, which appears later as the single entry in return_images.
        Ui.photo(refund, Ui.next(), "refund-1.jpg");
        ((EditText) refund.findViewById(R.id.et_des)).setText("拍错了数量");
        submit(type, refund, "商家缺货");
        Ui.back(orders, type);
        // The refund_sn is found through the list first, because the detail call is keyed by sn
        // rather than by order id.
        JsonObject applied = b.call("refund/detail", "refund_sn", refund(b, paid).get("refund_sn").getAsString()).getAsJsonObject("data");
        assertEquals("going", applied.get("refund_status").getAsString());
        assertEquals("拍错了数量", applied.get("refund_desc").getAsString());
        assertEquals(1, applied.getAsJsonArray("return_images").size());

        orders.findViewById(R.id.rb_to_refund).performClick();
        Ui.shows(orders, "审核中", "共计：￥15.90元\n查看进度");
        Ui.tap(orders, "查看进度");
        Activity detail = Ui.next();
        Ui.shows(detail, "买家申请仅退款，原因：商家缺货", "商家缺货", "拍错了数量", "撤销申请");
        detail.findViewById(R.id.tv_show_more).performClick();
        Ui.shows(Ui.next(), "申请退款", "买家申请仅退款，原因：商家缺货");
        detail.findViewById(R.id.ll_refund_goods).performClick();
        Ui.shows(Ui.next(), "喵星球 羽毛逗猫棒 3件套", "×1");
        Ui.tap(detail, "撤销申请");
        // Cancelling closes the detail screen before the toast is checked.
        AppDriver.waitUntil("the cancel", detail::isFinishing);
        assertEquals("取消退款申请成功", ShadowToast.getTextOfLatestToast());
        Ui.back(orders, detail);
        Ui.shows(orders, "已撤销", "查看详情");
        // The service record, not the order, carries the canceled state.
        assertEquals("canceled", refund(b, paid).get("service_status_code").getAsString());
    }

    @Test
    public void aRefundAskedFromTheDetailShowsThereAndInTheList() {
        Buyer b = Buyer.seeded();
        b.order(9, 2, 303, 1);
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.tv_go_to_all_orders);
        Ui.shows(orders, "共计：￥15.90\n申请退款");
        Ui.tap(orders, "共计：￥15.90");
        Activity detail = Ui.next();
        Ui.shows(detail, "订单状态：待发货", "申请退款");
        Ui.tap(detail, "申请退款");
        Activity type = Ui.next();
        type.findViewById(R.id.ll_refund).performClick();
        Activity refund = Ui.next();
        Ui.shows(refund, "不想要了");
        submit(type, refund, "不想要了");
        Ui.back(detail, type);
        // On return, the detail shows the review state and offers progress in place of a new
        // refund request.
        Ui.shows(detail, "订单状态：审核中", "查看进度");
        assertTrue(!AppDriver.screenText(detail).contains("申请退款"));
        Ui.tap(detail, "查看进度");
        Ui.shows(Ui.next(), "不想要了", "撤销申请");
        // Finishes the detail so that control goes back to the orders list, which then shows the
        // after-sale state.
        detail.finish();
        Ui.back(orders, detail);
        Ui.shows(orders, "售后审核中", "共计：￥15.90\n查看详情");
    }
}
