/*
 * Shows the user's orders under six tabs: five filtered views of the ordinary order list and one
 * refund list, each in its own XRecyclerView, and the code keeps one visible and the other gone.
 * The selected tab sets type, and each list request sends type and the shared pageIndex. The
 * response callbacks read pageIndex again to decide whether to clear or append, so pageIndex must
 * be set before a request is sent. Row buttons from the two adapters either call order endpoints
 * or open other screens for a result. onActivityResult then reloads page 1 of whichever list
 * matches type when the returned data reports a change.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.OrdersAdapter;
import com.lanbevo.xuxiaochong.adapter.RefundOrdersAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderGoodsBean;
import com.lanbevo.xuxiaochong.beans.OrderListBean;
import com.lanbevo.xuxiaochong.beans.RefundListBean;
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
 * 订单
 */

public class OrdersActivity extends BaseActivity implements OrdersAdapter.OnItemClickLitener,
        RadioGroup.OnCheckedChangeListener, RefundOrdersAdapter.OnRefundItemClickLitener {

    /**
     * Both adapters are built over list and refundList, which the callbacks clear and refill in
     * place, so the list fields are never reassigned.
     */
    private OrdersAdapter ordersAdapter;
    private RefundOrdersAdapter refundOrdersAdapter;
    /**
     * onCheckedChanged maps each of these buttons to a type value and a list to load.
     */
    private RadioGroup typeRG;
    private RadioButton allRB, tobepayRB, distributionRB, receiptRB, overRB, refundRB;
    /**
     * orderXRV holds ordinary orders and refundOrderXRV holds refunds. onLoadMore checks whether
     * orderXRV is VISIBLE to decide which list to page.
     */
    private XRecyclerView orderXRV, refundOrderXRV;
    /**
     * nothingIV is one empty-state image shared by both lists.
     */
    private ImageView nothingIV, searchIV;
    /**
     * Request headers passed to every ApiMethods call in this activity, filled once in initView.
     */
    final Map<String, String> map = new HashMap<>();
    private ArrayList<OrderListBean.DataBean> list = new ArrayList<>();
    private ArrayList<RefundListBean.DataBean> refundList = new ArrayList<>();
    private RelativeLayout first_top_left;
    private TextView titleTV;
    /**
     * Server filter: "" for all, "await_pay", "await_ship", "shipped", "finished", or "refund",
     * which selects the refund list instead. It stays null until a tab or the type extra sets it.
     */
    private String type;
    /**
     * One-based page number shared by both lists. It is reset to 1 on a tab change or reload,
     * raised by onLoadMore, and read by the response callbacks when a response arrives.
     */
    public int pageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        this.setContentView(R.layout.activity_orders);
        // The device id comes from the SharedPreferences key "szImei" and falls back to an empty
        // string; the other three headers are fixed constants.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        titleTV = findViewById(R.id.tv_title);
        first_top_left = findViewById(R.id.first_top_left);
        typeRG = findViewById(R.id.rg_type);
        allRB = findViewById(R.id.rb_all);
        tobepayRB = findViewById(R.id.rb_to_be_pay);
        distributionRB = findViewById(R.id.rb_to_be_distribution);
        receiptRB = findViewById(R.id.rb_to_receipt);
        overRB = findViewById(R.id.rb_is_over);
        refundRB = findViewById(R.id.rb_to_refund);
        orderXRV = findViewById(R.id.xrv_orders);
        refundOrderXRV = findViewById(R.id.xrv_refund_orders);
        nothingIV = findViewById(R.id.iv_nothing);
        searchIV = findViewById(R.id.iv_search);
        searchIV.setVisibility(View.VISIBLE);
        titleTV.setText("订单");

        orderXRV.setLoadingMoreProgressStyle(22);
        orderXRV.setRefreshProgressStyle(22);
        // The listener is registered before the type extra is handled below. Each setChecked call
        // there therefore also runs onCheckedChanged, which sets the same type and resets
        // pageIndex.
        typeRG.setOnCheckedChangeListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        orderXRV.setLayoutManager(lm);
        // Pull-to-refresh is off on both lists, so paging happens only through load-more. The
        // activity is the loading listener for both lists.
        orderXRV.setPullRefreshEnabled(false);
        orderXRV.setLoadingListener(this);

        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        refundOrderXRV.setLayoutManager(lm1);
        refundOrderXRV.setPullRefreshEnabled(false);
        refundOrderXRV.setLoadingListener(this);

        // The adapter receives the same list instance that the callbacks mutate, then notifies.
        ordersAdapter = new OrdersAdapter(this, list);
        ordersAdapter.setItemClickLitener(this);

        refundOrdersAdapter = new RefundOrdersAdapter(this, refundList);
        refundOrdersAdapter.setItemClickLitener(this);

        orderXRV.setAdapter(ordersAdapter);
        refundOrderXRV.setAdapter(refundOrdersAdapter);

        try {
            // The "type" intent extra picks the first tab. For example, 3 checks rb_to_receipt,
            // sets type to "shipped" and requests page 1 of shipped orders. Values other than 1 to
            // 5, including a missing extra (read as 0), fall to the last branch.
            pageIndex = 1;
            if (getIntent().getIntExtra("type", 0) == 1) {
                type = "await_pay";
                tobepayRB.setChecked(true);
                refundOrderXRV.setVisibility(View.GONE);
                orderXRV.setVisibility(View.VISIBLE);
                getOrdersList(type, pageIndex);
            } else if (getIntent().getIntExtra("type", 0) == 2) {
                type = "await_ship";
                distributionRB.setChecked(true);
                refundOrderXRV.setVisibility(View.GONE);
                orderXRV.setVisibility(View.VISIBLE);
                getOrdersList(type, pageIndex);
            } else if (getIntent().getIntExtra("type", 0) == 3) {
                type = "shipped";
                receiptRB.setChecked(true);
                refundOrderXRV.setVisibility(View.GONE);
                orderXRV.setVisibility(View.VISIBLE);
                getOrdersList(type, pageIndex);
            } else if (getIntent().getIntExtra("type", 0) == 4) {
                type = "finished";
                overRB.setChecked(true);
                refundOrderXRV.setVisibility(View.GONE);
                orderXRV.setVisibility(View.VISIBLE);
                getOrdersList(type, pageIndex);
            } else if (getIntent().getIntExtra("type", 0) == 5) {
                type = "refund";
                refundRB.setChecked(true);
                refundOrderXRV.setVisibility(View.VISIBLE);
                orderXRV.setVisibility(View.GONE);
                // An empty order_id asks for refunds without a keyword filter.
                getRefundOrdersList("", pageIndex);
            } else {
                // This branch checks no radio button and leaves type as it stands.
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
            }
        } catch (Exception e) {

        }

        // Back and search clicks both go through onClick below.
        first_top_left.setOnClickListener(this);
        searchIV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; search opens OrdersSearchActivity without waiting for a result.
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
     * 订单列表
     *
     * @param type 订单类型
     * @param page 页码
     */
    private void getOrdersList(String type, int page) {
        // The body has the form {"token", "type", "pagination": {"count": 20, "page": page}}, with
        // the token read from the SharedPreferences key "user_token".
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("type", type);
            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {

        }
        // The JSON serializer writes forward slashes as backslash-slash, and this replace turns
        // them back before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<OrderListBean> listener = new ObserverOnNextListener<OrderListBean>() {
            @Override
            public void onNext(OrderListBean dataBeanT) {
                // The callback reads the pageIndex field when the response arrives, not the page
                // argument. Page 1 clears the list before the status check.
                if (pageIndex == 1) {
                    list.clear();
                    orderXRV.setLoadingMoreEnabled(true);
                }
                // A response counts as successful only when status.succeed equals 1. Otherwise the
                // list and adapter are left untouched apart from the page-1 clear.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // paginated.more of 0 marks the last page, so load-more is switched off.
                    if (dataBeanT.getPaginated().getMore() == 0) {
                        orderXRV.setLoadingMoreEnabled(false);
                    } else {
                        orderXRV.setLoadingMoreEnabled(true);
                    }
                    // Only an empty first page shows the empty image. For example, page 1 with 20
                    // items and more=1 gives 20 rows with load-more on; page 2 with 5 items and
                    // more=0 gives 25 rows with load-more off.
                    if (pageIndex == 1 && dataBeanT.getData().size() == 0) {
                        showOrderXRVEmpty(true);
                    } else {
                        list.addAll(dataBeanT.getData());
                        showOrderXRVEmpty(false);
                    }
                    ordersAdapter.notifyDataSetChanged();
                }

                // After one second the load-more footer is closed. This runs whether or not the
                // status succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        // The endpoint is chosen by the "?url=order/list" query passed with the shared headers.
        ApiMethods.getOrderList(new ProgressObserver<>(this, listener), map, "?url=order/list", requestBody);
    }

    /**
     * 退款订单列表
     *
     * @param order_id 搜索关键字,订单编号
     * @param page     页码
     */
    private void getRefundOrdersList(String order_id, int page) {
        // Same body as getOrdersList except that order_id replaces type.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
            JSONObject o = new JSONObject();
            o.put("count", 20);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<RefundListBean> listener = new ObserverOnNextListener<RefundListBean>() {
            @Override
            public void onNext(RefundListBean dataBeanT) {
                // Mirrors getOrdersList: pageIndex is read when the response arrives, and page 1
                // clears refundList before the status check.
                if (pageIndex == 1) {
                    refundList.clear();
                    refundOrderXRV.setLoadingMoreEnabled(true);
                }
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // more of 0 means no further refund pages, so load-more is turned off.
                    if (dataBeanT.getPaginated().getMore() == 0) {
                        refundOrderXRV.setLoadingMoreEnabled(false);
                    } else {
                        refundOrderXRV.setLoadingMoreEnabled(true);
                    }
                    // An empty first page shows nothingIV; later pages append to refundList.
                    if (pageIndex == 1 && dataBeanT.getData().size() == 0) {
                        showRefundOrdersXRVEmpty(true);
                    } else {
                        refundList.addAll(dataBeanT.getData());
                        showRefundOrdersXRVEmpty(false);
                    }
                    refundOrdersAdapter.notifyDataSetChanged();
                }

                // Closes the refund list footer after one second, on success or failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refundOrderXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getRefundOrderList(new ProgressObserver<>(this, listener), map, "?url=refund/list", requestBody);
    }

    /**
     * 取消订单
     *
     * @param order_id 订单编号
     */
    private void getOrdersCancel(String order_id) {
        // The body carries only token and order_id.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                // A null response and a status other than 1 both show the same retry toast.
                // Success reloads page 1 of the current type, so the cancelled order moves out of
                // filtered tabs.
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(OrdersActivity.this, "您已成功取消了订单");
                        pageIndex = 1;
                        getOrdersList(type, pageIndex);
                    } else {
                        showToast(OrdersActivity.this, "操作失败，请重试");
                    }
                } else {
                    showToast(OrdersActivity.this, "操作失败，请重试");
                }
            }
        };
        ApiMethods.getOrderCancel(new ProgressObserver<>(this, listener), map, "?url=order/cancel", requestBody);
    }

    /**
     * 确认收货
     *
     * @param order_id 订单编号
     */
    private void getAffirmReceived(String order_id) {
        // Same body shape as cancelling: token plus order_id.
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListBeanT<String>> listener = new ObserverOnNextListener<DataListBeanT<String>>() {
            @Override
            public void onNext(DataListBeanT<String> dataBeanT) {
                // On success page 1 of the current type is reloaded without a toast. On failure
                // nothing is shown.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    pageIndex = 1;
                    getOrdersList(type, pageIndex);
                }
            }
        };
        // Sent through ApiMethods.getOrderCancel, the same call used for cancelling, with the url
        // naming order/affirmReceived.
        ApiMethods.getOrderCancel(new ProgressObserver<>(this, listener), map, "?url=order/affirmReceived", requestBody);
    }

    /**
     * 我要催单
     *
     * @param order_id 订单编号
     * @param store_id 店铺编号
     */
    private void getReminder(String order_id, String store_id) {
        // Unlike the other requests, this body has no token: a fixed message text, order_id and
        // store_id.
        JSONObject root = new JSONObject();
        try {
            root.put("message", "发起催单");
            root.put("order_id", order_id);
            root.put("store_id", store_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                // Success shows a toast; any other status shows the server's error_desc. A null
                // response or null status shows nothing.
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(OrdersActivity.this, "催单成功");
                    } else {
                        showToast(OrdersActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                }
            }
        };
        // Sent through ApiMethods.getGoodsImage with the url naming order/reminder.
        ApiMethods.getGoodsImage(new ProgressObserver<>(this, listener), map, "?url=order/reminder", requestBody);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail screen for the row's order as a string id. Request code 2015 lets
        // onActivityResult reload when isOrderChanged comes back true.
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        intent.putExtra("order_id", "" + list.get(position).getOrder_id());
        startActivityForResult(intent, 2015);
    }

    @Override
    public void onRefundItemClick(View view, int position) {
        // Same as onItemClick but reads the id from refundList, since the refund list uses its own
        // adapter.
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        intent.putExtra("order_id", "" + refundList.get(position).getOrder_id());
        startActivityForResult(intent, 2015);
    }

    @Override
    public void onRefundTV_1Click(View view, int position, String left, int orderId, String refundType) {
        // Only the "再次申请" label is handled. It opens RefundActivity under request code 2003, so a
        // successful refund reloads the list.
        switch (left) {
            case "再次申请":
                Intent intent = new Intent();
                intent.setClass(this, RefundActivity.class);
                intent.putExtra("order_id", "" + orderId);
                intent.putExtra("refund_type", refundType);
                startActivityForResult(intent, 2003);
                break;
        }
    }

    @Override
    public void onRefundTV_2Click(View view, int position, String right, String orderId, String refund_sn) {
        // Both labels open RefundDetailActivity under request code 2014, passing the order id
        // under the key "orderId" rather than "order_id".
        switch (right) {
            case "查看进度":
                Intent intent = new Intent();
                intent.setClass(this, RefundDetailActivity.class);
                intent.putExtra("refund_sn", refund_sn);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 2014);
                break;
            case "查看详情":
                Intent intentDetail = new Intent();
                intentDetail.setClass(this, RefundDetailActivity.class);
                intentDetail.putExtra("refund_sn", refund_sn);
                intentDetail.putExtra("orderId", orderId);
                startActivityForResult(intentDetail, 2014);
                break;
        }
    }

    @Override
    public void onTV_1Click(View view, int position, String left, int orderId, String orderType, String money, ArrayList<OrderGoodsBean> goodsList) {
        // The left button's label decides the action. "删除订单" does nothing, "取消订单" calls the cancel
        // endpoint, and "查看物流" opens logistics without a result.
        switch (left) {
            case "删除订单":
                break;
            case "取消订单":
                getOrdersCancel("" + orderId);
                break;
            case "申请退款":
                // The refund request goes to RefundTypeActivity with the goods list and refundFrom
                // "inList", under request code 2003.
                Intent intent = new Intent();
                intent.setClass(OrdersActivity.this, RefundTypeActivity.class);
                intent.putExtra("order_id", "" + orderId);
                intent.putExtra("order_type", orderType);
                intent.putExtra("money", money);
                intent.putExtra("goods_list", goodsList);
                intent.putExtra("refundFrom", "inList");
                startActivityForResult(intent, 2003);
                break;
            case "查看物流":
                Intent logisticsintent = new Intent();
                logisticsintent.setClass(OrdersActivity.this, LogisticsActivity.class);
                logisticsintent.putExtra("order_id", "" + orderId);
                startActivity(logisticsintent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled request code reloads page 1 of whichever list matches type. Any exception
        // thrown here is caught and ignored.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2003) {
                // Request 2003 reloads only when the extras hold isRefundSuccess true; a null
                // intent leaves the list as it is.
                if (data == null || !data.getExtras().getBoolean("isRefundSuccess", false)) {
                } else {
                    // type "refund" selects the refund list; every other value, including null,
                    // selects the ordinary list.
                    if (!"refund".equals(type)) {
                        orderXRV.setVisibility(View.VISIBLE);
                        refundOrderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getOrdersList(type, pageIndex);
                    } else {
                        refundOrderXRV.setVisibility(View.VISIBLE);
                        orderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getRefundOrdersList("", pageIndex);
                    }
                }
            } else if (requestCode == 2010) {
                // Request 2010 comes from ContinuePayActivity and reloads whatever resultCode or
                // data come back.
                if (!"refund".equals(type)) {
                    orderXRV.setVisibility(View.VISIBLE);
                    refundOrderXRV.setVisibility(View.GONE);
                    pageIndex = 1;
                    getOrdersList(type, pageIndex);
                } else {
                    refundOrderXRV.setVisibility(View.VISIBLE);
                    orderXRV.setVisibility(View.GONE);
                    pageIndex = 1;
                    getRefundOrdersList("", pageIndex);
                }
            } else if (requestCode == 2014) {
                // Request 2014 reloads only when isRefundCancelSuccess is true.
                if (data == null || !data.getBooleanExtra("isRefundCancelSuccess", false)) {
                } else {
                    if (!"refund".equals(type)) {
                        orderXRV.setVisibility(View.VISIBLE);
                        refundOrderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getOrdersList(type, pageIndex);
                    } else {
                        refundOrderXRV.setVisibility(View.VISIBLE);
                        orderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getRefundOrdersList("", pageIndex);
                    }
                }
            } else if (requestCode == 2015) {
                // Request 2015 reloads only when the detail screen reports isOrderChanged true.
                if (data == null || !data.getBooleanExtra("isOrderChanged", false)) {
                } else {
                    if (!"refund".equals(type)) {
                        orderXRV.setVisibility(View.VISIBLE);
                        refundOrderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getOrdersList(type, pageIndex);
                    } else {
                        refundOrderXRV.setVisibility(View.VISIBLE);
                        orderXRV.setVisibility(View.GONE);
                        pageIndex = 1;
                        getRefundOrdersList("", pageIndex);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTV_2Click(View view, int position, String right, int orderId, String pay_code, String money, String shop_name, String seller_id) {
        // The right button's label decides the action. Payment and detail are started for a
        // result, while comment and repurchase screens are not.
        switch (right) {
            case "查看详情":
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, OrderDetailActivity.class);
                // The detail id is read from list at position rather than from the orderId
                // argument.
                detailIntent.putExtra("order_id", "" + list.get(position).getOrder_id());
                startActivityForResult(detailIntent, 2015);
                break;
            case "立即评价":
                Intent intent = new Intent();
                intent.putExtra("order_id", "" + orderId);
                intent.setClass(this, GoodsToCommentsListActivity.class);
                startActivity(intent);
                break;
            case "确认收货":
                getAffirmReceived("" + orderId);
                break;
            case "我要催单":
                // seller_id is sent to the server as store_id.
                getReminder("" + orderId, seller_id);
                break;
            case "再次购买":
                Intent buyIntent = new Intent(OrdersActivity.this, ShopActivity.class);
                buyIntent.putExtra("seller_id", seller_id);
                startActivity(buyIntent);
                break;
            case "立即支付":
                Intent payIntent = new Intent();
                // Here orderId is put as an int extra, while other screens receive it as a string.
                payIntent.putExtra("orderId", orderId);
                payIntent.putExtra("pay_code", pay_code);
                payIntent.putExtra("money", money);
                payIntent.putExtra("shop_name", shop_name);
                payIntent.setClass(OrdersActivity.this, ContinuePayActivity.class);
                startActivityForResult(payIntent, 2010);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // pageIndex is reset before the switch, so each branch requests page 1, and the callback
        // clears the old rows.
        pageIndex = 1;
        switch (checkedId) {
            case R.id.rb_all:
                // An empty type asks for all ordinary orders.
                type = "";
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
                break;
            case R.id.rb_to_be_pay:
                type = "await_pay";
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
                break;
            case R.id.rb_to_be_distribution:
                type = "await_ship";
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
                break;
            case R.id.rb_to_receipt:
                type = "shipped";
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
                break;
            case R.id.rb_is_over:
                type = "finished";
                orderXRV.setVisibility(View.VISIBLE);
                refundOrderXRV.setVisibility(View.GONE);
                getOrdersList(type, pageIndex);
                break;
            case R.id.rb_to_refund:
                type = "refund";
                orderXRV.setVisibility(View.GONE);
                refundOrderXRV.setVisibility(View.VISIBLE);
                // The refund tab ignores type in its request and sends an empty order_id.
                getRefundOrdersList("", pageIndex);
                break;
        }

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex is raised before the request, so the callback sees a value above 1 and
        // appends. For example, after page 1 the next call fetches page 2.
        pageIndex++;
        // Paging follows visibility: when orderXRV is not VISIBLE, the refund list is requested.
        if(orderXRV.getVisibility()==View.VISIBLE){
            getOrdersList(type, pageIndex);
        }else{
            getRefundOrdersList("", pageIndex);
        }
    }

    private void showOrderXRVEmpty(boolean isShow) {
        // Swaps the shared empty image with the ordinary list.
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            orderXRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            orderXRV.setVisibility(View.VISIBLE);
        }
    }

    private void showRefundOrdersXRVEmpty(boolean isShow) {
        // Same swap for the refund list; both lists use the one nothingIV.
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            refundOrderXRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            refundOrderXRV.setVisibility(View.VISIBLE);
        }
    }
}
