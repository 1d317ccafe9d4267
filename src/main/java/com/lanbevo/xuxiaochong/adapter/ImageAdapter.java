/*
 * Holds the url list and a screen width from the caller. Every cell's height is fixed at inflate
 * time, and each bound picture gets a tap that opens ImgScanHelper on the whole list at that
 * position.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.view.ImgScanHelper;

import java.util.List;

/**
 * Grid of picture urls (comment or refund photos). Cells are square, a quarter of the screen
 * wide; a tap opens the pictures full screen at that index.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    /**
     * An Activity rather than a plain Context, since ImgScanHelper is built from it.
     */
    private Activity mContext;
    private List<String> mDatas;
    private int screenWidth;

    public ImageAdapter(Activity context, List<String> datas, int screenWidth) {
        mContext = context;
        mDatas = datas;
        this.screenWidth = screenWidth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
        // Integer division: a 1080 px width gives 270 px rows. The cell width comes from the item
        // layout.
        view.getLayoutParams().height = screenWidth / 4;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Pictures are center-cropped to fill the cell; a failed load shows the load-fail image.
        Glide.with(mContext).load(mDatas.get(position))
                .apply(new RequestOptions().centerCrop().error(R.drawable.img_load_fail))
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list and the tapped index, e.g. the third cell opens at index 2.
                new ImgScanHelper(mContext, mDatas, position).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
        }
    }
}
