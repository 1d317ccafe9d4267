/*
 * Shows the shopping cart grouped by seller. Each row has the seller name, a nested vertical list
 * of that seller's goods from CarListItemGoodsAdapter, a go-to-buy link and a checkbox for the
 * whole seller. Changes to the seller checkbox, or to a single item reported back through
 * CarListItemGoodsAdapter.OnAddClickLitener, become a JSON request to the cart/checked endpoint
 * through ApiMethods. On a successful status the OnItemClickLitener set by setItemClickLitener is
 * called. The adapter never edits mDatas itself, and the seller checkbox is worked out again on
 * each bind from the goods' is_checked values.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.beans.CartListBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyGoodsCarAdapter extends RecyclerView.Adapter<MyGoodsCarAdapter.MyViewHolder>
        implements CarListItemGoodsAdapter.OnAddClickLitener {
    /**
     * Reassigned on every bind, so it holds the goods adapter of the row bound last; onChangeCheck
     * refreshes that one.
     */
    private CarListItemGoodsAdapter adapter;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView shopNameRV;
        private NoslideRecyclerView nrv_goods;
        private TextView gotobuyTV;
        private CheckBox cb_name;

        public MyViewHolder(View view) {
            super(view);
            shopNameRV = (TextView) view.findViewById(R.id.rb_shop_name);
            gotobuyTV = (TextView) view.findViewById(R.id.tv_go_to_buy);
            nrv_goods = (NoslideRecyclerView) view.findViewById(R.id.nrv_goods);
            cb_name = (CheckBox) view.findViewById(R.id.cb_name);
            // Each holder needs its own manager, because a LayoutManager can be attached to only
            // one RecyclerView.
            LinearLayoutManager lm = new LinearLayoutManager(mContext);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            nrv_goods.setLayoutManager(lm);
        }
    }

    private Context mContext;
    private ArrayList<CartListBean> mDatas;

    public MyGoodsCarAdapter(Context context, ArrayList<CartListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_car_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.shopNameRV.setText(mDatas.get(position).getSeller_name());
        holder.cb_name.setVisibility(View.VISIBLE);
        // seller_id is concatenated with an empty string so it is passed as a String.
        adapter = new CarListItemGoodsAdapter(mContext, mDatas.get(position).getGoods_list(), mDatas.get(position).getSeller_id() + "");
        // This adapter receives the goods list's check callbacks for every row, through
        // onChangeCheck.
        adapter.setOnAddLitener(this);
        holder.nrv_goods.setAdapter(adapter);

        holder.gotobuyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens ShopActivity for this seller, with the seller id as a string and
                // isFromCarList set to true.
                intent.putExtra("seller_id", mDatas.get(position).getSeller_id() + "");
                intent.putExtra("isFromCarList", true);
                intent.setClass(mContext, ShopActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.cb_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box's state after the click: ticked sends 1 and unticked sends 0.
                int ischecked = 0;
                if (holder.cb_name.isChecked()) {
                    ischecked = 1;
                }
                // Sends every rec_id of the seller in one request, so all of that seller's goods
                // get the same state.
                getUpdateGoodsCartChecked(getAllRect_Id(position), ischecked);
            }
        });
        // The seller box is ticked only when every item has is_checked "1"; for example, 3 items
        // with 2 checked leaves it unticked, and an empty list gives 0 == 0 and ticks it. Because
        // the request is tied to an OnClickListener, these calls to setChecked send nothing.
        if (mDatas.get(position).getGoods_list().size() == getCheckedSize(position)) {
            holder.cb_name.setChecked(true);
        } else {
            holder.cb_name.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Joins the row's rec_ids with commas, for example 12 and 15 give "12,15"; an empty goods list
     * or a null mDatas gives "".
     */
    public String getAllRect_Id(int position) {
        String ids = "";
        if (mDatas != null) {
            for (int i = 0; i < mDatas.get(position).getGoods_list().size(); i++) {
                ids = ids + mDatas.get(position).getGoods_list().get(i).getRec_id() + ",";
            }
            // Drops the comma that the loop leaves after the last id.
            if (ids.length() != 0) {
                ids = ids.substring(0, ids.length() - 1);
            }

        }
        return ids;
    }

    /**
     * Counts items whose is_checked is exactly the string "1"; "0", null or any other value is not
     * counted.
     */
    public int getCheckedSize(int position) {
        int size = 0;
        if (mDatas != null) {
            for (int i = 0; i < mDatas.get(position).getGoods_list().size(); i++) {
                if ("1".equals(mDatas.get(position).getGoods_list().get(i).getIs_checked())) {
                    size++;
                }
            }
        }
        return size;
    }

    @Override
    public void onAddClick(View view, int isAddOrSub, int value, int position, String rect_id) {

    }

    /**
     * Ticking a disabled item (is_checked 1 with is_disabled "1") is refused locally: the label is
     * shown and the goods list is redrawn from data this call does not change. Any other change,
     * including unticking a disabled item, is sent to the server.
     */
    @Override
    public void onChangeCheck(View view, final int item_position, int is_checked, String rect_id, String is_disabled, String disabled_label) {
        if (is_checked == 1 && "1".equals(is_disabled)) {
            //选择
            Toast.makeText(mContext, disabled_label, Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        } else {
            getUpdateGoodsCartChecked(rect_id, is_checked);
        }
    }

    /**
     * 修改购物车选中状态
     */
    private void getUpdateGoodsCartChecked(String rec_id, int is_checked) {

        // The body carries rec_id, is_checked, the stored token and a location object read from
        // preferences, with fallback values when they are absent. A failure while filling it is
        // ignored, and the request still goes out with the fields added so far.
        JSONObject data = new JSONObject();
        try {
            data.put("rec_id", rec_id);
            data.put("is_checked", is_checked);
            data.put("token", SpUtils.get(mContext, "user_token", ""));
            JSONObject location_json = new JSONObject();
            location_json.put("latitude", SpUtils.get(mContext, "my_local_lat", "39.136536"));
            location_json.put("longitude", SpUtils.get(mContext, "my_local_lon", "117.161858"));
            data.put("location", location_json);
        } catch (Exception e) {
        }
        // org.json escapes "/" as "\/" in toString; the replace turns it back into a plain slash
        // before the body is sent as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {

            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> t) {

                // Success needs a non-null response, a non-null status and succeed equal to 1;
                // mOnItemClickListener must be set by then. Any other outcome only shows a toast.
                if (t != null && t.getStatus() != null && 1 == t.getStatus().getSucceed()) {
                    mOnItemClickListener.onItemClick();
                } else {
                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                }

            }
        };

        // ProgressObserver receives the listener above; the endpoint is chosen by the url query
        // string passed as the path.
        ApiMethods.getAddToCar(new ProgressObserver<>(mContext, listener), "?url=cart/checked", body);
    }

    public void setItemClickLitener(OnItemClickLitener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickLitener mOnItemClickListener;

    /**
     * Called after the server accepts a checked-state change.
     */
    public interface OnItemClickLitener {
        void onItemClick();
    }
}
