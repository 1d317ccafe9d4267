/*
 * Marks child rows; adds nothing to IItem but lets IGroupItem bound its child type.
 */
package com.lanbevo.xuxiaochong.view.stickheaderexpandable.model;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model.IItem;

public interface IChildItem extends IItem {
}
