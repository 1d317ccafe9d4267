/*
 * Binds address records to rows that show consignee, phone, a joined address line and a default
 * marker, plus one radio button per row when the adapter is in select mode. Single choice across
 * rows is kept by hand. The adapter stores the id of the last checked button in temp, and each new
 * check finds that button through the activity and unchecks it before reporting the chosen address
 * id. Delete and modify taps go to the item click listener with the row position and the id or the
 * record.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.AddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder>{

    private List<AddressBean> mDatas;
    private Activity mContext;

    private boolean isSelect;

    boolean flag = false;
    /**
     * Id of the address that should start checked, compared as a string with the record id; null
     * or empty means no preselection.
     */
    private String selsected_id;

    private OnCheckChangedListener mCheckListener;
    private boolean canModify;

    public AddressAdapter(Activity context, List<AddressBean> datas, boolean isSelect, String selsected_id, boolean canModify){
        mContext = context;
        mDatas = datas;
        this.isSelect = isSelect;
        this.selsected_id = selsected_id;
        this.canModify = canModify;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address,parent,false));
    }

    /**
     * Shared by all rows: the last checked button's view id, which is set to the row position, so
     * it also serves as the checked position; -1 means nothing has been checked since the adapter
     * was created.
     */
    private int temp = -1;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // 设置数据
        holder.name.setText(mDatas.get(position).getConsignee());
        holder.phone.setText(mDatas.get(position).getMobile());
        holder.address.setText(mDatas.get(position).getProvince_name() +
                mDatas.get(position).getDistrict_name() +
                mDatas.get(position).getStreet_name() +
                mDatas.get(position).getAddress());
        if (mDatas.get(position).getDefault_address() == 1) {
            holder.isDefault.setVisibility(View.VISIBLE);
        } else {
            holder.isDefault.setVisibility(View.INVISIBLE);
        }


        // 删除地址
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLitener.onDeleteClick(v,position,mDatas.get(position).getId());
            }
        });
        // 修改地址
        holder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLitener.onModifyClick(v,position,mDatas.get(position));
            }
        });

        if (isSelect) {
            holder.rb_is_selecter.setVisibility(View.VISIBLE);

            // The button's view id is replaced by the row position so that findViewById(temp) on
            // the activity can reach the previously checked button later, and so that temp can be
            // compared with a position on rebind.
            holder.rb_is_selecter.setId(position);
            holder.rb_is_selecter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        if (temp != -1) {
                            // The old button is looked up in the whole activity window; if no
                            // attached view has that id, the lookup gives null and the uncheck is
                            // skipped, which leaves the rebind logic below to clear it.
                            RadioButton tempButton = (RadioButton) mContext.findViewById(temp);
                            if (tempButton != null) {
                                tempButton.setChecked(false);
                            }
                        }

                        if (mCheckListener != null) {
                            // The default address reports as other rows do: silent only on a first
                            // check that matches the preselected id.
                            if(mDatas.get(position).getDefault_address() == 1) {
                                if (temp != -1 || !("" + mDatas.get(position).getId()).equals(selsected_id)) {
                                    mCheckListener.onCheck(mDatas.get(position).getId());
                                }
                            } else {
                                // For a non-default row the listener fires on any check after the
                                // first, or when there is no preselected id, or when this row is
                                // not the preselected one; for example, with selsected_id "12" the
                                // first check of id 12 is silent and the first check of id 7
                                // reports 7.
                                if (temp != -1
                                        || selsected_id == null
                                        || "".equals(selsected_id)
                                        || !selsected_id.equals("" + mDatas.get(position).getId())) {
                                    mCheckListener.onCheck(mDatas.get(position).getId());
                                }
                            }
                        }

                        // temp is recorded only after the listener decision, so the test above
                        // still sees the previous state and only the first check can be silent.
                        temp = buttonView.getId();
                    }
                }
            });

            // A row starts checked when nothing has been checked yet (temp is -1) and its id
            // string equals the preselected id; otherwise the row whose position equals temp is
            // checked and every other row is unchecked, so recycled holders do not keep a stale
            // check.
            try {
                // 适配(默认地址)或适配(选择了某一个地址)
                if (mDatas.get(position).getDefault_address() == 1
                        && temp == -1
                        && selsected_id.equals(mDatas.get(position).getDefault_address())
                        || temp == -1
                        && selsected_id != null
                        &&!"".equals(selsected_id)
                        && selsected_id.equals("" + mDatas.get(position)
                        .getId())) {
                    // The check listener is already attached, so this call runs it with temp still
                    // -1; that is how the preselected row becomes temp without being reported.
                    holder.rb_is_selecter.setChecked(true);
                } else { // 适配(滑动之后重新显示数据)
                    if (position == temp) {
                        holder.rb_is_selecter.setChecked(true);
                    } else {
                        holder.rb_is_selecter.setChecked(false);
                    }
                }
            } catch (Exception e) {
            }

        } else {
            holder.rb_is_selecter.setVisibility(View.GONE);
        }
        if(!canModify){
            holder.rl_modify.setVisibility(View.GONE);
        }else {
            holder.rl_modify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 单选按钮被选中的监听器
     *
     */
    public interface OnCheckChangedListener {
        void onCheck(int id);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener l) {
        this.mCheckListener = l;
    }
    // 自定义点击事件监听器
    public interface OnItemClickLitener {
        void onDeleteClick(View view, int position,int id);
        void onModifyClick(View view,int position,AddressBean addressBean);
    }
    private OnItemClickLitener onItemClickLitener;

    // 添加适配器的点击事件
    public void setOnAddLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     *
     *
     * 其次在ViewHolder中定义出所需要的子布局变量
     *
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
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
            name = (TextView) view.findViewById(R.id.tv_name);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            address = (TextView) view.findViewById(R.id.tv_address);
            isDefault = (TextView) view.findViewById(R.id.tv_is_default);
            modify = (TextView) view.findViewById(R.id.tv_modify);
            delete = (TextView) view.findViewById(R.id.tv_delete);
            rb_is_selecter = (RadioButton)view.findViewById(R.id.rb_is_selecter);
            rl_modify = (RelativeLayout)view.findViewById(R.id.rl_modify);
        }
    }
}
