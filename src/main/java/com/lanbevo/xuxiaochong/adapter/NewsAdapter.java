/*
 * Binds article cards: title, description, like count, a liked or unliked icon, and a cover image
 * loaded by Glide. Taps on the like area and on the card body go to a single OnItemClickListener.
 * The host must set it through setOnCheckChangedListener before any tap, because the handlers call
 * it without a null check.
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
import com.bumptech.glide.request.target.Target;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.ArticleBean;
import com.lanbevo.xuxiaochong.view.rclayout.RCRelativeLayout;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private Activity mContext;
    private List<ArticleBean> mDatas;
    private OnItemClickListener onItemClickListener;
    /**
     * Target pixel width for cover images, passed to Glide's override.
     */
    private int width;


    public interface OnItemClickListener {
        /**
         * Called from the like area. The adapter passes the row position as courseId and the
         * current is_like value as hasPraised.
         */
        void onPraiseClick(View v, int courseId, int articleId, int hasPraised);

        void onDetailClick(View v, int position, int articleId, String title, String coverImage);
    }


    public NewsAdapter(Activity context, List<ArticleBean> datas, int width) {
        mContext = context;
        mDatas = datas;
        this.width = width;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(mDatas.get(position).getTitle());
        holder.des.setText(mDatas.get(position).getDescription());
        // The like count is shown as plain decimal text.
        holder.praiseCount.setText(mDatas.get(position).getLike_count() + "");
        // Only is_like == 1 shows the pressed icon; any other value shows the normal one.
        if (mDatas.get(position).getIs_like() == 1) {
            holder.praise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tjcclz_kutui_zan_pre));
        } else {
            holder.praise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tjcclz_kutui_zan_nor));
        }

        // Decodes at the given width while keeping the source height, then center-crops, at high
        // request priority.
        Glide.with(mContext)
                .load(mDatas.get(position).getCover_image())
                .apply(new RequestOptions()
                        .override(width, Target.SIZE_ORIGINAL)
                        .centerCrop()
                        .priority(Priority.HIGH))
                .into(holder.pic);

        holder.praiseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time, so the data read here belongs to that
                // row.
                onItemClickListener.onPraiseClick(v, position, mDatas.get(position).getArticle_id(), mDatas.get(position).getIs_like());
            }
        });


        holder.rcrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the row position, article id, title and cover image URL.
                onItemClickListener.onDetailClick(v, position, mDatas.get(position).getArticle_id(), mDatas.get(position).getTitle(), mDatas.get(position).getCover_image());
            }
        });


    }


    /**
     * Sets the listener that both tap handlers call, replacing any earlier one.
     */
    public void setOnCheckChangedListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title, des, praiseCount;
        private ImageView pic, praise;
        private LinearLayout praiseLL;
        private RCRelativeLayout rcrl;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            des = view.findViewById(R.id.tv_des);
            praiseCount = view.findViewById(R.id.tv_praise_count);
            pic = view.findViewById(R.id.iv_article_pic);
            praise = view.findViewById(R.id.iv_praise);
            praiseLL = view.findViewById(R.id.ll_praise);
            rcrl = view.findViewById(R.id.rcrl);
        }
    }
}
