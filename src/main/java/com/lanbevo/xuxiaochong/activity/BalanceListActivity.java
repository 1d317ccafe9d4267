/*
 * Shows the user's balance records as a paged list. initView builds an XRecyclerView with
 * pull-to-refresh off, binds BalanceAdapter to the shared list and requests page 1. Each load-more
 * raises pageIndex and requests the next page. Each request posts a JSON body to
 * "?url=user/account/record" with device headers; the body holds session ids from SpUtils, type
 * "deposit" and pagination of 10 per page. The response listener appends rows and turns load-more
 * on or off by the server's more flag, and tapping a row opens PayActivity with that record's
 * payment fields.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.BalanceAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.BalanceListBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 余额变动记录页页面
 */

public class BalanceListActivity extends BaseActivity implements BalanceAdapter.OnItemClickLitener{
    private CommonTitle title;
    private XRecyclerView balanceList;
    /**
     * Backing list handed to the adapter by reference; onNext changes it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    private ArrayList<BalanceListBean.DataBean> list = new ArrayList<>();
    private BalanceAdapter adapter;
    /**
     * getChargeList's parameter shadows this field, so onNext reads the field through
     * BalanceListActivity.this to decide whether to clear; nothing in this class sets it back to
     * 1.
     */
    public int pageIndex = 1;  //页数从1 开始



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_balance_list);
        title = findViewById(R.id.ct_title);
        balanceList = findViewById(R.id.xrv_balance_list);
        title.setActivity(this);
        balanceList.setLoadingMoreProgressStyle(22);
        balanceList.setRefreshProgressStyle(22);
        // Only load-more is used, so the sole path to a later page is onLoadMore.
        balanceList.setPullRefreshEnabled(false);
        //复用性很强的 LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        balanceList.setLayoutManager(manager);
        adapter = new BalanceAdapter(BalanceListActivity.this, list);
        balanceList.setAdapter(adapter);
        // The activity is the list's loading listener, so reaching the list end calls onLoadMore
        // below.
        balanceList.setLoadingListener(this);
        adapter.setOnAddLitener(this);
        // The first request always asks for page 1, since pageIndex starts at 1.
        getChargeList(pageIndex);
    }

    /**
     * 获取余额变动记录页 接口
     */
    private void getChargeList(int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonSessionObject = new JSONObject();
        // Any JSONException is swallowed, so a failed put still sends whatever was built so far.
        try {
            jsonSessionObject.put("sid", SpUtils.get(this, "user_token", ""));
            jsonSessionObject.put("uid", SpUtils.get(this, "user_uid", ""));
            jsonObject.put("session", jsonSessionObject);
            jsonObject.put("type", "deposit");
            JSONObject jsonObjectPagination = new JSONObject();
            jsonObjectPagination.put("count",10);
            jsonObjectPagination.put("page",pageIndex);
            jsonObject.put("pagination",jsonObjectPagination);
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String)SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // JSONObject escapes "/" as "\/" when serialising; the replace turns a value like "a\/b"
        // back into "a/b" before it is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<BalanceListBean> subscriberOnNextListener = new ObserverOnNextListener<BalanceListBean>() {
            @Override
            public void onNext(BalanceListBean dataBeanT) {
                // This clear runs before any status check, so on page 1 the old rows go even if
                // the response turns out unsuccessful.
                if (BalanceListActivity.this.pageIndex == 1) {
                    list.clear();
                    balanceList.setLoadingMoreEnabled(true);
                }
                if(dataBeanT != null){
                    if(dataBeanT.getStatus() != null){
                        if(1 == dataBeanT.getStatus().getSucceed()){
                            // A more value of 0 means no further page, so load-more is switched
                            // off and onLoadMore stops firing.
                            if(dataBeanT.getPaginated().getMore() == 0){
                                balanceList.setLoadingMoreEnabled(false);
                            }else {
                                balanceList.setLoadingMoreEnabled(true);
                            }
                            // Rows are appended, so after page 2 the list holds page 1's 10 rows
                            // followed by page 2's 10, 20 in total.
                            list.addAll(dataBeanT.getData());

                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The footer is released one second later on every response, successful or not, so
                // the loading indicator never stays stuck.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        balanceList.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        // ProgressObserver wraps the listener; the header map, the url query and the JSON body go
        // to ApiMethods together.
        ApiMethods.getBalanceList(new ProgressObserver<BalanceListBean>(BalanceListActivity.this, subscriberOnNextListener), map,"?url=user/account/record", requestBody);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(BalanceListActivity.this, PayActivity.class);
        // Extras come from the row at position in the shared list; payment_id and order_sn are
        // joined with "", so a null value becomes the text "null".
        intent.putExtra("money", list.get(position).getAmount());
        intent.putExtra("account_id", list.get(position).getAccount_id());
        intent.putExtra("payment_id",""+list.get(position).getPayment_id());
        intent.putExtra("order_sn",""+list.get(position).getOrder_sn());
        intent.putExtra("pay_code",list.get(position).getPay_code());

        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // The counter is raised before the request, so the first load-more asks for page 2.
        pageIndex ++;
        getChargeList(pageIndex);
    }
}
