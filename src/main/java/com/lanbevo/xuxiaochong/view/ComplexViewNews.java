/*
 * Marquee factory that renders each ArticleBean as a row showing only its title, using one
 * inflater created from the context.
 */
package com.lanbevo.xuxiaochong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.ArticleBean;

public class ComplexViewNews extends MarqueeFactory<RelativeLayout, ArticleBean> {
    private LayoutInflater inflater;

    public ComplexViewNews(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates a new row for every article without a parent and fills only the name text, with the
     * title.
     */
    @Override
    public RelativeLayout generateMarqueeItemView(ArticleBean data) {
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.item_news_main, null);
        TextView mText = (TextView) mView.findViewById(R.id.tv_name);
        mText.setText(data.getTitle());
        return mView;
    }
}
