/*
 * Shows an article's related goods as square tiles, each one third of the screen width. The width
 * given to the constructor sizes the tile in onCreateViewHolder and the image height in
 * onBindViewHolder. Binding loads a centre-cropped small image at high priority through Glide,
 * fills in the name and price, and sends taps on the tile to the OnItemClickLitener set through
 * setOnDetailLitener, which must be set before a tile is tapped.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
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
import com.lanbevo.xuxiaochong.beans.ArticleDetailBean;

import java.util.ArrayList;

/**
 * 文章相关商品的适配器
 */
public class RelatedGoodsAdapter extends RecyclerView.Adapter<RelatedGoodsAdapter.MyViewHolder> {

    private ArrayList<ArticleDetailBean.ArticleRelatedGoodsBean> mDatas;
    private Activity mContext;
    /**
     * Pixel width supplied by the caller. All tile sizes are derived from it.
     */
    private int screenWidth = 0;

    public RelatedGoodsAdapter(Activity context, ArrayList<ArticleDetailBean.ArticleRelatedGoodsBean> datas, int screenWidth) {
        mContext = context;
        mDatas = datas;
        this.screenWidth = screenWidth;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_related_goods, viewGroup, false);
        // For example, a width of 1080 gives 360 px tiles. Integer division drops any remainder,
        // so 1000 gives 333.
        view.getLayoutParams().width = screenWidth / 3;//占三分之一的宽度
        MyViewHolder testViewHolder = new MyViewHolder(view);
        return testViewHolder;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Making the height equal to the tile width keeps the image square, for example 360 by
        // 360.
        holder.image.getLayoutParams().height = screenWidth / 3;//高度与宽度相同
        // centerCrop fills the square without distortion by cutting off the overflow.
        Glide.with(mContext).load(mDatas.get(position).getImg().getSmall()).apply(new RequestOptions().centerCrop().priority(Priority.HIGH)).into(holder.image);
        holder.title.setText(mDatas.get(position).getName());
        holder.money.setText(mDatas.get(position).getShop_price());

        holder.ll_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only the position, so the listener reads the item from its own copy of
                // the list.
                onItemClickLitener.onRelatedDetailClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(view), so itemView is already set here.
         */
        LinearLayout ll_hot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
        private TextView title;
        private TextView money;
        private ImageView image;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            money = (TextView) view.findViewById(R.id.tv_money);
            image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    /**
     * Only one listener is kept, so a new call replaces the old one.
     */
    public void setOnDetailLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    private OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onRelatedDetailClick(View view, int position);//详情点击监听
    }

}
