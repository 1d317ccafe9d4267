package com.lanbevo.xuxiaochong.fragment;

/**
 * The goods page's "详情" tab: the same HTML description as GoodsInfoWebFragment, on a tab of its
 * own.
 */
public class GoodsDetailFragment extends GoodsInfoWebFragment {

    @Override
    public GoodsDetailFragment getInstance(String goods_id) {
        return withGoodsId(new GoodsDetailFragment(), goods_id);
    }
}
