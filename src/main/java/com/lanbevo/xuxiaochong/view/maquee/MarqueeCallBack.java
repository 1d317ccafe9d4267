package com.lanbevo.xuxiaochong.view.maquee;

/// 选择渲染的回调。
public interface MarqueeCallBack<T> {
    /**
     * 渲染
     *
     * @param position   当前选择的列表位置
     * @param inject     view选择
     * @param originData 当前位置获取的数据
     */
    void onBindViewHolder(int position, MarqueeHolder inject, T originData);
}
