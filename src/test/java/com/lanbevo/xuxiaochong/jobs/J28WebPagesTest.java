/*
 * Tests that the web entries open WebViewActivity with the expected title and URL. These entries
 * are the four on the broadband page and the website and company entries on the "my" tab. The
 * title is read as the first line of screen text and the URL from the WebView's last loadUrl call.
 * Back-key handling is checked by seeding the WebView's history through its shadow and dispatching
 * key events.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 Web pages: BroadbandActivity and the home and "my" entries open WebViewActivity with their title and URL. */
@RunWith(RobolectricTestRunner.class)
public class J28WebPagesTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void broadbandPagesOpenInTheWebView() {
        Activity main = myTab();
        AppDriver.tap(main, "宽带服务");
        Activity broadband = AppDriver.followNext();
        // Each label must load exactly this URL, query string included.
        String[][] pages = {
                {"覆盖查询", "http://wx.broadband.example/web/pay/m/m_chafugai.html"},
                {"缴费记录", "http://wx.broadband.example/web/pay/m/m_myorder_list.html?flag_money=1"},
                {"宽带套餐", "http://wx.broadband.example/web/pay/m/m_list.html?product_type=1,6"},
                {"补身份证", "http://wx.broadband.example/web/sfzupload/index_tj_wx.php"}};
        for (String[] page : pages) {
            AppDriver.tap(broadband, page[0]);
            // broadband stays the activity that is tapped, so each loop pass opens one more page
            // from it.
            assertPage(AppDriver.followNext(), page[0], page[1]);
        }
    }

    @Test
    public void theMyTabOpensTheWebsiteAndTheCompanyPage() {
        Activity main = myTab();
        AppDriver.tap(main, "官方网站");
        assertPage(AppDriver.followNext(), "官方网站", "http://www.shop.example");
        AppDriver.tap(main, "公司介绍");
        assertPage(AppDriver.followNext(), "公司介绍", "http://www.company.example");
    }

    @Test
    public void backStepsThroughThePagesBeforeLeaving() {
        Activity main = myTab();
        AppDriver.tap(main, "官方网站");
        Activity page = AppDriver.followNext();
        WebView web = page.findViewById(R.id.webview);
        // Two history entries are pushed so the page can go back once.
        shadowOf(web).pushEntryToHistory("http://www.shop.example");
        shadowOf(web).pushEntryToHistory("http://www.shop.example/about"); // a link followed inside the page
        // The first back steps the WebView back one entry instead of closing the page.
        pressBack(page);
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With only one entry left there is nothing to go back to, so this back finishes the
        // activity.
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Both down and up events are dispatched, as a real key press produces both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Activity myTab() {
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitUntil("the my tab", () -> AppDriver.viewWithText(main, "宽带服务") != null);
        return main;
    }

    private static void assertPage(Activity page, String title, String url) {
        // The title must be the first line of the page's screen text.
        assertTrue(AppDriver.screenText(page).startsWith(title + "\n"));
        // The URL is the one passed to the WebView's last loadUrl call.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
