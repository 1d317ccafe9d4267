package com.lanbevo.xuxiaochong.tool;

import android.content.Context;

/**
 * Unit conversion and screen size.
 */
public class DensityUtils {

    /**
     * dp to px, rounded: 85dp at density 2.0 gives 170.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Screen width in px.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
