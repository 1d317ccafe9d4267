package com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder of the expandable list that keeps the Context it was made with.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected final Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }
}
