/*
 * Drives the news tab of the main activity, the article detail activity and the search activity.
 * Each result on screen is cross-checked against the server's JSON from article/list and
 * article/comments, fetched with AppDriver.post. Tests that need a user sign in a fresh one and
 * put its SpUtils token into those requests. Rows are found by title text by walking up to the
 * R.id.rcrl container. Like state is read from the resource id of the thumb drawable.
 * AppDriver.settle() runs after every test.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.ArticleWebViewActivity;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 News: the news tab's lists, likes, an article with its comments and related goods, and article search. */
@RunWith(RobolectricTestRunner.class)
public class J25NewsTest {
    /**
     * Row lookups match this exact title text, while server lookups use id 204, so the two must
     * name the same article.
     */
    private static final String CAT_TOY = "猫咪为什么爱玩逗猫棒"; // article 204, first in the 推荐 list

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void readLikeAndCommentOnNews() throws Exception {
        String token = signIn();
        Activity main = newsTab();
        String tabs = AppDriver.screenText(main);
        // screenText joins the texts with newlines, so this checks that the four category tabs
        // appear in this order.
        assertTrue(tabs, tabs.contains("推荐\n养宠知识\n萌宠日常\n店铺公告"));
        // The count is taken before the tap, so the +1 check holds whatever the article's starting
        // count is.
        int likes = article(204, token).getInt("like_count");

        row(main, CAT_TOY).findViewById(R.id.ll_praise).performClick();
        AppDriver.waitUntil("the like", () -> liked(main, CAT_TOY));
        // Re-queried with the same token, so the server's count has to reflect the like.
        assertEquals(likes + 1, likeCount(204, token));
        assertEquals(1, article(204, token).getInt("is_like"));

        // Tapping the row itself, not its praise area, opens the article detail.
        row(main, CAT_TOY).performClick();
        Activity detail = AppDriver.followNext();
        // The test waits until a related goods name shows up on the detail screen.
        AppDriver.waitUntil("the article", () -> AppDriver.screenText(detail).contains("喵星球 羽毛逗猫棒 3件套"));
        // The article body reaches the WebView through loadData, so its text is read from the
        // shadow's last loaded data.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadData().data.contains("逗猫棒模拟猎物的运动"));
        ((TextView) detail.findViewById(R.id.et_comment)).setText("我家猫也天天玩");
        detail.findViewById(R.id.tv_send).performClick();
        AppDriver.waitUntil("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the input box is emptied.
        assertEquals("", ((TextView) detail.findViewById(R.id.et_comment)).getText().toString());
        AppDriver.waitUntil("the comment listed", () -> AppDriver.screenText(detail).contains("我家猫也天天玩"));
    }

    @Test
    public void aSecondTapTakesTheLikeBack() throws Exception {
        String token = signIn();
        Activity main = newsTab();
        int likes = likeCount(204, token);
        row(main, CAT_TOY).findViewById(R.id.ll_praise).performClick();
        AppDriver.waitUntil("the like", () -> liked(main, CAT_TOY));
        row(main, CAT_TOY).findViewById(R.id.ll_praise).performClick();
        AppDriver.waitUntil("the like taken back", () -> !liked(main, CAT_TOY));
        // A second tap must bring the count back to exactly the starting value and set is_like
        // back to 0.
        assertEquals(likes, likeCount(204, token));
        assertEquals(0, article(204, token).getInt("is_like"));
    }

    @Test
    public void likingSignedOutAsksToSignIn() throws Exception {
        Activity main = newsTab();
        // An empty token reads the list as a signed-out caller.
        int likes = likeCount(204, "");
        row(main, CAT_TOY).findViewById(R.id.ll_praise).performClick();
        // A fixed pause is used because nothing on screen is expected to change that a wait could
        // watch for.
        AppDriver.pass(500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(likes, likeCount(204, ""));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        String token = signIn();
        Activity detail = openArticle(202);
        // The total is taken before sending so it can be compared after the refused attempt.
        int total = commentTotal(202);
        detail.findViewById(R.id.tv_send).performClick();
        AppDriver.pass(500);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(total, commentTotal(202));
    }

    @Test
    public void commentsComeTenAPage() throws Exception {
        String token = signIn();
        // Comments are posted until the server reports at least 12. Each one is numbered by the
        // total at that moment; with a total of 3, the next posted content is "第3条".
        while (commentTotal(201) < 12) {
            AppDriver.post("article/comment/create", "{\"article_id\":201,\"content\":\"第" + commentTotal(201) + "条\",\"token\":\"" + token + "\"}");
        }
        // This can be more than 12 if the article already had comments before the test.
        int total = commentTotal(201);
        Activity detail = openArticle(201);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        AppDriver.waitUntil("the comments", () -> comments.getAdapter().getItemCount() == 10);
        assertTrue(AppDriver.screenText(detail).contains("评论(" + total + ")"));
        TextView more = detail.findViewById(R.id.tv_load_more);
        assertEquals("查看更多", more.getText().toString());
        more.performClick();
        // The second page brings the count up to the total, capped at 20. With a total of 12 the
        // list shows 12 and the button reads "没有更多数据了"; with 25 it shows 20 and still reads
        // "查看更多".
        AppDriver.waitUntil("the second page", () -> comments.getAdapter().getItemCount() == Math.min(total, 20));
        assertEquals(total > 20 ? "查看更多" : "没有更多数据了", more.getText().toString());
    }

    @Test
    public void eachCategoryTabListsItsOwnArticles() {
        Activity main = newsTab();
        // The notice article is absent from the first tab, so finding it later proves the tab
        // switch loaded it.
        assertFalse(AppDriver.screenText(main).contains("春节期间配送安排"));
        AppDriver.tap(main, "店铺公告");
        AppDriver.waitUntil("the notices", () -> AppDriver.viewWithText(main, "春节期间配送安排") != null);
        // The home page's more-news entry opens NewsActivity; its category request goes out with the device headers.
        Activity news = AppDriver.open(main, R.id.tv_more_news);
        AppDriver.waitUntil("its tabs", () -> AppDriver.screenText(news).contains("推荐\n养宠知识\n萌宠日常\n店铺公告"));
        // The server records the headers of the last request per path. Here they must carry the
        // app's device and API version constants.
        assertEquals(Constants.DEVICE_CLIECE, ShopServer.lastHeaders("article/category").getFirst("device-client"));
        assertEquals(Constants.API_VERSION, ShopServer.lastHeaders("article/category").getFirst("api-version"));
    }

    @Test
    public void searchListsTheArticlesWithTheWord() {
        Activity main = newsTab();
        AppDriver.tap(main, "搜索文章");
        Activity search = AppDriver.followNext();
        ((TextView) search.findViewById(R.id.et_search_key)).setText("猫砂");
        search.findViewById(R.id.tv_search).performClick();
        AppDriver.waitUntil("the results", () -> AppDriver.viewWithText(search, "猫砂怎么选：豆腐砂还是膨润土？") != null);
        // Exactly one article matches the first word.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        ((TextView) search.findViewById(R.id.et_search_key)).setText("柯基");
        search.findViewById(R.id.tv_search).performClick();
        AppDriver.waitUntil("the new results", () -> AppDriver.viewWithText(search, "我家柯基的第一次洗澡") != null);
        // A new search replaces the earlier results instead of appending to them.
        assertEquals(null, AppDriver.viewWithText(search, "猫砂怎么选：豆腐砂还是膨润土？"));
    }

    private static String signIn() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        return (String) SpUtils.get(AppDriver.app(), "user_token", "");
    }

    private static Activity newsTab() {
        Activity main = AppDriver.startMain();
        // rb_circle is the news tab. The helper returns once the CAT_TOY title is on screen.
        main.findViewById(R.id.rb_circle).performClick();
        AppDriver.waitUntil("the news list", () -> AppDriver.viewWithText(main, CAT_TOY) != null);
        return main;
    }

    /** The list row (R.id.rcrl) that shows an article's title. */
    private static View row(Activity activity, String title) {
        View v = AppDriver.viewWithText(activity, title);
        // Climbs the parent chain from the matching text view until it reaches the rcrl row.
        while (v.getId() != R.id.rcrl) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Whether the row shows the liked thumb. */
    private static boolean liked(Activity activity, String title) {
        ImageView thumb = row(activity, title).findViewById(R.id.iv_praise);
        // A liked row shows the tjcclz_kutui_zan_pre drawable. Any other resource id counts as not
        // liked.
        return shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.tjcclz_kutui_zan_pre;
    }

    /** An article as the intent NewsItemFragment builds for a tapped row opens it. */
    private static Activity openArticle(int id) {
        // article_id is passed as a string, for example "201", and the title and banner as empty
        // strings.
        Intent intent = new Intent(AppDriver.app(), ArticleWebViewActivity.class)
                .putExtra("Title", "").putExtra("article_id", "" + id).putExtra("article_banner", "");
        Activity detail = AppDriver.start(intent);
        // The "评论(" header only appears once the article's comment count has loaded.
        AppDriver.waitUntil("the article", () -> AppDriver.screenText(detail).contains("评论("));
        return detail;
    }

    private static JSONObject article(int id, String token) throws Exception {
        // Scans the data array of article/list for the id and throws AssertionError if it is
        // absent. Fields such as is_like are answered for the given token.
        JSONArray list = new JSONObject(AppDriver.post("article/list", "{\"token\":\"" + token + "\"}")).getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("article_id") == id) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no article " + id);
    }

    private static int likeCount(int id, String token) {
        try {
            // JSON errors and a missing article both surface as AssertionError, so this method
            // declares no checked exception.
            return article(id, token).getInt("like_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int commentTotal(int id) throws Exception {
        // Uses the paginated total, not the size of the returned page; with 12 comments this
        // returns 12 even though one page holds 10.
        return new JSONObject(AppDriver.post("article/comments", "{\"article_id\":" + id + "}"))
                .getJSONObject("paginated").getInt("total");
    }
}
