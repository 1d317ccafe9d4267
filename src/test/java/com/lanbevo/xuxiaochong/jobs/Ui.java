package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Taps of the order tests: by a label on the screen, on a picker wheel, and results handed back as Android would. */
final class Ui {
    private Ui() {
    }

    /** Starts the app from the launcher, past the guide pages, to MainActivity. */
    static Activity launch() {
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        if (welcome.findViewById(R.id.llViewPagerShow).isShown()) {
            welcome.findViewById(R.id.lblGoOn).performClick(); // first launch: the guide pages
        } else {
            AppDriver.pass(1100); // later launches: the splash
        }
        return next();
    }

    /** Waits until the screen shows all these texts (each may span lines, top to bottom). */
    static void shows(Activity a, String... texts) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            AppDriver.pass(20);
            String screen = AppDriver.screenText(a);
            boolean all = true;
            for (String t : texts) all &= screen.contains(t);
            if (all) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + String.join(" / ", texts) + " on " + a.getClass().getSimpleName() + ":\n" + screen
                        + "(last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** On MainActivity: opens a tab (rb_main, rb_self_support, rb_my ...) and taps a view of it; returns the screen that opens. */
    static <T extends Activity> T open(Activity main, int tab, int view) {
        main.findViewById(tab).performClick();
        AppDriver.pass(100);
        main.findViewById(view).performClick();
        return next();
    }

    /** Taps the visible view that shows exactly this text. */
    static void tap(Activity activity, String text) {
        tap(activity, text, 0);
    }

    /** Taps the nth (from 0, in layout order) visible view that shows exactly this text, or the row it sits in. */
    static void tap(Activity activity, String text, int nth) {
        AppDriver.screenText(activity); // lays the screen out
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        if (found.size() <= nth) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + AppDriver.screenText(activity));
        View v = found.get(nth);
        // a finger on the text taps whatever under it listens: the text, or the row around it
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Starts the screen the app asked for last, once it has asked (server answers may come first). */
    static <T extends Activity> T next() {
        AppDriver.waitUntil("a new screen", () -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        T next = AppDriver.followNext();
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // only the last screen asked for is shown
        }
        return next;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " is still open");
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.pass(10);
    }

    /** The user comes back to a screen another one covered: it pauses and resumes (and reloads where it does so on resume). */
    static void backTo(Activity activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** Turns the wheels of the open picker dialog to these positions and presses OK. */
    static void pick(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int[] k = {0};
        turn(dialog.getWindow().getDecorView(), positions, k);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pass(10);
    }

    private static void turn(View view, int[] positions, int[] k) {
        if (view instanceof NumberPicker) {
            // as a turn of the wheel by hand: the wheel's listener hears of it
            if (k[0] < positions.length) ReflectionHelpers.callInstanceMethod(view, "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, positions[k[0]]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
            k[0]++;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) turn(((ViewGroup) view).getChildAt(i), positions, k);
        }
    }

    /** Presses the right-hand button (确定, 呼叫 ...) of the app's open PositionDialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        AppDriver.pass(10);
    }

    /** Draws a pattern over the cells (row * 3 + column) of the screen's 3x3 pattern lock, finger down to finger up. */
    static void draw(Activity activity, int... cells) {
        AppDriver.screenText(activity);
        View lock = activity.findViewById(R.id.patter_lock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = lock.getWidth() * (cells[i] % 3 + 0.5f) / 3, y = lock.getHeight() * (cells[i] / 3 + 0.5f) / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
            if (i == cells.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The photo picker (TakePhotoActivity) hands back a picture the user chose: a JPEG in the app's cache, as "imgList". */
    static void photo(Activity parent, Activity picker, String name) {
        File file = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(parent).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putExtra("imgList", new String[]{file.getPath()}));
    }
}
