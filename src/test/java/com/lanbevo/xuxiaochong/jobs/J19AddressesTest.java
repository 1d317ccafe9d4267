/*
 * Drives the address and location screens under Robolectric by tapping real views, then checks
 * both what the screens show and what the server stored. Each test signs in through AppDriver
 * before it touches a screen. Screens that load asynchronously are awaited with
 * AppDriver.waitUntil before any assertion. Dialogs are answered through their positive button via
 * ok(). The helpers at the bottom find views by recursive search, read their text, and call the
 * server's address endpoints directly with the token the app stored.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AddAddressActivity;
import com.lanbevo.xuxiaochong.activity.AddressActivity;
import com.lanbevo.xuxiaochong.activity.ChooseLocationAddressActivity;
import com.lanbevo.xuxiaochong.activity.MapActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the delivery addresses (AddressActivity, AddAddressActivity) and the location screens (LocationActivity, MapActivity, SearchAddressActivity). */
@RunWith(RobolectricTestRunner.class)
public class J19AddressesTest {

    /** From the "my" tab: add two addresses (once saving too early), edit one, delete the default one. */
    @Test
    public void addEditAndDeleteAddresses() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.homeOnMyTab();
        main.findViewById(R.id.tv_my_address).performClick();
        // followNextKept hands back the controller, not just the activity, so the list can later
        // be paused and resumed to make it reload after each save.
        ActivityController<AddressActivity> c = AppDriver.followNextKept();
        AddressActivity list = c.get();
        // The user from newUser starts with no addresses, so the empty view must be showing before
        // any address is added.
        AppDriver.waitUntil("the empty list", () -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        AddAddressActivity add = AppDriver.open(list, R.id.tv_add_address);
        fill(add, "张三", "13912345678", "1号楼");
        // Name, phone and detail are filled but no region is chosen, so the save must be refused
        // with a toast and nothing is stored yet.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写详细的收货信息", ShadowToast.getTextOfLatestToast());
        // Street index 0 on the Dongcheng wheel gives 东华门街道; index 1 for the second address gives
        // 景山街道, as the later row text shows.
        pickRegionAndStreet(add, 0);
        assertEquals("北京北京市东城区", text(add, R.id.et_province));
        assertEquals("东华门街道", text(add, R.id.et_street));
        save(add);

        // The pause and resume cycle lets the list refresh before the next form is opened from it.
        c.pause().resume();
        add = AppDriver.open(list, R.id.tv_add_address);
        fill(add, "李四", "13700001111", "2号楼");
        pickRegionAndStreet(add, 1);
        // Marking the second address as default must take the default mark away from the first,
        // and both rows are checked for this below.
        add.<android.widget.CheckBox>findViewById(R.id.cb_is_default).setChecked(true);
        save(add);

        c.pause().resume();
        AppDriver.waitUntil("two rows", () -> count(list) == 2);
        // The row text joins city, district, street and detail but leaves the province out: 北京 +
        // 东城区 + 景山街道 + 2号楼.
        assertEquals("北京东城区景山街道2号楼", text(AppDriver.row(list, R.id.rv_address, "李四"), R.id.tv_address));
        assertEquals(View.VISIBLE, AppDriver.row(list, R.id.rv_address, "李四").findViewById(R.id.tv_is_default).getVisibility());
        assertEquals(View.INVISIBLE, AppDriver.row(list, R.id.rv_address, "张三").findViewById(R.id.tv_is_default).getVisibility());

        // The row's modify link opens AddAddressActivity in edit mode, with the saved region
        // already filled in.
        AppDriver.row(list, R.id.rv_address, "张三").findViewById(R.id.tv_modify).performClick();
        AddAddressActivity edit = AppDriver.followNext();
        assertEquals("修改收货地址", text(edit, R.id.tv_title));
        assertEquals("北京北京市东城区", text(edit, R.id.et_province));
        // The street row gets its click listener only once the form has loaded the region, so the
        // name is changed and saved only after that.
        AppDriver.waitUntil("the region ids", () -> edit.findViewById(R.id.rl_street).hasOnClickListeners());
        ((EditText) edit.findViewById(R.id.et_name)).setText("张三丰");
        save(edit);

        c.pause().resume();
        AppDriver.waitUntil("the edited row", () -> AppDriver.screenText(list).contains("张三丰"));
        // Deleting the default row leaves 张三丰 as the only row, and that row must then be shown as
        // the default.
        AppDriver.row(list, R.id.rv_address, "李四").findViewById(R.id.tv_delete).performClick();
        AppDriver.waitUntil("one row", () -> count(list) == 1);
        View left = AppDriver.row(list, R.id.rv_address, "张三丰");
        assertEquals("北京东城区东华门街道1号楼", text(left, R.id.tv_address));
        assertEquals(View.VISIBLE, left.findViewById(R.id.tv_is_default).getVisibility());
    }

    /** Checkout opens the list with isselect and the address in use; checking another row hands its id back. */
    @Test
    public void pickingAnAddressHandsItsIdBack() {
        String phone = AppDriver.newUser();
        AppDriver.signIn(phone, "123456");
        // Both addresses are created on the server directly, so the list shows them without going
        // through the form.
        int first = addAddress("王五", "1号楼"), second = addAddress("赵六", "2号楼");
        // The selsected_id extra is a String, hence the "" + first concatenation, while isselect
        // puts the list in picking mode.
        Intent intent = new Intent(AppDriver.app(), AddressActivity.class)
                .putExtra("isselect", true).putExtra("selsected_id", "" + first);
        AddressActivity list = AppDriver.start(intent);
        AppDriver.waitUntil("two rows", () -> count(list) == 2);
        RadioButton inUse = radio(AppDriver.row(list, R.id.rv_address, "王五"));
        assertTrue(inUse.isChecked());
        // Opening the picker with the address in use already checked must not close the screen.
        assertFalse(list.isFinishing());

        // Checking another radio is enough to return: the screen finishes with RESULT_OK and the
        // picked row's server id in the int extra addressid.
        radio(AppDriver.row(list, R.id.rv_address, "赵六")).setChecked(true);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(second, shadowOf(list).getResultIntent().getIntExtra("addressid", 0));

        // The chooser screen lists the same addresses.
        Ui.shows(AppDriver.start(new Intent(AppDriver.app(), ChooseLocationAddressActivity.class)), "王五", "赵六");
    }

    /** The locate button fills the region from the device's fix; the save then sends the geocoded point. */
    @Test
    public void locateFillsTheRegionAndSavesTheGeocodedPoint() {
        // A comma-separated location: its first value comes back as the saved latitude and its
        // district as district_name. It is cleared in finally so later tests in the same JVM do
        // not see it.
        System.setProperty("device.location", "39.1175,117.2012,天津市,天津市,河西区,友谊路,8号");
        try {
            AppDriver.signIn(AppDriver.newUser(), "123456");
            AddAddressActivity add = AppDriver.start(new Intent(AppDriver.app(), AddAddressActivity.class));
            fill(add, "孙七", "13600002222", "8号");
            // The stand-in reports one fix per start; a fix before the region tree has loaded is ignored, so tap again.
            AppDriver.waitUntil("the fix", () -> {
                // Each attempt taps locate and then passes control to AppDriver once, so the check
                // reads the result of this tap.
                add.findViewById(R.id.iv_province).performClick();
                AppDriver.pass(0);
                return !text(add, R.id.et_province).isEmpty();
            });
            AppDriver.waitUntil("the streets", () -> add.findViewById(R.id.rl_street).hasOnClickListeners());
            assertEquals("天津市天津市河西区", text(add, R.id.et_province));
            add.findViewById(R.id.rl_street).performClick();
            // The street picker's preselected choice, accepted unchanged, is the street matched
            // from the location.
            ok();
            assertEquals("友谊路街道", text(add, R.id.et_street));
            save(add);

            // Reads the server's stored address rather than the screen, so the check covers what
            // the save sent, including the location object.
            JsonObject saved = list().get(0).getAsJsonObject();
            assertEquals("河西区", saved.get("district_name").getAsString());
            assertEquals("39.1175", saved.getAsJsonObject("location").get("latitude").getAsString());
        } finally {
            System.clearProperty("device.location");
        }
    }

    /** Home's location label: LocationActivity -> MapActivity; the picked place comes back with its coordinates as text. */
    @Test
    public void placePickedOnTheMapReachesTheHomePage() {
        Activity main = AppDriver.home();
        main.findViewById(R.id.tv_location).performClick();
        // Each request intent is peeked before it is followed so it can be handed back to
        // receiveResult later.
        Intent toLocation = shadowOf(main).peekNextStartedActivity();
        Activity location = AppDriver.followNext();
        location.findViewById(R.id.tv_posite).performClick();
        Intent toMap = shadowOf(location).peekNextStartedActivity();
        MapActivity map = AppDriver.followNext();
        RecyclerView places = map.findViewById(R.id.car_recyclerview);
        // Five places must be listed near the location before one is picked.
        AppDriver.waitUntil("places near the fix", () -> places.getAdapter().getItemCount() == 5);
        AppDriver.row(map, R.id.car_recyclerview, "杭州市文三路2号").performClick();

        Intent picked = shadowOf(map).getResultIntent();
        // The coordinates come back as strings built from doubles, so the expected value is
        // produced by the same double-to-string conversion instead of being written out.
        assertEquals("" + (30.2741 + 0.001), picked.getStringExtra("pois_lat"));
        assertEquals("" + (120.1551 + 0.001), picked.getStringExtra("pois_lon"));
        // Results are delivered by hand in order: first the map's result to the location screen,
        // which then finishes, then its result to home.
        shadowOf(location).receiveResult(toMap, Activity.RESULT_OK, picked);
        assertTrue(location.isFinishing());
        shadowOf(main).receiveResult(toLocation, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("杭州市文三路2号", text(main, R.id.tv_location));
    }

    /**
     * Fills only the three text fields; the region and street come from pickers and are left to
     * pickRegionAndStreet or the locate button.
     */
    private static void fill(Activity add, String name, String phone, String detail) {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_detail)).setText(detail);
    }

    /** Opens the region picker (it starts on 北京 北京市 东城区), takes it, then takes street number street on the street picker. */
    private static void pickRegionAndStreet(Activity add, int street) {
        // The region picker opens only once its data has loaded, so the tap is repeated until a
        // dialog is showing.
        AppDriver.waitUntil("the region tree", () -> {
            add.findViewById(R.id.rl_province).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ok();
        // The street row becomes clickable only after a region has been accepted.
        AppDriver.waitUntil("the streets", () -> add.findViewById(R.id.rl_street).hasOnClickListeners());
        add.findViewById(R.id.rl_street).performClick();
        // The wheel is found by searching the street dialog's view tree, and setValue selects the
        // street by its index.
        wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setValue(street);
        ok();
    }

    /**
     * Presses the latest dialog's positive button, which assumes that dialog is an AlertDialog,
     * then passes control to AppDriver so the app can handle the choice.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pass(0);
    }

    /**
     * A refused save never finishes the form, so the wait does not pass; after it passes, the
     * toast confirms the server accepted the save.
     */
    private static void save(Activity add) {
        add.findViewById(R.id.tv_save).performClick();
        AppDriver.waitUntil("the save", add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first NumberPicker under v, or null when there is none;
     * the ViewGroup test in the loop condition stops at leaf views.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The row's radio button (the adapter gives it the row's position as its id). */
    private static RadioButton radio(View v) {
        // Same depth-first search as wheel, returning the first RadioButton found in the row or
        // null.
        if (v instanceof RadioButton) return (RadioButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton r = radio(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Counts the items the list's adapter holds, whether or not they are laid out on screen.
     */
    private static int count(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_address)).getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The session token the app stored at sign-in, or an empty string if none is stored.
     */
    private static String token() {
        return (String) SpUtils.get(AppDriver.app(), "user_token", "");
    }

    /** Saves an address on the stand-in in AddAddressActivity's form (as the app on another device would). */
    private static int addAddress(String name, String detail) {
        // The JSON is built by concatenation, so name and detail must not contain quotes or
        // backslashes. Returns the new address_id from the response's data object.
        return AppDriver.postJson("address/add", "{\"token\":\"" + token() + "\",\"address\":{\"consignee\":\"" + name
                + "\",\"city\":\"1201\",\"district\":\"120101\",\"street\":\"12010101\",\"mobile\":\"13900000000\",\"address\":\""
                + detail + "\",\"location\":{\"latitude\":39.1,\"longitude\":117.2},\"set_default\":false}}")
                .getAsJsonObject("data").get("address_id").getAsInt();
    }

    private static JsonArray list() {
        // Returns all of the user's addresses as the server's data array; the locate test reads
        // element 0 as the one it has just saved.
        return AppDriver.postJson("address/list", "{\"token\":\"" + token() + "\"}").getAsJsonArray("data");
    }
}
