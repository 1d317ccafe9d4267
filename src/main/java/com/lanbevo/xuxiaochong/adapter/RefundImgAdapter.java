/*
 * Shows a list of image sources held as strings and loads each one with Glide. Every row has its
 * own delete icon. A tap on the delete icon is passed, with the row's position, to an optional
 * listener. The adapter itself never changes the list.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;

import java.util.ArrayList;

public class RefundImgAdapter extends RecyclerView.Adapter<RefundImgAdapter.MyViewHolder> {
    private OnDeleteClickLitener mOnDeleteLitener;
    /**
     * The caller owns this list; the adapter only reads from it.
     */
    private ArrayList<String> mDatas;
    private Context mContext;

    public RefundImgAdapter(Context context, ArrayList<String> datas) {
        mContext = context;
        mDatas = datas;
    }
    public interface OnDeleteClickLitener {
        void onDeleteClick(View view, int position);
    }
    @Override
    public RefundImgAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RefundImgAdapter.MyViewHolder holder = new RefundImgAdapter.MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_refund_photo, parent,
                false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final RefundImgAdapter.MyViewHolder holder, final int position) {
        Glide.with(mContext).load(mDatas.get(position)).into(holder.iv_image);

        // The position reported on delete is the one from this row's most recent bind.
        holder.iv_delete_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap on delete does nothing.
                if (mOnDeleteLitener != null){
                    mOnDeleteLitener.onDeleteClick(v, position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    /**
     * Registers the listener that receives delete clicks; any earlier one is replaced.
     */
    public void setOnAddLitener( OnDeleteClickLitener mOnAddLitener) {
        this.mOnDeleteLitener = mOnAddLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private ImageView iv_delete_photo;


        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_delete_photo = (ImageView) view.findViewById(R.id.iv_delete_photo);
        }
    }

}
