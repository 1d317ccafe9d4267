/*
 * Drives the registration screen under Robolectric against the in-process ShopServer. One test
 * reaches it from the sign-in screen, checks the terms page and registers a new phone with the
 * code the server texted. It then hands each activity result back by hand and checks that the my
 * tab shows the new user. The other test starts the screen directly and checks the refusals for an
 * empty phone, a wrong code and a phone that already has an account.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.MainActivity;
import com.lanbevo.xuxiaochong.activity.RegisterActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: RegisterActivity texts a code, checks it (validate/bind1) and signs up (user/signup); the terms page. */
@RunWith(RobolectricTestRunner.class)
public class J15RegisterTest {

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Clearing the last toast before the tap and then waiting for a new one makes the returned
     * text belong to this tap, not to an earlier message.
     */
    private static String tapForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppDriver.waitUntil("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerFromTheLoginScreen() {
        ActivityController<MainActivity> main = AppDriver.myTab();
        main.get().findViewById(R.id.tv_login).performClick();
        Activity login = AppDriver.followNext();
        login.findViewById(R.id.tv_register).performClick();
        // This is the intent the login screen started for a result, kept so that the register
        // screen's result can be passed back to it with receiveResult, since the result is not
        // delivered on its own here.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity reg = AppDriver.followNext();

        reg.findViewById(R.id.tv_tips).performClick();
        Activity terms = AppDriver.followNext();
        // The terms page fills its WebView later, so the test waits until load data has been
        // recorded before it reads the text.
        AppDriver.waitUntil("the terms", () -> shadowOf(terms.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(terms.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("萌宠爱用户注册协议"));

        String phone = AppDriver.newPhone();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        // The code is sent in the background, so the test polls ShopServer until it has recorded a
        // code for this phone.
        AppDriver.waitUntil("the code", () -> ShopServer.lastCode(phone) != null);
        type(reg, R.id.et_code, ShopServer.lastCode(phone));
        type(reg, R.id.et_password, "mypets2024");
        assertEquals("注册成功", tapForToast(reg, R.id.btn_register));
        assertTrue(reg.isFinishing());
        // The register screen's result code and intent go back to the login screen, which then
        // finishes as well.
        shadowOf(login).receiveResult(asked, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());

        main.pause().resume();
        String name = ((TextView) main.get().findViewById(R.id.tv_username)).getText().toString();
        // The name starts with "user" plus the phone from its eighth character on; for example,
        // 13912345678 gives "user5678". The name is passed as the message so that a failure shows
        // it.
        assertTrue(name, name.startsWith("user" + phone.substring(7)));
    }

    @Test
    public void wrongCodeEmptyPhoneAndTakenPhone() {
        RegisterActivity reg = AppDriver.start(new Intent(AppDriver.app(), RegisterActivity.class));
        assertEquals("手机号码不能为空", tapForToast(reg, R.id.tv_get_code));

        String phone = AppDriver.newPhone();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        AppDriver.waitUntil("the code", () -> ShopServer.lastCode(phone) != null);
        String code = ShopServer.lastCode(phone);
        // The typed code always differs from the real one: "000000" unless that is the real code,
        // in which case "111111".
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_password, "mypets2024");
        assertEquals("验证失败", tapForToast(reg, R.id.btn_register));
        assertFalse(reg.isFinishing());
        // A refused code leaves the stored isLogin flag false.
        assertEquals(false, SpUtils.get(reg, "isLogin", false));

        // A phone that has an account: its right code is taken, but no second account is made.
        type(reg, R.id.et_phone, "13800138000");
        reg.findViewById(R.id.tv_get_code).performClick();
        // This phone is used in several tests and can already have a recorded code, so the sending
        // dialog closing, not a non-null code, marks that this request is done.
        Dialog sending = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil("the code", () -> !sending.isShowing());
        type(reg, R.id.et_code, ShopServer.lastCode("13800138000"));
        assertEquals("该用户已注册", tapForToast(reg, R.id.btn_register));
        assertFalse(reg.isFinishing());
    }
}
