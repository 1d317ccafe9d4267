/*
 * Tests the collections screen end to end. Each test signs in a fresh user and creates collections
 * with direct collect/create requests before opening CollectActivity. It then finds the
 * RecyclerView inside the shop or goods fragment, waits for the row count to settle, and locates
 * rows by the text they show. It clicks those rows and checks both the started intents and the
 * server's collect/list answer. The helpers share only the token that sign-in stores in SpUtils,
 * so signIn must run before any collect, collected or token call.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CollectActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.fragment.GoodsCollectFragment;
import com.lanbevo.xuxiaochong.fragment.ShopCollectFragment;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24: CollectActivity with ShopCollectFragment and GoodsCollectFragment: open and remove. */
@RunWith(RobolectricTestRunner.class)
public class J24CollectionsTest {

    /** A followed shop and two collected goods, from the "my" tab: open them, then remove the shop and one of the goods. */
    @Test
    public void openAndRemoveCollectedShopsAndGoods() {
        // Signing in comes first because token() reads the token this stores; a collect request
        // sent before it would carry an empty token.
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // The shop is followed with seller 2 and the goods are collected with ids 101 and 202; the
        // later asserts expect seller_id "2" and goods_id "101".
        collect("seller", 2);
        collect("user", 101);
        collect("user", 202);
        CollectActivity collect = AppDriver.open(AppDriver.homeOnMyTab(), R.id.tv_collect);

        // The shop fragment is the one shown when the activity opens, so no tab has to be chosen
        // first.
        RecyclerView shops = list(collect, ShopCollectFragment.class);
        // The list fills asynchronously, so the test waits. count() leaves the footer out, so one
        // followed shop gives 1.
        AppDriver.waitUntil("the shop", () -> count(shops) == 1);
        row(collect, shops, "汪星人宠物生活馆").findViewById(R.id.ll_shop).performClick();
        // getNextStartedActivity removes the intent from the queue, so later checks only see
        // activities started after this one.
        Intent shop = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("seller_id"));
        row(collect, shops, "汪星人宠物生活馆").findViewById(R.id.btnDelete).performClick();
        AppDriver.waitUntil("no shop", () -> count(shops) == 0);
        // This checks removal on the server too, not only that the row left the screen.
        assertEquals(0, collected("seller").size());

        ((RadioButton) collect.findViewById(R.id.rb_goods)).setChecked(true);
        RecyclerView goods = list(collect, GoodsCollectFragment.class);
        AppDriver.waitUntil("the goods", () -> count(goods) == 2);
        row(collect, goods, "萌宠爱 幼犬专用全价粮 鸡肉味").findViewById(R.id.tv_go_to_buy).performClick();
        Intent detail = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("goods_id"));
        // After this row is removed, the single entry left on the server must be 101, the goods
        // opened above.
        row(collect, goods, "汪星人 洁齿骨 牛奶味 20支").findViewById(R.id.btnDelete).performClick();
        AppDriver.waitUntil("one of the goods", () -> count(goods) == 1);
        assertEquals(101, collected("user").get(0).getAsJsonObject().get("goods_id").getAsInt());
    }

    /** Goods come in pages of ten; scrolling to the end loads the rest. */
    @Test
    public void collectedGoodsLoadTheNextPage() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // There are twelve ids. With pages of ten, the first load gives 10 rows plus the footer,
        // which is 11 adapter items.
        int[] ids = {101, 102, 103, 104, 105, 106, 107, 108, 201, 202, 203, 204};
        for (int id : ids) {
            collect("user", id);
        }
        // The activity is started straight from an intent here rather than through the "my" tab.
        CollectActivity collect = AppDriver.start(new Intent(AppDriver.app(), CollectActivity.class));
        ((RadioButton) collect.findViewById(R.id.rb_goods)).setChecked(true);
        RecyclerView goods = list(collect, GoodsCollectFragment.class);
        AppDriver.waitUntil("the first page and the footer", () -> goods.getAdapter().getItemCount() == 11);
        AppDriver.screenText(collect);
        // Position 10 is the eleventh item, the footer that follows the ten rows of the first
        // page.
        goods.scrollToPosition(10);
        AppDriver.screenText(collect);
        // The scroll-state callback is invoked directly with SCROLL_STATE_IDLE, so the list's
        // end-of-scroll handling runs after the jump to the footer.
        goods.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The test waits only for the count to move away from 11. The exact value is asserted on
        // the next line.
        AppDriver.waitUntil("the second page", () -> goods.getAdapter().getItemCount() != 11);
        assertEquals(12, goods.getAdapter().getItemCount());
    }

    /** Removing goods that were already removed elsewhere fails with the code's message, and the row stays. */
    @Test
    public void removingGoodsRemovedElsewhereFails() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        collect("user", 103);
        CollectActivity collect = AppDriver.start(new Intent(AppDriver.app(), CollectActivity.class));
        ((RadioButton) collect.findViewById(R.id.rb_goods)).setChecked(true);
        RecyclerView goods = list(collect, GoodsCollectFragment.class);
        AppDriver.waitUntil("the goods", () -> count(goods) == 1);
        // The goods are removed on the server with the user's own token, so the app's list still
        // shows the row it loaded.
        AppDriver.postJson("user/collect/delete", "{\"token\":\"" + token() + "\",\"goods_id\":103}");
        // With a single row, the "去购买" text is enough to find it.
        row(collect, goods, "去购买").findViewById(R.id.btnDelete).performClick();
        AppDriver.settleDialog();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        // A failed delete must leave the row in place.
        assertEquals(1, count(goods));
    }

    /**
     * Returns the token stored under "user_token", or the default "" if nothing was stored.
     */
    private static String token() {
        return (String) SpUtils.get(AppDriver.app(), "user_token", "");
    }

    /** Collects goods ("user") or follows a shop ("seller"), as the goods and shop pages do. */
    private static void collect(String kind, int id) {
        // kind chooses both the endpoint prefix and the id key. For example, collect("seller", 2)
        // posts {"token":…,"seller_id":2} to seller/collect/create, while "user" posts goods_id to
        // user/collect/create.
        AppDriver.postJson(kind + "/collect/create", "{\"token\":\"" + token() + "\",\"" + ("user".equals(kind) ? "goods_id" : "seller_id") + "\":" + id + "}");
    }

    private static JsonArray collected(String kind) {
        // Returns the "data" array of the kind's collect/list answer for the signed-in user.
        return AppDriver.postJson(kind + "/collect/list", "{\"token\":\"" + token() + "\"}").getAsJsonArray("data");
    }

    /**
     * Finds the list in the first attached fragment of the given class, after an
     * AppDriver.pass(0). It throws AssertionError when no fragment of that class is attached.
     */
    private static RecyclerView list(CollectActivity collect, Class<? extends Fragment> type) {
        AppDriver.pass(0);
        for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.xrv_collect);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Rows of the list, without the list's footer. */
    private static int count(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Items with a negative view type are not counted as rows. With ten goods and a footer
            // the adapter reports 11, but this returns 10.
            if (list.getAdapter().getItemViewType(i) >= 0) rows++;
        }
        return rows;
    }

    /**
     * Only the list's attached child views are searched, so the row must be laid out on screen.
     * The first child that shows the text wins.
     */
    private static View row(CollectActivity collect, RecyclerView list, String text) {
        AppDriver.screenText(collect);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. A partial match
     * does not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
