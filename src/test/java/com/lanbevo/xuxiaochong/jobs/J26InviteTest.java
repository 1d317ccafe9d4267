/*
 * Checks that the invite page reached from the home tab matches the server's invite/user answer.
 * The code, the link and the link encoded in the QR picture must all agree with that answer, and
 * the QR picture is decoded with ZXing. The share sheet must copy the link to the clipboard, start
 * an SMS view intent or a mail chooser, and answer WeChat taps with a toast when WeChat is
 * missing. When signed out, the "my" tab entry shows a toast and starts nothing.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 Invite: PromotionActivity shows the user's invite code and shares its link by WeChat, SMS, mail or clipboard. */
@RunWith(RobolectricTestRunner.class)
public class J26InviteTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void shareTheInviteLink() throws Exception {
        JSONObject invite = signIn();
        Activity promotion = openInvite();
        String screen = AppDriver.screenText(promotion);
        // The code on screen must be the one the server returned for this user.
        assertTrue(screen, screen.contains(invite.getString("invite_code")));
        // A fresh user has invited nobody, so the count is 0.
        assertTrue(screen, screen.contains("已邀请0位好友"));
        BufferedImage qr = ImageIO.read(new URL(invite.getString("invite_qrcode_image"))); // the page's QR picture
        // Pixels are read as packed ARGB ints with a row stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        // The decoded QR text must equal invite_url exactly.
        assertEquals(invite.getString("invite_url"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        View sheet = shareSheet(promotion);
        sheet.findViewById(R.id.tv_url).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the bare link, without the share prefix used by SMS and mail.
        assertEquals(invite.getString("invite_url"), clipboard.getText().toString());

        sheet.findViewById(R.id.tv_message).performClick();
        Intent sms = shadowOf(promotion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS body is the fixed share prefix followed by the link.
        assertEquals("我从萌宠爱向您分享了：" + invite.getString("invite_url"), sms.getStringExtra("sms_body"));

        sheet.findViewById(R.id.tv_mail).performClick();
        // Mail goes through a chooser, so the ACTION_SEND intent is wrapped in the started
        // intent's EXTRA_INTENT.
        Intent mail = shadowOf(promotion).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("我从萌宠爱向您分享了：" + invite.getString("invite_url"), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatSharingNeedsTheWeChatApp() throws Exception {
        signIn();
        Activity promotion = openInvite();
        View sheet = shareSheet(promotion);
        sheet.findViewById(R.id.tv_wechat).performClick();
        // No WeChat package is installed in the test environment, so both WeChat entries end in
        // the same toast.
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.tv_friends).performClick();
        assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
        // Neither WeChat tap may start an activity.
        assertNull(shadowOf(promotion).getNextStartedActivity());
    }

    @Test
    public void theInvitePageNeedsASignedInUser() {
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.pass(500);
        AppDriver.tap(main, "我的推广");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    /** Signs a fresh user in; returns the stand-in's invite answer for that user. */
    private static JSONObject signIn() throws Exception {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        String token = (String) SpUtils.get(AppDriver.app(), "user_token", "");
        // Returns the response's data object, which holds invite_code, invite_qrcode_image and
        // invite_url.
        return new JSONObject(AppDriver.post("invite/user", "{\"token\":\"" + token + "\"}")).getJSONObject("data");
    }

    /** Home tab -> the invite entry. */
    private static Activity openInvite() {
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.ll_cool_promotion).performClick();
        Activity promotion = AppDriver.followNext();
        // Waits for a fixed hint line on the page.
        AppDriver.waitUntil("the invite code", () -> AppDriver.screenText(promotion).contains("好友注册时填写邀请码"));
        return promotion;
    }

    /** Taps 分享给好友 once the link and the share picture are there; returns the share sheet. */
    private static View shareSheet(Activity promotion) {
        AppDriver.waitUntil("the share sheet", () -> {
            // The tap is repeated on every poll, so an early tap that opens no popup is simply
            // tried again.
            promotion.findViewById(R.id.tv_share).performClick();
            PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        // The latest popup's content view holds the share entries.
        return shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
    }
}
