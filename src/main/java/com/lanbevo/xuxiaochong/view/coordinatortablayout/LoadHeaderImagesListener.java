/*
 * Callback for loading a header image into an ImageView for a given tab.
 */
package com.lanbevo.xuxiaochong.view.coordinatortablayout;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

public interface LoadHeaderImagesListener {
    void loadHeaderImages(ImageView imageView, TabLayout.Tab tab);
}
