// Replacement for com.scwang.smartrefresh.layout.api.RefreshLayout (not served by any registry): the calls the app
// makes on its pull-to-refresh layout (SmartRefreshLayout implements it).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setEnableLoadMore(boolean enabled);

    void setEnableOverScrollDrag(boolean enabled);

    /** Ends a running refresh after the given delay in milliseconds. */
    void finishRefresh(int delayed);
}
