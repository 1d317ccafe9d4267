/*
 * Binds cart items to rows with a name check box, a price and a SnappingStepper for the quantity,
 * and reports check and quantity changes to an OnAddOrSubClickLitener. The check shown on each row
 * comes from the item's is_checked field, not from the isCheck map. The helper methods read the
 * same fields to say whether all items are checked and to build comma-joined id and quantity
 * strings.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.CarGoodsBean;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepper;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyViewHolder> {

    /**
     * Maps row index to a flag, filled for indexes 0 to size-1 by initCheck or resetCheck and
     * handed out through getMap; onBindViewHolder does not read it.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();
    private ArrayList<CarGoodsBean> mDatas;
    private Context mContext;

    public CarAdapter(Context context, ArrayList<CarGoodsBean> datas) {
        mContext = context;
        mDatas = datas;

        initCheck(true);
    }

    /**
     * initCheck only overwrites keys, so after the list shrinks the old higher indexes remain;
     * resetCheck clears the map first so the keys match the current size.
     */
    public void initCheck(boolean flag) {
        for (int i = 0; i < mDatas.size(); i++) {
            isCheck.put(i, flag);
        }
    }

    public void resetCheck(boolean flag) {
        isCheck.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            isCheck.put(i, flag);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value, int isAddOrSub, int position) {
                mOnAddLitener.onAddOrSubClick(view, isAddOrSub, value, position, mDatas.get(position).getRec_id());
            }
        }, position);
        holder.price.setText(mDatas.get(position).getFormated_goods_price());
        holder.name.setText(mDatas.get(position).getGoods_name());
        // goods_number is a string, and parseInt throws NumberFormatException if it is null, empty
        // or not a whole number.
        holder.stepper.setValue(Integer.parseInt(mDatas.get(position).getGoods_number()));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled by the time this handler runs, so isChecked is
                // the new state, sent as 1 or 0; the shown state is reset from is_checked on the
                // next bind.
                boolean ischecked = holder.name.isChecked();
                int checked;
                if(ischecked) {
                    checked = 1;
                }else {
                    checked = 0;
                }
                mOnAddLitener.onChangeCheck(v, position, checked, mDatas.get(position).getRec_id(),
                        mDatas.get(position).getGoods_number(), mDatas.get(position).getIs_disabled(),
                        mDatas.get(position).getDisabled_label());
            }
        });

        if("1".equals(mDatas.get(position).getIs_checked())){
            holder.name.setChecked(true);
        }else {
            holder.name.setChecked(false);
        }






    }


    /**
     * Returns false as soon as an item's is_checked is the literal 0; other values, null included,
     * count as checked, and an empty list gives true.
     */
    public boolean isCheckAll(){
        for(int i = 0; i < mDatas.size(); i++) {
            if("0".equals(mDatas.get(i).getIs_checked())) {
                return false;
            }
        }
        return true;
    }


    public Map<Integer, Boolean> getMap() {
        return isCheck;
    }

    private boolean getQuanxuanIsChecked() {
        for (boolean flag : isCheck.values()) {
            if (!flag) { // 只要isCheck中的值有任何一个是false的
                return false;
            }
        }
        return true;
    }

    /**
     * For example, items with rec_id 5, 8 and 9 where only 5 and 9 have is_checked "1" give "5,9";
     * the trailing comma is cut off, and no checked items give an empty string.
     */
    public String getCheckedRect_Id() {

        String rec_id = "";
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if ("1".equals(mDatas.get(i).getIs_checked())) {
                    rec_id += mDatas.get(i).getRec_id() + ",";
                }
            }
            if (rec_id.length() != 0) {
                rec_id = rec_id.substring(0, rec_id.length() - 1);
            }
        }
        return rec_id;

    }

    public String getAllRect_Id() {

        String rec_id = "";
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                rec_id += mDatas.get(i).getRec_id() + ",";
            }
            if (rec_id.length() != 0) {
                rec_id = rec_id.substring(0, rec_id.length() - 1);
            }
        }
        return rec_id;

    }


    /**
     * Joins the quantities of all items, checked or not, in list order, so the nth entry lines up
     * with the nth id from getAllRect_Id.
     */
    public String getGoodsCound() {

        String count = "";
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                    count += mDatas.get(i).getGoods_number() + ",";
            }
            if (count.length() != 0) {
                count = count.substring(0, count.length() - 1);
            }
        }

        return count;

    }





    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 点击事件的监听接口
     */
    public interface OnAddOrSubClickLitener{
        void onChangeCheck(View view, int position, int checked, String rec_id,
                           String goodsCount, String is_disabled, String disabled_label);
        void onAddOrSubClick(View view, int isAddOrSub, int goodsCount, int position, String rec_id);
    }
    private OnAddOrSubClickLitener mOnAddLitener;

    /**
     * The stepper and check box handlers call this listener without a null check, so it has to be
     * set before the user touches a row.
     */
    public void setOnAddLitener(OnAddOrSubClickLitener l) {
        this.mOnAddLitener = l;
    }

    /**
     *
     *
     * 其次在ViewHolder中定义出所需要的子布局变量
     *
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox name;
        private TextView price;
        private SnappingStepper stepper;

        public MyViewHolder(View view) {
            super(view);
            name = (CheckBox) view.findViewById(R.id.cb_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            stepper = (SnappingStepper) view.findViewById(R.id.stepper);
        }
    }
}
