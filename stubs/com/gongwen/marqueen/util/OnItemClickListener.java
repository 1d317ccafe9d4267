// Replacement for com.gongwen.marqueen.util.OnItemClickListener (not served by any registry): told which marquee
// item was tapped, with the data it was built from and its position in the factory's data.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View mView, Object mData, int mPosition);
}
