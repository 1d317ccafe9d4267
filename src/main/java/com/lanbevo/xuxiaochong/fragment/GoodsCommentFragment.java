/*
 * Shows one product's customer comments as a paged list, filtered by all, good, general, low or
 * picture. It reuses the store comment layout, with the title bar and the ll_total block hidden.
 * onCreate reads goods_id, measures the screen width and fills the device header map. initView
 * binds the views and starts the first request. The filter listener and onLoadMore then drive
 * getGoodsComments through the shared type and pageIndex fields. The response listener updates the
 * count labels, replaces the list on page 1 and appends on later pages.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CommentsAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.CommentBean;
import com.lanbevo.xuxiaochong.beans.GoodsCommentListBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 产品评论页
 */
public class GoodsCommentFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, XRecyclerView.LoadingListener {

    private CommonTitle title;
    private LinearLayout ll_total;
    private ScaleRatingBar rating;
    private TextView percentTV;
    private RadioButton allRB;
    private RadioButton goodRB;
    private RadioButton generalRB;
    private RadioButton lowRB;
    private RadioButton pictureRB;
    private XRecyclerView mRecyclerView;
    /**
     * Device headers filled in onCreate from the stored udid and constants. They are passed with
     * every comment request.
     */
    final Map<String, String> map = new HashMap<>();
    private ArrayList<CommentBean> list = new ArrayList<>();
    private CommentsAdapter commentsAdapter;
    private RadioGroup typeRG;
    /**
     * Filter sent as comment_type. onCheckedChanged sets it and onLoadMore reuses it.
     */
    private String type = "all";// 类型
    private int screenWidth = 0;
    private String goods_id;
    /**
     * Page last requested. A filter change resets it to 1 and onLoadMore raises it.
     */
    private int pageIndex = 1;

    /**
     * Stores the id under the goods_id key, which onCreate reads back. Because this is an instance
     * method, calling it needs an existing fragment.
     */
    public GoodsCommentFragment getInstance(String goods_id) {
        GoodsCommentFragment fra = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // Measured in onCreate because initView passes the width to CommentsAdapter.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        goods_id = getArguments().getString("goods_id");

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as the store comment screen, so the same view ids are looked up
        // below.
        View rootView = inflater.inflate(R.layout.fragment_commodity_list, null);
        initView(rootView);
        return rootView;
    }


    private void initView(View rootView) {
        title = (CommonTitle) rootView.findViewById(R.id.ct_title);
        ll_total = (LinearLayout) rootView.findViewById(R.id.ll_total);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerview);
        rating = (ScaleRatingBar) rootView.findViewById(R.id.simpleRatingBar);
        percentTV = (TextView) rootView.findViewById(R.id.tv_comments);
        allRB = (RadioButton) rootView.findViewById(R.id.rb_all);
        goodRB = (RadioButton) rootView.findViewById(R.id.rb_good);
        generalRB = (RadioButton) rootView.findViewById(R.id.rb_general);
        lowRB = (RadioButton) rootView.findViewById(R.id.rb_low);
        pictureRB = (RadioButton) rootView.findViewById(R.id.rb_picture);
        typeRG = (RadioGroup) rootView.findViewById(R.id.rg_type);

        // The title bar and the ll_total block are hidden. The rating and percent views are still
        // bound, but this screen never sets them.
        title.setVisibility(View.GONE);
        ll_total.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        //加载进度样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setRefreshProgressStyle(22);


        // Pull-to-refresh is off, so onRefresh stays empty and paging comes only from the footer.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);

        commentsAdapter = new CommentsAdapter(getActivity(), list, screenWidth);
        mRecyclerView.setAdapter(commentsAdapter);
        // The first request uses the defaults, filter all and page 1.
        getGoodsComments(goods_id, type, pageIndex);

        typeRG.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 获取产品评论
     *
     * @param goods_id
     * @param type
     * @param page
     */
    private void getGoodsComments(String goods_id, String type, int page) {
        // Builds {"goods_id", "comment_type", "pagination": {"count": 10, "page"}}, with at most
        // 10 comments per page.
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goods_id);
            root.put("comment_type", type);
            JSONObject pagination = new JSONObject();
            pagination.put("count", 10);
            pagination.put("page", page);
            root.put("pagination", pagination);
        } catch (Exception e) {
        }
        // Undoes JSONObject's escaping of slashes as \/ before the body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsCommentListBean> listener = new ObserverOnNextListener<GoodsCommentListBean>() {
            @Override
            public void onNext(GoodsCommentListBean dataBeanT) {
                // All handling sits inside a try block, so an exception from any missing part of
                // the response silently stops the remaining updates.
                if (null != dataBeanT && null != dataBeanT.getStatus()) {
                    int succeed = dataBeanT.getStatus().getSucceed();
                    try {
                        if (1 == succeed) {
                            // The count labels are set before the list is touched, so each button
                            // shows its filter's total even on later pages.
                            allRB.setText("全部(" + dataBeanT.getData().getComment_number().getAll() + ")");
                            goodRB.setText("好评(" + dataBeanT.getData().getComment_number().getGood() + ")");
                            generalRB.setText("中评(" + dataBeanT.getData().getComment_number().getGeneral() + ")");
                            lowRB.setText("差评(" + dataBeanT.getData().getComment_number().getLow() + ")");
                            pictureRB.setText("有图(" + dataBeanT.getData().getComment_number().getPicture() + ")");
                            // When pageIndex is 1 (first load or filter change), the old rows are
                            // dropped and load-more is re-enabled before the new page is added.
                            if (pageIndex == 1) {
                                list.clear();
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            if (null != dataBeanT && null != dataBeanT.getStatus() && dataBeanT.getStatus().getSucceed() == 1) {
                                // A more flag of 0 marks the last page and turns the load-more
                                // footer off.
                                if (0 == dataBeanT.getPaginated().getMore()) {
                                    mRecyclerView.setLoadingMoreEnabled(false);
                                } else {
                                    mRecyclerView.setLoadingMoreEnabled(true);
                                }
                                list.addAll(dataBeanT.getData().getList());
                                commentsAdapter.notifyDataSetChanged();
                            }
                            // The footer's loading state ends one second later. This is scheduled
                            // only inside the succeed branch.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclerView.loadMoreComplete();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Unlike the store comment request, this call also passes the device header map, along
        // with the goods/comments route.
        ApiMethods.getGoodsComments(new ProgressObserver<GoodsCommentListBean>(getActivity(), listener),
                map, "?url=goods/comments", requestBody);
    }

    /**
     * Each listed button sets its filter and resets pageIndex to 1, so onNext replaces the list.
     * Ids not listed are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                type = "all";
                pageIndex = 1;
                getGoodsComments(goods_id, type, pageIndex);
                break;
            case R.id.rb_good:
                type = "good";
                pageIndex = 1;
                getGoodsComments(goods_id, type, pageIndex);

                break;
            case R.id.rb_general:
                type = "general";
                pageIndex = 1;
                getGoodsComments(goods_id, type, pageIndex);

                break;
            case R.id.rb_low:
                type = "low";
                pageIndex = 1;
                getGoodsComments(goods_id, type, pageIndex);

                break;
            case R.id.rb_picture:
                type = "picture";
                pageIndex = 1;
                getGoodsComments(goods_id, type, pageIndex);

                break;
        }
    }

    /**
     * Empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Page 1 becomes 2 before the request, so onNext appends the new comments to the list.
        pageIndex++;
        getGoodsComments(goods_id, type, pageIndex);
    }
}
