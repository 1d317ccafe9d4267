/*
 * Covers the "my" tab's settings, feedback, help centre and account security pages. Each test
 * opens the tab with myTab(), follows the tapped entry into its activity with followNext(), and
 * asserts on screen text, toasts, started intents, stored SpUtils values and the server's record
 * of feedback. Some tests sign in first; the rest run signed out to check the sign-in gate and the
 * hidden logout entry. The feedback photo is a 64×48 PNG written by photo() and followed through
 * the image picker's results to the server.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AboutDetailWebViewActivity;
import com.lanbevo.xuxiaochong.activity.ModifyPasswordActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 Settings and help: SettingActivity (cache, version, about, feedback, logout), SecurityActivity, HelpActivity. */
@RunWith(RobolectricTestRunner.class)
public class J27SettingsHelpTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void settingsClearTheCacheShowTheAboutPageAndLogOut() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = myTab();
        main.findViewById(R.id.tv_setting).performClick();
        Activity settings = AppDriver.followNext();
        String screen = AppDriver.screenText(settings);
        // The version line shown on the settings page is checked.
        assertTrue(screen, screen.contains("当前版本1.0"));
        // Before clearing, the cache size must be a number followed by a unit, for example "1.5MB"
        // or "0B".
        assertTrue(screen, ((TextView) settings.findViewById(R.id.tv_clear)).getText().toString().matches("[\\d.]+(B|KB|MB|GB)"));

        settings.findViewById(R.id.tv_clear).performClick();
        // After clearing, the label reads "0M", a format that does not match the pattern above.
        assertEquals("0M", ((TextView) settings.findViewById(R.id.tv_clear)).getText().toString());
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tv_about).performClick();
        Activity about = AppDriver.followNext();
        WebView web = about.findViewById(R.id.webview);
        // The about page is loaded with loadDataWithBaseURL, so the test waits on that call being
        // recorded.
        AppDriver.waitUntil("the about page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("萌宠爱是一家本地宠物用品商城"));
        assertTrue(AppDriver.screenText(about).contains("公司介绍"));

        // The settings activity is still open behind the about page, so its logout entry can be
        // tapped.
        settings.findViewById(R.id.tv_logout).performClick();
        assertTrue(settings.isFinishing());
        // The defaults passed in (true and "x") are the opposite of the expected values, so these
        // asserts only pass if logout actually stored false and "".
        assertEquals(false, SpUtils.get(settings, "isLogin", true));
        assertEquals("", SpUtils.get(settings, "user_token", "x"));
    }

    @Test
    public void feedbackTakesAPhotoFromThePickerAndIsSent() throws Exception {
        // Feedback is sent without signing in.
        Activity main = myTab();
        AppDriver.tap(main, "意见反馈");
        Activity feedback = AppDriver.followNext();
        ((TextView) feedback.findViewById(R.id.et_message)).setText("希望增加夜间配送");

        feedback.findViewById(R.id.iv_add).performClick();
        // iv_add starts a picker activity for a result; the test starts that picker itself from
        // the captured intent.
        Intent toPicker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Activity picker = AppDriver.start(toPicker);
        // The picker in turn starts its own chooser for a result, and it receives a file Uri for
        // the PNG.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The picker's result code and data are handed back to the feedback activity by hand,
        // completing the chain.
        shadowOf(feedback).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView photos = feedback.findViewById(R.id.rv_refund_photo);
        assertEquals(1, photos.getAdapter().getItemCount());

        AppDriver.viewWithText(feedback, "提交").performClick();
        AppDriver.waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps every feedback it received; the last entry is this test's.
        List<JsonObject> sent = AppDriver.server().feedback();
        JsonObject mine = sent.get(sent.size() - 1);
        assertEquals("希望增加夜间配送", mine.get("content").getAsString());
        assertEquals(1, mine.getAsJsonArray("images").size());
        BufferedImage image = ImageIO.read(new URL(mine.getAsJsonArray("images").get(0).getAsString()));
        // 64×48 matches the bitmap written by photo(), so the picture reached the server at its
        // original size.
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
    }

    @Test
    public void helpOpensAGroupAndItsArticle() {
        Activity main = myTab();
        AppDriver.tap(main, "帮助中心");
        Activity help = AppDriver.followNext();
        // A closed group's label starts with "▶"; its articles are not shown until it is opened.
        AppDriver.waitUntil("the help groups", () -> AppDriver.viewWithText(help, "▶  配送说明") != null);
        assertNull(AppDriver.viewWithText(help, "配送费用"));

        AppDriver.tap(help, "▶  配送说明");
        AppDriver.waitUntil("the group's articles", () -> AppDriver.viewWithText(help, "配送费用") != null);
        assertNotNull(AppDriver.viewWithText(help, "配送范围与时间"));
        AppDriver.tap(help, "配送费用");
        // peekNextStartedActivity leaves the intent queued, so followNext() can still start it
        // afterwards.
        Intent next = shadowOf(AppDriver.app()).peekNextStartedActivity();
        assertEquals(AboutDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity article = AppDriver.followNext();
        WebView web = article.findViewById(R.id.webview);
        AppDriver.waitUntil("the article", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("满59元免配送费"));

        // Once the group is open its label starts with "▼", and tapping it closes the group again.
        AppDriver.tap(help, "▼  配送说明");
        AppDriver.waitUntil("the group closed", () -> AppDriver.viewWithText(help, "配送费用") == null);
    }

    @Test
    public void securityShowsTheAccountAndLeadsToThePasswordChange() {
        String phone = AppDriver.newUser();
        AppDriver.signIn(phone, "123456");
        Activity main = myTab();
        AppDriver.tap(main, "账户安全");
        Activity security = AppDriver.followNext();
        assertEquals(phone, ((TextView) security.findViewById(R.id.tv_phone)).getText().toString());
        // A fresh account has no WeChat bound, so that entry reads "去绑定".
        assertEquals("去绑定", ((TextView) security.findViewById(R.id.tv_wechat)).getText().toString());
        security.findViewById(R.id.rl_modify_pwd).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(),
                shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheSecurityPageAsksToSignInAndSettingsHideLogout() {
        Activity main = myTab();
        AppDriver.tap(main, "账户安全");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Signed out, the security entry starts nothing.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        main.findViewById(R.id.tv_setting).performClick();
        Activity settings = AppDriver.followNext();
        // Signed out, the settings page hides logout.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
    }

    private static Activity myTab() {
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.rb_my).performClick();
        // The tab is ready once "帮助中心" is on screen.
        AppDriver.waitUntil("the my tab", () -> AppDriver.viewWithText(main, "帮助中心") != null);
        return main;
    }

    private static File photo() throws Exception {
        // Writes a 64×48 ARGB bitmap as a PNG to the cache dir, replacing any earlier file of the
        // same name. PNG is lossless, so the quality value of 100 has no effect.
        File file = new File(AppDriver.app().getCacheDir(), "feedback.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
