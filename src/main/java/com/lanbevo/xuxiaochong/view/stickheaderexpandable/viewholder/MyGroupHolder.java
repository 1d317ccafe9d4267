/*
 * Binds a group row of the expandable list: the title gets an arrow for its expand state, and a
 * tap anywhere on the row goes to the group's own callback.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.MyGroupItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model.IItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder.BaseViewHolder;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder.IViewHolder;

/**
 * A help group row: its title with an open / closed arrow; a tap goes to the group's callback.
 */
public class MyGroupHolder extends BaseViewHolder implements IViewHolder {

    public interface Callback {
        void onGroupClick(MyGroupHolder groupHolder, MyGroupItem groupItem);
    }

    private final TextView mTitle;

    public MyGroupHolder(Context context, View itemView) {
        super(context, itemView);
        // If the layout lacks this id, mTitle is null and bind leaves the text alone.
        mTitle = (TextView) itemView.findViewById(R.id.id_list_item_group_tv);
    }

    @Override
    public void bind(IItem item, int position) {
        final MyGroupItem group = (MyGroupItem) item;
        // The arrow reflects isExpand at bind time, so after a toggle it changes only when the row
        // is bound again.
        if (mTitle != null) mTitle.setText((group.isExpand() ? "▼  " : "▶  ") + group.title);
        // The listener is replaced on each bind, so a recycled holder reports its latest group;
        // with no callback the tap is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.callback != null) group.callback.onGroupClick(MyGroupHolder.this, group);
            }
        });
    }
}
