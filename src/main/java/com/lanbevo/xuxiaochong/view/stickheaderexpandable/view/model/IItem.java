package com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model;

/**
 * <pre>
 *     desc   : 数据Item
 * </pre>
 */

public interface IItem {
    /**
     * @return Recycler Item类型
     */
    int getType();
}
