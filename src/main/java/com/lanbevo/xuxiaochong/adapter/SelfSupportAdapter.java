/*
 * Binds each sub-category bean to a name and a Glide-loaded picture. The row's click handler
 * starts CategoryGoodsListActivity itself, so no listener has to be set. The list is held by
 * reference, and a null list gives no rows.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CategoryGoodsListActivity;
import com.lanbevo.xuxiaochong.beans.SelfSupportCategoryChildenBean;

import java.util.List;

/**
 * The checked category's sub-categories: picture and name. A tap opens that sub-category's goods
 * list, with the extras CategoryGoodsListActivity reads.
 */
public class SelfSupportAdapter extends RecyclerView.Adapter<SelfSupportAdapter.MyViewHolder> {
    private Context mContext;
    private List<SelfSupportCategoryChildenBean> mDatas;

    public SelfSupportAdapter(Context context, List<SelfSupportCategoryChildenBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_self_support, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click handler can use the bean of this bind; a recycled holder gets a new
        // handler with its new bean.
        final SelfSupportCategoryChildenBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        Glide.with(mContext).load(bean.getImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods list reads these three extras. Here type is always "category",
                // category_id holds the id as a string (e.g. 12 becomes "12"), and title carries
                // the sub-category name.
                Intent intent = new Intent();
                intent.putExtra("type", "category");
                intent.putExtra("category_id", "" + bean.getId());
                intent.putExtra("title", bean.getName());
                intent.setClass(mContext, CategoryGoodsListActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_category_name);
            image = view.findViewById(R.id.iv_category);
        }
    }
}
