package com.lanbevo.xuxiaochong.view.carview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The cart part of the goods detail bottom bar (the screen's own "购物车" button opens the cart
 * sheet): shows the cart amount, and at its top right end, next to that button, the goods
 * count badge.
 */
public class GoodsCarView extends CarBarView {

    public GoodsCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(amount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
        lp.topMargin = dp(4);
        addView(badge, lp);
    }
}
