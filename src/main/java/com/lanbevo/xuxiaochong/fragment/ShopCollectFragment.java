/*
 * Lists the user's collected shops in pages of 10, with load-more but no pull-to-refresh.
 * getCollectShopList posts the token and page number. Its reply clears the list when pageIndex is
 * 1, appends the new page, and sets load-more from the server's more flag. Tapping an item opens
 * the shop screen; deleting one posts a cancel request, and on success pageIndex is reset to 1 and
 * the list reloads from the start. The adapter and both click handlers all work on the same
 * searchShopList.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.ShopActivity;
import com.lanbevo.xuxiaochong.adapter.CollectAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.SearchBean;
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

public class ShopCollectFragment extends BaseFragment implements CollectAdapter.OnDetailClickLitener, XRecyclerView.LoadingListener{

    /**
     * Device header values sent with the list request.
     */
    final Map<String,String> map = new HashMap<>();
    private CollectAdapter searchShopAdapter;
    private XRecyclerView hotXRV;
    private ArrayList<SearchBean.DataBean> searchShopList = new ArrayList<>();
    /**
     * Last requested page; the reply handler reads this field to decide whether to clear the list.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.put("device-udid",(String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collect, null);
        hotXRV = (XRecyclerView) rootView.findViewById(R.id.xrv_collect);
        hotXRV.setLoadingMoreProgressStyle(22);// 上拉加载更多的样式
        hotXRV.setRefreshProgressStyle(22);// 刷新样式
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        hotXRV.setLayoutManager(lm);
        LinearLayoutManager lm1 = new LinearLayoutManager(getActivity());
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is off, so onRefresh has nothing to do; a full reload happens only after
        // a delete.
        hotXRV.setPullRefreshEnabled(false);// 禁用下拉刷新
        hotXRV.setLoadingListener(this);// 分页加载监听
        // The adapter created below wraps searchShopList itself, so the reply's addAll and notify
        // reach it.
        getCollectShopList(pageIndex);// 获取收藏店铺列表
        searchShopAdapter = new CollectAdapter(getActivity(),searchShopList);
        hotXRV.setAdapter(searchShopAdapter);
        searchShopAdapter.setOnItemClickLitener(this);

        return rootView;
    }

    /**
     * 获取收藏店铺列表
     * @param page
     */
    private void getCollectShopList(int page){

        JSONObject object = new JSONObject();
        try {
            object.put("token",SpUtils.get(getActivity(), "user_token", ""));
            JSONObject object1 = new JSONObject();
            // Ten shops per page.
            object1.put("count", 10);
            object1.put("page", page);
            object.put("pagination",object1);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));
        ObserverOnNextListener<SearchBean> listener = new ObserverOnNextListener<SearchBean>() {
            @Override
            public void onNext(SearchBean dataBeanT) {
                // This checks the pageIndex field, not the page argument, so when the delete reply
                // resets the field to 1, this reply replaces the list instead of appending to it.
                if(pageIndex == 1){
                    searchShopList.clear();
                    hotXRV.setLoadingMoreEnabled(true);// 加载新数据时，重新加载分页功能
                }

                // Items are added only when succeed is 1; on failure the list is left as it was.
                if (dataBeanT != null && dataBeanT.getStatus()!=null &&dataBeanT.getStatus().getSucceed() == 1) {
                    // A more flag of 0 means the last page has been reached, so load-more stays
                    // off until a page-1 reload turns it back on.
                    if (dataBeanT.getPaginated().getMore() == 0) {
                        hotXRV.setLoadingMoreEnabled(false);// 数据全部加载完毕时，禁用分页功能
                    } else {
                        hotXRV.setLoadingMoreEnabled(true);
                    }
                    searchShopList.addAll(dataBeanT.getData());
                    searchShopAdapter.notifyDataSetChanged();
                }
                // The load-more indicator ends one second after every reply.
                new Handler().postDelayed(new Runnable() {// 延迟结束加载状态
                    public void run() {
                        hotXRV.loadMoreComplete();
                    }
                }, 1000);
            }
        };
        ApiMethods.getSearchList(new ProgressObserver<SearchBean>(getActivity(), listener), map,"?url=seller/collect/list",body);
    }

    /**
     * Left empty because pull-to-refresh is disabled for this list.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it, for example from 1 to 2 on the first
        // load-more.
        pageIndex++;
        getCollectShopList(pageIndex);// 获取收藏列表
    }

    @Override
    public void onItemDetailClick(View view, int position) {
        /**
         * 跳转到店铺详情界面
         */
        if (searchShopList == null || !(position< searchShopList.size()) )
            return;
        // Positions at or past the end of the list return early above; the shop id is passed as
        // text under seller_id.
        Intent intent = new Intent(getActivity(), ShopActivity.class);
        intent.putExtra("seller_id", ""+searchShopList.get(position).getId());
        startActivity(intent);
    }

    /**
     * 取消收藏店铺
     * @param view
     * @param position
     */
    @Override
    public void onItemDeleteClick(View view, int position) {

        // A position at or past the end of the list is ignored, for example position 3 when only 3
        // shops are loaded.
        if (searchShopList == null || !(position< searchShopList.size()) )
            return;
        deleteCllectShop(searchShopList.get(position).getId());// 取消店铺收藏
    }


    private void deleteCllectShop(String seller_id){
        JSONObject object = new JSONObject();
        try {
            object.put("seller_id", seller_id);
            object.put("token", SpUtils.get(getActivity(),"user_token",""));
        } catch (Exception e) {
        }
        //创建一个requestBody，将jsonObject加入
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus()!= null && 1 ==dataBeanT.getStatus().getSucceed()) {
                    // After a successful delete the list reloads from page 1; because the reply
                    // handler then sees pageIndex 1, it clears and rebuilds the whole list rather
                    // than removing one item.
                    pageIndex = 1;
                    getCollectShopList(pageIndex);// 获取收藏列表
                }else{
                    showToast(getActivity(),"操作失败");
                }
            }
        };
        // This request goes through getCollect without the device header map that the list request
        // uses.
        ApiMethods.getCollect(new ProgressObserver<DataListBeanT<AddressBean>>(getActivity(), listener), "?url=seller/collect/delete",body);
    }
}
