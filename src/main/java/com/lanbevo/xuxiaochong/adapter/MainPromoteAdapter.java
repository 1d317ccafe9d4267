/*
 * Lists promoted goods in a RecyclerView. Each cell is half the given screen width and has a
 * square image of the same side, a name, the promote price and a crossed-out market price. Images
 * load through Glide with one set of options built in the constructor: centre-crop, a fallback
 * drawable on error and high priority. Tapping a cell's shop area starts NewGoodsDetailActivity
 * directly from the adapter's Context, passing the item id as a string and is_from_shop set to
 * false.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.MainBean;

import java.util.ArrayList;

public class MainPromoteAdapter extends RecyclerView.Adapter<MainPromoteAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<MainBean.DataBean.Promote_goods> mDatas;
    private int                                        width;
    /**
     * Built once and applied to every image load, so binds reuse the same crop, error and priority
     * settings.
     */
    private RequestOptions options;

    public MainPromoteAdapter(Context context, ArrayList<MainBean.DataBean.Promote_goods> datas, int screenWidth) {
        mContext = context;
        mDatas = datas;
        width = screenWidth;
        // The error drawable is resolved here from the Context's resources, once per adapter
        // rather than per bind.
        options = new RequestOptions()
                .centerCrop().error(mContext.getResources().getDrawable(R.drawable.tjcclz_fault_goods))
                .priority(Priority.HIGH);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promote, parent, false);
        // Half the width, so two cells span the screen; 1080 px gives 540 px per cell.
        v.getLayoutParams().width = width / 2;
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setOnItemClickLitener(OnDetailClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).apply(options).into(holder.picIV);
        holder.nameTV.setText(mDatas.get(position).getName());
        holder.nowPriceTV.setText(mDatas.get(position).getPromote_price());
        holder.usedPriceTV.setText(mDatas.get(position).getMarket_price());
        // Sets strike-through together with anti-aliasing, replacing any other flags the paint
        // had.
        holder.usedPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        holder.shopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The empty-string prefix stores the id as a String extra, whatever type getId
                // returns.
                intent.putExtra("goods_id", "" + mDatas.get(position).getId());
                intent.putExtra("is_from_shop", false);
                // The target activity is set explicitly, so the intent needs no action or category
                // to resolve.
                intent.setClass(mContext, NewGoodsDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout shopLL;
        private TextView     nameTV;
        private TextView     nowPriceTV;
        private TextView     usedPriceTV;
        private ImageView    picIV;
        private ImageView    iv_add;

        public MyViewHolder(View view) {
            super(view);
            shopLL = (LinearLayout) view.findViewById(R.id.ll_shop);
            nameTV = (TextView) view.findViewById(R.id.tv_name);
            nowPriceTV = (TextView) view.findViewById(R.id.tv_now_price);
            usedPriceTV = (TextView) view.findViewById(R.id.tv_used_price);
            picIV = (ImageView) view.findViewById(R.id.iv_pic);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            //设置显示的大小
            picIV.getLayoutParams().width = width / 2;
            picIV.getLayoutParams().height = width / 2;
        }

    }

    private OnDetailClickLitener mOnItemClickLitener;

    //RecyclerView的单项点击事件的监听
    public interface OnDetailClickLitener {
        void onItemDetailClick(View view, int position);

        void onItemAddClick(View view, int position);
    }
}
