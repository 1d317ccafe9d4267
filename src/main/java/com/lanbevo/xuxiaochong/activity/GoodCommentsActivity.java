/*
 * Shows the paged comment list for one item, filtered by a category tab. The item id comes from
 * the "goods_id" intent extra, and page 1 of the "all" category is requested while the views are
 * set up. Checking another radio button resets to page 1 and requests that category, and load-more
 * from the list asks for the next page. Each successful reply refreshes the five tab counts and
 * clears the list when pageIndex is 1. It then appends the returned comments and turns load-more
 * off when the server reports no further pages.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CommentsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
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

public class GoodCommentsActivity extends BaseActivity  implements
        RadioGroup.OnCheckedChangeListener{


    private CommonTitle title;

    /**
     * Header values sent with every comments request, filled in onCreate from stored preferences
     * and app constants.
     */
    final Map<String, String> map =  new HashMap<String, String>();
    private LinearLayout ll_total;
    private XRecyclerView mRecyclerView;
    private RadioButton allRB,goodRB,generalRB,lowRB,pictureRB;
    private RadioGroup typeRG;
    private TextView percentTV;
    private ScaleRatingBar rating;

    private ArrayList<CommentBean> list = new ArrayList<CommentBean>();
    private CommentsAdapter commentsAdapter;
    /**
     * Category sent as comment_type: one of all, good, general, low or picture, matching the
     * checked tab.
     */
    private String type = "all";
    private String store_id;
    private int screenWidth = 0;
    /**
     * Page requested last. The reply handler reads this field, not the page argument, to decide
     * whether to clear the list, so it must be set before each request.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills the headers before super.onCreate; getGoodsComments sends this map with the first
        // request made in initView. The stored id falls back to an empty string when none was
        // saved.
        map.put("device-udid", (String)SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.fragment_commodity_list);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, handed to the adapter along with the list.
        screenWidth = dm.widthPixels;
        title = (CommonTitle) findViewById(R.id.ct_title);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        rating = (ScaleRatingBar) findViewById(R.id.simpleRatingBar);
        percentTV = (TextView) findViewById(R.id.tv_comments);
        allRB = (RadioButton) findViewById(R.id.rb_all);//全部
        goodRB = (RadioButton) findViewById(R.id.rb_good);//好评
        generalRB = (RadioButton) findViewById(R.id.rb_general);//中评
        lowRB = (RadioButton) findViewById(R.id.rb_low);//差评
        pictureRB = (RadioButton) findViewById(R.id.rb_picture);//有图
        typeRG = (RadioGroup) findViewById(R.id.rg_type);

        title.setActivity(this);
        title.setVisibility(View.VISIBLE);
        // The total bar in this layout is hidden; only the title, tabs, rating and list are used
        // here.
        ll_total.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setRefreshProgressStyle(22);
        // Pull-to-refresh is off, so paging only moves forward through load-more, and a fresh
        // first page comes only from a tab change.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);
        commentsAdapter = new CommentsAdapter(this,list,screenWidth);
        mRecyclerView.setAdapter(commentsAdapter);
        store_id = getIntent().getStringExtra("goods_id");
        // First request: page 1 of the all category.
        getGoodsComments(store_id,type,pageIndex);
        typeRG.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Posts goods_id, comment_type and a pagination object of 10 per page as JSON, and handles the
     * reply asynchronously through the listener below. Example: after one load-more on the good
     * tab, the body carries comment_type good and page 2.
     */
    private void  getGoodsComments(String goods_id,String type,int page){
        JSONObject root =new JSONObject();
        try {
            root.put("goods_id", goods_id);
            root.put("comment_type", type);
            JSONObject pagination = new JSONObject();
            pagination.put("count", 10);
            pagination.put("page",page);
            root.put("pagination", pagination);
        }catch (Exception e){

        }
        // org.json escapes slashes as \/, and this replace turns them back into plain slashes
        // before sending.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsCommentListBean> listener =new ObserverOnNextListener<GoodsCommentListBean>(){
            @Override
            public void onNext(GoodsCommentListBean dataBeanT) {
                if(dataBeanT !=null && dataBeanT.getStatus() !=null){
                    int succeed =dataBeanT.getStatus().getSucceed() ;//1成功 0失败
                    try {
                        if (1 == succeed) {
                            // Tab labels are rebuilt from the counts on every successful reply,
                            // whatever the page or category.
                            allRB.setText("全部("+dataBeanT.getData().getComment_number().getAll()+")");
                            goodRB.setText("好评("+dataBeanT.getData().getComment_number().getGood()+")");
                            generalRB.setText("中评("+dataBeanT.getData().getComment_number().getGeneral()+")");
                            lowRB.setText("差评("+dataBeanT.getData().getComment_number().getLow()+")");
                            pictureRB.setText("有图("+dataBeanT.getData().getComment_number().getPicture()+")");
                          // Page 1 means a fresh list for the current category, so old rows are
                          // dropped and load-more is re-enabled before appending.
                          if(pageIndex ==1){
                              list.clear();
                              mRecyclerView.setLoadingMoreEnabled(true);
                          }
                            if (dataBeanT != null && dataBeanT.getStatus() != null) {
                                if(1 ==dataBeanT.getStatus().getSucceed()) {
                                    // A more flag of 0 ends paging; any other value keeps
                                    // load-more on. Example: a first page with more 1 followed by
                                    // a second page with more 0 shows both pages and then stops
                                    // further loading.
                                    if (0 == dataBeanT.getPaginated().getMore()) {
                                        mRecyclerView.setLoadingMoreEnabled(false);
                                    } else {
                                        mRecyclerView.setLoadingMoreEnabled(true);
                                    }
                                    list.addAll(dataBeanT.getData().getList());
                                    commentsAdapter.notifyDataSetChanged();
                                }
                            }
                            // The load-more indicator is ended one second after a successful
                            // reply; a reply with succeed 0 never reaches this line.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mRecyclerView.loadMoreComplete();
                                }
                            }, 1000);
                        }
                    }catch (Exception e){

                    }
                }
            }
        };
        ApiMethods.getGoodsComments(new ProgressObserver<GoodsCommentListBean>(this,listener), map, "?url=goods/comments",requestBody);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each case stores the category, returns to page 1 and requests it. The list is cleared
        // only when that reply arrives, not here.
        switch (checkedId){
            case R.id.rb_all:
                //全部
                type = "all";
                pageIndex = 1;
                getGoodsComments(store_id,type,pageIndex);
                break;
            case R.id.rb_good:
                //好评
                type = "good";
                pageIndex = 1;
                getGoodsComments(store_id,type,pageIndex);
                break;
            case R.id.rb_general:
                //中评
                type = "general";
                pageIndex = 1;
                getGoodsComments(store_id,type,pageIndex);
                break;
            case R.id.rb_low:
                //差评
                type = "low";
                pageIndex = 1;
                getGoodsComments(store_id,type,pageIndex);
                break;
            case R.id.rb_picture:
                //有图
                type = "picture";
                pageIndex = 1;
                getGoodsComments(store_id,type,pageIndex);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances the shared page before requesting it, so the reply is appended rather than
        // replacing the list.
        pageIndex ++;
        getGoodsComments(store_id,type,pageIndex);
    }


}
