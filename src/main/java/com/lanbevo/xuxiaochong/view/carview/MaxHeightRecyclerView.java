package com.lanbevo.xuxiaochong.view.carview;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The cart sheet's list: an XRecyclerView (header view, refresh switches) that grows with its
 * rows up to half the screen height and scrolls beyond that.
 */
public class MaxHeightRecyclerView extends XRecyclerView {

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > max) heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
