/*
 * Empty fragment that only inherits BaseFragment's behavior.
 */
package com.lanbevo.xuxiaochong.fragment;

import com.lanbevo.xuxiaochong.base.BaseFragment;

public class ShopCommentFragment extends BaseFragment {
}
