/*
 * Builds the shop's cart bar as a FrameLayout laid out with fixed margins: a dark round cart
 * button at the start, the amount text to its right, and the count badge over the button's top
 * right corner. Tapping the bar switches the cart sheet given through setBehavior between expanded
 * and collapsed.
 */
package com.lanbevo.xuxiaochong.view.carview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The shop's cart bar: a round cart button with the goods count badge, then the cart amount. A
 * tap anywhere on the bar opens the cart sheet, or puts it down when it is open.
 */
public class ShopCarView extends CarBarView {

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView cart = new TextView(context);
        cart.setText("购物车");
        cart.setTextSize(11);
        cart.setTextColor(Color.WHITE);
        cart.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#3C3C3C"));
        cart.setBackground(round);
        LayoutParams cartLp = new LayoutParams(dp(44), dp(44), Gravity.CENTER_VERTICAL | Gravity.START);
        cartLp.leftMargin = dp(12);
        addView(cart, cartLp);
        LayoutParams amountLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START);
        amountLp.leftMargin = dp(68);
        addView(amount, amountLp);
        // The badge starts at 44dp, which is 12dp short of the button's 56dp right edge, so it
        // overlaps the button's corner. The amount starts at 68dp, 12dp past that edge.
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.START);
        badgeLp.leftMargin = dp(44);
        badgeLp.topMargin = dp(2);
        addView(badge, badgeLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // behavior stays null until setBehavior runs, so taps before then do nothing. Any
                // state other than expanded, including dragging or settling, leads to expanded.
                if (behavior == null) return;
                behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                        ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }
}
