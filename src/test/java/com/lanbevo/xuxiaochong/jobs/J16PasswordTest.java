/*
 * Covers both password flows against ShopServer: the forgotten-password screen opened from
 * sign-in, and the change-password screen reached through the profile and its security page. Each
 * test registers a fresh account with AppDriver.signUp and fills the phone, code and two password
 * fields. It checks the toast for each refusal and then for success. The outcome is confirmed
 * through signIn: the old password must be refused and the new one accepted. The change test also
 * passes activity results back up the chain by hand, to check that the change signs the user out.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MainActivity;
import com.lanbevo.xuxiaochong.activity.ResetPasswordActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: ResetPasswordActivity (forgotten password, from sign-in) and ModifyPasswordActivity (from SecurityActivity). */
@RunWith(RobolectricTestRunner.class)
public class J16PasswordTest {

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String tapForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppDriver.waitUntil("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Gives a six-digit code that is sure to differ from the real one: wrong("000000") is
     * "111111", and any other code gives "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The sign-in's answer to a password: "" when it signs in, else the server's message. */
    private static String signIn(String phone, String password) {
        // Each call opens its own login screen, so one test can try several passwords in a row.
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // A successful sign-in finishes the screen, while a refusal shows a toast, so the wait
        // ends on whichever comes first.
        AppDriver.waitUntil("the sign-in", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing() ? "" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetAForgottenPasswordFromSignIn() {
        String phone = AppDriver.signUp("oldpass1");
        // signUp leaves the new user signed in, and clearing the user info signs them out so that
        // the sign-in screen is the way in.
        SpUtils.clearUserInfo();
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity reset = AppDriver.followNext();
        type(reset, R.id.et_phone, phone);
        assertEquals("短信已发送到手机，请注意查收", tapForToast(reset, R.id.tv_get_code));
        type(reset, R.id.et_code, ShopServer.lastCode(phone));
        type(reset, R.id.et_password, "newpass2");
        type(reset, R.id.et_comfirm_password, "newpass3");
        // A mismatched confirmation is refused and the screen stays open for the second attempt.
        assertEquals("两次输入的密码不一致！", tapForToast(reset, R.id.btn_confirm));
        type(reset, R.id.et_comfirm_password, "newpass2");
        assertEquals("密码重置成功", tapForToast(reset, R.id.btn_confirm));
        assertTrue(reset.isFinishing());

        // The old password fails and the new one works, which shows that the reset reached the
        // server.
        assertEquals("用户名或密码错误", signIn(phone, "oldpass1"));
        assertEquals("", signIn(phone, "newpass2"));
    }

    @Test
    public void changeThePasswordFromSecurity() {
        String phone = AppDriver.signUp("oldpass1");
        ActivityController<MainActivity> main = AppDriver.myTab();
        main.get().findViewById(R.id.iv_header).performClick();
        Activity info = AppDriver.followNext();
        info.findViewById(R.id.rl_security).performClick();
        // Each intent started for a result is kept so that its screen's result can be passed back
        // up the chain after the change.
        Intent toSecurity = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity security = AppDriver.followNext();
        security.findViewById(R.id.rl_modify_pwd).performClick();
        Intent toModify = shadowOf(security).peekNextStartedActivityForResult().intent;
        Activity modify = AppDriver.followNext();
        // The change screen fills the phone from the signed-in account, so the test types only the
        // code and the passwords.
        assertEquals(phone, ((TextView) modify.findViewById(R.id.et_phone)).getText().toString());

        assertEquals("短信已发送到手机，请注意查收", tapForToast(modify, R.id.tv_get_code));
        type(modify, R.id.et_password, "newpass2");
        type(modify, R.id.et_comfirm_password, "newpass2");
        // With both passwords filled but no code, the empty code is the first thing refused.
        assertEquals("请先输入验证码！", tapForToast(modify, R.id.btn_confirm));
        type(modify, R.id.et_code, wrong(ShopServer.lastCode(phone)));
        assertEquals("验证码错误或已失效", tapForToast(modify, R.id.btn_confirm));
        type(modify, R.id.et_code, ShopServer.lastCode(phone));
        assertEquals("修改密码成功", tapForToast(modify, R.id.btn_confirm));

        // The change signs the user out here and closes security and profile on the way back.
        shadowOf(security).receiveResult(toModify, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The security screen's result in turn goes to the profile screen, which finishes.
        shadowOf(info).receiveResult(toSecurity, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        assertTrue(info.isFinishing());
        // The sign-out clears the login flag and the token; the "x" default shows that the token
        // was set to an empty string, not removed.
        assertEquals(false, SpUtils.get(info, "isLogin", true));
        assertEquals("", SpUtils.get(info, "user_token", "x"));
        main.pause().resume();
        // After a resume the my tab shows "- -" for the balance, as it does for a signed-out user.
        assertEquals("- -", ((TextView) main.get().findViewById(R.id.tv_formated_user_money)).getText().toString());
        assertEquals("", signIn(phone, "newpass2"));
    }

    @Test
    public void resetRefusesAWrongCodeAndAnUnknownOrMalformedPhone() {
        String phone = AppDriver.signUp("oldpass1");
        ResetPasswordActivity reset = AppDriver.start(new Intent(AppDriver.app(), ResetPasswordActivity.class));
        // A ten-digit number is refused by both buttons, with messages that differ only by the
        // trailing exclamation mark.
        type(reset, R.id.et_phone, "1380013800");
        assertEquals("请输入正确的手机号", tapForToast(reset, R.id.tv_get_code));
        assertEquals("请输入正确的手机号！", tapForToast(reset, R.id.btn_confirm));
        type(reset, R.id.et_phone, AppDriver.newPhone());
        // A fresh phone with no account is refused before any code is sent.
        assertEquals("该手机号尚未注册", tapForToast(reset, R.id.tv_get_code));

        type(reset, R.id.et_phone, phone);
        assertEquals("短信已发送到手机，请注意查收", tapForToast(reset, R.id.tv_get_code));
        type(reset, R.id.et_password, "newpass2");
        type(reset, R.id.et_comfirm_password, "newpass2");
        assertEquals("请先输入验证码！", tapForToast(reset, R.id.btn_confirm));
        type(reset, R.id.et_code, wrong(ShopServer.lastCode(phone)));
        assertEquals("验证码错误或已失效", tapForToast(reset, R.id.btn_confirm));
        assertFalse(reset.isFinishing());
        // After the refused codes the old password still signs in, so nothing changed on the
        // server.
        assertEquals("", signIn(phone, "oldpass1"));
    }
}
