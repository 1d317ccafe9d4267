/*
 * Turns a view-type number into an inflated row layout and a matching view holder for the
 * expandable list. getHolder calls getView first and then wraps the view, so the two switches must
 * list the same types. The types come from the items' getType: MyGroupItem gives VIEW_TYPE_GROUP
 * and MyChildItem gives VIEW_TYPE_CHILD.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder.BaseViewHolder;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder.MyChildHolder;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder.MyGroupHolder;

public class ListFactory {

    /**
     * The false argument inflates without attaching to parent, so the RecyclerView can add the row
     * itself; any type other than the two constants returns null.
     */
    public static View getView(Context context, ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_GROUP:
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_group, parent, false);
                break;
            case VIEW_TYPE_CHILD:
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_child, parent, false);
                break;
        }
        return view;
    }

    /**
     * For example, viewType 2 inflates layout_list_child and wraps it in a MyChildHolder; viewType
     * 3 gives a null view and a null holder.
     */
    public static RecyclerView.ViewHolder getHolder(Context context, ViewGroup parent, int viewType) {
        View group_1 = ListFactory.getView(context, parent, viewType);
        BaseViewHolder holder = null;
        switch (viewType) {
            case ListFactory.VIEW_TYPE_GROUP:
                holder = new MyGroupHolder(context, group_1);
                break;
            case ListFactory.VIEW_TYPE_CHILD:
                holder = new MyChildHolder(context, group_1);
                break;
        }
        return holder;
    }
    /**
     * These values are what the item classes return from getType, so a new row type needs a
     * constant here and a case in both switches.
     */
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_CHILD = 2;


}
