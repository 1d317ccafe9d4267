/*
 * Shows a child row's title and opens AboutDetailWebViewActivity when the title is tapped. build
 * keeps the bound item in mItem and sets the text. The click listener is set once in the
 * constructor and reads mItem at click time, so a recycled holder always opens the item it was
 * last built with, passing its title and id as extras.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.AboutDetailWebViewActivity;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.MyChildItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.MyGroupItem;

public class MyChildHolder extends BaseChildViewHolder<MyChildItem, MyGroupItem> {
    private TextView mTitle;

    public MyChildHolder(Context context, View itemView) {
        super(context, itemView);
        // The title view must exist in the inflated layout_list_child row under this id.
        mTitle = (TextView) itemView.findViewById(R.id.id_list_item_child_tv);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Title", mItem.title);
                intent.putExtra("article_id",mItem.id);
                intent.setClass(mContext, AboutDetailWebViewActivity.class);
                // Starting an activity from a context that is not an Activity needs this flag, and
                // mContext comes from the base holder.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    private MyChildItem mItem;


    @Override
    public void build(MyGroupItem groupItem, MyChildItem childItem, int groupPosition, int childPosition) {
        mItem = childItem;
        // When the item or the view is null, the previous text stays on screen.
        if (null != mItem && null != mTitle)
            mTitle.setText(mItem.title);
    }


}
