package com.lanbevo.xuxiaochong.view.carview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.tool.DensityUtils;

/**
 * What the cart bars of goods detail and shop share: a red badge with the goods count, the cart
 * amount, and a dim view that follows the cart sheet (shown with the sheet's slide offset as its
 * alpha, gone when the sheet is down; a tap on it puts the sheet down).
 */
class CarBarView extends FrameLayout {
    protected final TextView badge;
    protected final TextView amount;
    protected BottomSheetBehavior behavior;
    private int badgeCount;

    CarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        amount = new TextView(context);
        amount.setTextSize(15);
        amount.setSingleLine(true);
        amount.setGravity(Gravity.CENTER_VERTICAL);
        badge = new TextView(context);
        badge.setTextSize(10);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        int pad = dp(4);
        badge.setPadding(pad, 0, pad, 0);
        badge.setMinWidth(dp(16));
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.parseColor("#F23030"));
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        updateAmount(0);
    }

    protected int dp(float dp) {
        return DensityUtils.dp2px(getContext(), dp);
    }

    public void setBehavior(BottomSheetBehavior sheet, final View blackView) {
        behavior = sheet;
        sheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(VISIBLE);
                blackView.setAlpha(Math.max(0f, slideOffset));
            }
        });
        blackView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return true;
            }
        });
    }

    /** The number on the badge; the badge is hidden at 0. */
    public void showBadge(int count) {
        badgeCount = count;
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getBadge() {
        return badgeCount;
    }

    /** With goods in the cart shows the cart amount (Constants.carListAmount), otherwise "empty". */
    public void updateAmount(int count) {
        if (count > 0) {
            String money = Constants.carListAmount == null ? "" : Constants.carListAmount;
            amount.setText(money.startsWith("¥") || money.startsWith("￥") ? money : "¥" + money);
            amount.setTextColor(Color.parseColor("#E53935"));
        } else {
            amount.setText("购物车是空的");
            amount.setTextColor(Color.parseColor("#999999"));
        }
    }
}
