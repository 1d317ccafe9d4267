/*
 * Shows one category's articles as a paged list with pull-to-refresh, load-more, and like/unlike
 * per article. The "ID" argument picks the source: "-1" selects article/suggestlist, and any other
 * id selects article/list and is sent as cat_id. getZixun is the only load path; onCreateView,
 * onRefresh and onLoadMore just set page and choose the endpoint. Each reply either appends to
 * zixunBeans and rebinds the adapter, or toggles the empty view. Like and unlike post to the
 * server and, on success, update the is_like flag of the item at the clicked position in
 * zixunBeans.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.ArticleWebViewActivity;
import com.lanbevo.xuxiaochong.adapter.NewsAdapter;
import com.lanbevo.xuxiaochong.beans.ArticleBean;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.PraiseBean;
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
 * 功能：新闻栏目切换界面
 */

public class NewsItemFragment extends Fragment implements XRecyclerView.LoadingListener, NewsAdapter.OnItemClickListener{
    /**
     * Category id as text from the arguments; "-1" marks the suggested list.
     */
    private String ID;
    private XRecyclerView listview;
    private NewsAdapter adapter;
    /**
     * All loaded articles across pages; cleared on page 1 and appended to by each successful page.
     */
    private ArrayList<ArticleBean> zixunBeans = new ArrayList<>();
    /**
     * Screen width in pixels, passed to NewsAdapter.
     */
    private int screenWidth = 0;
    private LinearLayout null_liner;
    final Map<String,String> map = new HashMap<>();
    /**
     * Page number for the next request; refresh resets it to 1 and load-more increases it.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.clear();
        map.put("device-udid", (String)SpUtils.get(getActivity(),"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 屏幕的宽
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_news_item, container, false);
        // Arguments must be set before the view is created (NewsFragment_ sets them in getItem);
        // without a bundle this call throws a NullPointerException.
        ID = getArguments().getString("ID");// 分类ID
        listview = (XRecyclerView) contextView.findViewById(R.id.listView);
        listview.setLoadingMoreProgressStyle(22);// 上拉加载更多的样式
        listview.setRefreshProgressStyle(22);// 刷新样式
        listview.setPullRefreshEnabled(true);// 下拉刷新事件
        listview.setLoadingListener(this);// 上拉加载事件，及下拉刷新时间
        null_liner = (LinearLayout) contextView.findViewById(R.id.news_sms_null);// 刷新数据为空时展示的View
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);// 设置listview展示方式
        listview.setLayoutManager(lm);
        listview.setPullRefreshEnabled(true);//设置XRV的下拉刷新可以使用
        // The same endpoint choice appears in onRefresh and onLoadMore; all three must stay in
        // step.
        if("-1".equals(ID)){
            getZixun(ID, page,"article/suggestlist"); // 获取资讯列表
        }else{
            getZixun(ID, page,"article/list"); // 获取资讯列表
        }


        return contextView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 获取资讯列表
     * @param colid
     * @param page
     */
    private void getZixun(String colid, final int page, String url) {
        // A first-page load starts from an empty list and turns load-more back on, since reaching
        // the last page earlier may have turned it off.
        if(page == 1){
            zixunBeans.clear();
            listview.setLoadingMoreEnabled(true);// 重新加载时开启分页加载功能
        }

        JSONObject jsonObject = new JSONObject();
        try {

            // The stored user token is sent with every page; with nothing stored, the given
            // default is sent instead.
            jsonObject.put("token",SpUtils.get(getActivity(), "user_token", ""));
            // Only the category endpoint takes cat_id; the suggest list is requested without it.
            if("article/list".equals(url)){
                jsonObject.put("cat_id",colid);
            }
            JSONObject jsonObject1 = new JSONObject();
            // Asks for 20 items per page, using the page number passed in by the caller.
            jsonObject1.put("count", 20);
            jsonObject1.put("page", page);
            jsonObject.put("pagination",jsonObject1);

        } catch (Exception e) {
        }
        //创建一个requestBody，将jsonObject加入
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>> listener = new ObserverOnNextListener<DataListPaginatedBeanT<ArticleBean>>() {
            @Override
            public void onNext(DataListPaginatedBeanT<ArticleBean> dataBeanT) {

                if (dataBeanT != null) {

                    // A reply counts as valid only if succeed is 1 and a data list is present. An
                    // invalid reply shows the empty view on page 1 but keeps the list visible on
                    // later pages, so a failed load-more doesn't hide articles already shown.
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed() && dataBeanT.getData() != null) {
                        // Here page is the final parameter captured when the request was sent, not
                        // the field, so the check refers to the page this reply answers.
                        if(dataBeanT.getData().size() == 0 && page == 1){
                            showEmpty(true);
                        }else{
                            showEmpty(false);
                            // 更新分页状态
                            if (dataBeanT.getPaginated().getMore() == 0) {
                                // A more flag of 0 means the server has no further pages, so
                                // load-more stays off until the next page-1 load.
                                listview.setLoadingMoreEnabled(false);// 禁用分页功能
                            } else {
                                listview.setLoadingMoreEnabled(true);// 开启分页功能
                            }
                            // 数据更新
                            zixunBeans.addAll(dataBeanT.getData());//资讯数据集合
                            // Each successful page creates and attaches a new adapter holding the
                            // full accumulated list; the click listener is set again because the
                            // previous adapter is dropped.
                            adapter = new NewsAdapter(getActivity(), zixunBeans,screenWidth);// 加载适配器
                            listview.setAdapter(adapter);
                            adapter.setOnCheckChangedListener(NewsItemFragment.this);// 设置点击事件
                            adapter.notifyDataSetChanged();
                        }

                    }else{
                        if(page == 1){
                            showEmpty(true);
                        }else{
                            showEmpty(false);
                        }
                    }
                } else {
                    if(page == 1){
                        showEmpty(true);
                    }else{
                        showEmpty(false);
                    }
                }
                // Both loading indicators are ended one second after any reply, successful or not,
                // whether a refresh or a load-more started it.
                new Handler().postDelayed(new Runnable() {// 延迟结束加载状态
                    public void run() {
                        listview.loadMoreComplete();
                        listview.refreshComplete();
                    }
                }, 1000);

            }
        };

        // The endpoint goes in the url query parameter, for example "?url=article/list" for a
        // normal category.
        ApiMethods.getArticleList(new ProgressObserver<DataListPaginatedBeanT<ArticleBean>>(getActivity(), listener), map,"?url="+url,body);
    }

    @Override
    public void onRefresh() {
        // Refresh empties the items and notifies the old adapter at once, so the list is blank
        // until the new page 1 arrives.
        listview.setPullRefreshEnabled(true);//设置XRV的下拉刷新可以使用
        zixunBeans.clear();
        page = 1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if("-1".equals(ID)){
            getZixun(ID, page,"article/suggestlist"); // 获取资讯列表
        }else{
            getZixun(ID, page,"article/list"); // 获取资讯列表
        }
    }

    @Override
    public void onLoadMore() {
        // The field is advanced before the request: after the first load, page becomes 2 and the
        // request asks for the second block of 20.
        page++;
        if("-1".equals(ID)){
            getZixun(ID, page,"article/suggestlist"); // 获取资讯列表
        }else{
            getZixun(ID, page,"article/list"); // 获取资讯列表
        }

    }


    @Override
    public void onDetailClick(View view, int position, int article_id, String title,String article_banner) {

        Intent intent = new Intent();
        intent.putExtra("Title",title);
        // The id and banner are turned into text before being added as extras.
        intent.putExtra("article_id",""+article_id);
        intent.putExtra("article_banner",""+article_banner);
        intent.setClass(getActivity(),ArticleWebViewActivity.class);
        getActivity().startActivity(intent);
    }


    @Override
    public void onPraiseClick(View view, int position, int article_id, int isLike) {
        // Liking requires a stored login flag; without one, only a prompt is shown and no request
        // is sent.
        Boolean isLogin = (Boolean) SpUtils.get(getActivity(),"isLogin",false);
        if(isLogin){
            // An isLike of 1 means the article is already liked, so the click removes the like;
            // any other value adds one.
            if(1 == isLike ){// 已点赞
                cancelPraise(position,article_id);// 取消点赞
            }else{
                praise(position,article_id);// 点赞
            }

        }else{
            Toast.makeText(getActivity(), "请先登录",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 点赞
     * @param position
     * @param article_id
     */
    private void praise(final int position, int article_id){
        // The body carries the user token and the article id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",SpUtils.get(getActivity(),"user_token",""));
            jsonObject.put("article_id",article_id);
        }catch (Exception e){
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<PraiseBean> listener = new ObserverOnNextListener<PraiseBean>() {
            @Override
            public void onNext(PraiseBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus()!= null && 1 ==dataBeanT.getStatus().getSucceed()) {
                    // On success, only the local flag at the clicked position changes and the list
                    // is redrawn; the position must still point at the same article when the reply
                    // arrives.
                    zixunBeans.get(position).setIs_like(1);// 更新点赞状态
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "点赞失败，请重试！",Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Like and unlike both go through getPraise; they differ only in the url path and in the
        // flag value set on success.
        ApiMethods.getPraise(new ProgressObserver<PraiseBean>(getActivity(), listener), map,"?url=article/like/add",body);

    }

    /**
     * 取消点赞
     * @param position
     * @param article_id
     */
    private void cancelPraise(final int position, int article_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token",SpUtils.get(getActivity(),"user_token",""));
            jsonObject.put("article_id",article_id);
        }catch (Exception e){
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));
        ObserverOnNextListener<PraiseBean> listener = new ObserverOnNextListener<PraiseBean>() {
            @Override
            public void onNext(PraiseBean dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus()!= null && 1 == dataBeanT.getStatus().getSucceed()) {
                    zixunBeans.get(position).setIs_like(0);
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(getActivity(), "取消失败，请重试！",Toast.LENGTH_SHORT).show();
                }
            }
        };

        ApiMethods.getPraise(new ProgressObserver<PraiseBean>(getActivity(), listener), map,"?url=article/like/cancel",body);
    }

    /**
     * 数据为空时展示的View
     * @param isEmpty
     */
    private void showEmpty(boolean isEmpty) {
        // Either the empty view or the list is shown, never both.
        if (isEmpty) {
            null_liner.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);

        } else {
            null_liner.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }


}
