/*
 * Covers the coupon list and the gift claim for a signed-in user. Coupons are claimed either by
 * tapping the gift screen's button or directly through receive/coupon2. The list is then read by
 * counting its adapter's items and reading row texts. Empty results are checked after
 * AppDriver.settleDialog, because an empty list has no row to wait for.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: UserCouponActivity lists the coupons by tab; GiftActivity claims the gift coupons. */
@RunWith(RobolectricTestRunner.class)
public class J22CouponsTest {

    /** A new member has no coupons; the gift entry claims the two gift coupons, which then list as unused. */
    @Test
    public void claimTheGiftAndListTheCoupons() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        Activity coupons = AppDriver.open(main, R.id.ll_coupon);
        // With nothing to wait for, settleDialog runs before zero is counted.
        AppDriver.settleDialog();
        assertEquals(0, count(coupons));

        Activity gift = AppDriver.open(main, R.id.tv_gift);
        // The claim button has the id tv_logout; tapping it claims the gift, and the screen closes
        // once the server answers.
        gift.findViewById(R.id.tv_logout).performClick();
        AppDriver.waitUntil("the claim", gift::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // The list is reopened rather than refreshed, so it loads after the claim.
        Activity claimed = AppDriver.open(main, R.id.ll_coupon);
        AppDriver.waitUntil("two coupons", () -> count(claimed) == 2);
        View row = AppDriver.row(claimed, R.id.rv_coupons, "新人礼包 满59减10");
        assertEquals("10元", text(row, R.id.tv_coupons_name));
        assertEquals("未使用", text(row, R.id.tv_type));
        assertEquals("全场通用", text(row, R.id.tv_shop));
        // Only the format is checked, two yyyy-MM-dd dates joined by " - ", not the dates
        // themselves.
        assertTrue(text(row, R.id.tv_time), text(row, R.id.tv_time).matches("有效期：\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d"));
        assertEquals("15元", text(AppDriver.row(claimed, R.id.rv_coupons, "全场通用 满99减15"), R.id.tv_coupons_name));
    }

    /** The gift can be claimed once; the second claim shows the server's message and closes. */
    @Test
    public void secondClaimShowsTheServersMessage() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // The first claim goes straight to the server, so the tap below is the second claim.
        claim();
        Activity main = AppDriver.homeOnMyTab();
        Activity gift = AppDriver.open(main, R.id.tv_gift);
        gift.findViewById(R.id.tv_logout).performClick();
        AppDriver.waitUntil("the answer", gift::isFinishing);
        assertEquals("您已领取过优惠券", ShadowToast.getTextOfLatestToast());
    }

    /** The "used" tab asks for used and expired coupons only, so unused ones leave the list. */
    @Test
    public void usedTabLeavesOutUnusedCoupons() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        claim();
        Activity main = AppDriver.homeOnMyTab();
        Activity coupons = AppDriver.open(main, R.id.ll_coupon);
        AppDriver.waitUntil("two coupons", () -> count(coupons) == 2);
        ((RadioButton) coupons.findViewById(R.id.rb_used)).setChecked(true);
        AppDriver.settleDialog();
        assertEquals(0, count(coupons));
        ((RadioButton) coupons.findViewById(R.id.rb_not_used)).setChecked(true);
        AppDriver.waitUntil("two coupons again", () -> count(coupons) == 2);
    }

    private static void claim() {
        // SpUtils.get returns an Object, which is concatenated into the JSON as the token.
        AppDriver.postJson("receive/coupon2", "{\"token\":\"" + SpUtils.get(AppDriver.app(), "user_token", "") + "\"}");
    }

    private static int count(Activity coupons) {
        return ((RecyclerView) coupons.findViewById(R.id.rv_coupons)).getAdapter().getItemCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
