/*
 * Drives profile editing on UserInfoActivity and the my tab of MainActivity against ShopServer.
 * Helpers act as a user would: they rename through the input dialog, turn the wheels of a picker
 * dialog, return a photo file as the photo screen's result, and pull the tab down to refresh. The
 * main test signs out and back in to check that every change was kept by the server. Other tests
 * cover the input dialog's two-button row, a real-name check that ends cancelled, and a pull made
 * with a token the server no longer accepts.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MainActivity;
import com.lanbevo.xuxiaochong.activity.UserInfoActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.dialog.InsertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the "my" tab (pull to refresh, user/info) and UserInfoActivity: avatar, name, sex, birthday, region, real-name check. */
@RunWith(RobolectricTestRunner.class)
public class J18ProfileTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The caller must reset ShadowToast before the action, or an old toast ends the wait at once.
     */
    private static String waitToast(String what) {
        AppDriver.waitUntil(what, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Collects wheels depth-first in child order, and pick turns them in that order.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Turns the picker's wheels to the given positions as a finger would (the wheel tells its listener), then OK. */
    private static String pick(int... positions) {
        // ProgressDialog is an AlertDialog subclass, so the wait skips a loading dialog that may
        // be the latest one shown.
        AppDriver.waitUntil("the picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> ws = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), ws);
        for (int i = 0; i < positions.length; i++) {
            // setValueInternal with true tells the wheel's change listener, which
            // NumberPicker.setValue does not do, so the dialog sees the new value as if scrolled
            // by hand.
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, ws.get(i), "setValueInternal",
                    ClassParameter.from(int.class, positions[i]), ClassParameter.from(boolean.class, true));
        }
        ShadowToast.reset();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return waitToast("the update");
    }

    private static String rename(UserInfoActivity info, String name) {
        info.findViewById(R.id.rl_user_name).performClick();
        // The name row opens the input dialog, whose EditText uses the tv_message id and whose
        // middle button confirms.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.tv_message)).setText(name);
        ShadowToast.reset();
        d.findViewById(R.id.middle_button).performClick();
        return waitToast("the rename");
    }

    /** Pulls the tab's content down past the header and lets go. */
    private static void pullToRefresh(View layout) {
        // The gesture goes down at y 10, moves to 120, 260 and 400 at 20 ms steps, and lifts at
        // 400 after 100 ms: a 390-pixel pull.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 120, 260, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void editTheProfileAndSeeItAfterSigningInAgain() throws Exception {
        String phone = AppDriver.signUp("profile1");
        ActivityController<MainActivity> main = AppDriver.myTab();
        main.get().findViewById(R.id.iv_header).performClick();
        UserInfoActivity info = AppDriver.followNext();
        assertEquals(phone, text(info, R.id.tv_phone));

        // Name: an empty one is refused once, then a name of the user's own.
        assertEquals("修改失败", rename(info, ""));
        // The name ends with the phone's digits from the eighth on, so each run's name differs.
        String name = "Mimi" + phone.substring(7);
        assertEquals("修改成功", rename(info, name));
        assertEquals(name, text(info, R.id.tv_nickname));

        info.findViewById(R.id.rl_sex).performClick();
        // Index 1 on the single sex wheel gives "女".
        assertEquals("修改成功", pick(1));
        assertEquals("女", text(info, R.id.et_gender));

        info.findViewById(R.id.rl_birthday).performClick();
        // The year wheel counts from 1900, the month from 0 and the day from 1, so 90, 4 and 20
        // give 1990-05-21.
        assertEquals("修改成功", pick(1990 - 1900, 4, 20));
        assertEquals("1990-05-21", text(info, R.id.tv_birthday));

        info.findViewById(R.id.rl_area).performClick();
        assertEquals("修改成功", pick(1));
        String city = text(info, R.id.tv_area);
        // Only that some region is shown is checked; its name is kept for the comparison after
        // signing in again.
        assertTrue(city.length() > 0);

        // The avatar: the photo screen hands back a picture file, which goes up as multipart.
        info.findViewById(R.id.iv_header).performClick();
        Intent photoAsked = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals("cn.leo.photopicker.activity.TakePhotoActivity", photoAsked.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "cat.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo screen's result carries the picked files as a String array under imgList.
        shadowOf(info).receiveResult(photoAsked, Activity.RESULT_OK,
                new Intent().putExtra("imgList", new String[]{photo.getPath()}));
        // The upload is done once the stored avatar URL contains /uploads/.
        AppDriver.waitUntil("the avatar", () -> ((String) SpUtils.get(info, "avatar_img", "")).contains("/uploads/"));
        String avatar = (String) SpUtils.get(info, "avatar_img", "");

        // Back on the tab, a pull fetches user/info: the new name shows.
        pullToRefresh(main.get().findViewById(R.id.refreshLayout));
        AppDriver.waitUntil("the refresh", () -> name.equals(text(main.get(), R.id.tv_username)));

        // Signed out and in again, the profile shows what the server kept.
        info.findViewById(R.id.tv_logout).performClick();
        LoginActivity login = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("profile1");
        login.findViewById(R.id.btn_login).performClick();
        AppDriver.waitUntil("the sign-in", login::isFinishing);
        UserInfoActivity again = AppDriver.start(new Intent(AppDriver.app(), UserInfoActivity.class));
        assertEquals(name, text(again, R.id.tv_nickname));
        assertEquals("女", text(again, R.id.et_gender));
        assertEquals("1990-05-21", text(again, R.id.tv_birthday));
        assertEquals(city, text(again, R.id.tv_area));
        assertEquals(avatar, SpUtils.get(again, "avatar_img", ""));
    }

    /** The input dialog's two-button row, once a caller asks for it, hands its taps to the caller's listener. */
    @Test
    public void inputDialogTwoButtonRowAnswers() {
        // The input dialog is built on the app's launch activity, and the dialog is then read as
        // the latest one shown.
        InsertDialog dialog = new InsertDialog(AppDriver.start(AppDriver.launcherIntent()));
        List<String> taps = new ArrayList<>();
        dialog.setTweDislogListener(new InsertDialog.OnDialogTweListener() {
            public void OnLeftBuListener() {
                taps.add("left");
            }

            public void OnRightBuListener() {
                taps.add("right");
            }
        });
        // A tap on the right button reaches only OnRightBuListener.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertEquals(java.util.Arrays.asList("right"), taps);
    }

    @Test
    public void realNameCheckNeverPasses() {
        AppDriver.signUp("profile1");
        UserInfoActivity info = AppDriver.start(new Intent(AppDriver.app(), UserInfoActivity.class));
        assertEquals("去认证", text(info, R.id.et_renzheng));
        ShadowToast.reset();
        info.findViewById(R.id.rl_certified).performClick();
        assertEquals("未认证，用户取消", waitToast("the check"));
        assertEquals("去认证", text(info, R.id.et_renzheng));
        // The stored people value stays 0 after the cancelled check.
        assertEquals(0, SpUtils.get(info, "people", 0));
    }

    @Test
    public void pullWithASessionTheServerEndedSignsOut() {
        AppDriver.signUp("profile1");
        ActivityController<MainActivity> main = AppDriver.myTab();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_is_login).getVisibility());
        // A token the server does not know stands for a session ended elsewhere; the pull's
        // user/info request then signs the app out.
        SpUtils.put("user_token", "ended-elsewhere");
        pullToRefresh(main.get().findViewById(R.id.refreshLayout));
        AppDriver.waitUntil("the sign-out", () -> !(Boolean) SpUtils.get(main.get(), "isLogin", true));
        // The sign-out also clears the stored user id.
        assertEquals("", SpUtils.get(main.get(), "user_uid", "x"));
        main.pause().resume();
        // After a resume the tab shows its signed-out panel.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_not_login).getVisibility());
    }
}
