/*
 * Child row data holding an id and title; always reports VIEW_TYPE_CHILD, so ListFactory builds a
 * MyChildHolder for it.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.ListFactory;

public class MyChildItem extends BaseChildItem {

    public String id;
    public String title;

    @Override
    public int getType() {
        return ListFactory.VIEW_TYPE_CHILD;
    }
}
