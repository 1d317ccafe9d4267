/*
 * Walks the 商圈 journey under Robolectric against the app's server answers. openShop goes from the
 * home screen to the shop list, waits for three shops and taps one to open its detail page. The
 * tests check that page's notice, hours, phone and description, and follow 买单 to the pay screen
 * and its instructions. They also check that the address opens ShopLocationActivity with
 * coordinates and that the phone leads to a call after a confirm dialog. Two more tests cover a
 * seller id with no details, which gives toasts and starts nothing, and distances measured from a
 * position seeded in SpUtils.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CoolShopActivity;
import com.lanbevo.xuxiaochong.activity.CoolShopDetailActivity;
import com.lanbevo.xuxiaochong.activity.ShopLocationActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 Offline pay and cool shops: CoolShopActivity -> CoolShopDetailActivity -> OfflinePayActivity -> PayIntructionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class J30OfflinePayCoolShopsTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void pickANearbyShopAndReadHowToPayThere() {
        Activity shop = openShop("喵星球猫咪用品店");
        String screen = AppDriver.screenText(shop);
        assertTrue(screen, screen.contains("猫砂满3袋包邮。") && screen.contains("10:00-20:00") && screen.contains("022-27003003")
                && screen.contains("猫粮猫砂猫爬架，猫咪需要的这里都有。"));

        AppDriver.tap(shop, "买单");
        Activity pay = AppDriver.followNext();
        assertTrue(AppDriver.screenText(pay).contains("请向商家出示付款码或扫描商家收款码完成买单"));
        AppDriver.tap(pay, "买单说明");
        Activity instructions = AppDriver.followNext();
        assertTrue(AppDriver.screenText(instructions).contains("可使用余额、支付宝或微信支付"));
    }

    @Test
    public void theShopsAddressAndPhoneLeadToTheMapAndTheCall() {
        Activity shop = openShop("喵星球猫咪用品店");
        shop.findViewById(R.id.ll_address).performClick();
        // getNext removes the intent from the queue, so the later getNext for the call sees only
        // the dial intent.
        Intent map = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ShopLocationActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as string extras, so they are parsed before the comparison, with
        // 1e-6 tolerance.
        assertEquals(39.1375, Double.parseDouble(map.getStringExtra("lat")), 1e-6);
        assertEquals(117.163, Double.parseDouble(map.getStringExtra("lon")), 1e-6);

        shop.findViewById(R.id.tv_shop_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("联系商家", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The right button confirms the call. The started intent carries a tel: URI built from the
        // phone number the page shows.
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals("tel:022-27003003", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheShopsDetailsTheAddressAndPhoneSaySo() {
        // a shop the stand-in does not know (店铺不存在): its answer fills nothing in
        Activity shop = AppDriver.start(new Intent(AppDriver.app(), CoolShopDetailActivity.class).putExtra("seller_id", "99"));
        // On a page whose details never arrived, each click only shows a toast. The assertNull at
        // the end checks that neither click queued a screen.
        shop.findViewById(R.id.ll_address).performClick();
        assertEquals("获取店铺位置信息失败，请重试！", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.tv_shop_phone).performClick();
        assertEquals("暂无店铺的联系方式！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void distancesUnderAKilometreShowInMetres() {
        // The position is seeded as strings before CoolShopActivity reads it. It lies 0.001° of
        // latitude north of 喵星球's 39.1375, so that shop should be about 111 m away and match
        // 1xx.xx米.
        SpUtils.put("my_local_lat", "39.1385");
        SpUtils.put("my_local_lon", "117.163");
        Activity shops = AppDriver.start(new Intent(AppDriver.app(), CoolShopActivity.class));
        AppDriver.waitUntil("the shops", () -> AppDriver.screenText(shops).contains("喵星球猫咪用品店"));
        String screen = AppDriver.screenText(shops);
        // (?s) lets .* cross line breaks. The distance line must come straight after the shop's
        // name line, with two decimals.
        assertTrue(screen, screen.matches("(?s).*喵星球猫咪用品店\n1\\d\\d\\.\\d\\d米\n.*"));
        // Distances of a kilometre or more switch to 千米, here 3.xx for the flagship store.
        assertTrue(screen, screen.matches("(?s).*萌宠爱自营旗舰店\n3\\.\\d\\d千米\n.*"));
    }

    /** Home -> 商圈 (CoolShopActivity, three shops from seller/list1) -> the named shop's page, once filled in. */
    private static Activity openShop(String name) {
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.ll_cool_shop).performClick();
        Activity shops = AppDriver.followNext();
        RecyclerView list = shops.findViewById(R.id.rv_cool_shop);
        // The list fills only after the server answers, so the wait is on the adapter's count
        // rather than on a single screen check.
        AppDriver.waitUntil("the shops", () -> list.getAdapter().getItemCount() == 3);
        String screen = AppDriver.screenText(shops);
        assertTrue(screen, screen.contains("萌宠爱自营旗舰店") && screen.contains("汪星人宠物生活馆") && screen.contains("满100减15"));
        AppDriver.tap(shops, name);
        Activity shop = AppDriver.followNext();
        // The detail page fills in after its own request, and the 地址 line followed by 天津市 marks
        // that this has happened.
        AppDriver.waitUntil("the shop", () -> AppDriver.screenText(shop).contains("地址\n天津市"));
        return shop;
    }
}
