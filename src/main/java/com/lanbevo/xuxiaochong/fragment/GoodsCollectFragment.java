/*
 * Lists the goods the signed-in user has collected, ten per page, and lets each row open the goods
 * detail screen or remove the goods from the collection. getCollectShopList sends the stored user
 * token with the page number. Its listener replaces searchShopList on page 1 and appends on later
 * pages. onLoadMore raises pageIndex for the next page. A successful delete resets pageIndex to 1
 * and fetches the list again, so the removed goods disappear.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.adapter.GoodsCollectAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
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
 * 商品收藏页
 */
public class GoodsCollectFragment extends BaseFragment implements GoodsCollectAdapter.OnDetailClickLitener, XRecyclerView.LoadingListener {


    private XRecyclerView hotXRV;
    final Map<String, String> map = new HashMap<>();
    /**
     * Rows shown by searchShopAdapter. onItemDeleteClick also indexes into it to find the goods id
     * to delete, so its order must match the adapter's positions.
     */
    private ArrayList<SuggestBean> searchShopList = new ArrayList<>();
    private GoodsCollectAdapter searchShopAdapter;
    /**
     * Page last requested. onLoadMore raises it and a successful delete resets it to 1.
     */
    private int pageIndex = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collect, null);

        hotXRV = (XRecyclerView) rootView.findViewById(R.id.xrv_collect);
        //加载进度样式
        hotXRV.setLoadingMoreProgressStyle(22);
        hotXRV.setRefreshProgressStyle(22);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(OrientationHelper.VERTICAL);
        hotXRV.setLayoutManager(lm);

        LinearLayoutManager lm1 = new LinearLayoutManager(getActivity());
        lm1.setOrientation(OrientationHelper.VERTICAL);

        // Pull-to-refresh is off, so only the load-more footer and deletes trigger fetches.
        hotXRV.setPullRefreshEnabled(false);
        hotXRV.setLoadingListener(this);
        getCollectShopList(pageIndex);
        searchShopAdapter = new GoodsCollectAdapter(getActivity(), searchShopList, true);
        hotXRV.setAdapter(searchShopAdapter);
        searchShopAdapter.setOnItemClickLitener(this);


        return rootView;
    }

    /**
     * 获取收藏的产品列表
     *
     * @param page
     */
    private void getCollectShopList(int page) {
        // Builds {"token": stored user_token, "pagination": {"count": 10, "page"}}. The token
        // falls back to an empty string when none is stored.
        final JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            JSONObject o = new JSONObject();
            o.put("count", 10);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {

        }
        // Undoes JSONObject's escaping of slashes as \/ before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>> listener = new ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>>() {
            @Override
            public void onNext(DataListPaginatedBeanT<SuggestBean> dataBeanT) {
                // When pageIndex is 1 (first load or after a delete), the old rows are cleared and
                // load-more is re-enabled before results arrive.
                if (pageIndex == 1) {
                    searchShopList.clear();
                    hotXRV.setLoadingMoreEnabled(true);
                }
                if (null != dataBeanT && null != dataBeanT.getStatus()) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        // A more flag of 0 marks the last page and hides the load-more footer.
                        if (0 == dataBeanT.getPaginated().getMore()) {
                            hotXRV.setLoadingMoreEnabled(false);
                        } else {
                            hotXRV.setLoadingMoreEnabled(true);
                        }
                        // Rows are appended and the adapter is notified only when succeed is 1.
                        searchShopList.addAll(dataBeanT.getData());
                        searchShopAdapter.notifyDataSetChanged();
                    }
                }
                // The footer's loading state ends one second after any response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        // The response from the user/collect/list route comes back to listener.onNext above.
        ApiMethods.getSuggestList(new ProgressObserver<DataListPaginatedBeanT<SuggestBean>>(getActivity(), listener),
                "?url=user/collect/list", requestBody);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Page 1 becomes 2, and onNext appends because pageIndex is no longer 1.
        pageIndex++;
        getCollectShopList(pageIndex);

    }

    /**
     * The String parameter is forwarded unchanged as the goods_id extra, with is_from_shop set to
     * false.
     */
    @Override
    public void onItemDetailClick(View view, String position) {
        Intent intent = new Intent();
        intent.putExtra("goods_id", "" + position);
        intent.putExtra("is_from_shop", false);
        intent.setClass(getActivity(), NewGoodsDetailActivity.class);
        startActivity(intent);

    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        // Positions at or past the end of the list are ignored, so a tap on a row that no longer
        // exists sends no request.
        if (searchShopList != null && position < searchShopList.size()) {
            deleteCllectShop(searchShopList.get(position).getGoods_id());
        }
    }

    /**
     * 删除收藏
     *
     * @param goodsId
     */
    private void deleteCllectShop(String goodsId) {
        // Here token is an object holding uid and sid, whereas the list request sends token as a
        // plain string.
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goodsId);
            JSONObject token = new JSONObject();
            token.put("uid", SpUtils.get(getActivity(), "user_uid", ""));
            token.put("sid", SpUtils.get(getActivity(), "user_token", ""));
            root.put("token", token);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                // On success the page counter goes back to 1 and the whole list is fetched again,
                // so onNext clears and rebuilds it without the removed goods. Any other response
                // only shows a failure toast.
                if (null != dataBeanT && null != dataBeanT.getStatus() && 1 == dataBeanT.getStatus().getSucceed()) {
                    pageIndex = 1;
                    getCollectShopList(pageIndex);
                } else {
                    showToast(getActivity(), "操作失败");
                }


            }
        };
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(getActivity(), listener),
                "?url=user/collect/delete", requestBody);

    }
}
