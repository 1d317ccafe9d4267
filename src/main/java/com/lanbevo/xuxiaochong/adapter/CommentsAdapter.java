/*
 * Binds a list of CommentBean reviews into item_comment rows. Each row shows the author's avatar,
 * name, goods attribute with date, star rank, an optional seller reply and a grid of attached
 * pictures. onCreateViewHolder inflates the row, and its holder fixes the nested picture list to a
 * three-column grid. onBindViewHolder then fills every view from mDatas at the given position. The
 * adapter reads the caller's list directly, so the caller must notify it after changing that list.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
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
import com.lanbevo.xuxiaochong.beans.CommentBean;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.ImgScanHelper;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    private Activity mContext;
    private List<CommentBean> mDatas;
    private RequestOptions options;
    /**
     * Screen width supplied by the caller; it is only forwarded unchanged to each row's
     * ImageAdapter.
     */
    private int screenWidth=0;

    public CommentsAdapter(Activity context, List<CommentBean> datas,int screenWidth) {
        mContext = context;
        mDatas = datas;
        this.screenWidth=screenWidth;
        options = new RequestOptions()
                .centerCrop()
                .error(context.getResources().getDrawable(R.drawable.img_load_fail))
                .priority(Priority.HIGH);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView header;
        private TextView userName;
        private TextView time;
        private TextView replay;
        private TextView content;
        private ScaleRatingBar rating;
        private LinearLayout picLL;
        private ImageView iv_pic1,iv_pic2,iv_pic3;
        private RecyclerView rv_comment;


        public MyViewHolder(View view) {
            super(view);
            header = (CircleImageView) view.findViewById(R.id.crv_header);
            userName = (TextView) view.findViewById(R.id.tv_comment_user_name);
            time = (TextView) view.findViewById(R.id.tv_des_time);
            replay = (TextView) view.findViewById(R.id.tv_replay);
            content = (TextView) view.findViewById(R.id.tv_content);
            rating = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
            picLL=(LinearLayout)view.findViewById(R.id.ll_picture);
            iv_pic1=(ImageView) view.findViewById(R.id.iv_pic1);
            iv_pic2=(ImageView) view.findViewById(R.id.iv_pic2);
            iv_pic3=(ImageView) view.findViewById(R.id.iv_pic3);
            rv_comment=(RecyclerView) view.findViewById(R.id.rv_comment);
            // The layout manager is set once per holder here, so binding only swaps adapters;
            // three columns place the pictures in rows of three.
            rv_comment.setLayoutManager(new GridLayoutManager(mContext,3));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_comment, parent, false));

        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The avatar builds its own options with the not-logged-in drawable as the error image, so
        // a missing or failing avatar URL shows that placeholder instead of the load-fail image.
        Glide.with(mContext).load(mDatas.get(position).getAvatar_img())
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(mContext.getResources().getDrawable(R.drawable.img_not_login))
                        .priority(Priority.HIGH)).into(holder.header);
        holder.userName.setText(mDatas.get(position).getAuthor());
        holder.content.setText(mDatas.get(position).getContent());
        // Joins the goods attribute, a space and the first ten characters of add_time; add_time
        // must hold at least ten characters or substring throws StringIndexOutOfBoundsException.
        holder.time.setText(mDatas.get(position).getGoods_attr()+" "+
        mDatas.get(position).getAdd_time().substring(0,10));
        holder.rating.setRating(mDatas.get(position).getRank());
        // A null or empty reply hides the view with GONE. Both branches run on every bind so a
        // recycled row never keeps a previous reply; non-empty text is prefixed with the
        // seller-reply label.
        if(mDatas.get(position).getReply_content()!=null && !"".equals(mDatas.get(position).getReply_content())){
            holder.replay.setVisibility(View.VISIBLE);
            holder.replay.setText("卖家回复："+mDatas.get(position).getReply_content());
        }else {
            holder.replay.setVisibility(View.GONE);
        }
        // getPicture must not return null because size() is called on it directly. With no
        // pictures the whole picture block is hidden, and otherwise a new ImageAdapter is created
        // on each bind.
        int goodsSize= mDatas.get(position).getPicture().size();
        if(goodsSize==0){
            holder.picLL.setVisibility(View.GONE);
        }else{
            holder.picLL.setVisibility(View.VISIBLE);

            holder.rv_comment.setAdapter(new ImageAdapter(mContext,mDatas.get(position).getPicture(),screenWidth));

        }
        // Each of the three fixed image views opens the picture viewer on the same picture list,
        // starting at index 0, 1 or 2. The listener captures the bind-time position and reads that
        // item when clicked.
        holder.iv_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgScanHelper imgScanHelper = new ImgScanHelper(mContext, mDatas.get(position)
                        .getPicture(), 0);
                imgScanHelper.show();
            }
        });
        holder.iv_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgScanHelper imgScanHelper = new ImgScanHelper(mContext, mDatas.get(position)
                        .getPicture(), 1);
                imgScanHelper.show();
            }
        });
        holder.iv_pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgScanHelper imgScanHelper = new ImgScanHelper(mContext, mDatas.get(position)
                        .getPicture(), 2);
                imgScanHelper.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
