/*
 * Sends the installed version name and platform as a JSON body, with device headers, to the
 * version endpoint through ApiMethods, and weighs the answer in the callback. When compareVersions
 * finds the server's version newer, showUpdateDialog is called. That method does nothing for a
 * finishing activity and adds the update button only when a download address came back.
 * installedVersion gives "" when the name is unknown, and compareVersions reads that as 0, so any
 * server version with a non-zero part counts as newer.
 */
package com.lanbevo.xuxiaochong.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanbevo.xuxiaochong.beans.VersionBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks the server for the latest app version and, when it is newer than the installed one,
 * offers it in a dialog whose update button opens the download address.
 */
public class UpdateManager {
    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        final String installed = installedVersion();
        JSONObject object = new JSONObject();
        try {
            object.put("platform", Constants.DEVICE_CLIECE);
            object.put("version", installed);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number; the checked
            // exception is rethrown unchecked rather than sending a partial body.
            throw new IllegalStateException(e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(mContext, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        ObserverOnNextListener<VersionBean> listener = new ObserverOnNextListener<VersionBean>() {
            @Override
            public void onNext(VersionBean versionBean) {
                // Each getter in the chain is checked before use. A failed status, missing data,
                // or an equal or older version shows nothing and tells the user nothing.
                if (versionBean != null && versionBean.getStatus() != null && versionBean.getStatus().getSucceed() == 1
                        && versionBean.getData() != null
                        && compareVersions(versionBean.getData().getVersion(), installed) > 0) {
                    showUpdateDialog(versionBean.getData());
                }
            }
        };
        // No progress dialog: the check runs behind the first screen.
        ApiMethods.getVersionInfo(new ProgressObserver<>(mContext, listener, false), map, "?url=app/version", body);
    }

    private void showUpdateDialog(final VersionBean.DataBean data) {
        // Showing a dialog on an activity that is finishing can fail for lack of a valid window,
        // so the offer is dropped then.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(data.getDescription()) ? "" : data.getDescription();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + data.getVersion())
                .setMessage(message)
                .setNegativeButton("以后再说", null);
        // Without a download address the dialog keeps only the dismiss button.
        if (!TextUtils.isEmpty(data.getDownload_url())) {
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // ACTION_VIEW hands the address to whichever app handles it, such as a
                        // browser; when none does, the toast below is shown instead of a crash.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownload_url())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        builder.show();
    }

    private String installedVersion() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // A null versionName becomes "", which compareVersions reads as version 0.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part counts as
     * 0 and a part that is not a number as 0.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        // Runs over the longer list. For "2.0" against "2", the missing part at index 1 counts as
        // 0 on both sides, so the result is 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Long.compare gives the sign. For "1.10" against "1.9", index 0 ties at 1, then index
            // 1 compares 10 with 9 and returns a positive value.
            int diff = Long.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            // Non-digits are stripped before parsing, so "v2" reads as 2. A part with no digits
            // leaves "", which throws and becomes 0.
            return Long.parseLong(parts[i].replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
