package com.lanbevo.xuxiaochong;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric the way a user and Android would, against the shop server stand-in. */
public final class AppDriver {
    private static ShopServer server;

    private AppDriver() {
    }

    /** Starts the stand-in once per class loader and points the app's base URLs at it. */
    public static ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        // each Robolectric sandbox (class loader) has its own stand-in: point the app at this one
        System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent from the manifest, as the home screen sends it. */
    public static Intent launcherIntent() {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app(), "com.lanbevo.xuxiaochong.activity.WelcomeActivity");
        }
        return intent;
    }

    /** Starts the activity an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        server();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the app asked for last; fails when it asked for none. */
    public static <T extends Activity> T followNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    /** Runs the main looper (and lets server answers arrive) until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper (timers, delayed posts). */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text of the visible text views of a screen, top to bottom. */
    public static String screenText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        List<int[]> order = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(decor, texts, order);
        Integer[] idx = new Integer[texts.size()];
        for (int i = 0; i < idx.length; i++) {
            idx[i] = i;
        }
        java.util.Arrays.sort(idx, (a, b) -> order.get(a)[1] != order.get(b)[1]
                ? Integer.compare(order.get(a)[1], order.get(b)[1]) : Integer.compare(order.get(a)[0], order.get(b)[0]));
        StringBuilder out = new StringBuilder();
        for (Integer i : idx) {
            out.append(texts.get(i)).append('\n');
        }
        return out.toString();
    }

    private static void collect(View view, List<String> texts, List<int[]> order) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            texts.add(((TextView) view).getText().toString().trim());
            order.add(at);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, order);
            }
        }
    }

    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** Writes a PNG of the screen at phone size (needs @GraphicsMode(NATIVE) on the test). */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int phones = new java.util.Random().nextInt(90000000);

    /** A phone number no account of this JVM's stand-in has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", phones++ % 100000000);
    }

    /** MainActivity (after the launcher's permission grants) on its "my" tab; resume() it to repaint after another screen. */
    public static org.robolectric.android.controller.ActivityController<com.lanbevo.xuxiaochong.activity.MainActivity> myTab() {
        launcherIntent();
        org.robolectric.android.controller.ActivityController<com.lanbevo.xuxiaochong.activity.MainActivity> c = Robolectric.buildActivity(
                com.lanbevo.xuxiaochong.activity.MainActivity.class, new Intent(app(), com.lanbevo.xuxiaochong.activity.MainActivity.class)).setup();
        c.get().findViewById(R.id.rb_my).performClick();
        pass(100);
        return c;
    }

    /** Signs up a fresh account through RegisterActivity with the code the stand-in texts; leaves it signed in and returns its phone. */
    public static String signUp(String password) {
        String phone = newPhone();
        Activity reg = start(new Intent(app(), com.lanbevo.xuxiaochong.activity.RegisterActivity.class));
        ((android.widget.EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        waitUntil("the sign-up code", () -> ShopServer.lastCode(phone) != null);
        ((android.widget.EditText) reg.findViewById(R.id.et_code)).setText(ShopServer.lastCode(phone));
        ((android.widget.EditText) reg.findViewById(R.id.et_password)).setText(password);
        reg.findViewById(R.id.btn_register).performClick();
        waitUntil("the sign-up", reg::isFinishing);
        return phone;
    }

    /** First launch as a user makes it: the guide's go-on button, then MainActivity (its home tab loading). */
    public static Activity launchHome() {
        Activity welcome = start(launcherIntent());
        welcome.findViewById(R.id.lblGoOn).performClick();
        return followNext();
    }

    /** Signs in through LoginActivity by password; returns once the app holds the session. */
    public static void signIn(String phone, String password) {
        Activity login = start(new Intent(app(), com.lanbevo.xuxiaochong.activity.LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("signed in", () -> (Boolean) com.lanbevo.xuxiaochong.tool.SpUtils.get(app(), "isLogin", false) && login.isFinishing());
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Posts one API call to the stand-in as the app does (JSON body) and returns the answer's text. */
    public static String post(String url, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server().port() + "/?url=" + url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible view under root whose text is exactly text; null if none. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Registers a fresh phone number with the stand-in (SMS code, its check, sign-up with password 123456); returns it. */
    public static String newUser() {
        server();
        String phone = newPhone();
        post("validate/get1", "{\"type\":\"mobile\",\"value\":\"" + phone + "\"}");
        post("validate/bind1", "{\"type\":\"mobile\",\"value\":\"" + phone + "\",\"code\":\"" + ShopServer.lastCode(phone) + "\"}");
        post("user/signup", "{\"name\":\"" + phone + "\",\"password\":\"123456\"}");
        return phone;
    }

    /** The stand-in's answer to post, as JSON. */
    public static com.google.gson.JsonObject postJson(String url, String json) {
        return new com.google.gson.JsonParser().parse(post(url, json)).getAsJsonObject();
    }

    /** launchHome, with the start requests so far forgotten. */
    public static Activity home() {
        Activity main = launchHome();
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    /** launchHome, once its home tab is built. */
    public static Activity startMain() {
        Activity main = launchHome();
        waitUntil("the home tab", () -> main.findViewById(R.id.ll_cool_shop) != null);
        return main;
    }

    /** MainActivity, reached through the guide pages, switched to its "my" tab. */
    public static Activity homeOnMyTab() {
        Activity main = home();
        ((android.widget.RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        ShadowLooper.idleMainLooper();
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    /** Clicks a view and starts the activity the app asked for. */
    public static <T extends Activity> T open(Activity from, int viewId) {
        shadowOf(app()).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        return followNext();
    }

    /** The on-screen row of a list that shows the given text (the screen is laid out first); fails when none does. */
    public static View row(Activity activity, int listId, String text) {
        screenText(activity);
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts, new ArrayList<>());
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Like followNext, but hands back the controller, so the test can bring the screen back (pause().resume()) when the one above it closes. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followNextKept() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the progress dialog of the latest request has gone, that is until its answer has arrived. */
    public static void settleDialog() {
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (progress != null) {
            waitUntil("the answer", () -> !progress.isShowing());
        }
    }

    /** Taps the shown text as a finger would: the click goes to the nearest clickable view holding it. */
    public static void tap(Activity activity, String text) {
        View v = viewWithText(activity, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first shown view of a screen whose text is exactly the given text (after trimming); null if none. */
    public static View viewWithText(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        return findText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Lets the requests in flight finish and their answers run (call it after a test): an answer arriving after a test
     * would otherwise run in the next test's start-up, against the old test's screens.
     */
    public static void settle() {
        for (int round = 0; round < 2; round++) {
            waitUntil("the requests in flight", () -> Thread.getAllStackTraces().entrySet().stream()
                    .noneMatch(t -> t.getKey().getName().startsWith("Rx") && java.util.Arrays.stream(t.getValue())
                            .anyMatch(f -> f.getClassName().startsWith("okhttp3."))));
            pass(1100);
        }
    }
}
