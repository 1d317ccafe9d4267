package com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder;

import android.content.Context;
import android.view.View;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.IChildItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.IGroupItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder.BaseViewHolder;

/**
 * The holder of a child row; the list calls build with the child, its group and their positions.
 */
public abstract class BaseChildViewHolder<C extends IChildItem, G extends IGroupItem<C>> extends BaseViewHolder {

    public BaseChildViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public abstract void build(G groupItem, C childItem, int groupPosition, int childPosition);
}
