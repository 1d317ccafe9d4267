/*
 * Callback for the three tab events: selected, unselected and selected again.
 */
package com.lanbevo.xuxiaochong.view.coordinatortablayout;

import android.support.design.widget.TabLayout;

public interface OnTabSelectedListener {
    void onTabSelected(TabLayout.Tab tab);

    void onTabUnselected(TabLayout.Tab tab);

    void onTabReselected(TabLayout.Tab tab);
}
