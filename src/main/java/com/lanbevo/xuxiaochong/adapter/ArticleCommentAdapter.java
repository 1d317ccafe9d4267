/*
 * Binds one comment per row from the list passed in. The list is kept by reference, so the caller
 * adds or clears items in that same list and then notifies the adapter. Each holder finds its
 * three text views once, and binding only copies the bean's strings into them.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.ArticleCommentBean;

import java.util.List;

/**
 * An article's comments: author, time and text.
 */
public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.MyViewHolder> {
    private Context mContext;
    private List<ArticleCommentBean> mDatas;

    public ArticleCommentAdapter(Context context, List<ArticleCommentBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_article_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Strings are set as given; a null field shows as empty text.
        ArticleCommentBean bean = mDatas.get(position);
        holder.name.setText(bean.getUser_name());
        holder.time.setText(bean.getAdd_time());
        holder.content.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because the count reads it
        // directly.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, time, content;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
