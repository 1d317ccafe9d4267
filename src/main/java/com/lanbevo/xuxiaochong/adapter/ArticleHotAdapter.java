/*
 * Fills product cards with an image loaded through Glide, a name, a shop price and a
 * struck-through market price. Card taps go to a detail listener together with their position. The
 * Glide request options are built once in the constructor and reused on every bind.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.SuggestBean;

import java.util.List;

public class ArticleHotAdapter extends RecyclerView.Adapter<ArticleHotAdapter.MasonryView> {
    private Context context;
    private int width;
    private List<SuggestBean> datas;
    private RequestOptions options;
    public ArticleHotAdapter(Context context, List<SuggestBean> datas, int width) {
        this.context = context;
        this.width = width;
        this.datas = datas;

        // centerCrop fills the image view, the error drawable stands in for any image that fails
        // to load, and HIGH priority goes to Glide with every request that uses these options.
        options = new RequestOptions()
                .centerCrop()
                .error(context.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
                .priority(Priority.HIGH);
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_hot, parent, false);
        MasonryView masonryView = new MasonryView(layoutView);
        return masonryView;
    }

    @Override
    public void onBindViewHolder(final MasonryView holder, final int position) {
        // into() on a recycled image view replaces that view's earlier Glide request, so fast
        // scrolling does not leave a previous row's image showing.
        Glide.with(context).load(datas.get(position).getImg().getSmall())
                .apply(options)
                .into(holder.imageView);
        holder.textView.setText(datas.get(position).getName());
        holder.price.setText(datas.get(position).getShop_price());
        holder.marketPrice.setText(datas.get(position).getMarket_price());
        // setFlags replaces the paint's whole flag set instead of adding to it, so anti-aliasing
        // is passed again together with the strike-through; the flags are set on every bind, so
        // recycled rows look the same.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.ll_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLitener.onDetailClick(v,position);
            }
        });




    }
    // 自定义点击事件监听器
    public interface OnItemClickLitener {
        void onDetailClick(View view,int position);
    }
    private ArticleHotAdapter.OnItemClickLitener onItemClickLitener;

    // 添加适配器的点击事件
    public void setOnDetailLitener(ArticleHotAdapter.OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MasonryView extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        TextView price;
        TextView marketPrice;
        LinearLayout ll_hot;

        public MasonryView(View itemView) {
            super(itemView);
            ll_hot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            textView = (TextView) itemView.findViewById(R.id.img_name);
            price = (TextView)itemView.findViewById(R.id.tv_price);
            marketPrice = (TextView)itemView.findViewById(R.id.tv_market_price);

        }
    }
}
