/*
 * Shows recharge records with order number, formatted amount, payment method, status and time. A
 * tap on a row reaches the listener only when the row's pay status equals the literal compared in
 * onBindViewHolder. Rows with that status also get their status text colored through an HTML font
 * tag.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.beans.BalanceListBean;

import java.util.ArrayList;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.MyViewHolder>{

    private ArrayList<BalanceListBean.DataBean> mDatas;
    private Activity mContext;

    public BalanceAdapter(Activity context, ArrayList<BalanceListBean.DataBean> datas){
        mContext = context;
        mDatas = datas;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_balance,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // 设置数据
        holder.name.setText(mDatas.get(position).getOrder_sn());
        holder.money.setText(mDatas.get(position).getFormat_amount());
        // Html.fromHtml turns the font tag into a colored span for this one status; the other
        // branch sets plain text, so both branches read the same apart from the color.
        if("去支付".equals(mDatas.get(position).getPay_status())){
            holder.content.setText(Html.fromHtml("充值方式："+ mDatas.get(position).getPayment_name() +
                    "充值状态："+"<font color=\"#ffd100\">" +mDatas.get(position).getPay_status() + "</font>"));
        }else {
            holder.content.setText("充值方式："+ mDatas.get(position).getPayment_name() +
                    "充值状态："+ mDatas.get(position).getPay_status());
        }
        holder.time.setText(mDatas.get(position).getAdd_time());
        // Taps are ignored for every other status, so only highlighted records reach onItemClick,
        // with the position captured at bind time.
        holder.ll_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("去支付".equals(mDatas.get(position).getPay_status())) {
                    onItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    // 自定义点击事件监听器
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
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
        private LinearLayout ll_balance;
        private TextView name;
        private TextView money;
        private TextView content;
        private TextView time;

        public MyViewHolder(View view) {
            super(view);

            ll_balance = (LinearLayout) view.findViewById(R.id.ll_balance);
            name = (TextView) view.findViewById(R.id.tv_title);
            money = (TextView) view.findViewById(R.id.tv_money);
            content = (TextView) view.findViewById(R.id.tv_content);
            time = (TextView)view.findViewById(R.id.tv_time);

        }
    }
}
