/*
 * Walks the balance screens as a signed-in user: a top-up started from the balance screen or the
 * my tab, the payment screen that hands off to the Alipay H5 page, and the deposit record with its
 * paging. Server state is set up and checked through AppDriver.postJson with the token the app
 * stored. This lets tests create unpaid top-ups without the UI and confirm what the UI changed.
 * Asynchronous screens are awaited with AppDriver.waitUntil before any assertion.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.BalanceListActivity;
import com.lanbevo.xuxiaochong.activity.PayActivity;
import com.lanbevo.xuxiaochong.activity.RechargeActivity;
import com.lanbevo.xuxiaochong.pay.H5PayAliActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: MyBalanceActivity, RechargeActivity -> PayActivity -> the H5 pay page, BalanceListActivity. */
@RunWith(RobolectricTestRunner.class)
public class J20BalanceTest {

    /** Balance, a top-up of 100 by Alipay (first without an amount and a method), and the record; the billing side leaves it unpaid. */
    @Test
    public void rechargeAndSeeTheRecord() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        Activity balance = AppDriver.open(main, R.id.ll_my_balance);
        // The account starts with a zero balance and 100 points, which the balance screen shows as
        // ￥0.00 and 100分.
        AppDriver.waitUntil("the balance", () -> "￥0.00".equals(text(balance, R.id.tv_balance)));
        assertEquals("100分", text(balance, R.id.tv_integral));

        RechargeActivity recharge = AppDriver.open(balance, R.id.ll_charge);
        assertEquals("￥0.00", text(recharge, R.id.tv_all_balance));
        RadioGroup methods = recharge.findViewById(R.id.rg_payment);
        // The two payment methods arrive asynchronously, so pay is tapped only once both are in
        // the group.
        AppDriver.waitUntil("the payment methods", () -> methods.getChildCount() == 2);
        // With nothing chosen, pay gives the amount toast first; once an amount is picked it gives
        // the method toast, so the checks run in that order.
        recharge.findViewById(R.id.pay).performClick();
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
        // The amount cards are rows of rv_recharge; the 100元 card is found by its text and its
        // radio is clicked.
        radio(AppDriver.row(recharge, R.id.rv_recharge, "100元")).performClick();
        recharge.findViewById(R.id.pay).performClick();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        method(methods, "支付宝").performClick();
        recharge.findViewById(R.id.pay).performClick();
        // The pay screen starts only after the server answers, so its intent is awaited before it
        // is followed.
        AppDriver.waitUntil("the pay screen", () -> shadowOf(recharge).peekNextStartedActivity() != null);

        PayActivity pay = AppDriver.followNext();
        assertEquals("100元", text(pay, R.id.tv_money));
        assertEquals("支付宝", text(pay, R.id.tv_type));
        pay.findViewById(R.id.tv_pay).performClick();
        // Paying by Alipay finishes PayActivity and starts H5PayAliActivity. Its URL must carry a
        // DP order number and the amount with two decimals, so 100 becomes 100.00.
        AppDriver.waitUntil("the Alipay page", pay::isFinishing);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(H5PayAliActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/pay/pay_alipay?sn=DP"));
        assertTrue(page.getStringExtra("url").contains("amount=100.00"));

        // The record is opened from the balance screen, which is still alive.
        BalanceListActivity record = AppDriver.open(balance, R.id.tv_balance_list);
        AppDriver.waitUntil("the record", () -> AppDriver.screenText(record).contains("￥100.00"));
        View row = AppDriver.row(record, R.id.xrv_balance_list, "￥100.00");
        // The row's content joins method and state with no separator between them; 去支付 is the
        // unpaid state.
        assertEquals("充值方式：支付宝充值状态：去支付", text(row, R.id.tv_content));
        // The server balance stays at zero because nothing confirmed the payment.
        assertEquals("￥0.00", user().get("formated_user_money").getAsString());
    }

    /** The "charge" entry of the "my" tab opens the top-up with the balance it shows. */
    @Test
    public void chargeEntryOfTheMyTabOpensTheTopUp() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        RechargeActivity recharge = AppDriver.open(main, R.id.tv_charge);
        assertEquals("￥0.00", text(recharge, R.id.tv_all_balance));
    }

    /** An unpaid row opens its payment; switching the method is stored on the top-up; WeChat needs its app. */
    @Test
    public void switchingTheMethodOfAnUnpaidTopUp() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // Creates an unpaid top-up of 30 on the server and keeps its order number so the row can
        // be found.
        String sn = deposit("30").get("order_sn").getAsString();
        BalanceListActivity record = AppDriver.start(new Intent(AppDriver.app(), BalanceListActivity.class));
        AppDriver.waitUntil("the record", () -> AppDriver.screenText(record).contains(sn));
        AppDriver.row(record, R.id.xrv_balance_list, sn).findViewById(R.id.ll_balance).performClick();

        PayActivity pay = AppDriver.followNext();
        // The record's amount has two decimals, so this screen shows 30.00元 where a card-picked
        // top-up showed 100元.
        assertEquals("30.00元", text(pay, R.id.tv_money));
        pay.findViewById(R.id.tv_type_other).performClick();
        // Switching swaps the two labels and is stored on the server, as the record's payment_name
        // then shows.
        AppDriver.waitUntil("the switch", () -> "微信支付".equals(text(pay, R.id.tv_type)));
        assertEquals("支付宝", text(pay, R.id.tv_type_other));
        assertEquals("微信支付h5", records().getAsJsonArray("data").get(0).getAsJsonObject().get("payment_name").getAsString());
        pay.findViewById(R.id.tv_pay).performClick();
        // No WeChat app is installed under Robolectric, so paying stops at the install toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** The record comes in pages of ten: scrolling to the end loads the rest, once each. */
    @Test
    public void recordLoadsTheNextPage() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // Twelve deposits of 1 to 12 make a first page of ten records and a second page of two.
        for (int i = 1; i <= 12; i++) {
            deposit("" + i);
        }
        BalanceListActivity record = AppDriver.start(new Intent(AppDriver.app(), BalanceListActivity.class));
        RecyclerView list = record.findViewById(R.id.xrv_balance_list);
        // Counts are adapter items, not records: ten records give 11 here and all twelve give 12
        // below.
        AppDriver.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        AppDriver.screenText(record);
        list.scrollToPosition(10);
        AppDriver.screenText(record);
        // The idle state is sent by hand because scrollToPosition does not report a scroll state
        // change on its own.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppDriver.waitUntil("the second page", () -> list.getAdapter().getItemCount() != 11);
        // Exactly 12 shows the second page was appended once and not loaded twice.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    private static String token() {
        return (String) SpUtils.get(AppDriver.app(), "user_token", "");
    }

    /** A top-up by Alipay, as RechargeActivity asks for it. */
    private static JsonObject deposit(String amount) {
        // The amount goes as a string, and the token goes under session_id rather than token.
        return AppDriver.postJson("user/account/deposit", "{\"amount\":\"" + amount + "\",\"note\":\"\",\"payment_id\":10,\"session_id\":\""
                + token() + "\"}").getAsJsonObject("data");
    }

    private static JsonObject records() {
        return AppDriver.postJson("user/account/record", "{\"token\":\"" + token() + "\",\"type\":\"deposit\"}");
    }

    private static JsonObject user() {
        return AppDriver.postJson("user/info", "{\"token\":\"" + token() + "\"}").getAsJsonObject("data");
    }

    /**
     * Returns the method whose label equals name, treating every child of the group as a
     * RadioButton, and fails the test when none matches.
     */
    private static RadioButton method(RadioGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (name.equals(((RadioButton) group.getChildAt(i)).getText().toString())) return (RadioButton) group.getChildAt(i);
        }
        throw new AssertionError("no method " + name);
    }

    /** The amount card's radio button (the adapter gives it the card's position as its id). */
    private static RadioButton radio(View v) {
        // Depth-first search for the first RadioButton in the card, or null.
        if (v instanceof RadioButton) return (RadioButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton r = radio(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
