// Replacement for com.gongwen.marqueen.MarqueeFactory (not served by any registry): turns each data item into
// the view a MarqueeView shows for it; subclasses build the view in generateMarqueeItemView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<E> data = new ArrayList<>();
    private final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    /** Replaces the items and builds one view per item, in order. */
    public void setData(List<E> items) {
        data.clear();
        views.clear();
        if (items == null) return;
        data.addAll(items);
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
    }

    List<E> getData() {
        return data;
    }

    List<T> getMarqueeViews() {
        return views;
    }
}
