package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

/**
 * A group of the expandable list: closed until setExpand(true).
 */
public abstract class BaseGroupItem<C extends IChildItem> implements IGroupItem<C> {
    protected boolean mExpand;

    @Override
    public boolean isExpand() {
        return mExpand;
    }

    @Override
    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
