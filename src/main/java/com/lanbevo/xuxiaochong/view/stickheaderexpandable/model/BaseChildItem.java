/*
 * Stores a child row's own position and its group's position through plain getters and setters;
 * subclasses still supply getType.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

public abstract class BaseChildItem implements IChildItem {

    protected int mChildPosition;
    protected int mGroupPosition;

    public int getChildPosition() {
        return mChildPosition;
    }

    public void setChildPosition(int position) {
        mChildPosition = position;
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }

    public void setGroupPosition(int position) {
        mGroupPosition = position;
    }
}
