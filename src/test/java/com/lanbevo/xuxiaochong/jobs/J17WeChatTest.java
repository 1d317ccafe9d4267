/*
 * Plays both sides of WeChat sign-in. A test taps a WeChat button, checks that a SendAuth request
 * went to the WeChat app, and then starts WXEntryActivity with a hand-built answer intent carrying
 * a code. A WeChat user with no account lands on ThirdLoginActivity, where they either register
 * fast or relate to an existing account. Afterwards the same code signs straight in, and a user
 * already signed in is taken to ImmediatelyBindActivity instead. The shared codes counter gives
 * each sign-in its own code.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.FastRegisterActivity;
import com.lanbevo.xuxiaochong.activity.ImmediatelyBindActivity;
import com.lanbevo.xuxiaochong.activity.ImmediatelyRelativeActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.SecurityActivity;
import com.lanbevo.xuxiaochong.activity.ThirdLoginActivity;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: WeChat's sign-in answer reaches WXEntryActivity (as the WeChat app sends it); connect/signin signs in a bound
 * WeChat user, else ThirdLoginActivity offers FastRegisterActivity or ImmediatelyRelativeActivity, and a signed-in
 * user binds through ImmediatelyBindActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class J17WeChatTest {
    /**
     * It starts at a random value, and each use takes the next one with codes++. Sign-ins
     * therefore get distinct codes, except where a test sends the same code again to sign back in.
     */
    private static int codes = new java.util.Random().nextInt(1000000);

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String tapForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppDriver.waitUntil("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen sent its SendAuth request on to the WeChat app. */
    private static void assertAskedWeChat(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each request can be checked
        // only once.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", asked.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", asked.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** The intent the WeChat app starts WXEntryActivity with for a SendAuth answer (read by IWXAPI.handleIntent). */
    private static WXEntryActivity weChatAnswers(String code, int errCode) {
        // The answer is a SendAuth.Resp with the code, a state and the error code, written into a
        // Bundle with toBundle so that it can travel as intent extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 638058496;
        // The _mmessage_checksum extra is computed from the same content string, sdk number and
        // package that the intent carries, so the three must change together.
        Intent intent = new Intent(AppDriver.app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return AppDriver.start(intent);
    }

    /** Signs in with WeChat: the answer's code goes through WeChat's endpoints and connect/signin; returns the screen it led to, or null. */
    private static Activity weChatSignIn(String code) {
        ShadowToast.reset();
        WXEntryActivity entry = weChatAnswers(code, BaseResp.ErrCode.ERR_OK);
        // || binds looser than &&, so the wait ends either when a new screen was started, or when
        // the user is signed in with a non-empty WeChat name.
        AppDriver.waitUntil("the WeChat sign-in", () -> shadowOf(entry).peekNextStartedActivity() != null
                || (Boolean) SpUtils.get(entry, "isLogin", false) && !"".equals(SpUtils.get(entry, "we_chat_name", "")));
        // null means the user was signed straight in and no screen followed.
        return shadowOf(entry).peekNextStartedActivity() == null ? null : AppDriver.followNext();
    }

    @Test
    public void fastRegisterThenSignInWithWeChat() {
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        login.findViewById(R.id.tv_weixin_login).performClick();
        // The login screen finishes as soon as it hands the request to WeChat.
        assertTrue(login.isFinishing());
        assertAskedWeChat(login);
        String code = "wxcode" + codes++;
        ThirdLoginActivity third = (ThirdLoginActivity) weChatSignIn(code);
        String nickname = ((TextView) third.findViewById(R.id.tv_user_nickname)).getText().toString();
        assertTrue(nickname, nickname.startsWith("微信用户"));

        third.findViewById(R.id.btn_fast_register).performClick();
        Intent asked = shadowOf(third).peekNextStartedActivityForResult().intent;
        FastRegisterActivity fast = AppDriver.followNext();
        assertEquals(nickname, ((TextView) fast.findViewById(R.id.et_nickname)).getText().toString());
        String phone = AppDriver.newPhone();
        type(fast, R.id.et_phone, phone);
        fast.findViewById(R.id.tv_get_code).performClick();
        AppDriver.waitUntil("the code", () -> ShopServer.lastCode(phone) != null);
        type(fast, R.id.et_code, ShopServer.lastCode(phone));
        type(fast, R.id.et_password, "wxpass99");
        fast.findViewById(R.id.btn_complete).performClick();
        AppDriver.waitUntil("the sign-up", fast::isFinishing);
        // Only the result code is passed back; the intent is null.
        shadowOf(third).receiveResult(asked, shadowOf(fast).getResultCode(), null);
        assertTrue(third.isFinishing());
        // The fast registration leaves the new phone and the WeChat nickname stored as the
        // signed-in user.
        assertEquals(phone, SpUtils.get(fast, "phone", ""));
        assertEquals(nickname, SpUtils.get(fast, "we_chat_name", ""));

        // Signed out, the same WeChat user now signs straight in.
        SpUtils.clearUserInfo();
        // With the account now bound, the same code signs straight in: no screen is started and
        // the login flag is set.
        assertNull(weChatSignIn(code));
        assertEquals(phone, SpUtils.get(fast, "phone", ""));
        assertEquals(true, SpUtils.get(fast, "isLogin", false));
    }

    @Test
    public void relateWeChatToAnExistingAccount() {
        String phone = AppDriver.signUp("mypass11");
        SpUtils.clearUserInfo();
        String code = "wxcode" + codes++;
        ThirdLoginActivity third = (ThirdLoginActivity) weChatSignIn(code);
        third.findViewById(R.id.btn_immediately_relative).performClick();
        ImmediatelyRelativeActivity relate = AppDriver.followNext();
        type(relate, R.id.et_phone, phone);
        type(relate, R.id.et_password, "not-mine");
        // A wrong password is refused and the screen stays open.
        assertEquals("用户名或密码错误", tapForToast(relate, R.id.btn_login));
        assertFalse(relate.isFinishing());
        type(relate, R.id.et_password, "mypass11");
        assertEquals("登录绑定成功", tapForToast(relate, R.id.btn_login));
        assertTrue(relate.isFinishing());
        // The bind request carried the app's device-client header, as the server recorded it.
        assertEquals(Constants.DEVICE_CLIECE, ShopServer.lastHeaders("connect/bind").getFirst("device-client"));
        assertEquals(phone, SpUtils.get(relate, "phone", ""));

        SpUtils.clearUserInfo();
        assertNull(weChatSignIn(code));
        assertEquals(phone, SpUtils.get(relate, "phone", ""));
    }

    @Test
    public void bindWeChatWhileSignedInFromSecurity() {
        AppDriver.signUp("mypass11");
        // The security screen is built directly so that the test holds its controller and can
        // pause and resume it after binding.
        ActivityController<SecurityActivity> screen = Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity security = screen.get();
        // While no WeChat account is bound, the row offers to bind one.
        assertEquals("去绑定", ((TextView) security.findViewById(R.id.tv_wechat)).getText().toString());
        security.findViewById(R.id.tv_wechat).performClick();
        assertAskedWeChat(security);
        // Signed in already, the same answer leads to the bind screen, where only the password is
        // asked for.
        ImmediatelyBindActivity bind = (ImmediatelyBindActivity) weChatSignIn("wxcode" + codes++);
        type(bind, R.id.et_password, "mypass11");
        assertEquals("登录绑定成功", tapForToast(bind, R.id.btn_login));
        assertTrue(bind.isFinishing());
        assertEquals(Constants.DEVICE_CLIECE, ShopServer.lastHeaders("connect/bind").getFirst("device-client"));
        // The resume refreshes the row, which now shows the WeChat nickname.
        screen.pause().resume();
        String shown = ((TextView) security.findViewById(R.id.tv_wechat)).getText().toString();
        assertTrue(shown, shown.startsWith("微信用户"));
    }

    @Test
    public void fastRegisterRefusesATakenPhoneAndACancelSignsNobodyIn() {
        ThirdLoginActivity third = (ThirdLoginActivity) weChatSignIn("wxcode" + codes++);
        third.findViewById(R.id.btn_fast_register).performClick();
        FastRegisterActivity fast = AppDriver.followNext();
        assertEquals("手机号码不能为空", tapForToast(fast, R.id.tv_get_code));
        type(fast, R.id.et_phone, "13800138000");
        type(fast, R.id.et_password, "wxpass99");
        // A phone that already has an account is refused on completion, before any code is
        // checked.
        assertEquals("该手机号已注册，请选择关联已有账号", tapForToast(fast, R.id.btn_complete));
        assertFalse(fast.isFinishing());

        // A cancelled answer shows its toast as soon as the entry screen starts, so no wait is
        // needed.
        WXEntryActivity entry = weChatAnswers("wxcode" + codes++, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // The 500 ms pause gives any late screen start or sign-in time to happen before the checks
        // that none did.
        AppDriver.pass(500);
        assertNull(shadowOf(entry).peekNextStartedActivity());
        assertEquals(false, SpUtils.get(entry, "isLogin", false));
    }
}
