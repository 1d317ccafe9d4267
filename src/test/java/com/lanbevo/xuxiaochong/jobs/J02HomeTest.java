/*
 * Tests the home tab of MainActivity, with native graphics so that views can be drawn into
 * bitmaps. home() launches the app and waits until the banner's dot row has three children, the
 * sign that home/data has been applied; every test starts from there. The tests then read the
 * screen text, sample the drawn colour of the banner dots, send a synthetic drag to pull the shop
 * list, and click entries and check the intents they start. The location test chains three
 * activities by hand and passes each result back with receiveResult in reverse order. Calling
 * AppDriver.signIn before launch decides whether entries open their screens or ask for a login.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AddressActivity;
import com.lanbevo.xuxiaochong.activity.CoolShopActivity;
import com.lanbevo.xuxiaochong.activity.ECardActivity;
import com.lanbevo.xuxiaochong.activity.GroupGoodsListActivity;
import com.lanbevo.xuxiaochong.activity.LocationActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.MyBalanceActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.NewsActivity;
import com.lanbevo.xuxiaochong.activity.OrdersActivity;
import com.lanbevo.xuxiaochong.activity.PromotionActivity;
import com.lanbevo.xuxiaochong.activity.SearchActivity;
import com.lanbevo.xuxiaochong.activity.SearchAddressActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.activity.WebViewActivity;
import com.lanbevo.xuxiaochong.myzixng.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02 Home page: NewMainFragment's content from home/data, seller/list1 and article/suggestlist, and its entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J02HomeTest {

    private static Activity home() {
        Activity main = AppDriver.launchHome();
        ViewGroup dots = main.findViewById(R.id.first_vgImage);
        // Exactly three dots are expected; a banner of any other length makes this wait time out.
        AppDriver.waitUntil("home/data", () -> dots.getChildCount() == 3);
        return main;
    }

    /** The banner dots drawn in the focus colour (red, like the guide's focused dot). */
    private static List<Integer> focusedDots(Activity main) {
        ViewGroup dots = main.findViewById(R.id.first_vgImage);
        List<Integer> red = new ArrayList<>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            View dot = dots.getChildAt(i);
            // Each dot is laid out at 15x15 and drawn into its own bitmap, so the sampled pixel
            // does not depend on the dot's size on screen.
            Bitmap b = Bitmap.createBitmap(15, 15, Bitmap.Config.ARGB_8888);
            dot.layout(0, 0, 15, 15);
            dot.draw(new Canvas(b));
            // The centre pixel (7,7) is tested. For example, (255,0,0) passes as focused, while
            // grey (200,200,200) fails because its green is 120 or more.
            int c = b.getPixel(7, 7);
            if (Color.red(c) > 180 && Color.green(c) < 120) red.add(i);
        }
        // The result holds dot indexes, not colours, so the tests compare it against lists such as
        // [0].
        return red;
    }

    private static void pullDown(View list) {
        // One drag at x = 240 goes down at y = 100, makes ten moves every 40 px from 140 to 500,
        // and lifts at 500, 400 px downward in all. Event times are offset by y ms so they keep
        // rising.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 140; y <= 500; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 240, 500, 0));
    }

    @Test
    public void homeShowsTheServersContentAndNearbyShopsOnPull() {
        Activity main = home();
        // The news marquee loads apart from home/data, so it is waited for before the screen text
        // is snapshotted.
        AppDriver.waitUntil("news marquee", () -> AppDriver.screenText(main).contains("猫咪为什么爱玩逗猫棒"));
        String screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("西湖区文三路100号"));
        assertTrue(screen, screen.contains("限时团购") && screen.contains("喵星球 金枪鱼猫条 15g x 20支"));
        assertTrue(screen, screen.contains("促销商品") && screen.contains("萌宠爱 成猫粮 鸡肉蔓越莓 2kg"));
        assertTrue(screen, screen.contains("新品推荐") && screen.contains("萌宠爱 豆腐猫砂 原味 6L"));

        RecyclerView shops = main.findViewById(R.id.xrv_shop);
        // The row count before the pull is kept because seller/list1 appends three rows rather
        // than replacing the list.
        int rows = shops.getAdapter().getItemCount();
        pullDown(shops);
        AppDriver.waitUntil("seller/list1", () -> shops.getAdapter().getItemCount() == rows + 3);
        // rows + 2 is the last of the three new rows; scrolling to it binds the row so its shop
        // name appears in the screen text.
        shops.scrollToPosition(rows + 2);
        screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("喵星球猫咪用品店"));
        // A goods item of a shop's row opens that shop.
        ((RecyclerView) AppDriver.row(main, R.id.xrv_shop, "喵星球猫咪用品店").findViewById(R.id.rv_goods)).getChildAt(0).performClick();
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        // The shop id travels as the string "3", not as an int extra.
        assertEquals("3", next.getStringExtra("seller_id"));
    }

    @Test
    public void oneBannerDotIsFocusedAndItFollowsThePage() {
        Activity main = home();
        ViewPager banner = main.findViewById(R.id.first_vpImage);
        // At first only dot 0 is focused.
        assertEquals(Arrays.asList(0), focusedDots(main));
        AppDriver.pass(4000);
        // After 4000 ms the pager's item is 2 while the focused dot is 1, so item and dot indexes
        // differ by one here.
        assertEquals(2, banner.getCurrentItem());
        assertEquals(Arrays.asList(1), focusedDots(main));
    }

    @Test
    public void bannerOpensItsGoods() {
        Activity main = home();
        ViewPager banner = main.findViewById(R.id.first_vpImage);
        // The text is discarded; the call comes before the pages' positions are read.
        AppDriver.screenText(main);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            // The page on display is the child whose left edge equals the pager's scroll offset,
            // and only that page is clicked.
            if (page.getLeft() == banner.getScrollX()) page.performClick();
        }
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("goods_id"));
    }

    @Test
    public void signedInEntriesOpenTheirScreens() {
        // Signing in first makes every entry open its own screen instead of the login screen.
        AppDriver.signIn("13800138000", "123456");
        Activity main = home();
        Object[][] entries = {{R.id.tv_search, SearchActivity.class}, {R.id.tv_location, LocationActivity.class},
                {R.id.ll_cool_pay, CaptureActivity.class}, {R.id.ll_cool_card, ECardActivity.class},
                {R.id.ll_cool_shop, CoolShopActivity.class}, {R.id.ll_cool_money, MyBalanceActivity.class},
                {R.id.ll_kuandai, WebViewActivity.class}, {R.id.ll_cool_order, OrdersActivity.class},
                {R.id.ll_cool_address, AddressActivity.class}, {R.id.ll_cool_promotion, PromotionActivity.class},
                {R.id.tv_more_news, NewsActivity.class}, {R.id.tv_more, GroupGoodsListActivity.class}};
        // For each entry the test clicks it, takes and starts the intent, waits 500 ms, and
        // requires the opened window to be shown.
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            Activity opened = AppDriver.start(next);
            AppDriver.pass(500);
            assertTrue(opened.getClass().getSimpleName(), opened.getWindow().getDecorView().isShown());
            if (entry[1] == WebViewActivity.class) {
                // The broadband entry passes a title and a URL that ends in the signed-in phone
                // number.
                assertEquals("宽带服务", next.getStringExtra("Title"));
                assertTrue(next.getStringExtra("URL").endsWith("13800138000"));
            }
        }
    }

    @Test
    public void signedOutEntriesAskToSignIn() {
        Activity main = home();
        // Signed out, the balance and pay entries show a toast and start nothing.
        main.findViewById(R.id.ll_cool_money).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion prove a second toast was shown, not the one left over
        // from the balance entry.
        ShadowToast.reset();
        main.findViewById(R.id.ll_cool_pay).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        // The other five entries start LoginActivity instead of a toast; each
        // getNextStartedActivity call removes that intent from the queue.
        for (int id : new int[]{R.id.ll_cool_card, R.id.ll_kuandai, R.id.ll_cool_order, R.id.ll_cool_address, R.id.ll_cool_promotion}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aSearchedPlaceBecomesTheHomeLocation() {
        Activity main = home();
        main.findViewById(R.id.tv_location).performClick();
        // Each screen is started for a result, and the pending intent is kept so the result can be
        // routed back to its caller later.
        ShadowActivity.IntentForResult toLocation = shadowOf(main).getNextStartedActivityForResult();
        Activity location = AppDriver.start(toLocation.intent);
        location.findViewById(R.id.txt_main_title).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(location).getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        Activity search = AppDriver.start(toSearch.intent);
        search.findViewById(R.id.tv_search).performClick();
        // With an empty keyword the search shows this toast and does not query.
        assertEquals("请输入地址关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_key)).setText("万达广场");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView places = search.findViewById(R.id.rv_poi);
        AppDriver.waitUntil("places", () -> places.getAdapter().getItemCount() > 0);
        AppDriver.screenText(search);
        // Picking the first place finishes the search screen and sets its result.
        places.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Results are passed on by hand: search to location, which then finishes, and location to
        // main, which updates tv_location.
        shadowOf(location).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(location.isFinishing());
        shadowOf(main).receiveResult(toLocation.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("万达广场1号", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }
}
