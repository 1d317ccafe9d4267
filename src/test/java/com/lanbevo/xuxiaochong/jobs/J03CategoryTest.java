/*
 * Tests the category tab and the goods list it leads to. categoryTab launches home, switches to
 * rb_category and waits until the left list holds six categories. pickCategory clicks the radio
 * button inside a left row. tab() finds the CategoryFragment's own view, because the home tab has
 * views with the same ids that Activity.findViewById could return first. next consumes and checks
 * the next started intent. The tests cover subcategories, ad and goods clicks, paging after 25
 * goods are added to the server before launch, and the empty picture.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CategoryGoodsListActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.fragment.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 Browse by category: tab rb_category (CategoryFragment, goods/category) -> CategoryGoodsListActivity (goods/list). */
@RunWith(RobolectricTestRunner.class)
public class J03CategoryTest {

    private static Activity categoryTab() {
        Activity main = AppDriver.launchHome();
        main.findViewById(R.id.rb_category).performClick();
        AppDriver.waitUntil("goods/category", () -> {
            ListView left = main.findViewById(R.id.lv_all_car);
            // left is null until the fragment's view exists and its adapter is null until
            // goods/category answers, so both are checked before waiting for exactly six rows.
            return left != null && left.getAdapter() != null && left.getAdapter().getCount() == 6;
        });
        AppDriver.screenText(main);
        return main;
    }

    /** Taps the left list's row of that position. */
    private static void pickCategory(Activity main, int position) {
        ListView left = main.findViewById(R.id.lv_all_car);
        // getChildAt indexes the visible children only, so position matches only while the rows
        // from the top are on screen. The click goes to the row's radio button, not to the row
        // itself.
        left.getChildAt(position).findViewById(R.id.rb_single_choice).performClick();
        AppDriver.screenText(main);
    }

    /** The category tab's own view (the home tab has views of the same ids). */
    private static View tab(Activity main) {
        // The fragments are walked until the first CategoryFragment; if none is attached the test
        // fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) return f.getView();
        }
        throw new AssertionError("no category tab");
    }

    private static Intent next(Class<?> type) {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void categoriesLeadToTheirGoods() {
        Activity main = categoryTab();
        String screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("狗狗主粮") && screen.contains("窝垫出行"));
        assertTrue(screen, screen.contains("幼犬粮") && screen.contains("处方粮") && screen.contains("萌宠爱 幼犬专用全价粮 鸡肉味"));

        // Choosing the second category replaces the subcategories and goods of the first, so the
        // first's subcategory text must disappear.
        pickCategory(main, 1);
        screen = AppDriver.screenText(main);
        assertTrue(screen, screen.contains("幼猫粮") && screen.contains("主食罐头") && screen.contains("萌宠爱 成猫粮 鸡肉蔓越莓 2kg"));
        assertFalse(screen, screen.contains("幼犬粮"));
        // the ad opens its goods
        View ad = ((android.view.ViewGroup) tab(main).findViewById(R.id.rv_recommend)).getChildAt(0);
        ad.findViewById(R.id.iv_category).performClick();
        assertEquals("104", next(NewGoodsDetailActivity.class).getStringExtra("goods_id"));

        RecyclerView children = main.findViewById(R.id.rv_subcategory);
        // The second subcategory carries category_id "22" in the started intent.
        children.getChildAt(1).performClick();
        Intent toList = next(CategoryGoodsListActivity.class);
        assertEquals("22", toList.getStringExtra("category_id"));
        Activity list = AppDriver.start(toList);
        AppDriver.waitUntil("goods/list", () -> AppDriver.screenText(list).contains("萌宠爱 成猫粮 鸡肉蔓越莓 2kg"));
        screen = AppDriver.screenText(list);
        assertTrue(screen, screen.contains("成猫粮") && screen.contains("￥89.00"));
        assertFalse(screen, screen.contains("萌宠爱 幼猫粮 三文鱼味 1.5kg"));
        list.findViewById(R.id.tv_go_to_buy).performClick();
        assertEquals("104", next(NewGoodsDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 25 extra goods are put on the server before launch, so that the toys category fills more
        // than one page.
        for (int k = 1; k <= 25; k++) AppDriver.server().addGoods(0, 41, "互动飞盘 款" + k, 10 + k);
        Activity main = categoryTab();
        pickCategory(main, 3);
        main.findViewById(R.id.tv_all_goods).performClick();
        Intent toList = next(CategoryGoodsListActivity.class);
        assertEquals("4", toList.getStringExtra("category_id"));
        assertEquals("玩具", toList.getStringExtra("title"));
        Activity list = AppDriver.start(toList);
        RecyclerView goods = list.findViewById(R.id.xrv_balance_list);
        AppDriver.waitUntil("page 1", () -> AppDriver.screenText(list).contains("汪星人 耐咬磨牙绳结球"));
        // Page one is 20 rows plus a load-more footer, 21 items in all.
        assertEquals(20 + 1, goods.getAdapter().getItemCount()); // 20 rows and the load-more footer
        // the user scrolls down until the list's end shows (and scrolls again if the scroll stopped short)
        for (int i = 0; i < 5 && goods.getAdapter().getItemCount() == 21; i++) {
            goods.smoothScrollToPosition(20);
            AppDriver.pass(1000);
        }
        // 27 rows, and no footer once the server says there is no more
        AppDriver.waitUntil("page 2", () -> goods.getAdapter().getItemCount() == 27);
        AppDriver.pass(1000);
        // Scrolling to the last item binds it, so the last added goods shows in the screen text.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        String screen = AppDriver.screenText(list);
        assertTrue(screen, screen.contains("互动飞盘 款25"));
    }

    @Test
    public void aCategoryWithoutGoodsShowsTheEmptyPicture() {
        Activity main = categoryTab();
        RecyclerView children = main.findViewById(R.id.rv_subcategory);
        // The third subcategory has no goods, so the list is hidden and iv_nothing is shown
        // instead.
        children.getChildAt(2).performClick();
        Intent toList = next(CategoryGoodsListActivity.class);
        assertEquals("处方粮", toList.getStringExtra("title"));
        Activity list = AppDriver.start(toList);
        View nothing = list.findViewById(R.id.iv_nothing);
        AppDriver.waitUntil("empty goods/list", () -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.xrv_balance_list).getVisibility());
    }
}
