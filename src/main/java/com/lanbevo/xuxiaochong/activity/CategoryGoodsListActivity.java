/*
 * Lists the goods of one category in pages of 20. initView fills the header map and reuses the
 * balance-list layout. Only when the intent's type extra is "category" does it set the title and
 * load page 1 for category_id. onLoadMore raises pageIndex and loads the next page with the same
 * id. onNext clears the list on page 1, appends later pages, toggles load-more by the server's
 * more flag and shows the empty image only when page 1 comes back empty. Tapping a row opens
 * NewGoodsDetailActivity for that goods id.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.GoodsCollectAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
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
 * 分类购物列表
 */
public class CategoryGoodsListActivity extends BaseActivity implements GoodsCollectAdapter.OnDetailClickLitener {
    /**
     * Header map, filled in initView before the first request and reused by every getGoodsList
     * call.
     */
    final Map<String, String> map = new HashMap<>();
    private CommonTitle title;
    private GoodsCollectAdapter articleHotAdapter;
    private XRecyclerView goodsRV;
    private ImageView nothingIV;
    /**
     * getGoodsList's parameter shadows this field; onNext reads the field through the outer
     * instance to tell page 1 from later pages.
     */
    public int pageIndex = 1;  //页数从1 开始
    private ArrayList<SuggestBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // The balance-list layout is reused here; it supplies the XRecyclerView, title and empty
        // image by the ids below.
        setContentView(R.layout.activity_balance_list);
        title = (CommonTitle) findViewById(R.id.ct_title);
        goodsRV = (XRecyclerView) findViewById(R.id.xrv_balance_list);
        nothingIV = (ImageView) findViewById(R.id.iv_nothing);
        goodsRV.setLoadingMoreProgressStyle(22);
        goodsRV.setRefreshProgressStyle(22);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        goodsRV.setLayoutManager(manager);
        goodsRV.setPullRefreshEnabled(false);
        // The activity is the list's loading listener, so reaching the end of the list calls
        // onLoadMore.
        goodsRV.setLoadingListener(this);
        title.setActivity(this);
        articleHotAdapter = new GoodsCollectAdapter(CategoryGoodsListActivity.this, list, false);
        goodsRV.setAdapter(articleHotAdapter);
        // When type is not "category" no request is made and the list stays empty; any exception
        // while reading extras is swallowed.
        try {
            if ("category".equals(getIntent().getStringExtra("type"))) {
                // 接收上一页传递过来的数据
                title.setTitle(getIntent().getStringExtra("title"));
                getGoodsList(getIntent().getStringExtra("category_id"), "", pageIndex);
            }
        } catch (Exception e) {
        }
        articleHotAdapter.setOnItemClickLitener(this);
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(String category_id, String key_words, int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every call in this class passes an empty key_words, so the filter narrows by
            // category only.
            jsonObject.put("token", SpUtils.get(CategoryGoodsListActivity.this, "user_token", ""));
            JSONObject jsonObjectPagination = new JSONObject();
            jsonObjectPagination.put("count", 20);
            jsonObjectPagination.put("page", pageIndex);
            jsonObject.put("pagination", jsonObjectPagination);
            JSONObject jsonObjFilter = new JSONObject();
            jsonObjFilter.put("category_id", category_id);
            jsonObjFilter.put("keywords", key_words);
            jsonObject.put("filter", jsonObjFilter);
            JSONObject jsonObjLocation = new JSONObject();
            // Unlike the cart request, missing coordinates are sent as empty strings.
            jsonObjLocation.put("latitude", SpUtils.get(this, "my_local_lat", ""));
            jsonObjLocation.put("longitude", SpUtils.get(this, "my_local_lon", ""));
            jsonObject.put("location", jsonObjLocation);

        } catch (Exception e) {
        }
        // Undoes JSONObject's "\/" escaping so slashes reach the server as plain "/".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>> subscriberOnNextListener = new ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>>() {
            @Override
            public void onNext(DataListPaginatedBeanT<SuggestBean> dataBeanT) {
                // Page 1 replaces the list and re-enables load-more before the response is
                // checked.
                if (CategoryGoodsListActivity.this.pageIndex == 1) {
                    list.clear();
                    goodsRV.setLoadingMoreEnabled(true);
                }
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            // A more value of 0 turns off load-more, so no further onLoadMore
                            // calls reach this page counter.
                            if (dataBeanT.getPaginated().getMore() == 0) {
                                goodsRV.setLoadingMoreEnabled(false);
                            } else {
                                goodsRV.setLoadingMoreEnabled(true);
                            }
                            // The empty image appears only for an empty page 1; an empty later
                            // page takes the else branch, adds nothing and keeps the list visible,
                            // so page 1 with 20 items then page 2 with 0 still shows those 20.
                            if (CategoryGoodsListActivity.this.pageIndex == 1 && dataBeanT.getData().size() == 0) {
                                showOrderXRVEmpty(true);
                            } else {
                                list.addAll(dataBeanT.getData());
                                showOrderXRVEmpty(false);
                            }
                            articleHotAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // loadMoreComplete runs one second after every response, success or not, to
                // release the loading footer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getCategoryGoodsList(new ProgressObserver<>(CategoryGoodsListActivity.this, subscriberOnNextListener), map, "?url=goods/list", requestBody);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 加载更多时页数加一
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();

        pageIndex++;
        // The category id is read from the intent again, so every page comes from the same
        // category as the first.
        getGoodsList(getIntent().getStringExtra("category_id"), "", pageIndex);
    }

    /**
     * 判断显示Nothing页面
     *
     * @param isShow
     */
    private void showOrderXRVEmpty(boolean isShow) {
        // Swaps the list for the empty image; exactly one of the two is visible after each call.
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            goodsRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            goodsRV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemDetailClick(View view, String goodsId) {
        Intent intent = new Intent();
        // The id is joined with "" to keep it a string extra; is_from_shop is always false from
        // this screen.
        intent.putExtra("goods_id", "" + goodsId);
        intent.putExtra("is_from_shop", false);
        intent.setClass(CategoryGoodsListActivity.this, NewGoodsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemDeleteClick(View view, int position) {

    }
}
