/*
 * Exercises the member card, the pay QR code and the pay pattern for a signed-in user. QR codes
 * are read from the image view's bitmap and decoded with ZXing, so the test compares the encoded
 * text with the phone number rather than only checking that an image exists. The pattern is drawn
 * with synthetic touch events over a 3 by 3 grid computed from the view's size and padding. The
 * security screen is kept as a controller so it can be resumed to show that a pattern is now set.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.PayQRCodeActivity;
import com.lanbevo.xuxiaochong.activity.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: ECardActivity (member cards), PayQRCodeActivity (the pay code) and PatternLockActivity (the pay pattern). */
@RunWith(RobolectricTestRunner.class)
public class J23ECardTest {

    /** The e-card shows the member's rank, number, QR code and cards; its code opens the pay code. */
    @Test
    public void eCardAndItsPayCode() throws Exception {
        String phone = AppDriver.newUser();
        AppDriver.signIn(phone, "123456");
        Activity main = AppDriver.homeOnMyTab();
        Activity card = AppDriver.open(main, R.id.ll_ercode);
        assertEquals("注册会员", text(card, R.id.tv_type));
        assertEquals("NO." + phone, text(card, R.id.tv_no));
        // The QR code encodes the bare phone number, without the NO. prefix that the label shows.
        assertEquals(phone, decode(card));
        AppDriver.waitUntil("the member cards", () -> AppDriver.screenText(card).contains("店铺名称：萌宠爱自营旗舰店"));
        assertTrue(AppDriver.screenText(card).contains("会员卡：注册会员 NO.0001"));

        // Tapping the card's QR code opens the pay code screen, which shows the same number.
        PayQRCodeActivity code = AppDriver.open(card, R.id.iv_pay_qr_code);
        assertEquals("NO." + phone, text(code, R.id.tv_no));
        assertEquals(phone, decode(code));
    }

    /** The "pay code" entry of the "my" tab asks a signed-out user to sign in, and shows a member's code. */
    @Test
    public void payCodeEntryOfTheMyTab() throws Exception {
        Activity main = AppDriver.homeOnMyTab();
        main.findViewById(R.id.ll_qrcode).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A signed-out tap must only show the toast; no activity may be started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        String phone = AppDriver.newUser();
        AppDriver.signIn(phone, "123456");
        // After sign-in, the same main activity opens the pay code without being recreated.
        PayQRCodeActivity code = AppDriver.open(main, R.id.ll_qrcode);
        assertEquals(phone, decode(code));
    }

    /** Account security sets the pay pattern: it must be drawn twice alike; afterwards it can only be changed with the old one. */
    @Test
    public void payPatternIsDrawnTwice() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        Activity info = AppDriver.open(main, R.id.tv_modify_userinfo);
        info.findViewById(R.id.rl_security).performClick();
        ActivityController<SecurityActivity> security = AppDriver.followNextKept();
        // With no pattern set, the entry reads 设置; once a pattern is saved it must read 修改.
        assertEquals("设置", text(security.get(), R.id.tv_set_shoushi));

        Activity lock = AppDriver.open(security.get(), R.id.tv_set_shoushi);
        assertTrue(AppDriver.screenText(lock).contains("设置手势密码"));
        // The third drawing matches the first and completes setup, so the mismatched second
        // drawing did not discard the first.
        draw(lock, 0, 1, 2, 4, 6, 7, 8);
        assertEquals("请再次绘制手势密码", text(lock, R.id.tv_text));
        draw(lock, 0, 3, 6, 7, 8);
        assertEquals("两次绘制的密码不一致，请重试", ShadowToast.getTextOfLatestToast());
        draw(lock, 0, 1, 2, 4, 6, 7, 8);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        // The lock screen reports success to its caller through the message extra.
        assertEquals("success", shadowOf(lock).getResultIntent().getStringExtra("message"));

        // Resuming the kept security screen makes it show the new pattern state.
        security.pause().resume();
        assertEquals("修改", text(security.get(), R.id.tv_set_shoushi));
        Activity reset = AppDriver.open(security.get(), R.id.tv_set_shoushi);
        assertTrue(AppDriver.screenText(reset).contains("修改手势密码"));
        // In change mode the old pattern comes first: a wrong one is refused, and the right one
        // moves on to drawing a new pattern.
        draw(reset, 0, 3, 6, 7, 8);
        assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
        draw(reset, 0, 1, 2, 4, 6, 7, 8);
        assertEquals("请绘制新的手势密码", text(reset, R.id.tv_text));
    }

    /** Draws through the dots (numbered 0-8, row by row) with one finger. */
    private static void draw(Activity lock, int... dots) {
        // Called for its effect on the screen before the view's width and height are read for the
        // grid.
        AppDriver.screenText(lock);
        PatternLockView view = lock.findViewById(R.id.patter_lock_view);
        // Each cell is a third of the padded width and height, and a dot is aimed at its cell's
        // centre. For example, dot 5 in an unpadded 300-pixel square lands at (250, 150).
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long down = SystemClock.uptimeMillis();
        // One event more than there are dots: index 0 is DOWN on the first dot, the middle indexes
        // are MOVE, and the last index, clamped to the final dot by Math.min, is UP on it.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by 50 ms from the shared down time, so the events form one
            // continuous gesture.
            MotionEvent e = MotionEvent.obtain(down, down + i * 50, action,
                    view.getPaddingLeft() + w * (dot % 3 + 0.5f), view.getPaddingTop() + h * (dot / 3 + 0.5f), 0);
            view.dispatchTouchEvent(e);
            // Each obtained event is recycled after dispatch, returning it to MotionEvent's pool.
            e.recycle();
        }
    }

    /** The text of the QR code the screen shows. */
    private static String decode(Activity a) throws Exception {
        // Requires the image view to hold a BitmapDrawable; the pixels are copied row by row into
        // the int array that RGBLuminanceSource takes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_pay_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer thresholds the luminance and MultiFormatReader tries each supported
        // format; when no code is found it throws, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
