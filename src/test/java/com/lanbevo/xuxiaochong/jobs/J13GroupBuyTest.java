/*
 * Robolectric tests of group buying: the group-buy list reached from the home page, the goods page
 * in group mode, checkout at the group price, the buyer's group orders, and the per-buyer limit.
 * groupGoods opens the list and the n-th goods in group mode. ticks attaches a TextWatcher to a
 * row's countdown and returns a list that keeps growing as the text changes. The countdown test
 * keeps one list open and destroys another to check how recycled rows and closed screens tick.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J13: buying in a group — the group-buy list, the goods page in group mode, checkout at the group price, my group orders and their detail. */
@RunWith(RobolectricTestRunner.class)
public class J13GroupBuyTest {

    /** Opens the group-buy list (the home page's 更多) and the goods page of row n in group mode. */
    private static Activity groupGoods(Activity main, int n) {
        Activity list = Ui.open(main, R.id.rb_main, R.id.tv_more);
        Ui.shows(list, "萌宠爱 成犬全价粮 牛肉蔬菜味", "￥109.00", "喵星球 金枪鱼猫条 15g x 20支", "￥29.90", "汪星人 四季通用狗窝", "￥69.00");
        // n picks the n-th "去拼团" button: 1 is the cat treats and 2 is the dog bed.
        Ui.tap(list, "去拼团", n);
        Activity goods = Ui.next();
        // The remaining-time line shows only when the goods page is in group mode.
        Ui.shows(goods, "距结束还剩");
        return goods;
    }

    @Test
    public void buyInAGroupAndFollowTheGroupOrder() {
        Buyer b = Buyer.fresh().address().signIn();
        Activity main = Ui.launch();
        Activity goods = groupGoods(main, 1);
        Ui.shows(goods, "喵星球 金枪鱼猫条 15g x 20支", "￥29.90", "市场价￥45.00");
        goods.findViewById(R.id.car_limit).performClick();
        // Checkout with an empty cart is refused with a toast.
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.car_limit).performClick();
        Activity checkout = Ui.next();
        // Worked number: 2 × 29.90 group price = 59.80.
        Ui.shows(checkout, "共2件，合计:¥ 59.80", "喵星球猫咪用品店");
        Ui.tap(checkout, "支付宝");
        checkout.findViewById(R.id.tv_limit).performClick();
        // The order is created and its id taken from the next screen's intent. It is never paid.
        int orderId = Ui.next().getIntent().getIntExtra("orderId", 0);

        Activity mine = Ui.open(main, R.id.rb_my, R.id.tv_group);
        Ui.shows(mine, "待付款\n共1件", "共计：￥59.80\n取消订单\n立即支付");
        Ui.tap(mine, "共计：￥59.80");
        Activity detail = Ui.next();
        Ui.shows(detail, "订单状态：待付款", "喵星球 金枪鱼猫条 15g x 20支", "×2", "共2件，合计:￥59.80");
        // Cancels from the group orders list, not the detail screen.
        Ui.tap(mine, "取消订单");
        Ui.shows(mine, "共计：￥59.80\n删除订单\n再次购买");
        Ui.tap(mine, "共计：￥59.80");
        Activity canceled = Ui.next();
        Ui.shows(canceled, "订单状态：已取消", "再次购买");
        assertFalse(AppDriver.screenText(canceled).contains("立即支付"));
        JsonObject order = b.order(orderId);
        assertEquals("canceled", order.get("order_status_code").getAsString());
        // The order keeps both units at goods_number 2.
        assertEquals(2, order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_number").getAsInt());
    }

    /** Every text a list row's countdown shows from now on. */
    private static List<String> ticks(Activity list, int row) {
        // The row must already be laid out for findViewHolderForAdapterPosition to return its
        // holder.
        RecyclerView rv = list.findViewById(R.id.rv_group_goods);
        List<String> shown = new ArrayList<>();
        ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_left_time)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Records the text after each change. The list returned to the caller is the one
                // filled here.
                shown.add(s.toString());
            }
        });
        return shown;
    }

    /** The group-buy list's countdowns: a row the list reuses for other goods counts down theirs alone, and a closed list stops. */
    @Test
    public void aReusedRowCountsDownItsNewGoodsAloneAndAClosedListStops() {
        Activity main = Ui.launch();
        main.findViewById(R.id.rb_main).performClick();
        main.findViewById(R.id.tv_more).performClick();
        // Keeps the first opening of the list under a controller, so the test can destroy it
        // later. The second opening is the one it reads.
        ActivityController<Activity> closed = AppDriver.followNextKept();
        Activity list = Ui.open(main, R.id.rb_main, R.id.tv_more);
        Ui.shows(list, "距离结束6天", "距离结束4天");
        Ui.shows(closed.get(), "距离结束6天");

        RecyclerView rv = list.findViewById(R.id.rv_group_goods);
        List<String> reused = ticks(list, 0);
        // Rebinds row 0's holder to position 1, so the view that counted six days now shows the
        // four-day goods.
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(0), 1); // the dog food's row now shows the cat treats
        closed.pause().stop().destroy();
        List<String> stopped = ticks(closed.get(), 0);
        // Waits for at least four ticks, so any stale countdown from the old binding has time to
        // write.
        AppDriver.waitUntil("four ticks", () -> reused.size() >= 4);
        // Every text on the reused row must belong to the new goods' four-day countdown.
        for (String shown : reused) assertTrue(shown, shown.startsWith("距离结束4天"));
        // The destroyed list's row receives no ticks at all.
        assertEquals(new ArrayList<String>(), stopped);
    }

    @Test
    public void moreThanTheGroupAllowsIsRefused() {
        Buyer.fresh().address().signIn();
        Activity main = Ui.launch();
        Activity goods = groupGoods(main, 2); // the dog bed (sizes M, L, XL): one per buyer
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        // Two units of the dog bed go over the one-per-buyer limit, so checkout shows the limit
        // toast.
        goods.findViewById(R.id.car_limit).performClick();
        AppDriver.waitUntil("the refusal", () -> "该团购每人限购1件".equals(ShadowToast.getTextOfLatestToast()));

        goods.finish();
        Activity again = groupGoods(main, 2);
        again.findViewById(R.id.tv_add_car).performClick();
        again.findViewById(R.id.car_limit).performClick();
        // With one unit, checkout opens for that shop at 69.00.
        Ui.shows(Ui.next(), "汪星人宠物生活馆", "共1件，合计:¥ 69.00");
    }
}
