/*
 * Lists the refund log entries passed in the "refund_log" extra in a vertical XRecyclerView, with
 * pull-to-refresh and load-more both turned off.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.RefundLogAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.RefundDetailBean;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;

/**
 * 退款操作记录页面
 */
public class RefundLogActivity extends BaseActivity {

    private CommonTitle title;
    private XRecyclerView recyclerView;
    private RefundLogAdapter adapter;
    /**
     * The adapter holds this same list, so it is filled in place and the adapter is then told to
     * redraw.
     */
    private ArrayList<RefundDetailBean.RefundLogsBean> refundLogs = new ArrayList<>();

    /**
     * oncreate周期
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     */

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_collect);
        title = (CommonTitle) findViewById(R.id.ct_title);
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_collect);
        title.setTitle("退款操作记录");
        title.setActivity(this);
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_collect);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(lm);
        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new RefundLogAdapter(RefundLogActivity.this, refundLogs);
        recyclerView.setAdapter(adapter);
        try {
            // A missing extra makes addAll get null and throw a NullPointerException, which is
            // caught and leaves the list empty.
            refundLogs.addAll((ArrayList<RefundDetailBean.RefundLogsBean>) getIntent().getSerializableExtra("refund_log"));
        } catch (Exception e) {

        }
        // Needed because the adapter was attached while the list was still empty.
        adapter.notifyDataSetChanged();
    }
}
