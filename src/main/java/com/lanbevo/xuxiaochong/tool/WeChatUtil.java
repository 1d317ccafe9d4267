/*
 * Reports WeChat as installed when the package manager finds package info for its package name,
 * and as missing when the lookup throws NameNotFoundException.
 */
package com.lanbevo.xuxiaochong.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat client checks.
 */
public class WeChatUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
