// Stand-in for Alibaba mobile analytics (an outside analytics service; no registry serves it): records nothing and sends nothing.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
