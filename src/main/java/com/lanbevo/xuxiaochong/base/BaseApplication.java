/*
 * Sets up process-wide state when the app starts. It stores the application context in a static
 * field for getContext, starts the Baidu map SDK with GCJ02 coordinates, then configures and
 * starts the MAN analytics service. Android runs onCreate before any activity, so code elsewhere
 * can rely on getContext once the process is up.
 */
package com.lanbevo.xuxiaochong.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class BaseApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs. It holds the application context rather than an activity, so it is
     * not tied to any one screen.
     */
    public     static Context sContext;


    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        SDKInitializer.initialize(this);
        //设置百度地图SDK使用的坐标类型，这里使用国测局坐标GCJ02
        SDKInitializer.setCoordType(CoordType.GCJ02);

        // Channel and crash settings are applied before init, so they are in place when analytics
        // starts.
        MANService manService = MANServiceProvider.getService();

        // 关闭crash上报功能
        manService.getMANAnalytics().turnOffCrashReporter();

        //设置渠道
        manService.getMANAnalytics().setChannel("某渠道");

        // MAN初始化
        manService.getMANAnalytics().init(this, getApplicationContext());

        // 在init之后关闭自动页面统计
        manService.getMANAnalytics().turnOffAutoPageTrack();
        // 设置应用的版本信息
        manService.getMANAnalytics().setAppVersion("3.1.1");
    }

    public static Context getContext() {
        return sContext;
    }
}
