// Stand-in for Alibaba mobile analytics (an outside analytics service; no registry serves it): records nothing and sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    public void turnOffCrashReporter() {
    }

    public void setChannel(String channel) {
    }

    public void init(Application application, Context context) {
    }

    public void turnOffAutoPageTrack() {
    }

    public void setAppVersion(String version) {
    }

    public void updateUserAccount(String name, String uid) {
    }

    public void userRegister(String name) {
    }
}
