/*
 * Group row data whose children sit in the public mList; it reports VIEW_TYPE_GROUP, so
 * ListFactory builds a MyGroupHolder, and title and callback are plain public fields.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.ListFactory;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder.MyGroupHolder;

import java.util.List;

public class MyGroupItem extends BaseGroupItem<MyChildItem> {

    public String title;
    public MyGroupHolder.Callback callback;

    @Override
    public List<MyChildItem> getChildrenList() {
        return mList;
    }

    @Override
    public int getType() {
        return ListFactory.VIEW_TYPE_GROUP;
    }

    /**
     * getChildrenList hands back this same reference, so it is null until a caller assigns it.
     */
    public List<MyChildItem> mList;

}
