package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model.IItem;

import java.util.List;

public interface IGroupItem<C extends IChildItem> extends IItem {
    /**
     * 获取打开状态
     *
     * @return 打开状态
     */
    boolean isExpand();

    /**
     * 设置打开状态
     *
     * @param expand 打开状态
     */
    void setExpand(boolean expand);

    /**
     * 获取分组下的Item列表
     * @return 子项列表
     */
    List<C> getChildrenList();
}
