package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J13: buying in a group — the group-buy list, the goods page in group mode, checkout at the group price, my group orders and their detail. */
@RunWith(RobolectricTestRunner.class)
public class J13GroupBuyTest {

    /** Opens the group-buy list (the home page's 更多) and the goods page of row n in group mode. */
    private static Activity groupGoods(Activity main, int n) {
        Activity list = Ui.open(main, R.id.rb_main, R.id.tv_more);
        Ui.shows(list, "萌宠爱 成犬全价粮 牛肉蔬菜味", "￥109.00", "喵星球 金枪鱼猫条 15g x 20支", "￥29.90", "汪星人 四季通用狗窝", "￥69.00");
        Ui.tap(list, "去拼团", n);
        Activity goods = Ui.next();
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
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.car_limit).performClick();
        Activity checkout = Ui.next();
        Ui.shows(checkout, "共2件，合计:¥ 59.80", "喵星球猫咪用品店");
        Ui.tap(checkout, "支付宝");
        checkout.findViewById(R.id.tv_limit).performClick();
        int orderId = Ui.next().getIntent().getIntExtra("orderId", 0);

        Activity mine = Ui.open(main, R.id.rb_my, R.id.tv_group);
        Ui.shows(mine, "待付款\n共1件", "共计：￥59.80\n取消订单\n立即支付");
        Ui.tap(mine, "共计：￥59.80");
        Activity detail = Ui.next();
        Ui.shows(detail, "订单状态：待付款", "喵星球 金枪鱼猫条 15g x 20支", "×2", "共2件，合计:￥59.80");
        Ui.tap(mine, "取消订单");
        Ui.shows(mine, "共计：￥59.80\n删除订单\n再次购买");
        JsonObject order = b.order(orderId);
        assertEquals("canceled", order.get("order_status_code").getAsString());
        assertEquals(2, order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_number").getAsInt());
    }

    @Test
    public void moreThanTheGroupAllowsIsRefused() {
        Buyer.fresh().address().signIn();
        Activity main = Ui.launch();
        Activity goods = groupGoods(main, 2); // the dog bed (sizes M, L, XL): one per buyer
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.car_limit).performClick();
        AppDriver.waitUntil("the refusal", () -> "该团购每人限购1件".equals(ShadowToast.getTextOfLatestToast()));

        goods.finish();
        Activity again = groupGoods(main, 2);
        again.findViewById(R.id.tv_add_car).performClick();
        again.findViewById(R.id.car_limit).performClick();
        Ui.shows(Ui.next(), "汪星人宠物生活馆", "共1件，合计:¥ 69.00");
    }
}
