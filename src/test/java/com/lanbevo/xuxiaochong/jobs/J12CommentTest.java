/*
 * Robolectric test of rating one goods of a finished order. The order is placed by cash on
 * delivery, shipped by the test server and marked received through the API. Next, the comment
 * screen is driven through its checks and a valid comment is submitted. The goods' comment list on
 * the server is then checked to hold the text, stars, photo and masked author.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J12: rating and commenting one goods of a received order (stars, text, photo, anonymous); the goods' comments hold it. */
@RunWith(RobolectricTestRunner.class)
public class J12CommentTest {

    @Test
    public void commentOnABoughtGoodsWithAPhoto() {
        Buyer b = Buyer.fresh().address();
        int order = b.order(3, 1, 301, 1, 302, 2); // by cash on delivery, then delivered and received
        AppDriver.server().shipOrder(order);
        // Confirms receipt through the API, so that the order lands in the finished tab without
        // going through the UI.
        Buyer.ok(b.call("order/affirmReceived", "order_id", order));
        b.signIn();
        Activity orders = Ui.open(Ui.launch(), R.id.rb_my, R.id.fl_finished);
        Ui.shows(orders, "立即评价");
        Ui.tap(orders, "立即评价");
        Activity goods = Ui.next();
        Ui.shows(goods, "喵星球 金枪鱼猫条 15g x 20支\n去评价", "喵星球 主食罐头 鸡肉南瓜 85g x 6罐\n去评价");
        // Index 1 picks the second "去评价" match, the canned food, as the title check below
        // confirms.
        Ui.tap(goods, "去评价", 1);
        Activity comment = Ui.next();
        Ui.shows(comment, "喵星球 主食罐头 鸡肉南瓜 85g x 6罐");

        comment.findViewById(R.id.tv_submit).performClick(); // five stars preset, no text yet
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_content)).setText("猫咪很爱吃，罐头肉量足");
        RatingBar stars = comment.findViewById(R.id.rb_rank);
        // The text check runs before the score check. With text present, zero stars trips the
        // score message.
        stars.setRating(0);
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("请为商品打分", ShadowToast.getTextOfLatestToast());
        // Four stars, which the server's rank must later show.
        stars.setRating(4);
        comment.findViewById(R.id.iv_add).performClick();
        Ui.photo(comment, Ui.next(), "comment-1.jpg");
        ((CheckBox) comment.findViewById(R.id.cb_anonymous)).performClick();
        comment.findViewById(R.id.tv_submit).performClick();
        AppDriver.waitUntil("the comment", comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Ui.backTo(goods);
        Ui.shows(goods, "喵星球 金枪鱼猫条 15g x 20支\n去评价", "喵星球 主食罐头 鸡肉南瓜 85g x 6罐\n已评价");
        Ui.tap(goods, "已评价"); // a goods is commented once
        // Tapping an already-commented goods starts no activity.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        // Goods 302 is the one commented here, and the test expects its comment first in the list.
        JsonObject mine = b.call("goods/comments", "goods_id", 302).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("猫咪很爱吃，罐头肉量足", mine.get("content").getAsString());
        assertEquals(4, mine.get("rank").getAsInt());
        assertEquals(1, mine.getAsJsonArray("picture").size());
        assertEquals("u***", mine.get("author").getAsString());
    }
}
