package com.lanbevo.xuxiaochong;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the shop server stand-in, then the app from the manifest's launcher
 * intent, goes through the guide pages to MainActivity's home tab, prints what each screen shows and writes PNGs
 * to target/screens/. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("shop server stand-in at http://127.0.0.1:" + AppDriver.server().port());
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        show(welcome, "welcome");
        welcome.findViewById(R.id.lblGoOn).performClick();
        Activity main = AppDriver.followNext();
        long end = System.currentTimeMillis() + 3000;
        AppDriver.waitUntil("the home tab", () -> System.currentTimeMillis() > end);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        File png = AppDriver.screenshot(activity, new File("target/screens/" + name + ".png"));
        System.out.println("==== " + activity.getClass().getSimpleName() + " (" + png + ")");
        System.out.println(AppDriver.screenText(activity));
    }
}
