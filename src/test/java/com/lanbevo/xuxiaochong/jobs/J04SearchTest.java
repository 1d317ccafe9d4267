/*
 * Tests goods and shop search. SearchActivity is reached from home's search entry or started
 * directly with a "categroy" extra. search types a keyword and presses tv_search. column reads one
 * TextView id from each visible row of a list, and row finds the row whose text matches. The waits
 * poll column sizes because results arrive after the requests finish. The flow goes from the hot
 * list to goods detail, then through keyword searches to a shop, whose title opens
 * ShopSearchActivity for that seller's goods.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.activity.SearchActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.activity.ShopSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 Search goods and shops: SearchActivity (goods/suggestlist, seller/search), ShopSearchActivity (merchant/goods/list). */
@RunWith(RobolectricTestRunner.class)
public class J04SearchTest {

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive checks see consecutive
     * launches.
     */
    private static Intent next(Class<?> type) {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void search(Activity screen, String words) {
        ((EditText) screen.findViewById(R.id.et_search_key)).setText(words);
        // The text is set first; the search reads the box only when tv_search is clicked.
        screen.findViewById(R.id.tv_search).performClick();
    }

    /** The texts of one view id in the rows of a list, top to bottom. */
    private static List<String> column(Activity screen, int list, int id) {
        // The returned text is discarded; the call comes before the rows are read.
        AppDriver.screenText(screen);
        ViewGroup rows = screen.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            // Rows without that id, such as a footer, are skipped. Only attached children count,
            // so rows scrolled out of view are missing.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static View row(Activity screen, int list, int id, String text) {
        ViewGroup rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return rows.getChildAt(i);
        }
        // Only the first matching visible row is returned; no match fails the test.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void searchFindsShopsAndAShopsGoods() {
        Activity main = AppDriver.launchHome();
        main.findViewById(R.id.tv_search).performClick();
        Activity search = AppDriver.start(next(SearchActivity.class));
        // Five hot goods are expected before the order is checked.
        AppDriver.waitUntil("hot goods", () -> column(search, R.id.xrv_hot, R.id.tv_name).size() == 5);
        // the hot list asks for the most expensive hot goods first
        assertEquals(Arrays.asList("萌宠爱 成犬全价粮 牛肉蔬菜味", "萌宠爱 幼犬专用全价粮 鸡肉味", "喵星球 金枪鱼猫条 15g x 20支",
                "汪星人 手工鸡肉干 200g", "萌宠爱 豆腐猫砂 原味 6L"), column(search, R.id.xrv_hot, R.id.tv_name));
        // The buy button inside the matching row opens goods 201.
        row(search, R.id.xrv_hot, R.id.tv_name, "汪星人 手工鸡肉干 200g").findViewById(R.id.tv_go_to_buy).performClick();
        assertEquals("201", next(NewGoodsDetailActivity.class).getStringExtra("goods_id"));

        search(search, "猫");
        // The keyword matches two shops; the wait is on that count, not on any visible text.
        AppDriver.waitUntil("seller/search", () -> column(search, R.id.rv_search, R.id.tv_shop_name).size() == 2);
        assertEquals(Arrays.asList("萌宠爱自营旗舰店", "喵星球猫咪用品店"), column(search, R.id.rv_search, R.id.tv_shop_name));
        // Once results show, the hot list is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.xrv_hot).getVisibility());

        // a new word replaces the results
        search(search, "汪");
        // The count falls from two to one, showing the new results replace the old ones instead of
        // being appended.
        AppDriver.waitUntil("second search", () -> column(search, R.id.rv_search, R.id.tv_shop_name).size() == 1);
        row(search, R.id.rv_search, R.id.tv_shop_name, "汪星人宠物生活馆").findViewById(R.id.ll_shop).performClick();
        Intent toShop = next(ShopActivity.class);
        assertEquals("2", toShop.getStringExtra("seller_id"));
        Activity shop = AppDriver.start(toShop);

        shop.findViewById(R.id.txt_main_title).performClick();
        Intent toShopSearch = next(ShopSearchActivity.class);
        // The seller id from the shop screen is passed on unchanged, so the shop search covers
        // that seller only.
        assertEquals("2", toShopSearch.getStringExtra("seller_id"));
        Activity shopSearch = AppDriver.start(toShopSearch);
        search(shopSearch, "骨");
        AppDriver.waitUntil("merchant/goods/list", () -> !column(shopSearch, R.id.rv_search, R.id.tv_name).isEmpty());
        assertEquals(Arrays.asList("汪星人 洁齿骨 牛奶味 20支"), column(shopSearch, R.id.rv_search, R.id.tv_name));
        // findViewById returns the first tv_go_to_buy in the window, which here is the single
        // result's button.
        shopSearch.findViewById(R.id.tv_go_to_buy).performClick();
        Intent toGoods = next(NewGoodsDetailActivity.class);
        assertEquals("202", toGoods.getStringExtra("goods_id"));
        // Goods opened from a shop search carry is_from_shop = true.
        assertTrue(toGoods.getBooleanExtra("is_from_shop", false));
    }

    @Test
    public void anAdsSearchLinkSearchesAtOnce() {
        // The "categroy" extra fills the keyword box and runs the search without a click.
        Activity search = AppDriver.start(new Intent(AppDriver.app(), SearchActivity.class).putExtra("categroy", "猫砂"));
        assertEquals("猫砂", ((EditText) search.findViewById(R.id.et_search_key)).getText().toString());
        AppDriver.waitUntil("seller/search", () -> column(search, R.id.rv_search, R.id.tv_shop_name).size() == 2);
        // The results list the same two shops, in the same order, as the typed keyword search in
        // the test above.
        assertEquals(Arrays.asList("萌宠爱自营旗舰店", "喵星球猫咪用品店"), column(search, R.id.rv_search, R.id.tv_shop_name));
    }
}
