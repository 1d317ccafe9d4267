/*
 * Drives the goods page, its spec sheet and the comments page under Robolectric, checking each
 * screen against what the server behind AppDriver.post returns. Each test seeds server state
 * through JSON posts, clicks views, and then polls with AppDriver.waitUntil before asserting,
 * because the screens fill in only after their requests finish. The static helpers that read the
 * saved token, post with it and open a goods page are shared with J06 and J07. The cart counters
 * in Constants are static, so they are reset around every test.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.GoodCommentsActivity;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: the goods page (NewGoodsDetailActivity and its tabs), its spec sheet, the comments page, collect / uncollect. */
@RunWith(RobolectricTestRunner.class)
public class J05GoodsDetailTest {

    /** The cart the screens share lives in static fields: each test starts, as a fresh app does, with it empty. */
    @Before
    @After
    public void emptySharedCart() {
        // Runs both before and after each test, so a cart left by one test (or by J06 and J07,
        // which call this method too) never leaks into the next test's totals.
        Constants.carListConst.clear();
        Constants.carListTotalSize = 0;
    }

    /**
     * Posts a raw JSON body and parses the reply as an object; callers then take the "data" member
     * from it.
     */
    static JsonObject call(String url, String body) {
        return new JsonParser().parse(AppDriver.post(url, body)).getAsJsonObject();
    }

    static String token() {
        // Returns the token saved at sign-in, or an empty string when no one is signed in.
        return (String) SpUtils.get(AppDriver.app(), "user_token", "");
    }

    /** The cart lines of the signed-in user, as the stand-in holds them. */
    static String cart() {
        // Returns the reply as a string, so tests check the cart with substring matches on its
        // exact JSON spelling, including quoted numbers such as "goods_number":"2".
        return AppDriver.post("cart/list", "{\"token\":\"" + token() + "\"}");
    }

    /**
     * The goods id travels as a String extra named goods_id.
     */
    static NewGoodsDetailActivity openGoods(String id) {
        Intent intent = new Intent(AppDriver.app(), NewGoodsDetailActivity.class).putExtra("goods_id", id);
        NewGoodsDetailActivity page = AppDriver.start(intent);
        // The title stays empty until the detail request has answered, so a non-empty title marks
        // the page as loaded.
        AppDriver.waitUntil("the goods page", () -> ((TextView) page.findViewById(R.id.tv_goods_title)).length() > 0);
        return page;
    }

    static void tapText(Activity page, String text) {
        // Searches the whole window, including bottom sheets attached to it, for a view that shows
        // exactly this text.
        View v = AppDriver.findText(page.getWindow().getDecorView(), text);
        // The text doubles as the failure message, so a missing label is named in the report.
        assertNotNull(text, v);
        v.performClick();
    }

    @Test
    public void goodsFromTheHomePageGoesIntoTheCartAndIsCollected() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        welcome.findViewById(R.id.lblGoOn).performClick();
        Activity main = AppDriver.followNext();
        AppDriver.waitUntil("the new goods on the home page",
                () -> AppDriver.findText(main.getWindow().getDecorView(), "萌宠爱 幼猫粮 三文鱼味 1.5kg") != null);
        View item = AppDriver.findText(main.getWindow().getDecorView(), "萌宠爱 幼猫粮 三文鱼味 1.5kg");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        NewGoodsDetailActivity page = AppDriver.followNext();
        AppDriver.waitUntil("the goods page", () -> ((TextView) page.findViewById(R.id.tv_goods_title)).length() > 0);
        // The stock is read from the server rather than written into the test, so the assertion
        // holds whatever the seed data holds.
        int stock = call("goods/detail", "{\"goods_id\":\"103\"}").getAsJsonObject("data").get("goods_number").getAsInt();
        String screen = AppDriver.screenText(page);
        // screenText joins the visible texts with newlines, so this checks the order title, price,
        // market price and stock on screen.
        assertTrue(screen, screen.contains("萌宠爱 幼猫粮 三文鱼味 1.5kg\n￥69.00\n￥89.00\n库存: " + stock));

        page.findViewById(R.id.tv_add_car).performClick();
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥69.00") != null);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_add_car).performClick();
        // A second tap adds to the same cart line: the bar shows 2 × 69.00 = 138.00, and the
        // server holds one line with goods_number "2".
        AppDriver.waitUntil("a second one", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥138.00") != null);
        assertTrue(cart(), cart().contains("\"goods_id\":\"103\",\"goods_name\":\"萌宠爱 幼猫粮 三文鱼味 1.5kg\",\"goods_number\":\"2\""));

        page.findViewById(R.id.tv_collect_goods).performClick();
        AppDriver.waitUntil("the goods collected",
                () -> AppDriver.post("user/collect/list", "{\"token\":\"" + token() + "\"}").contains("\"goods_id\":103"));
    }

    /**
     * Goods 101 has specs, so tapping add to cart opens the spec sheet instead of adding anything.
     */
    @Test
    public void specSheetWantsAChoiceThenAddsThatSpecAtItsPrice() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        NewGoodsDetailActivity page = openGoods("101");
        page.findViewById(R.id.tv_add_car).performClick();
        AppDriver.waitUntil("the spec sheet", () -> page.behavior1.getState() == BottomSheetBehavior.STATE_EXPANDED);
        page.findViewById(R.id.tv_confirm).performClick();
        // The page refuses by itself: the toast is checked at once, with no wait for a reply.
        assertEquals("请先选择商品的规格", ShadowToast.getTextOfLatestToast());

        tapText(page, "5kg");
        // The sheet prints the spec price with one decimal place (¥189.0), while the cart bar uses
        // two (¥189.00).
        assertEquals("¥189.0", ((TextView) page.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(" 5kg", ((TextView) page.findViewById(R.id.tv_checked)).getText().toString());
        page.findViewById(R.id.tv_confirm).performClick();
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥189.00") != null);
        assertTrue(cart(), cart().contains("\"goods_number\":\"1\",\"market_price\":\"￥99.00\",\"formated_goods_price\":\"￥189.00\",\"goods_attr_id\":\"1002\""));
    }

    @Test
    public void aSpecAlreadyInTheCartIsSetToTheNewQuantity() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // Seeds one unit of spec 1022 of goods 105 before the page opens, so the page starts with
        // that line in its cart.
        call("cart/create", "{\"token\":\"" + token() + "\",\"goods_id\":105,\"number\":1,\"seller_id\":1,\"spec\":[1022]}");
        NewGoodsDetailActivity page = openGoods("105");
        AppDriver.waitUntil("the cart", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥32.90") != null);
        page.findViewById(R.id.tv_add_car).performClick();
        tapText(page, "绿茶味");
        ViewGroup amount = page.findViewById(R.id.amount_view);
        // The stepper shows the quantity already in the cart (1), not a fresh 1 for a new line.
        assertEquals("1", ((TextView) amount.getChildAt(1)).getText().toString());
        amount.getChildAt(2).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        // Confirm sets the line to the stepper's value rather than adding to it: 2 × 32.90 =
        // 65.80, and the cart total is 2, not 1 + 2 = 3.
        AppDriver.waitUntil("the new quantity", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥65.80") != null);
        String cart = cart();
        assertTrue(cart, cart.contains("\"goods_id\":\"105\",\"goods_name\":\"萌宠爱 豆腐猫砂 原味 6L\",\"goods_number\":\"2\""));
        assertTrue(cart, cart.contains("\"total\":{\"goods_number\":2,"));
    }

    @Test
    public void aCollectedGoodsShowsTheFullHeartAndIsUncollected() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // This endpoint takes the token as sid inside a nested token object, unlike the flat token
        // field the other calls send.
        call("user/collect/create", "{\"goods_id\":\"104\",\"token\":{\"uid\":\"\",\"sid\":\"" + token() + "\"}}");
        NewGoodsDetailActivity page = openGoods("104");
        assertTrue(AppDriver.screenText(page), AppDriver.screenText(page).contains("萌宠爱 成猫粮 鸡肉蔓越莓 2kg\n￥89.00\n￥119.00"));
        page.findViewById(R.id.tv_add_car).performClick(); // charged the price the page shows
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(page.findViewById(R.id.car_mainfl), "¥89.00") != null);
        TextView heart = page.findViewById(R.id.tv_collect_goods);
        // Index 1 of getCompoundDrawables is the top drawable; the shadow reports the resource it
        // was inflated from.
        assertEquals(R.drawable.img_good_collected, shadowOf(heart.getCompoundDrawables()[1]).getCreatedFromResId());
        heart.performClick();
        AppDriver.waitUntil("the heart emptied",
                () -> shadowOf(heart.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.img_good_collect);
        // The user is new and collected only this goods, so an empty data list shows that the
        // uncollect reached the server.
        assertTrue(AppDriver.post("user/collect/list", "{\"token\":\"" + token() + "\"}").contains("\"data\":[]"));
    }

    @Test
    public void theHeartOnTheGoodsInfoFollowsTheShop() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        NewGoodsDetailActivity page = openGoods("201");
        ImageView heart = page.findViewById(R.id.iv_collect);
        heart.performClick();
        AppDriver.waitUntil("the shop followed", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.img_good_collected);
        assertTrue(call("merchant/home/data", "{\"seller_id\":2,\"token\":\"" + token() + "\"}").toString().contains("\"is_follower\":1"));
    }

    @Test
    public void signedOutCollectingAsksToSignIn() {
        // No sign-in here, so the saved token is empty and the page sends the user to
        // LoginActivity instead of posting.
        NewGoodsDetailActivity page = openGoods("103");
        page.findViewById(R.id.tv_collect_goods).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailAndCommentTabsAndTheCommentsPageShowTheServersData() {
        // Both comment lists are fetched before the page opens, so the expected counts and texts
        // come from the server.
        JsonObject all = call("goods/comments", "{\"goods_id\":\"105\",\"comment_type\":\"all\"}").getAsJsonObject("data");
        JsonObject general = call("goods/comments", "{\"goods_id\":\"105\",\"comment_type\":\"general\"}").getAsJsonObject("data");
        NewGoodsDetailActivity page = openGoods("105");
        // Page 1 of the pager is the description, which is fed to the WebView through
        // loadDataWithBaseURL.
        page.vp_content.setCurrentItem(1);
        AppDriver.waitUntil("the description", () -> shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<h3>萌宠爱 豆腐猫砂 原味 6L</h3>"));

        page.vp_content.setCurrentItem(2);
        int count = all.getAsJsonObject("comment_number").get("all").getAsInt();
        // The comment tab labels the all filter with the server's count, for example 全部(3) for a
        // count of 3.
        AppDriver.waitUntil("the comment tab", () -> AppDriver.findText(page.getWindow().getDecorView(), "全部(" + count + ")") != null);
        String screen = AppDriver.screenText(page);
        assertTrue(screen, screen.contains("全部(" + count + ")"));
        assertTrue(screen, screen.contains(all.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString()));

        page.findViewById(R.id.ll_jump_to_comment).performClick();
        GoodCommentsActivity comments = AppDriver.followNext();
        AppDriver.waitUntil("the comments", () -> ((RadioButton) comments.findViewById(R.id.rb_all)).getText().toString().equals("全部(" + count + ")"));
        ((RadioButton) comments.findViewById(R.id.rb_general)).setChecked(true);
        String generalText = general.getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString();
        String goodText = call("goods/comments", "{\"goods_id\":\"105\",\"comment_type\":\"good\"}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString();
        // Switching the filter reloads the list; the top good comment disappearing marks the
        // reload as finished, and the top general comment must then be shown.
        AppDriver.waitUntil("the general comments", () -> AppDriver.findText(comments.getWindow().getDecorView(), goodText) == null);
        assertNotNull(AppDriver.findText(comments.getWindow().getDecorView(), generalText));
        assertNull(AppDriver.findText(comments.getWindow().getDecorView(), goodText));
    }
}
