/*
 * Robolectric tests of LoginActivity, covering sign-in by password and by SMS code. An SMS code
 * needs the image captcha screen first, and requestSmsCode drives that screen and then hands its
 * result back to the login screen. The test ShopServer exposes the last image code and the last
 * SMS code sent, so the tests can type correct or wrong codes on purpose. The stored session is
 * checked through SpUtils after sign-in and after sign-out.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.GraphicsVertifyActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MainActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: LoginActivity signs in by password or by SMS code (after the image captcha); the session is stored and cleared. */
@RunWith(RobolectricTestRunner.class)
public class J14SignInTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Signed out, the "my" tab's login entry opens LoginActivity. */
    private static LoginActivity openLogin(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tv_login).performClick();
        // Follows the activity that the login entry started.
        return AppDriver.followNext();
    }

    /** Asks for an SMS code: the image captcha screen, its code typed in, its result handed back as Android would. */
    private static void requestSmsCode(LoginActivity login, String phone, boolean rightCaptcha) {
        login.findViewById(R.id.rb_code).performClick();
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // Peeks at the captcha request without consuming it, so the same intent can be paired with
        // the result later in receiveResult.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        GraphicsVertifyActivity captcha = AppDriver.followNext();
        // Waits until the server has issued an image code, because the right-captcha case types
        // that code.
        AppDriver.waitUntil("the captcha", () -> ShopServer.lastImageCode() != null);
        type(captcha, R.id.et_graphics_code, rightCaptcha ? ShopServer.lastImageCode() : "xyz");
        captcha.findViewById(R.id.btn_sure).performClick();
        // The captcha screen closes after a submission, right or wrong. The login screen then
        // decides what to do with the result.
        assertTrue(captcha.isFinishing());
        // Clears earlier toasts, so the wait below ends only on the message from this code
        // request.
        ShadowToast.reset();
        // Delivers the captcha's result code and intent to the login screen, as onActivityResult
        // would.
        shadowOf(login).receiveResult(asked, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        AppDriver.waitUntil("the code request", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void signInByPasswordFromMyTabThenSignOut() {
        String phone = AppDriver.signUp("pass1234");
        // Clears the stored user, so the app starts signed out even though signUp has just made
        // the account.
        SpUtils.clearUserInfo();
        ActivityController<MainActivity> main = AppDriver.myTab();
        LoginActivity login = openLogin(main);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "pass1234");
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitUntil("the sign-in", login::isFinishing);
        // Pausing and resuming makes the "my" tab reload the stored session.
        main.pause().resume();
        assertEquals(SpUtils.get(login, "user_name", ""), text(main.get(), R.id.tv_username));
        // Worked example: 13800138000 is shown as 138****8000, keeping the first three and last
        // four digits.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main.get(), R.id.tv_address_and_phone));
        assertFalse("".equals(SpUtils.get(login, "user_uid", "")));

        // Signing out (the profile's logout) clears the stored session; the tab shows the signed-out figures.
        main.get().findViewById(R.id.iv_header).performClick();
        Activity info = AppDriver.followNext();
        info.findViewById(R.id.tv_logout).performClick();
        // Resuming again makes the tab show its signed-out state after logout.
        main.pause().resume();
        assertEquals("", SpUtils.get(info, "user_token", "x"));
        assertEquals(false, SpUtils.get(info, "isLogin", true));
        assertEquals("- -", text(main.get(), R.id.tv_formated_user_money));
    }

    @Test
    public void signInBySmsCodeAfterAWrongOne() {
        String phone = AppDriver.signUp("pass1234");
        SpUtils.clearUserInfo();
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        requestSmsCode(login, phone, true);
        assertEquals("验证码已经发送到您的手机上了", ShadowToast.getTextOfLatestToast());
        String code = ShopServer.lastCode(phone);
        // Picks a six-digit code that is sure to differ from the real one. It is "111111" when the
        // real code is "000000", and "000000" otherwise.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the login screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, code);
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitUntil("the sign-in", login::isFinishing);
        // A code sign-in stores the phone and the logged-in flag.
        assertEquals(phone, SpUtils.get(login, "phone", ""));
        assertEquals(true, SpUtils.get(login, "isLogin", false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_password, "wrong-one");
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password leaves the user signed out.
        assertEquals(false, SpUtils.get(login, "isLogin", false));
    }

    @Test
    public void smsCodeRulesCaptchaAndUnregisteredPhone() {
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        // A number outside the mobile segments opens no captcha.
        login.findViewById(R.id.rb_code).performClick();
        type(login, R.id.et_phone, "15412345678");
        login.findViewById(R.id.tv_get_code).performClick();
        // getNextStartedActivity returns null here, so no captcha screen was opened for this
        // number.
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty captcha keeps its screen open with its message.
        type(login, R.id.et_phone, "13800138000");
        login.findViewById(R.id.tv_get_code).performClick();
        GraphicsVertifyActivity captcha = AppDriver.followNext();
        assertEquals("图形验证码", text(captcha, R.id.tv_title));
        // Submits the captcha with nothing typed.
        captcha.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(captcha.isFinishing());
        // A wrong captcha sends no code; an unregistered phone gets the server's advice.
        String before = ShopServer.lastCode("13800138000");
        requestSmsCode(login, "13800138000", false);
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShopServer.lastCode("13800138000"));
        // A fresh phone that was never signed up.
        String stranger = AppDriver.newPhone();
        requestSmsCode(login, stranger, true);
        assertEquals("该手机号尚未注册，请先注册", ShadowToast.getTextOfLatestToast());
        // No SMS code is issued for the unregistered phone.
        assertNull(ShopServer.lastCode(stranger));
    }
}
