/*
 * Robolectric tests that drive the checkout and pay screens through the running app and then check
 * both the screen and the server's order record. Balance payments go through payByBalance, which
 * picks the method, confirms and sets a pattern lock before the pay result screen appears. Alipay
 * and WeChat payments are followed only as far as the web page that the pay activity loads, which
 * findWeb locates. Every test reads the order id from the pay screen's intent, so that it can
 * query the order with Buyer.order afterwards.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.OrderClearingActivity;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.pay.H5PayWechatActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09: paying an order by balance (behind the pay pattern), and by Alipay / WeChat, whose pages leave it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class J09PayTest {

    /**
     * Waits until tv_pay_result is visible and its text begins with "支付", so callers only ever
     * read a finished outcome such as "支付成功" or "支付失败". It then returns the whole text.
     */
    private static String result(Activity pay) {
        TextView result = pay.findViewById(R.id.tv_pay_result);
        AppDriver.waitUntil("the pay result", () -> result.isShown() && result.getText().toString().startsWith("支付"));
        return result.getText().toString();
    }

    /** Checks out the cart by balance: confirm, then set the pay pattern (drawn twice) as a first-time payer does. */
    private static Activity payByBalance(OrderClearingActivity oc) {
        Ui.tap(oc, "余额支付");
        oc.findViewById(R.id.tv_limit).performClick();
        Ui.confirm();
        // The activity started after the confirm dialog is the pattern lock. Drawing the same
        // five-point pattern twice sets it, and the second test shows that two different patterns
        // are refused with a toast.
        Activity lock = Ui.next();
        Ui.draw(lock, 0, 3, 6, 7, 8);
        Ui.draw(lock, 0, 3, 6, 7, 8);
        // Leaves the lock screen for the checkout. The activity started next is the pay result
        // screen that callers assert on.
        Ui.back(oc, lock);
        return Ui.next();
    }

    @Test
    public void payByBalanceAtCheckout() {
        Buyer b = Buyer.seeded();
        double before = b.money();
        OrderClearingActivity oc = b.add(303, 2, null).checkout();
        oc.findViewById(R.id.sw_cooldian).performClick(); // 20.00 of it from the balance first
        // The balance switch opens a screen where the part paid from balance is typed and then
        // applied with tv_use_int.
        Activity part = Ui.next();
        ((EditText) part.findViewById(R.id.et_integral)).setText("20");
        part.findViewById(R.id.tv_use_int).performClick();
        Ui.back(oc, part);
        Activity pay = payByBalance(oc);
        // Worked number: the total of 36.80, less the 20.00 already taken from balance, leaves
        // ￥16.80 on the pay screen. Both parts come from the balance, so the full 36.80 leaves it.
        assertEquals("￥16.80", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("支付成功", result(pay));
        assertEquals(before - 36.80, b.money(), 0.001); // 2 x 15.90 + 5.00 delivery
        // The order id comes from the pay screen's intent and falls back to 0 when the extra is
        // absent.
        assertEquals("await_ship", b.order(pay.getIntent().getIntExtra("orderId", 0)).get("order_status_code").getAsString());
    }

    @Test
    public void balanceShortOfTheTotalIsRefused() {
        Buyer b = Buyer.fresh().address();
        OrderClearingActivity oc = b.add(303, 2, null).checkout();
        // With the stored balance emptied, even 5 is more than the buyer holds, so applying it
        // brings up the "insufficient balance" toast.
        SpUtils.put("formated_user_money", ""); // no balance stored
        oc.findViewById(R.id.sw_cooldian).performClick();
        Activity part = Ui.next();
        ((EditText) part.findViewById(R.id.et_integral)).setText("5");
        part.findViewById(R.id.tv_use_int).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        Ui.tap(oc, "余额支付");
        oc.findViewById(R.id.tv_limit).performClick();
        Ui.confirm();
        Activity lock = Ui.next();
        // The first two draws differ, so they are refused. The third draw repeats the first
        // pattern before the test leaves the lock screen.
        Ui.draw(lock, 0, 1, 2);
        Ui.draw(lock, 0, 4, 8);
        assertEquals("两次绘制的密码不一致，请重试", ShadowToast.getTextOfLatestToast());
        Ui.draw(lock, 0, 1, 2);
        Ui.back(oc, lock);
        Activity pay = Ui.next();
        assertEquals("支付失败", result(pay));
        // The balance is read as ￥0.00 here, which matches the emptied value stored above.
        assertEquals("余额不足，当前余额￥0.00", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the order waiting for payment.
        assertEquals("await_pay", b.order(pay.getIntent().getIntExtra("orderId", 0)).get("order_status_code").getAsString());
    }

    @Test
    public void alipayAndWechatPagesLeaveTheOrderUnpaid() {
        Buyer b = Buyer.fresh().address();
        OrderClearingActivity oc = b.add(303, 1, null).add(304, 1, null).checkout();
        Ui.tap(oc, "支付宝");
        oc.findViewById(R.id.tv_limit).performClick();
        Activity pay = Ui.next();
        int orderId = pay.getIntent().getIntExtra("orderId", 0);
        // Waits until tv_type names Alipay, because the pay button's label, which carries the
        // total, is tapped next.
        AppDriver.waitUntil("the Alipay link", () -> "支付宝".equals(((TextView) pay.findViewById(R.id.tv_type)).getText().toString()));
        Ui.tap(pay, "立即支付 ￥64.90"); // 15.90 + 49.00, free delivery from 59
        Activity ali = Ui.next();
        assertTrue(ali instanceof H5PayAliActivity);
        // The Alipay page is a WebView. Its last loaded URL must carry the Alipay pay path with
        // the order sn.
        assertTrue(shadowOf(findWeb(ali)).getLastLoadedUrl().contains("/sites/pay/pay_alipay?sn="));
        Ui.tap(ali, "返回");
        Ui.back(pay, ali);
        // Coming back from the web page without paying counts as a failure.
        assertEquals("支付失败", result(pay));

        // Starts a fresh launch and opens the to-pay list from the "my" tab, to pay the same order
        // again.
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.fl_to_pay);
        AppDriver.waitUntil("the unpaid order", () -> AppDriver.screenText(orders).contains("立即支付"));
        Ui.tap(orders, "立即支付");
        Activity again = Ui.next();
        ListView others = again.findViewById(R.id.nsrv_pay_type);
        // The pay screen offers the methods other than the current one. The test waits for both
        // entries to load before clicking position 1.
        AppDriver.waitUntil("the other methods", () -> others.getCount() == 2);
        AppDriver.screenText(again);
        others.performItemClick(others.getChildAt(1), 1, 1); // 微信支付
        AppDriver.waitUntil("WeChat pay", () -> "微信支付".equals(((TextView) again.findViewById(R.id.tv_type)).getText().toString()));
        again.findViewById(R.id.tv_pay).performClick();
        Activity wechat = Ui.next();
        assertTrue(wechat instanceof H5PayWechatActivity);
        assertTrue(shadowOf(findWeb(wechat)).getLastLoadedUrl().contains("/sites/pay/pay_wxpayh5?sn="));
        Ui.tap(wechat, "返回");
        Ui.back(again, wechat);
        assertEquals("支付失败", result(again));
        // pay_name keeps the last method chosen (WeChat H5) even though the order is still unpaid.
        assertEquals("微信支付h5", b.order(orderId).get("pay_name").getAsString());
        assertEquals("await_pay", b.order(orderId).get("order_status_code").getAsString());
    }

    private static android.webkit.WebView findWeb(Activity a) {
        // Searches from the decor view, so a WebView anywhere in the window is found.
        return find(a.getWindow().getDecorView());
    }

    /**
     * Depth-first, pre-order search. It returns the first WebView met and null when the tree holds
     * none.
     */
    private static android.webkit.WebView find(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
