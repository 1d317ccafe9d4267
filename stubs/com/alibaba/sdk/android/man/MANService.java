// Stand-in for Alibaba mobile analytics (an outside analytics service; no registry serves it): records nothing and sends nothing.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
