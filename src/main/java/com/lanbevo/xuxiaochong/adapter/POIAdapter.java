/*
 * Shows the name and address of each PoiInfo in the given list, read straight from the SDK
 * object's public fields. A tap calls the listener set by setOnAddLitener with the row's position,
 * so the caller looks the place up in its own list. The list is held by reference and must not be
 * null, since the count reads it without a check.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lanbevo.xuxiaochong.R;

import java.util.List;

/**
 * Places found around a map point or by a search: name and address. A tap reports the position.
 */
public class POIAdapter extends RecyclerView.Adapter<POIAdapter.MyViewHolder> {
    private Context mContext;
    private List<PoiInfo> mDatas;
    /**
     * Read when a tap happens, so it may be set after rows are bound; while it is null, taps do
     * nothing.
     */
    private OnItemClickLitener onItemClickLitener;

    public POIAdapter(Context context, List<PoiInfo> datas) {
        mContext = context;
        mDatas = datas;
    }

    public interface OnItemClickLitener {
        void onClick(View view, int position);
    }

    public void setOnAddLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).name);
        holder.address.setText(mDatas.get(position).address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    // The position is the one captured at bind time. Each rebind replaces the
                    // handler, so the position matches the row on screen.
                    onItemClickLitener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView address;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            address = view.findViewById(R.id.tv_address);
        }
    }
}
