/*
 * Shows the user's group-buy orders as a paged vertical list and turns each order's buttons into
 * server requests or other screens. initView fills the shared header map, connects the list to the
 * adapter and asks for page 1. getOrdersList posts the token with a page of 20 orders. Its
 * callback replaces the list on page 1 and appends on later pages, switches load-more on or off
 * from the server's "more" flag, and swaps in the empty image. Cancelling, confirming receipt and
 * several returning screens set pageIndex back to 1 and fetch again, so the whole list is rebuilt
 * rather than patched.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.GroupOrdersAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.GroupOrderListBean;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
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

/**
 * Receives the adapter's row and button callbacks. onLoadMore is reached through the loading
 * listener that initView registers on the list.
 */
public class MyGroupOrdersActivity extends BaseActivity implements GroupOrdersAdapter.OnItemClickLitener {
    private GroupOrdersAdapter ordersAdapter;
    private RelativeLayout first_top_left;
    private XRecyclerView orderXRV;
    private ImageView nothingIV;
    private TextView titleTV;

    /**
     * Request headers sent with every request this activity makes. They are filled once in
     * initView, before the first request.
     */
    final Map<String, String> map = new HashMap<>();

    /**
     * Rows shown on screen, handed to the adapter in initView. This class changes the list and
     * then calls notifyDataSetChanged. The click callbacks index into it by adapter position.
     */
    private ArrayList<GroupOrderListBean.DataBean> list = new ArrayList<>();
    /**
     * Next 1-based page to fetch. The response callback reads this field, not its own page
     * argument, so setting it to 1 before a fetch is what makes the list get replaced instead of
     * appended to.
     */
    public int pageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_group_orders);

        // Device id saved in shared preferences, or an empty string if none has been saved.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        titleTV = findViewById(R.id.tv_title);

        first_top_left = findViewById(R.id.first_top_left);
        orderXRV = findViewById(R.id.xrv_orders);
        nothingIV = findViewById(R.id.iv_nothing);

        titleTV.setText("我的团购");

        orderXRV.setLoadingMoreProgressStyle(22);
        orderXRV.setRefreshProgressStyle(22);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        orderXRV.setLayoutManager(lm);
        // Only paging by scrolling to the end is used. Reloads come from resetting pageIndex, not
        // from a pull gesture.
        orderXRV.setPullRefreshEnabled(false);
        orderXRV.setLoadingListener(this);

        ordersAdapter = new GroupOrdersAdapter(this, list);
        ordersAdapter.setItemClickLitener(this);
        orderXRV.setAdapter(ordersAdapter);
        try {
            // Reset to 1 so the callback clears the list before filling it.
            pageIndex = 1;
            getOrdersList(pageIndex);
        } catch (Exception e) {

        }
        first_top_left.setOnClickListener(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.first_top_left:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent();
                intent.setClass(this, OrdersSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a body such as {"token":"…","pagination":{"count":20,"page":2}}. The replace turns
     * the "\/" that JSONObject writes for a slash back into a plain "/" before the text is sent.
     */
    private void getOrdersList(final int page) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GroupOrderListBean> listener = new ObserverOnNextListener<GroupOrderListBean>() {
            @Override
            public void onNext(GroupOrderListBean dataBeanT) {
                // The list is cleared before the status is checked, so an unsuccessful page-1
                // response still empties the list.
                if (pageIndex == 1) {
                    list.clear();
                    orderXRV.setLoadingMoreEnabled(true);
                }
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        // A more flag of 0 marks the last page and turns load-more off. Any other
                        // value keeps it on.
                        if (dataBeanT.getPaginated().getMore() == 0) {
                            orderXRV.setLoadingMoreEnabled(false);
                        } else {
                            orderXRV.setLoadingMoreEnabled(true);
                        }
                        // The empty image appears only when the first page has no orders. An empty
                        // later page appends nothing and leaves the list in view.
                        if (pageIndex == 1 && dataBeanT.getData().size() == 0) {
                            showOrderXRVEmpty(true);
                        } else {
                            list.addAll(dataBeanT.getData());
                            showOrderXRVEmpty(false);
                        }
                        ordersAdapter.notifyDataSetChanged();
                    }
                }
                // Stops the load-more footer 1000 ms later, whatever the response status was.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        orderXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };

        // The endpoint travels as the "?url=" query string, together with the header map and the
        // JSON body.
        ApiMethods.getGroupOrderList(new ProgressObserver<GroupOrderListBean>(this, listener), map, "?url=groupbuy/order/list", requestBody);
    }


    /**
     * Cancels one order. On success it shows a toast and reloads from page 1. A null response or a
     * failed status shows the retry toast and leaves the list as it is.
     */
    private void getOrdersCancel(final String order_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(MyGroupOrdersActivity.this, "您已成功取消了订单");
                        pageIndex = 1;
                        getOrdersList(pageIndex);
                    } else {
                        showToast(MyGroupOrdersActivity.this, "操作失败，请重试");
                    }
                } else {
                    showToast(MyGroupOrdersActivity.this, "操作失败，请重试");
                }
            }
        };

        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener), map, "?url=order/cancel", requestBody);
    }

    /**
     * Confirms receipt of one order. It goes through the same ApiMethods call as cancelling, and
     * only the url query differs. On success it reloads from page 1. Neither outcome shows a
     * toast.
     */
    private void getAffirmReceived(final String order_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        pageIndex = 1;
                        getOrdersList(pageIndex);
                    }
                }
            }
        };

        ApiMethods.getOrderCancel(new ProgressObserver<DataListBeanT<String>>(this, listener), map, "?url=order/affirmReceived", requestBody);
    }

    //发送催单通知
    private void getReminder(final String order_id, String store_id) {
        // The body carries a fixed message, the order id and the store id (the caller passes
        // seller_id) but no token. On failure the server's error_desc is shown. A null response or
        // status shows nothing.
        JSONObject root = new JSONObject();
        try {
            root.put("message", "发起催单");
            root.put("order_id", order_id);
            root.put("store_id", store_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(MyGroupOrdersActivity.this, "催单成功");

                    } else {
                        showToast(MyGroupOrdersActivity.this, dataBeanT.getStatus().getError_desc());

                    }
                }
            }
        };

        ApiMethods.getGoodsImage(new ProgressObserver<DataBeanT<String>>(this, listener), map, "?url=order/reminder", requestBody);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, GroupOrderDetailActivity.class);
        // The numeric order id becomes a String through + "". Returning with request code 2015 is
        // handled in onActivityResult.
        intent.putExtra("order_id", list.get(position).getOrder_id() + "");
        startActivityForResult(intent, 2015);
    }

    @Override
    public void onTV_1Click(View view, int position, String left, int orderId, String orderType, String money, ArrayList<OrderGoodsBean> goodsList) {
        // Chooses the action by the button's label text, so these strings must match the adapter's
        // labels exactly. A label with no case here does nothing.
        switch (left) {
            case "取消订单":
                getOrdersCancel(orderId + "");
                break;
            case "申请退款":
                Intent intent = new Intent();
                intent.setClass(this, RefundTypeActivity.class);
                intent.putExtra("order_id", orderId + "");
                intent.putExtra("order_type", orderType);
                intent.putExtra("money", money);
                intent.putExtra("goods_list", goodsList);
                intent.putExtra("refundFrom", "inList");// 从列表进入
                // On return, 2003 reloads only if the refund screen reports isRefundSuccess.
                startActivityForResult(intent, 2003);
                break;
            case "删除订单":
                break;
            case "查看物流":
                Intent logisticsintent = new Intent();
                logisticsintent.setClass(this, LogisticsActivity.class);
                logisticsintent.putExtra("order_id", orderId + "");
                startActivity(logisticsintent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled code first makes the list visible again, since an empty first page may
        // have hidden it, and then reloads from page 1. Any exception thrown in these branches is
        // caught and dropped.
        try {
            if (requestCode == 2003) {
                if (data != null && data.getExtras().getBoolean("isRefundSuccess")) {
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(pageIndex);
                }
            } else if (requestCode == 2010) {
                // Code 2010 comes back from the payment screen and reloads whatever the result
                // data holds.
                orderXRV.setVisibility(View.VISIBLE);
                pageIndex = 1;
                getOrdersList(pageIndex);


            } else if (requestCode == 2014) {
                if (data != null && data.getBooleanExtra("isRefundCancelSuccess", false)) {
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(pageIndex);
                }
            } else if (requestCode == 2015) {
                if (data != null && data.getBooleanExtra("isOrderChanged", false)) {
                    orderXRV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getOrdersList(pageIndex);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTV_2Click(View view, int position, String right, final int orderId, String pay_code, String money, String shop_name, final String seller_id) {
        // Chooses the right-hand button's action by its label text, in the same way as
        // onTV_1Click.
        switch (right) {
            case "立即支付":
                Intent payIntent = new Intent();
                // Only this extra passes the order id as an int. The other screens get it as a
                // String.
                payIntent.putExtra("orderId", orderId);
                payIntent.putExtra("pay_code", pay_code);
                payIntent.putExtra("money", money);
                payIntent.putExtra("shop_name", shop_name);
                payIntent.setClass(this, ContinuePayActivity.class);
                startActivityForResult(payIntent, 2010);
                break;
            case "确认收货":
                getAffirmReceived(orderId + "");
                break;
            case "再次购买":
                Intent buyIntent = new Intent(this, ShopActivity.class);
                buyIntent.putExtra("seller_id", seller_id);
                startActivity(buyIntent);
                break;
            case "立即评价":
                Intent intent = new Intent();
                intent.putExtra("order_id", orderId + "");
                intent.setClass(this, GoodsToCommentsListActivity.class);
                startActivity(intent);
                break;
            case "我要催单":
                getReminder(orderId + "", seller_id);
                break;
            case "查看详情":
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, OrderDetailActivity.class);
                // Reads the id from the row at position and shares code 2015 with onItemClick, so
                // a changed order reloads the list here as well.
                detailIntent.putExtra("order_id", list.get(position).getOrder_id() + "");
                startActivityForResult(detailIntent, 2015);
                break;
        }
    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before the visibility check, so the counter moves on even when no
        // request is sent. Example: page 1 returned 20 orders with more set, the user scrolls to
        // the end, pageIndex becomes 2, and page 2 is appended.
        pageIndex += 1;
        if (orderXRV.getVisibility() == View.VISIBLE) {
            getOrdersList(pageIndex);
        }

    }

    /**
     * Shows exactly one of the empty image and the list, never both.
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
