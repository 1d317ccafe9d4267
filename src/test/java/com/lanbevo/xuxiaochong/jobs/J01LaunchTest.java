/*
 * Tests the app's start-up path: the launcher screen shows the guide or the splash, and then
 * MainActivity starts. Each test starts the launcher intent through AppDriver, advances time with
 * AppDriver.pass, and takes the next started intent from the application's shadow, which toMain
 * then starts as a real activity. The stored preferences in SpUtils are the state the tests share
 * with the app. "splashTime1" picks the guide or the splash, and "isLogin", "user_token" and
 * "user_name" decide what the user/info check does after start. The permissions test builds
 * MainActivity directly and feeds a denial into its permission-request fragment.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.MainActivity;
import com.lanbevo.xuxiaochong.fragment.NewMainFragment;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 Launch: WelcomeActivity's guide or splash, then MainActivity with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class J01LaunchTest {

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call reads the
     * next launch. The method asserts that the intent targets MainActivity and starts it. If
     * nothing was started, next is null and the test fails on getComponent rather than on the
     * assertion.
     */
    private static MainActivity toMain() {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return (MainActivity) AppDriver.start(next);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheHomeTabs() {
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        ViewPager pages = welcome.findViewById(R.id.vpImageShow);
        View goOn = welcome.findViewById(R.id.lblGoOn);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.llViewPagerShow).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.imgSplash).getVisibility());
        // Five adapter pages must match five indicator children, one dot per guide page.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) welcome.findViewById(R.id.vgImageShow)).getChildCount());
        assertFalse(AppDriver.screenText(welcome).contains("跳过广告"));
        assertEquals(View.GONE, goOn.getVisibility());
        // the guide pages on by itself every three seconds and stops on the last page with the go-on button
        for (int page = 1; page <= 4; page++) {
            // Four steps of 3000 ms each move from page 0 to page 4, the last of the five, and the
            // go-on button only appears after that.
            AppDriver.pass(3000);
            assertEquals(page, pages.getCurrentItem());
        }
        assertEquals(View.VISIBLE, goOn.getVisibility());
        // The first run through the guide writes splashTime1 = 1. The later-launch tests set that
        // same value by hand to skip the guide.
        assertEquals(1, SpUtils.get(welcome, "splashTime1", 0));

        goOn.performClick();
        // Clicking go-on finishes the welcome screen; only then is MainActivity read from the
        // queue.
        assertTrue(welcome.isFinishing());
        MainActivity main = toMain();
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.mainRadioGroup)).getChildCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewMainFragment);
    }

    @Test
    public void laterLaunchShowsTheSplashForOneSecond() {
        // splashTime1 = 1 before start selects the splash branch instead of the guide.
        SpUtils.put("splashTime1", 1);
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.imgSplash).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.llViewPagerShow).getVisibility());
        // 900 ms with nothing started, then 200 ms more (1100 ms in total) with the screen
        // finishing, brackets the splash delay between 900 and 1100 ms.
        AppDriver.pass(900);
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        AppDriver.pass(200);
        assertTrue(welcome.isFinishing());
        toMain();
    }

    @Test
    public void signedInLaunchRefreshesTheProfileFromUserInfo() {
        AppDriver.signIn("13800138000", "123456");
        // A stale name is stored so that the wait below only succeeds once user/info has
        // overwritten it with this account's name.
        SpUtils.put("user_name", "old name");
        SpUtils.put("splashTime1", 1);
        AppDriver.start(AppDriver.launcherIntent());
        AppDriver.pass(1000);
        toMain();
        // This polls instead of asserting at once, because the profile arrives after MainActivity
        // has started.
        AppDriver.waitUntil("user/info", () -> "萌宠爱体验用户".equals(SpUtils.get(AppDriver.app(), "user_name", "")));
        assertEquals(true, SpUtils.get(AppDriver.app(), "isLogin", false));
    }

    @Test
    public void launchWithAnExpiredSessionSignsOut() {
        SpUtils.put("isLogin", true);
        // This session value is not one the server issued, so user/info is expected to fail and
        // sign the app out.
        SpUtils.put("user_token", "expired-session");
        SpUtils.put("user_name", "somebody");
        AppDriver.launchHome();
        // The default of true means the wait passes only when isLogin is actually stored as false,
        // not when the key is merely missing.
        AppDriver.waitUntil("signed out", () -> !(Boolean) SpUtils.get(AppDriver.app(), "isLogin", true));
        // The default "x" makes the check tell an emptied name ("") apart from a removed key.
        assertEquals("", SpUtils.get(AppDriver.app(), "user_name", "x"));
    }

    @Test
    public void deniedPermissionsKeepTheTabsAwayWithTheCodesMessage() {
        AppDriver.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment registered under this tag receives the result that the system dialog would
        // normally deliver.
        Fragment request = main.getSupportFragmentManager().findFragmentByTag("RxPermissionsRequest");
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = new int[asked.length];
        // All five requested permissions are denied.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        request.onRequestPermissionsResult(42, asked, denied);
        assertEquals("当前程序权限不足，请到设置页面完成相关设置", ShadowToast.getTextOfLatestToast());
        // A null radio group shows the tab layout was never set up after the denial.
        assertNull(main.findViewById(R.id.mainRadioGroup));
    }
}
