// Replacement for com.andrognito.patternlockview.utils.ResourceUtils (not served by any registry): reads the
// dimension and colour resources the app passes to PatternLockView.
package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {
    private ResourceUtils() {
    }

    public static float getDimensionInPx(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
