/*
 * Contract for putting one data item, at a given adapter position, onto a holder's views.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model.IItem;

public interface IViewHolder {
    // 绑定数据到View上
    void bind(IItem item, int position);
}
