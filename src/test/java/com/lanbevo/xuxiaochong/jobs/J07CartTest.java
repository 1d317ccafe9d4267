/*
 * Tests the cart on the server and on three screens: the cart tab of the main page, the cart bar
 * and popup of the goods page, and CarListActivity. Each test signs in a fresh user, seeds cart
 * lines through cart/create, opens a screen, then changes quantities or check marks through the
 * steppers and checkboxes. After each change it waits first for the server's cart and then for the
 * reloaded list, because the screens show the server's numbers, not their own. Rows are found by
 * name and climbed to their ll_host_bg root, and quantities are read from the middle child of the
 * row's stepper.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanbevo.shopserver.ShopServer;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CarListActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.call;
import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.cart;
import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.openGoods;
import static com.lanbevo.xuxiaochong.jobs.J05GoodsDetailTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J07: the cart: adding, the cart tab (CarListFragment) and CarListActivity, quantities, checked lines and totals, deleting. */
@RunWith(RobolectricTestRunner.class)
public class J07CartTest {

    @Before
    @After
    public void emptySharedCart() {
        // Delegates to J05's reset of the static cart fields, which runs before and after each
        // test.
        new J05GoodsDetailTest().emptySharedCart();
    }

    static void add(int goodsId, int number, String spec) {
        // spec is placed raw inside the JSON array, so callers pass comma-separated spec ids or
        // nothing for goods without specs.
        call("cart/create", "{\"token\":\"" + token() + "\",\"goods_id\":" + goodsId + ",\"number\":" + number + ",\"spec\":[" + spec + "]}");
    }

    static Activity openMain() {
        Activity welcome = AppDriver.start(AppDriver.launcherIntent());
        welcome.findViewById(R.id.lblGoOn).performClick();
        // Passes the welcome screen and returns the main activity it starts.
        return AppDriver.followNext();
    }

    static View cartTab(Activity main) {
        ((RadioButton) main.findViewById(R.id.rb_self_support)).setChecked(true);
        // Checking this radio button switches the main page to the cart tab; the tab's views are
        // then searched under content_frame.
        return main.findViewById(R.id.content_frame);
    }

    /** A goods line of the cart list (item_goods). */
    static View line(View list, String name) {
        View v = AppDriver.findText(list, name);
        assertNotNull(name, v);
        while (v.getId() != R.id.ll_host_bg) v = (View) v.getParent();
        return v;
    }

    static String quantity(View line) {
        // The stepper's children are minus (0), quantity text (1) and plus (2).
        return ((TextView) ((ViewGroup) line.findViewById(R.id.ss_stepper)).getChildAt(1)).getText().toString();
    }

    static void tapStepper(View line, int child) {
        ((ViewGroup) line.findViewById(R.id.ss_stepper)).getChildAt(child).performClick();
    }

    @Test
    public void goodsAddedOnTheGoodsPageAreInTheCartTabWhereTheirQuantityChanges() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = openMain();
        AppDriver.waitUntil("the home page", () -> AppDriver.findText(main.getWindow().getDecorView(), "萌宠爱 宠物温和沐浴露 500ml") != null);
        View item = AppDriver.findText(main.getWindow().getDecorView(), "萌宠爱 宠物温和沐浴露 500ml");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        NewGoodsDetailActivity goods = AppDriver.followNext();
        AppDriver.waitUntil("the goods page", () -> ((TextView) goods.findViewById(R.id.tv_goods_title)).length() > 0);
        goods.findViewById(R.id.tv_add_car).performClick();
        AppDriver.waitUntil("the goods added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        View tab = cartTab(main);
        AppDriver.waitUntil("the cart tab", () -> AppDriver.findText(tab, "萌宠爱 宠物温和沐浴露 500ml") != null);
        assertNotNull(AppDriver.findText(tab, "萌宠爱自营旗舰店"));
        assertEquals("1", quantity(line(tab, "萌宠爱 宠物温和沐浴露 500ml")));
        tapStepper(line(tab, "萌宠爱 宠物温和沐浴露 500ml"), 2);
        // Waits for the server's cart first, then for the list; the list shows 2 only after it has
        // reloaded from the server.
        AppDriver.waitUntil("the new quantity", () -> cart().contains("\"goods_id\":\"107\",\"goods_name\":\"萌宠爱 宠物温和沐浴露 500ml\",\"goods_number\":\"2\""));
        AppDriver.waitUntil("the list reloaded", () -> "2".equals(quantity(line(tab, "萌宠爱 宠物温和沐浴露 500ml"))));
    }

    @Test
    public void theCartBarTotalsOnlyTheCheckedLinesAsTheServerDoes() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        add(103, 2, "");
        add(105, 1, "1022");
        NewGoodsDetailActivity goods = openGoods("103");
        View bar = goods.findViewById(R.id.car_mainfl);
        // 2 × 69.00 + 1 × 32.90 = 170.90, both lines checked.
        AppDriver.waitUntil("the cart bar", () -> AppDriver.findText(bar, "¥170.90") != null);
        assertTrue(cart(), cart().contains("\"total\":{\"goods_number\":3,\"goods_price\":\"170.90\""));
        assertNotNull(AppDriver.findText(bar, "3"));

        // Opens the cart popup; tapping a line's name there unchecks that line.
        goods.findViewById(R.id.iv_shop_car).performClick();
        AppDriver.findText(goods.findViewById(R.id.car_recyclerview), "萌宠爱 幼猫粮 三文鱼味 1.5kg").performClick();
        AppDriver.waitUntil("the bar without it", () -> AppDriver.findText(bar, "¥32.90") != null);
        // The server's total still counts 3 items but prices only checked lines: 170.90 − 138.00 =
        // 32.90.
        assertTrue(cart(), cart().contains("\"total\":{\"goods_number\":3,\"goods_price\":\"32.90\""));
        assertTrue(cart(), cart().contains("\"goods_id\":\"103\",\"goods_name\":\"萌宠爱 幼猫粮 三文鱼味 1.5kg\",\"goods_number\":\"2\",\"market_price\":\"￥89.00\",\"formated_goods_price\":\"￥69.00\",\"goods_attr_id\":\"\",\"attr\":\"\",\"is_checked\":\"0\""));
        assertNotNull(AppDriver.findText(bar, "3"));
        CheckBox all = goods.findViewById(R.id.car_container).findViewById(R.id.cb_name);
        assertFalse(all.isChecked());

        // The select-all box was unchecked because one line was; tapping it checks every line and
        // restores 170.90.
        all.performClick();
        AppDriver.waitUntil("everything checked again", () -> AppDriver.findText(bar, "¥170.90") != null);
        assertTrue(all.isChecked());
    }

    @Test
    public void theLastLineTakenDownToZeroIsDeletedAndTheEmptyPictureShows() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        add(201, 1, "");
        View tab = cartTab(openMain());
        AppDriver.waitUntil("the cart tab", () -> AppDriver.findText(tab, "汪星人 手工鸡肉干 200g") != null);
        // Minus on a line of quantity 1 takes it to 0, which deletes the line; with no line left
        // the tab hides the list and shows the empty picture.
        tapStepper(line(tab, "汪星人 手工鸡肉干 200g"), 0);
        AppDriver.waitUntil("the empty cart", () -> tab.findViewById(R.id.iv_nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.rv_goods_car).getVisibility());
        assertTrue(cart(), cart().contains("\"cart_list\":[]"));
    }

    @Test
    public void aQuantityOverTheStockIsRefusedAndTheListKeepsTheServersNumber() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        int stock = call("goods/detail", "{\"goods_id\":\"204\"}").getAsJsonObject("data").get("goods_number").getAsInt();
        // Fills the cart up to the whole stock, so any further plus tap goes over it.
        add(204, stock, "2011");
        View tab = cartTab(openMain());
        AppDriver.waitUntil("the cart tab", () -> AppDriver.findText(tab, "汪星人 四季通用狗窝") != null);
        tapStepper(line(tab, "汪星人 四季通用狗窝"), 2);
        AppDriver.waitUntil("the refusal", () -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the list reloads from the server and shows the stock again, not stock
        // + 1.
        AppDriver.waitUntil("the list reloaded", () -> String.valueOf(stock).equals(quantity(line(tab, "汪星人 四季通用狗窝"))));
        assertTrue(cart(), cart().contains("\"goods_number\":\"" + stock + "\""));
    }

    @Test
    public void theShopBoxOnTheCartPageUnchecksAllItsLines() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        add(103, 1, "");
        add(107, 1, "");
        Activity main = openMain();
        ((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
        AppDriver.waitUntil("my page", () -> main.findViewById(R.id.tv_my_car_list) != null);
        // CarListActivity is reached from the my tab through the my-cart entry.
        main.findViewById(R.id.tv_my_car_list).performClick();
        CarListActivity page = AppDriver.followNext();
        AppDriver.waitUntil("the cart page", () -> AppDriver.findText(page.getWindow().getDecorView(), "萌宠爱自营旗舰店") != null);
        // The cart page's list request carries the app's API version in the api-version header.
        assertEquals(Constants.API_VERSION, ShopServer.lastHeaders("cart/list").getFirst("api-version"));
        // The shop's checkbox is found next to the shop name, under the name's parent.
        View shopBox = ((View) AppDriver.findText(page.getWindow().getDecorView(), "萌宠爱自营旗舰店").getParent()).findViewById(R.id.cb_name);
        assertTrue(((CheckBox) shopBox).isChecked());
        shopBox.performClick();
        // Both lines of shop 1 are unchecked, so the priced total drops to 0.00.
        AppDriver.waitUntil("both lines unchecked", () -> cart().contains("\"goods_price\":\"0.00\""));
        AppDriver.waitUntil("the page reloaded", () -> !((CheckBox) line(page.getWindow().getDecorView(), "萌宠爱 宠物温和沐浴露 500ml").findViewById(R.id.cb_name)).isChecked());
        assertFalse(((CheckBox) line(page.getWindow().getDecorView(), "萌宠爱 幼猫粮 三文鱼味 1.5kg").findViewById(R.id.cb_name)).isChecked());
    }

    @Test
    public void signedOutTheCartTabSaysSo() {
        // Signed out, so the cart tab shows a toast instead of a list.
        cartTab(openMain());
        AppDriver.waitUntil("the message", () -> "您尚未登陆".equals(ShadowToast.getTextOfLatestToast()));
    }
}
