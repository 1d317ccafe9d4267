/*
 * Checks the points screen in two situations: opened from the my tab for a new member, and opened
 * from the balance screen after the server has credited an invite. The invite path runs through
 * AppDriver.postJson and reads the verification code from ShopServer. It then relies on the
 * balance screen refreshing the points before the points screen is opened from it.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J21: MyIntegralActivity shows the stored points and what they are worth (100 points a yuan). */
@RunWith(RobolectricTestRunner.class)
public class J21PointsTest {

    /** A new member's sign-up points, from the "my" tab. */
    @Test
    public void pointsFromTheMyTab() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        Activity points = AppDriver.open(main, R.id.ll_my_points);
        // 100 points are worth one yuan, so the screen shows 可抵1元.
        assertEquals("100", text(points, R.id.tv_integral));
        assertEquals("可抵1元", text(points, R.id.tv_money));
    }

    /** Points earned on the server (a friend signs up with the invite code) show once the balance screen has refreshed them. */
    @Test
    public void earnedPointsShowAfterTheBalanceScreenRefreshes() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        String token = (String) SpUtils.get(AppDriver.app(), "user_token", "");
        String code = AppDriver.postJson("invite/user", "{\"token\":\"" + token + "\"}").getAsJsonObject("data").get("invite_code").getAsString();
        // The friend's number is 176 followed by the last eight digits of nanoTime, zero-padded,
        // giving an eleven-digit number.
        String friend = String.format("176%08d", System.nanoTime() % 100000000);
        // The code is requested, then bound with the value ShopServer recorded, before the friend
        // signs up with the invite code.
        AppDriver.postJson("validate/get1", "{\"value\":\"" + friend + "\"}");
        AppDriver.postJson("validate/bind1", "{\"value\":\"" + friend + "\",\"code\":\"" + ShopServer.lastCode(friend) + "\"}");
        AppDriver.postJson("user/signup", "{\"name\":\"" + friend + "\",\"password\":\"123456\",\"invite_code\":\"" + code + "\"}");

        Activity main = AppDriver.homeOnMyTab();
        Activity balance = AppDriver.open(main, R.id.ll_my_balance);
        // The 100 sign-up points plus the invite reward reach 300, and the wait lasts until the
        // balance screen shows them.
        AppDriver.waitUntil("the refreshed points", () -> "300分".equals(text(balance, R.id.tv_integral)));
        Activity points = AppDriver.open(balance, R.id.tv_integral);
        assertEquals("300", text(points, R.id.tv_integral));
        // 300 points at 100 per yuan give 可抵3元.
        assertEquals("可抵3元", text(points, R.id.tv_money));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
