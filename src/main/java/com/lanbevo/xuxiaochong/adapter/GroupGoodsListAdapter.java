/*
 * Shows group-buy goods in a RecyclerView, each row with name, promotional and market price,
 * picture, a live countdown to the promotion end, and a button that opens the goods detail screen.
 * onBindViewHolder fills a row and hands the end date to setDateInfo. setDateInfo writes the first
 * remaining-time text at once, then passes the millisecond gap to initRxJava, which updates the
 * text once per second on the main thread. Each countdown's Disposable is kept on its TextView's
 * tag and in mDisposables, so rebinding a row stops the old countdown and disposeAll stops the
 * rest.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.beans.GroupGoodBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 团购列表页面
 */
public class GroupGoodsListAdapter extends RecyclerView.Adapter<GroupGoodsListAdapter.MyViewHolder> {

    private ArrayList<GroupGoodBean> mDatas;
    private Context mContext;
    /**
     * Caps the number of ticks at one per second for 365 days; the extra one in take() covers the
     * tick emitted at once.
     */
    private static final long MAX_COUNT_TIME = 60 * 60 * 24 * 365;//最大365天，单位:秒
    /**
     * These three fields hold only the countdown started most recently, since each initRxJava call
     * overwrites them; stopping a row's countdown goes through the TextView tag and mDisposables
     * instead.
     */
    private Observable mObservable;
    private Observer mObserver;
    private Disposable mDisposable;
    /**
     * Every countdown still running, so the screen can stop them all when it is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    public GroupGoodsListAdapter(Context context, ArrayList<GroupGoodBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_group_goods, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.name.setText(mDatas.get(position).getName());

        // Every bind first stops the countdown this TextView ran for the item it showed before,
        // then writes the first text at once and starts a new one-second countdown for it.
        if (holder.tv_left_time.getTag() instanceof Disposable) {
            // CompositeDisposable.remove also disposes the countdown, so the previous item's timer
            // can no longer write into this reused TextView; without it, two timers would
            // overwrite each other's text on one row.
            mDisposables.remove((Disposable) holder.tv_left_time.getTag());
        }
        setDateInfo(mDatas.get(position).getPromote_end_date(), holder.tv_left_time);

        holder.nowPrice.setText(mDatas.get(position).getFormated_promote_price());
        holder.marketPrice.setText(mDatas.get(position).getMarket_price());

        // Glide loads the picture asynchronously into the reused ImageView, replacing the previous
        // item's image when it arrives.
        Glide.with(mContext).load(mDatas.get(position).getImg().getUrl()).into(holder.pic);

        holder.tv_go_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The ids are sent as strings by joining them to "", and position is the one
                // captured at bind time.
                intent.putExtra("goods_id", "" + mDatas.get(position).getId());
                intent.putExtra("goods_activity_id", "" + mDatas.get(position).getGoods_activity_id());
                intent.putExtra("rec_type", "" + mDatas.get(position).getActivity_type());
                intent.putExtra("is_from_shop", false);
                intent.setClass(mContext, NewGoodsDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 设置时间
     *
     * @param time
     * @param tv_left_time
     */
    private void setDateInfo(String time, TextView tv_left_time) {

        try {//毫秒ms
            // The end date must match this pattern exactly; any other text makes parse throw, the
            // catch below prints the trace, and the row keeps its old text with no countdown
            // started.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            Date date = sdf.parse(time);

            long to = date.getTime();//结束时间
            Date now = new Date(System.currentTimeMillis());//当前时间
            // nowDate is built from the same milliseconds as to, so diff is simply the end time
            // minus now, in milliseconds.
            Date nowDate = new Date(to);

            long diff = nowDate.getTime() - now.getTime();

            // Each part takes what is left after the larger units. For example, diff 90,061,000
            // gives 1 day, 1 hour, 1 minute and 1 second, shown as "距离结束1天 01:01:01"; leftover
            // milliseconds are dropped.
            long day = diff / (60 * 60 * 1000 * 24);
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
            long s = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;

            // After the end time, diff is negative and Java division truncates toward zero, so the
            // parts come out zero or negative; clamping them, and printing day <= 0 as 0, shows
            // "0天 00:00:00".
            if (hour < 0) {
                hour = 0;
            }

            if (min < 0) {
                min = 0;
            }

            if (s < 0) {
                s = 0;
            }

            // Hours, minutes and seconds below 10 get a leading zero, so the clock keeps a fixed
            // two-digit layout.
            tv_left_time.setText("距离结束" + (day <= 0 ? "0" : day) + "天 " + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (s < 10 ? "0" + s : s));

            //倒计时
            initRxJava(diff, tv_left_time);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //初始化Rx倒计时
    public void initRxJava(final long tv_left_time2, final TextView tv_left_time) {
        //初始化Observable:使用Observable.interval来每1秒发送一条剩余时间
        mObservable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(MAX_COUNT_TIME + 1)//设置循环次数
                .map(new Function<Long, Long>() {
                    // Tick n yields diff minus n seconds, so diff 5000 gives 5000, 4000, 3000 and
                    // so on; tick 0 fires at once and repeats the text setDateInfo just wrote.
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong = 0，1，2...
                        // 将剩余时间 - 已经过的时间
                        return tv_left_time2 - aLong * 1000;// 获取剩余毫秒数
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        //订阅开始运行
        mObserver = new Observer<Long>() {
            // Keeps the Disposable of this subscription in the shared field, in the set of running
            // countdowns and on the TextView, whose next bind stops it.
            @Override
            public void onSubscribe(Disposable d) {
                //订阅开始，获取当前dis
                mDisposable = d;
                mDisposables.add(d);
                tv_left_time.setTag(d);

            }

            @Override
            public void onNext(Long tv_left_time2) {

                // Only an exact zero is skipped. Values fall in 1000 ms steps from diff, so zero
                // occurs only when diff is a whole number of seconds; later values are negative
                // and show as zeros through the clamps below.
                if (tv_left_time2 != 0L) {

                    long day = tv_left_time2 / (60 * 60 * 1000 * 24);
                    long hour = (tv_left_time2 - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long min = (tv_left_time2 - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                    long s = (tv_left_time2 - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;

                    if (hour < 0) {
                        hour = 0;
                    }

                    if (min < 0) {
                        min = 0;
                    }
                    if (s < 0) {
                        s = 0;
                    }

                    tv_left_time.setText("距离结束" + (day <= 0 ? "0" : day) + "天 " + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (s < 10 ? "0" + s : s));

                }
            }

            // An error ends this countdown without any change, leaving the last text on screen.
            @Override
            public void onError(Throwable e) {

            }

            // Completion comes after the last of the take() ticks and leaves the text as it is.
            @Override
            public void onComplete() {

            }
        };

        //订阅
        mObservable.subscribe(mObserver);

    }

    /**
     * Stops every countdown; the screen calls it when it is destroyed.
     */
    public void disposeAll() {
        // clear disposes every stored countdown but keeps the composite usable, so rows bound
        // afterwards can still add new ones.
        mDisposables.clear();
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so items the caller adds or removes count here once the
        // adapter is notified.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView description;
        private TextView tv_left_time;
        private TextView nowPrice;
        private TextView marketPrice;
        private TextView tv_go_to_buy;
        private ImageView pic;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            description = (TextView) view.findViewById(R.id.tv_description);
            tv_left_time = (TextView) view.findViewById(R.id.tv_left_time);
            nowPrice = (TextView) view.findViewById(R.id.tv_now_price);
            marketPrice = (TextView) view.findViewById(R.id.tv_used_price);
            tv_go_to_buy = (TextView) view.findViewById(R.id.tv_go_to_buy);
            pic = (ImageView) view.findViewById(R.id.iv_pic);

        }
    }

}
