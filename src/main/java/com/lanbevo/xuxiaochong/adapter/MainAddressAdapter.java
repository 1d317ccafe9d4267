/*
 * Shows a list of saved addresses in a RecyclerView, one row per AddressBean. onBindViewHolder
 * fills name, phone and a joined address line, shows a default tag, and forwards delete and row
 * taps to the OnItemClickLitener registered through setOnAddLitener. The canModify flag passed at
 * construction decides whether each row's modify area is shown.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.AddressBean;

import java.util.List;

public class MainAddressAdapter extends RecyclerView.Adapter<MainAddressAdapter.MyViewHolder> {
    private Activity mContext;
    /**
     * Caller's list, kept by reference; the positions passed to callbacks index into it.
     */
    private List<AddressBean> mDatas;
    private boolean isSelect;
    private String selsected_id;
    private OnCheckChangedListener mCheckListener;
    /**
     * Fixed at construction; when false every row hides rl_modify.
     */
    private boolean canModify;
    boolean flag = false;

    public MainAddressAdapter(Activity context, List<AddressBean> datas, boolean isSelect, String selsected_id,boolean canModify) {
        this.mContext = context;
        this.mDatas = datas;
        this.isSelect = isSelect;
        this.selsected_id = selsected_id;
        this.canModify=canModify;
    }

    @Override
    public MainAddressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_address, parent, false));
        return myViewHolder;
    }

    private int temp = -1;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position).getConsignee());
        holder.phone.setText(mDatas.get(position).getMobile());
        // Province, district, street and detail are joined with no separator, e.g. "A", "B", "C",
        // "D" gives "ABCD"; by Java string concatenation a null part appears as the text null.
        holder.address.setText(mDatas.get(position).getProvince_name()+
                mDatas.get(position).getDistrict_name()+
                mDatas.get(position).getStreet_name()+
                mDatas.get(position).getAddress());
        // Only a default_address of exactly 1 shows the tag; INVISIBLE keeps its space so the rows
        // stay aligned.
        if (mDatas.get(position).getDefault_address() == 1){
            holder.isDefault.setVisibility(View.VISIBLE);
        }else{
            holder.isDefault.setVisibility(View.INVISIBLE);
        }

        // Both handlers call onItemClickLitener without a null check, so setOnAddLitener must run
        // before the user can tap; the delete callback receives the address's own id as well as
        // the row position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLitener.onDeleteClick(v,position,mDatas.get(position).getId());
            }
        });

        // A tap anywhere on the address block passes the whole bean to onModifyClick.
        holder.ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLitener.onModifyClick(v,position,mDatas.get(position));
            }
        });

        // GONE rather than INVISIBLE, so rows without modify controls collapse that space.
        if (!canModify){
            holder.rl_modify.setVisibility(View.GONE);
        }else{
            holder.rl_modify.setVisibility(View.VISIBLE);
        }


    }

    public interface OnCheckChangedListener {
        void onCheck(int position);
    }
    /**
     * Stores the check listener, replacing any earlier one.
     */
    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        mCheckListener = l;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Resolves every row view once per inflated item_address layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_address;
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView isDefault;
        private TextView modify;
        private TextView delete;
        private RadioButton rb_is_selecter;
        private RelativeLayout rl_modify;

        public MyViewHolder(View view) {
            super(view);
            ll_address = view.findViewById(R.id.ll_address);
            name = view.findViewById(R.id.tv_name);
            phone = view.findViewById(R.id.tv_phone);
            address = view.findViewById(R.id.tv_address);
            isDefault = view.findViewById(R.id.tv_is_default);
            modify = view.findViewById(R.id.tv_modify);
            delete = view.findViewById(R.id.tv_delete);
            rb_is_selecter = view.findViewById(R.id.rb_is_selecter);
            rl_modify = view.findViewById(R.id.rl_modify);
        }
    }

    public interface OnItemClickLitener {
        void onDeleteClick(View view, int position,int addressId);
        void onModifyClick(View view, int position, AddressBean datas);
    }

    private OnItemClickLitener onItemClickLitener;

    /**
     * Registers the delete and modify callback used by every bound row; it must be set before any
     * row is tapped.
     */
    public void setOnAddLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }
}
