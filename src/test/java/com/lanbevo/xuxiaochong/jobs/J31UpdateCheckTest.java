/*
 * Checks the update prompt that MainActivity shows. The tests read the server's app/version answer
 * and set the installed versionName through Robolectric's package manager shadow, before
 * MainActivity starts. An older installed version gets an AlertDialog titled with the new version
 * and showing its description. Its positive button opens the download address with ACTION_VIEW and
 * the dialog closes. An equal version gets no dialog. updateDialog returns the first shown
 * AlertDialog that is still showing, or null.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 Update check: MainActivity's UpdateManager asks app/version and offers a newer version in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class J31UpdateCheckTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void anOlderAppIsOfferedTheNewVersion() throws Exception {
        // The expected title, message and URL come from the same endpoint the app queries, so the
        // test follows whatever version the server reports.
        JSONObject latest = new JSONObject(AppDriver.post("app/version", "{}")).getJSONObject("data");
        installedVersion("0.9");
        AppDriver.startMain();
        AppDriver.waitUntil("the update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本 " + latest.getString("version"), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(latest.getString("description"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The download address points at the local test server on its own port.
        assertTrue(latest.getString("download_url").startsWith("http://127.0.0.1:" + AppDriver.server().port() + "/"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即更新
        AppDriver.waitUntil("the download address opened", () -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(latest.getString("download_url"), open.getDataString());
        // Gives the dialog time to close after the button press before isShowing is checked.
        AppDriver.pass(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSameVersionIsNotOffered() {
        installedVersion("1.0");
        Activity main = AppDriver.startMain();
        // the version answer comes before the home page's larger one
        AppDriver.waitUntil("the home page", () -> AppDriver.viewWithText(main, "附近商家") != null);
        // Extra time after the home page appears, so a late update dialog would have shown before
        // the null check.
        AppDriver.pass(500);
        assertNull(updateDialog());
    }

    private static void installedVersion(String name) {
        // The versionName is changed in the PackageInfo that Robolectric's package manager hands
        // out. It must be set before startMain, since the check runs when MainActivity starts.
        shadowOf(AppDriver.app().getPackageManager()).getInternalMutablePackageInfo(AppDriver.app().getPackageName()).versionName = name;
    }

    private static AlertDialog updateDialog() {
        // getShownDialogs also holds dialogs that have since been dismissed, hence the isShowing
        // test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
