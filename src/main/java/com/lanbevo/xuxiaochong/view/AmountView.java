/*
 * Builds its three cells in code (minus, count and plus) inside a rounded grey frame, and keeps
 * one amount clamped to 0..goodsStorage. show() redraws the count and enables or fades each button
 * at its bound after every change. Only button clicks call the listener; the setters change the
 * amount silently.
 */
package com.lanbevo.xuxiaochong.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.tool.DensityUtils;

/**
 * A quantity between 0 and the goods storage with a minus and a plus button; every change made
 * with the buttons is reported to the OnAmountChangeListener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    /**
     * Starts at 1. The storage bound defaults to Integer.MAX_VALUE, so plus stays enabled until
     * setGoods_storage is called.
     */
    private int amount = 1;
    private int goodsStorage = Integer.MAX_VALUE;
    private final TextView minus, count, plus;
    private OnAmountChangeListener listener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor("#DDDDDD"));
        frame.setCornerRadius(DensityUtils.dp2px(context, 3));
        setBackground(frame);
        minus = cell(context, "-", 32);
        count = cell(context, "", 44);
        plus = cell(context, "+", 32);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        show();
    }

    private TextView cell(Context context, String text, int widthDp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#333333"));
        addView(tv, new LayoutParams(DensityUtils.dp2px(context, widthDp), DensityUtils.dp2px(context, 30)));
        return tv;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /** The upper bound; a larger current amount is lowered to it. */
    public void setGoods_storage(int goodsStorage) {
        // A negative storage is read as 0, e.g. -3 gives 0, which also forces the amount to 0.
        this.goodsStorage = Math.max(0, goodsStorage);
        if (amount > this.goodsStorage) amount = this.goodsStorage;
        show();
    }

    public void setCount(int value) {
        // Clamps into 0..goodsStorage: with storage 5, setCount(8) gives 5 and setCount(-2) gives
        // 0.
        amount = Math.max(0, Math.min(value, goodsStorage));
        show();
    }

    public int getIntCount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        int old = amount;
        if (v == minus && amount > 0) amount--;
        else if (v == plus && amount < goodsStorage) amount++;
        // A click on a button already at its bound changes nothing and sends no callback.
        if (amount == old) return;
        show();
        if (listener != null) listener.onAmountChange(this, amount);
    }

    private void show() {
        count.setText(String.valueOf(amount));
        minus.setEnabled(amount > 0);
        plus.setEnabled(amount < goodsStorage);
        // Disabled buttons are also faded to 40% opacity so the bound can be seen.
        minus.setAlpha(amount > 0 ? 1f : 0.4f);
        plus.setAlpha(amount < goodsStorage ? 1f : 0.4f);
    }
}
