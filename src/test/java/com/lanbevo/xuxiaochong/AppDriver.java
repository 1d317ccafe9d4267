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
            System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
        }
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

    private static final java.util.concurrent.atomic.AtomicInteger PHONES = new java.util.concurrent.atomic.AtomicInteger();

    /** Registers a fresh phone number with the stand-in (SMS code, its check, sign-up with password 123456); returns it. */
    public static String newUser() {
        String phone = String.format("137%04d%04d", new java.util.Random().nextInt(10000), PHONES.incrementAndGet());
        post("validate/get1", "{\"value\":\"" + phone + "\"}");
        post("validate/bind1", "{\"value\":\"" + phone + "\",\"code\":\"" + ShopServer.lastCode(phone) + "\"}");
        post("user/signup", "{\"name\":\"" + phone + "\",\"password\":\"123456\"}");
        return phone;
    }

    /** Signs in by password through LoginActivity, as a user types it, and waits for the stored session. */
    public static void signIn(String phone, String password) {
        Activity login = start(new Intent().setClassName(app(), "com.lanbevo.xuxiaochong.activity.LoginActivity"));
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("sign-in", () -> (Boolean) com.lanbevo.xuxiaochong.tool.SpUtils.get(app(), "isLogin", false));
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Posts a JSON body to the stand-in's ?url=path, as the app does; returns the answer. */
    public static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + server().port() + "/?url=" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher through the guide pages to MainActivity, once its home tab is built. */
    public static Activity startMain() {
        Activity welcome = start(launcherIntent());
        welcome.findViewById(R.id.lblGoOn).performClick();
        Activity main = followNext();
        waitUntil("the home tab", () -> main.findViewById(R.id.ll_cool_shop) != null);
        return main;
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

    /** The first shown view whose text is exactly the given text (after trimming); null if none. */
    public static View viewWithText(Activity activity, String text) {
        layout(activity.getWindow().getDecorView());
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
