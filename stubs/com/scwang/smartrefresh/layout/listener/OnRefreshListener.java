// Replacement for com.scwang.smartrefresh.layout.listener.OnRefreshListener (not served by any registry):
// called when the user pulls a SmartRefreshLayout far enough down and lets go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
