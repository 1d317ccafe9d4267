/*
 * Searches the user's orders by keyword and shows the matches in a paged list that loads more rows
 * as the user scrolls, with per-order action buttons. Tapping search stores the keyword, resets
 * the shared pageIndex to 1 and calls getOrdersList. onLoadMore raises pageIndex and asks for the
 * next page. The list callback reads pageIndex when the response arrives to decide whether to
 * clear the list or append to it, and it switches between the list and the empty image.
 * Cancelling, confirming receipt and some sub-screen results reset to page 1 and query again with
 * the last keyword. Every request sends the same header map.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.OrdersAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.beans.OrderListBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

//订单列表
public class OrdersSearchActivity extends BaseActivity implements OrdersAdapter.OnItemClickLitener {

    private XRecyclerView orderXRV;
    private ImageView first_top_left, nothingIV;
    private EditText keywordET;
    private TextView searchTV;
    private OrdersAdapter ordersAdapter;
    /**
     * Device and API-version headers, filled once in initView and passed unchanged to every
     * ApiMethods call below.
     */
    final Map<String, String> map = new HashMap<>();
    /**
     * Shared page counter read inside the asynchronous list callback, so callers must set it
     * before calling getOrdersList; the callback sees its value at response time, not at request
     * time.
     */
    public int pageIndex = 1;// 页码从1开始
    /**
     * Handed to the adapter by reference and then cleared or appended in place before
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private ArrayList<OrderListBean.DataBean> list = new ArrayList<>();
    /**
     * Last searched keyword, set only by the search button and reused by load-more and every
     * refresh; it is null until the first search.
     */
    private String keywords;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_search);
        // Device id read from preferences under "szImei", falling back to an empty string when
        // none is stored.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        first_top_left = findViewById(R.id.iv_message);
        orderXRV = findViewById(R.id.xrv_orders);
        nothingIV = findViewById(R.id.iv_nothing);

        keywordET = findViewById(R.id.et_search_key);
        searchTV = findViewById(R.id.tv_search);
        //检索订单列表
        orderXRV.setLoadingMoreProgressStyle(22);
        orderXRV.setRefreshProgressStyle(22);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        orderXRV.setLayoutManager(lm);
        // With pull-to-refresh off, only load-more changes pages, and a fresh first page comes
        // from the search button or a refresh after an action.
        orderXRV.setPullRefreshEnabled(false);   //进制下拉刷新
        // End-of-list events reach this activity's onLoadMore below.
        orderXRV.setLoadingListener(this);
        ordersAdapter = new OrdersAdapter(this, list);
        ordersAdapter.setItemClickLitener(this);
        orderXRV.setAdapter(ordersAdapter);
        first_top_left.setOnClickListener(this);
        searchTV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                keywords = keywordET.getText().toString();
                // Restarting at page 1 makes the list callback clear the old results instead of
                // appending to them.
                pageIndex = 1;
                getOrdersList(keywords, pageIndex);
                break;
            case R.id.iv_message:
                finish();
                break;
        }
    }

    //获取订单列表
    private void getOrdersList(String keywords, int page) {
        // Body shape is {"token", "keywords", "pagination": {"count": 20, "page": page}};
        // exceptions while building it are ignored, so the body may be partial.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("keywords", keywords);
            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {
        }

        // org.json escapes "/" as "\/", and this replace undoes that before the text is sent as
        // JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<OrderListBean> listener = new ObserverOnNextListener<OrderListBean>() {
            @Override
            public void onNext(OrderListBean dataBeanT) {
                // Runs before the status check, so a first-page response clears the rows and
                // re-enables load-more even when the request failed.
                if (pageIndex == 1) {
                    list.clear();
                    orderXRV.setLoadingMoreEnabled(true);
                }
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                    // A paginated "more" of 0 marks the last page and switches load-more off; any
                    // other value keeps it on.
                    if (dataBeanT.getPaginated().getMore() == 0) {
                        orderXRV.setLoadingMoreEnabled(false);
                    } else {
                        orderXRV.setLoadingMoreEnabled(true);
                    }
                    // The empty image appears only for an empty first page; for example, 0 rows on
                    // page 1 hide the list, while 0 rows on page 3 append nothing and keep the
                    // list.
                    if (pageIndex == 1 && dataBeanT.getData().size() == 0) {
                        showOrderXRVEmpty(true);
                    } else {
                        list.addAll(dataBeanT.getData());
                        showOrderXRVEmpty(false);
                    }
                    ordersAdapter.notifyDataSetChanged();
                }

                // Ends the load-more footer one second after each response, whether or not the
                // response succeeded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        orderXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        // ProgressObserver wraps the listener, and the endpoint is chosen by the "?url=order/list"
        // query.
        ApiMethods.getOrderList(new ProgressObserver<OrderListBean>(this, listener), map, "?url=order/list", requestBody);
    }

    //取消订单
    private void getOrdersCancel(String order_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);//订单id
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                        // A successful cancel reloads from page 1 with the last keyword so the row
                        // shows its new state.
                        showToast(OrdersSearchActivity.this, "您已成功取消了订单");
                        pageIndex = 1;
                        getOrdersList(keywords, pageIndex);
                    } else {
                        showToast(OrdersSearchActivity.this, "操作失败，请重试");
                    }
                } else {
                    showToast(OrdersSearchActivity.this, "操作失败，请重试");
                }
            }
        };
        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener), map, "?url=order/cancel", requestBody);
    }

    //确认收货
    private void getAffirmReceived(String order_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);//订单id
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                // Only success is handled: the list reloads from page 1, and no toast is shown
                // either way.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {

                    pageIndex = 1;
                    getOrdersList(keywords, pageIndex);
                }
            }
        };
        // Goes through the same getOrderCancel helper as cancelling, but with the affirmReceived
        // url; the body has the same shape.
        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener), map, "?url=order/affirmReceived", requestBody);
    }

    //我要催单
    private void getReminder(String order_id, String store_id) {
        JSONObject root = new JSONObject();
        try {
            // The reminder body carries a fixed message, the order id and the store id, which
            // comes from the row's seller_id.
            root.put("message", "发起催单");
            root.put("order_id", order_id);
            root.put("store_id", store_id);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(OrdersSearchActivity.this, "催单成功");
                    } else {
                        // On failure the server's error_desc is shown; a null response or a null
                        // status shows nothing.
                        showToast(OrdersSearchActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                }
            }
        };
        // Sent through getGoodsImage with the reminder url, and the reply is parsed as
        // DataBeanT<String>.
        ApiMethods.getGoodsImage(new ProgressObserver<DataBeanT<String>>(this, listener), map, "?url=order/reminder", requestBody);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        // Request code 2015 is matched in onActivityResult, which reloads only when the detail
        // screen reports isOrderChanged.
        intent.putExtra("order_id", "" + list.get(position).getOrder_id());
        startActivityForResult(intent, 2015);
    }

    @Override
    public void onTV_1Click(View view, int position, String left, int orderId, String orderType, String money, ArrayList<OrderGoodsBean> goodsList) {
        // The switch matches the visible button label text, and a label with no case falls through
        // with nothing done.
        switch (left) {
            case "删除订单":
                break;
            case "取消订单":
                getOrdersCancel("" + orderId);
                break;
            case "查看物流":
                Intent logisticsintent = new Intent();
                logisticsintent.setClass(this, LogisticsActivity.class);
                logisticsintent.putExtra("order_id", "" + orderId);
                startActivity(logisticsintent);
                break;
            case "申请退款":
                Intent intent = new Intent();
                intent.setClass(this, RefundTypeActivity.class);
                intent.putExtra("order_id", "" + orderId);
                intent.putExtra("order_type", orderType);
                intent.putExtra("money", money);

                // ArrayList is sent as a Serializable extra, so every OrderGoodsBean in it must be
                // serializable at runtime.
                intent.putExtra("goods_list", goodsList);
                intent.putExtra("refundFrom", "inList");
                // Request code 2003 reloads the list only when the refund screen returns
                // isRefundSuccess true.
                startActivityForResult(intent, 2003);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here, such as data.getExtras() returning null, is swallowed, and the list
        // then stays as it was.
        try {
            if (requestCode == 2003) {
                if (data != null && data.getExtras().getBoolean("isRefundSuccess")) {
                    // Made visible before reloading because showOrderXRVEmpty may have hidden it
                    // after an empty first page.
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(keywords, pageIndex);
                }
            } else if (requestCode == 2010) {
                // The payment screen (2010) triggers a reload whatever its result code or data.
                orderXRV.setVisibility(View.VISIBLE);
                pageIndex = 1;
                getOrdersList(keywords, pageIndex);
            } else if (requestCode == 2014) {

                if (data != null && data.getBooleanExtra("isRefundCancelSuccess", false)) {
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(keywords, pageIndex);
                }
            } else if (requestCode == 2015) {
                if (data != null && data.getBooleanExtra("isOrderChanged", false)) {
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(keywords, pageIndex);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTV_2Click(View view, int position, String right, int orderId, String pay_code, String money, String shop_name, String seller_id) {
        switch (right) {
            case "立即支付":
                Intent intent = new Intent();
                // Unlike the other screens, which get the order id as a string, this one gets it
                // as an int extra.
                intent.putExtra("orderId", orderId);
                intent.putExtra("pay_code", pay_code);
                intent.putExtra("money", money);
                intent.putExtra("shop_name", shop_name);
                intent.setClass(this, ContinuePayActivity.class);
                startActivityForResult(intent, 2010);
                break;
            case "确认收货":
                getAffirmReceived("" + orderId);
                break;
            case "查看详情":
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, OrderDetailActivity.class);
                // The id is taken from the list row at position, not from the orderId parameter.
                detailIntent.putExtra("order_id", "" + list.get(position).getOrder_id());
                startActivityForResult(detailIntent, 2015);
                break;
            case "再次购买":
                Intent buyIntent = new Intent(this, ShopActivity.class);
                buyIntent.putExtra("seller_id", seller_id);
                startActivity(buyIntent);
                break;
            case "立即评价":
                Intent intent1 = new Intent();
                intent1.putExtra("order_id", "" + orderId);
                intent1.setClass(this, GoodsToCommentsListActivity.class);
                startActivity(intent1);
                break;
            case "我要催单":
                getReminder("" + orderId, seller_id);
                break;
            default:
                break;
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Raising pageIndex before the request makes the callback append rows; for example, page 2
        // adds up to 20 rows after the first 20.
        pageIndex++;
        getOrdersList(keywords, pageIndex);
    }

    /**
     * Exactly one of the empty image and the list is visible after each call.
     */
    private void showOrderXRVEmpty(boolean isShow) {
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            orderXRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            orderXRV.setVisibility(View.VISIBLE);
        }
    }
}
