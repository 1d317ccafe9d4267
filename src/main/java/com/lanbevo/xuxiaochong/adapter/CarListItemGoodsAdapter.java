/*
 * Shows one seller's cart goods in a RecyclerView, binding a name, price, struck-through market
 * price, image, quantity stepper and check box for each row. Stepper changes become JSON cart
 * requests. A value of 0 goes to cart/delete with the seller id, and other values go to
 * cart/update with the new quantity. Both requests carry the stored user token and location, and
 * whatever the reply, they post MessageEvent 1005 on EventBus so the list can be rebuilt
 * elsewhere. Check box taps are not sent from here; they are passed to the OnAddClickLitener given
 * to setOnAddLitener.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.CarGoodsBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepperSize0;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CarListItemGoodsAdapter extends RecyclerView.Adapter<CarListItemGoodsAdapter.MyViewHolder> {

    /**
     * Cart rows for this seller, kept by reference as passed to the constructor. Rows are read by
     * adapter position when binding, and by the index the stepper reports back when its value
     * changes.
     */
    private ArrayList<CarGoodsBean> mDatas;
    private Context mContext;
    /**
     * Seller the rows belong to. It is sent only with delete requests, because the update body has
     * no seller field.
     */
    private String seller_id;

    private Map<String, String> map = new HashMap<>();

    public CarListItemGoodsAdapter(Context context, ArrayList<CarGoodsBean> datas, String seller_id) {
        mContext = context;
        mDatas = datas;
        this.seller_id = seller_id;

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods,
                parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A new listener is installed on every bind together with the row position. The handler
        // indexes mDatas with the carBeanIndex it is given, not with the captured position.
        holder.addSS.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value, int isAddOrSub, int carBeanIndex) {
                // A value of 1 sends an update only when isAddOrSub is not 1. Value 1 with
                // isAddOrSub 1 sends nothing, while value 1 with any other isAddOrSub sends
                // new_number 1.
                if (value == 1) {
                    if (isAddOrSub != 1) {
                        getUpdateGoodsCars(mDatas.get(carBeanIndex).getRec_id(), value, true);
                    }
                } else if (value == 0) {
                    // a quantity of zero removes the item from the cart
                    getDeleteGoods(seller_id, mDatas.get(carBeanIndex).getRec_id());
                } else {
                    // Any value other than 0 and 1 is sent as the new quantity; for example, 3
                    // becomes new_number 3 for that row's rec_id.
                    getUpdateGoodsCars(mDatas.get(carBeanIndex).getRec_id(), value, true);
                }
            }
        }, position);

        holder.addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.name.setText(mDatas.get(position).getGoods_name());
        holder.tv_now_price.setText(mDatas.get(position).getFormated_goods_price());
        holder.usedPrice.setText(mDatas.get(position).getMarket_price());
        // Paint.setFlags replaces the paint's flags with the strike-through flag alone, so the
        // market price is drawn crossed out.
        holder.usedPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).into(holder.pic);
        // Every cart row shows the stepper and hides the add text.
        holder.addTV.setVisibility(View.GONE);
        holder.addSS.setVisibility(View.VISIBLE);
        // The stepper starts at the row's goods_number. That string must parse as an int, or
        // Integer.parseInt throws NumberFormatException during binding.
        holder.addSS.setValue(Integer.parseInt(mDatas.get(position).getGoods_number()));

        holder.cb_name.setVisibility(View.VISIBLE);
        // A click reports the box's state after the click as 1 for checked or 0 for unchecked,
        // together with the row's rec_id, is_disabled and disabled label. The listener must be set
        // through setOnAddLitener before any tap, because it is called directly.
        holder.cb_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int check;
                if (holder.cb_name.isChecked()) {
                    check = 1;
                } else {
                    check = 0;
                }

                mOnAddLitener.onChangeCheck(v, position, check, mDatas.get(position).getRec_id(),
                        mDatas.get(position).getIs_disabled(), mDatas.get(position).getDisabled_label());
            }
        });

        // The checked state comes from the row's is_checked string, and only "1" counts as
        // checked; null or any other value unchecks the box. setChecked does not fire the
        // OnClickListener above, so rebinding sends no check event.
        if ("1".equals(mDatas.get(position).getIs_checked())) {
            holder.cb_name.setChecked(true);
        } else {
            holder.cb_name.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private TextView name;
        private ImageView pic;
        private TextView tv_now_price;
        private TextView usedPrice;
        private TextView addTV;
        private LinearLayout ll_check;
        private SnappingStepperSize0 addSS;
        private CheckBox cb_name;
        private TextView description;

        public MyViewHolder(final View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            cb_name = (CheckBox) view.findViewById(R.id.cb_name);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_host_bg);
            ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
            description = (TextView) view.findViewById(R.id.tv_description);
            tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
            usedPrice = (TextView) view.findViewById(R.id.tv_used_price);
            pic = (ImageView) view.findViewById(R.id.iv_pic);
            addTV = (TextView) view.findViewById(R.id.tv_add);
            addSS = (SnappingStepperSize0) view.findViewById(R.id.ss_stepper);
        }
    }

    public void setOnAddLitener(OnAddClickLitener onAddLitener) {
        this.mOnAddLitener = onAddLitener;
    }

    public interface OnAddClickLitener {
        void onAddClick(View view, int position, int addOrRemove,int numb, String label);

        /**
         * Called with the check state (1 or 0) as addOrRemove, the row's rec_id as id, its
         * is_disabled value as all_is_checked, and its disabled label as label.
         */
        void onChangeCheck(View view, int position, int addOrRemove, String id, String all_is_checked, String label);
    }

    /**
     * Read by the check box listeners at click time, so setting a new one also takes effect for
     * rows that are already bound.
     */
    private OnAddClickLitener mOnAddLitener;


    /**
     * Builds a body of rec_id, seller_id, token and a location object, then posts it to
     * cart/delete. A missing stored token is sent as an empty string, and missing coordinates fall
     * back to fixed default values. A JSON error is caught and ignored, so the request still goes
     * out with whatever fields were put before the error.
     */
    private void getDeleteGoods(String seller_id, String rec_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rec_id", rec_id);
            jsonObject.put("seller_id", seller_id);
            jsonObject.put("token", SpUtils.get(mContext, "user_token", ""));
            JSONObject location = new JSONObject();
            //纬度
            location.put("latitude", SpUtils.get(mContext, "my_local_lat", "39.136536"));
            //经度
            location.put("longitude", SpUtils.get(mContext, "my_local_lon", "117.161858"));
            jsonObject.put("location", location);
        } catch (Exception e) {

        }

        // JSONObject.toString escapes each forward slash as \/ and this replace turns it back, so
        // a value a/b is sent as a/b rather than a\/b.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> mNextListener =
                new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
                    @Override
                    public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                        // A null reply, a reply without status, or a succeed value other than 1
                        // counts as failure and shows a short toast. The refresh event below is
                        // posted in both cases, so the list reloads even when the delete failed.
                        if (dataBeanT == null || dataBeanT.getStatus() == null ||
                                1 != dataBeanT.getStatus().getSucceed()) {
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new MessageEvent(1005, "refresh good list"));
                    }
                };
        // The same ApiMethods call serves both delete and update; the query string passed here
        // selects the cart/delete route.
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(mContext, mNextListener),
                "?url=cart/delete",
                requestBody);
    }

    /**
     * Builds the same body as the delete request, except that new_number replaces seller_id, and
     * posts it to cart/update with the same token and location fallbacks.
     */
    private void getUpdateGoodsCars(String id, int number, boolean add) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rec_id", id);
            jsonObject.put("new_number", number);
            jsonObject.put("token", SpUtils.get(mContext, "user_token", ""));
            JSONObject location = new JSONObject();
            //纬度
            location.put("latitude", SpUtils.get(mContext, "my_local_lat", "39.136536"));
            //经度
            location.put("longitude", SpUtils.get(mContext, "my_local_lon", "117.161858"));
            jsonObject.put("location", location);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> mNextListener =
                new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
                    @Override //购物车商品更新
                    public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                        // Failure is judged as for delete: a null reply, no status, or succeed not
                        // equal to 1 shows the toast, and event 1005 is posted either way.
                        if (dataBeanT == null || dataBeanT.getStatus() == null ||
                                1 != dataBeanT.getStatus().getSucceed()) {
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new MessageEvent(1005, "refresh good list"));
                    }
                };
        ApiMethods.getAddToCar(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(mContext, mNextListener),
                "?url=cart/update",
                requestBody);
    }
}
