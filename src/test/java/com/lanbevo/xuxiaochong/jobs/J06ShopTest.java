/*
 * Drives ShopActivity and the location and coupon screens it opens, reusing J05's helpers for
 * server posts, the token and the cart. Tests open a shop by seller id and wait until its goods
 * list has rows, then find a goods row by scrolling the RecyclerView until the name is laid out.
 * They act through the row's stepper, the spec dialog, the follow heart or the pager tabs, and
 * then compare the toasts, labels and server replies. The shared cart is cleared around every test
 * through J05's method.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.activity.ShopCouponActivity;
import com.lanbevo.xuxiaochong.activity.ShopLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.call;
import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.cart;
import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06: ShopActivity (goods by category with add to cart, comments, shop details), its coupons and location screens, follow the shop. */
@RunWith(RobolectricTestRunner.class)
public class J06ShopTest {

    @Before
    @After
    public void emptySharedCart() {
        // The reset is an instance method of J05GoodsDetailTest, so a throwaway instance is
        // created to run it.
        new J05GoodsDetailTest().emptySharedCart();
    }

    /** Opens a shop with the intent the home page and the goods page build. */
    static ShopActivity openShop(String sellerId) {
        // The seller id is passed as a String extra named seller_id.
        ShopActivity shop = AppDriver.start(new Intent(AppDriver.app(), ShopActivity.class).putExtra("seller_id", sellerId));
        // The list view may not exist yet and starts empty, so the check waits for both the view
        // and at least one bound row.
        AppDriver.waitUntil("the shop's goods", () -> shop.findViewById(R.id.rv_good) != null
                && ((ViewGroup) shop.findViewById(R.id.rv_good)).getChildCount() > 0);
        return shop;
    }

    /** The row of a goods item in the shop's goods list. */
    static View goodsRow(Activity shop, String name) {
        // A RecyclerView only lays out rows near the screen, so a name further down is not found
        // until the list scrolls to it.
        RecyclerView list = shop.findViewById(R.id.rv_good);
        View v = AppDriver.findText(list, name);
        // Scrolls one adapter position at a time and stops as soon as the name appears, or after
        // the last position.
        for (int i = 0; v == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Gives the scroll time to lay out the new rows before the search is repeated.
            AppDriver.pass(100);
            v = AppDriver.findText(list, name);
        }
        assertNotNull(name, v);
        while (v.getId() != R.id.ll_host_bg) v = (View) v.getParent();
        return v;
    }

    @Test
    public void shopShowsItsHeaderAndGoodsAndTakesThemIntoTheCart() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        ShopActivity shop = openShop("1");
        assertEquals("萌宠爱自营旗舰店", ((TextView) shop.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("3.56千米", ((TextView) shop.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("08:30-21:30", ((TextView) shop.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("2个活动", ((TextView) shop.findViewById(R.id.tv_go_to_get)).getText().toString());
        // Shop 1 has two activities, so its activity strip is shown (compare shop 3 below).
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_favorite_list).getVisibility());

        ViewGroup stepper = goodsRow(shop, "萌宠爱 幼猫粮 三文鱼味 1.5kg").findViewById(R.id.ss_stepper);
        // Child 2 of the stepper is the plus button; one tap adds one unit of goods 103 at 69.00.
        stepper.getChildAt(2).performClick();
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(shop.findViewById(R.id.car_mainfl), "¥69.00") != null);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The cart bar also shows the count, 1.
        assertNotNull(AppDriver.findText(shop.findViewById(R.id.car_mainfl), "1"));
        assertTrue(cart(), cart().contains("\"goods_id\":\"103\",\"goods_name\":\"萌宠爱 幼猫粮 三文鱼味 1.5kg\",\"goods_number\":\"1\""));

        ImageView heart = shop.findViewById(R.id.iv_collect);
        heart.performClick();
        AppDriver.waitUntil("the shop followed", () -> "收藏店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.img_good_collected, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Following the shop is checked on the server through the user's followed-shop list.
        assertTrue(AppDriver.post("seller/collect/list", "{\"token\":\"" + token() + "\"}").contains("\"seller_name\":\"萌宠爱自营旗舰店\""));
    }

    @Test
    public void specGoodsAreAddedFromTheSpecDialogOnceASpecIsChosen() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        ShopActivity shop = openShop("1");
        // For goods with specs, the row's add button opens a dialog instead of adding to the cart.
        goodsRow(shop, "萌宠爱 幼犬专用全价粮 鸡肉味").findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        sheet.findViewById(R.id.tv_add_to_the_car).performClick();
        // Unlike the goods page, the missing spec here is refused by the server, so the test waits
        // for the toast.
        AppDriver.waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

        AppDriver.findText(sheet, "5kg").performClick();
        assertEquals("¥189.0", ((TextView) sheet.findViewById(R.id.tv_price)).getText().toString());
        sheet.findViewById(R.id.tv_add_to_the_car).performClick();
        AppDriver.waitUntil("the spec added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful add, the dialog shows its own stepper for the chosen spec.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.dialog_stepper).getVisibility());
        assertTrue(cart(), cart().contains("\"goods_number\":\"1\",\"market_price\":\"￥99.00\",\"formated_goods_price\":\"￥189.00\",\"goods_attr_id\":\"1002\",\"attr\":\"规格:5kg\""));
    }

    @Test
    public void aFollowedShopShowsTheFullHeartAndIsUnfollowed() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // Seeds a follow of shop 2 so the shop opens with the full heart.
        call("seller/collect/create", "{\"seller_id\":\"2\",\"token\":\"" + token() + "\"}");
        ShopActivity shop = openShop("2");
        ImageView heart = shop.findViewById(R.id.iv_collect);
        assertEquals(R.drawable.img_good_collected, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        AppDriver.waitUntil("the shop unfollowed", () -> "取消收藏店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.post("seller/collect/list", "{\"token\":\"" + token() + "\"}").contains("\"data\":[]"));
    }

    @Test
    public void commentAndShopTabsLeadToTheLocationAndTheCoupons() {
        // Grants these permissions up front, before the shop opens.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject comments = call("store/comments", "{\"store_id\":\"1\",\"comment_type\":\"all\"}").getAsJsonObject("data");
        ShopActivity shop = openShop("1");
        ViewPager pages = shop.findViewById(R.id.vp);
        pages.setCurrentItem(1);
        // The label is built from the server's count, for example 全部(12) for 12 comments.
        String all = "全部(" + comments.getAsJsonObject("comment_number").get("all").getAsInt() + ")";
        AppDriver.waitUntil("the shop's comments", () -> AppDriver.findText(pages, all) != null);
        assertNotNull(AppDriver.findText(pages, "(" + comments.get("comment_percent").getAsInt() + "%)"));

        // Page 2 holds the shop's notice, address and phone.
        pages.setCurrentItem(2);
        assertEquals("满59元免配送费，每周三会员日全场9.5折。", ((TextView) shop.findViewById(R.id.tv_publish)).getText().toString());
        assertEquals("天津市和平区南京路101号", ((TextView) shop.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("022-23001001", ((TextView) shop.findViewById(R.id.tv_shop_phone)).getText().toString());
        shop.findViewById(R.id.ll_address).performClick();
        // The address row starts ShopLocationActivity and passes the coordinates as String extras.
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("39.1265", map.getStringExtra("lat"));
        assertEquals("117.201", map.getStringExtra("lon"));
        // Starting the captured intent shows that the location screen opens and shows only its
        // title.
        assertEquals("店铺位置", AppDriver.screenText(AppDriver.start(map)).trim());

        shop.findViewById(R.id.tv_go_to_get).performClick();
        ShopCouponActivity coupons = AppDriver.followNext();
        assertEquals("活动列表\n满99减10\n会员日9.5折", AppDriver.screenText(coupons).trim());
    }

    @Test
    public void clearingTheCartRemovesOnlyThisShopsGoods() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        // Seeds shop 1 with 103 × 2 and 107 × 1, and shop 2 with 201 × 1.
        call("cart/create", "{\"token\":\"" + token() + "\",\"goods_id\":103,\"number\":2,\"seller_id\":1}");
        call("cart/create", "{\"token\":\"" + token() + "\",\"goods_id\":107,\"number\":1,\"seller_id\":1}");
        call("cart/create", "{\"token\":\"" + token() + "\",\"goods_id\":201,\"number\":1,\"seller_id\":2}");
        ShopActivity shop = openShop("1");
        // The shop 1 bar counts only that shop's lines: 2 × 69.00 + 39.00 = 177.00, without 201.
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(shop.findViewById(R.id.car_mainfl), "¥177.00") != null);
        shop.findViewById(R.id.tv_clear_car).performClick();
        AppDriver.waitUntil("the cart emptied", () -> AppDriver.findText(shop.findViewById(R.id.car_mainfl), "购物车是空的") != null);
        String cart = cart();
        assertTrue(cart, cart.contains("\"goods_id\":\"201\""));
        // Clearing from shop 1 deletes its two lines and leaves shop 2's line on the server.
        assertTrue(cart, !cart.contains("\"goods_id\":\"103\"") && !cart.contains("\"goods_id\":\"107\""));
    }

    @Test
    public void signedOutAddingAsksToSignIn() {
        // Opened while signed out; shop 3 has no activities.
        ShopActivity shop = openShop("3");
        // A shop without activities shows no activity strip.
        assertEquals(View.GONE, shop.findViewById(R.id.rl_favorite_list).getVisibility());
        ViewGroup stepper = goodsRow(shop, "喵星球 羽毛逗猫棒 3件套").findViewById(R.id.ss_stepper);
        // The plus tap starts LoginActivity instead of adding to the cart.
        stepper.getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
