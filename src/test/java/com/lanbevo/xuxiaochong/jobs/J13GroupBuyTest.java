package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.GroupGoodsListActivity;
import com.lanbevo.xuxiaochong.activity.MyGroupOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J13: buying in a group — the group-buy list, the goods page in group mode, checkout at the group price, my group orders and their detail. */
@RunWith(RobolectricTestRunner.class)
public class J13GroupBuyTest {

    private static void showsAfter(Activity a, String... texts) {
        AppDriver.waitUntil(String.join(", ", texts), () -> {
            String screen = AppDriver.screenText(a);
            for (String t : texts) if (!screen.contains(t)) return false;
            return true;
        });
    }

    /** Opens the group-buy list (the home page's 更多) and the goods page of row n in group mode. */
    private static Activity groupGoods(int n) {
        Activity list = AppDriver.start(new Intent(AppDriver.app(), GroupGoodsListActivity.class));
        showsAfter(list, "萌宠爱 成犬全价粮 牛肉蔬菜味", "￥109.00", "喵星球 金枪鱼猫条 15g x 20支", "￥29.90", "汪星人 四季通用狗窝", "￥69.00");
        Ui.tap(list, "去拼团", n);
        Activity goods = Ui.next();
        showsAfter(goods, "距结束还剩");
        return goods;
    }

    @Test
    public void buyInAGroupAndFollowTheGroupOrder() {
        Buyer b = Buyer.fresh().address().signIn();
        Activity goods = groupGoods(1);
        showsAfter(goods, "喵星球 金枪鱼猫条 15g x 20支", "￥29.90", "市场价￥45.00");
        goods.findViewById(R.id.car_limit).performClick();
        assertEquals("购物车为空！", ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.car_limit).performClick();
        Activity checkout = Ui.next();
        showsAfter(checkout, "共2件，合计:¥ 59.80", "喵星球猫咪用品店");
        Ui.tap(checkout, "支付宝");
        checkout.findViewById(R.id.tv_limit).performClick();
        int orderId = Ui.next().getIntent().getIntExtra("orderId", 0);

        Activity mine = AppDriver.start(new Intent(AppDriver.app(), MyGroupOrdersActivity.class)); // MyFragment's 我的团购
        showsAfter(mine, "待付款\n共1件", "共计：￥59.80\n取消订单\n立即支付");
        Ui.tap(mine, "共计：￥59.80");
        Activity detail = Ui.next();
        showsAfter(detail, "订单状态：待付款", "喵星球 金枪鱼猫条 15g x 20支", "×2", "共2件，合计:￥59.80");
        Ui.tap(mine, "取消订单");
        showsAfter(mine, "共计：￥59.80\n删除订单\n再次购买");
        JsonObject order = b.order(orderId);
        assertEquals("canceled", order.get("order_status_code").getAsString());
        assertEquals(2, order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_number").getAsInt());
    }

    @Test
    public void moreThanTheGroupAllowsIsRefused() {
        Buyer.fresh().address().signIn();
        Activity goods = groupGoods(2); // the dog bed (sizes M, L, XL): one per buyer
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.tv_add_car).performClick();
        goods.findViewById(R.id.car_limit).performClick();
        AppDriver.waitUntil("the refusal", () -> "该团购每人限购1件".equals(ShadowToast.getTextOfLatestToast()));

        goods.finish();
        Activity again = groupGoods(2);
        again.findViewById(R.id.tv_add_car).performClick();
        again.findViewById(R.id.car_limit).performClick();
        showsAfter(Ui.next(), "汪星人宠物生活馆", "共1件，合计:¥ 69.00");
    }
}
