// Replacement for cn.leo.photopicker.utils.ToastUtil (not served by any registry): shows a short toast.
package cn.leo.photopicker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private ToastUtil() {
    }

    /** Does nothing when the context is gone (e.g. a fragment already detached). */
    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
