/*
 * Shows a store's customer comments as a paged list with filter buttons for all, good, general,
 * low and picture comments. The current filter and page live in the fields type and pageIndex.
 * onCreateView, onCheckedChanged and onLoadMore all call getCommentsList with them. Its response
 * listener either replaces or extends the shared list, depending on whether pageIndex is 1. It
 * also refreshes the star rating, the percentage text and each button's count label. The listener
 * then tells the adapter and the XRecyclerView footer that loading has finished.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.CommentsAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.CommentBean;
import com.lanbevo.xuxiaochong.beans.CommentListBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 店铺评论
 */
public class CommodityListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, XRecyclerView.LoadingListener {

    /**
     * Argument key that getInstance stores its string under. onCreate reads it into both mTitle
     * and store_id, so the value passed to getInstance is the store id sent with every request.
     */
    private static final String ARG_TITLE = "title";

    private String mTitle;
    private List<String> mDatas;
    /**
     * Backing list shared with commentsAdapter. onNext clears it when pageIndex is 1 and appends
     * every page after that, then notifies the adapter.
     */
    private ArrayList<CommentBean> list = new ArrayList<>();
    private XRecyclerView mRecyclerView;
    private CommentsAdapter commentsAdapter;
    /**
     * Value sent as comment_type: all, good, general, low or picture. onCheckedChanged sets it and
     * onLoadMore reuses it, so later pages keep the same filter.
     */
    private String type = "all";// 类型
    private ScaleRatingBar rating;
    private TextView percentTV;
    private RadioButton allRB;
    private RadioButton goodRB;
    private RadioButton generalRB;
    private RadioButton lowRB;
    private RadioButton pictureRB;
    private String store_id;
    /**
     * Page number last requested, starting at 1. A filter change resets it to 1, and onLoadMore
     * adds one before each fetch.
     */
    private int pageIndex = 1;
    private RadioGroup typeRG;
    private int screenWidth = 0;

    /**
     * Keeps the string in the fragment arguments, so onCreate can read it back when the framework
     * re-creates the fragment.
     */
    public static CommodityListFragment getInstance(String title) {
        CommodityListFragment fra = new CommodityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(ARG_TITLE);
        store_id = getArguments().getString(ARG_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_commodity_list, container,false);
        mRecyclerView=(XRecyclerView) v.findViewById(R.id.recyclerview);
        rating = (ScaleRatingBar) v.findViewById(R.id.simpleRatingBar);
        percentTV = (TextView) v.findViewById(R.id.tv_comments);
        allRB = (RadioButton) v.findViewById(R.id.rb_all);
        goodRB = (RadioButton) v.findViewById(R.id.rb_good);
        generalRB = (RadioButton) v.findViewById(R.id.rb_general);
        lowRB = (RadioButton) v.findViewById(R.id.rb_low);
        pictureRB = (RadioButton) v.findViewById(R.id.rb_picture);
        typeRG = (RadioGroup) v.findViewById(R.id.rg_type);

        // The screen width in pixels is measured here because CommentsAdapter takes it as a
        // constructor argument.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // Pull-to-refresh is off, so onRefresh is never needed; paging comes only from the
        // load-more footer.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(this);
        commentsAdapter = new CommentsAdapter(getActivity(), list, screenWidth);
        mRecyclerView.setAdapter(commentsAdapter);
        // The first request uses the defaults, filter all and page 1.
        getCommentsList(store_id,type, pageIndex);
        typeRG.setOnCheckedChangeListener(this);
        return v;
    }

    /**
     * 获取评论列表
     *
     * @param store_id
     * @param comment_type
     * @param page
     */
    private void getCommentsList(String store_id, String comment_type, int page) {
        // Builds {"store_id", "comment_type", "pagination": {"count": 10, "page"}}, so each page
        // holds at most 10 comments.
        JSONObject root = new JSONObject();
        try {
            root.put("store_id", store_id);
            root.put("comment_type", comment_type);
            JSONObject o = new JSONObject();
            o.put("count", 10);
            o.put("page", page);
            root.put("pagination", o);
        } catch (Exception e) {

        }
        // JSONObject.toString escapes each slash as \/, and the replace turns those back into
        // plain slashes before the JSON body is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<CommentListBean> listener = new ObserverOnNextListener<CommentListBean>() {
            @Override
            public void onNext(CommentListBean dataBeanT) {
                // The field pageIndex is checked when the response arrives. A value of 1 means a
                // first load or a filter change, so old rows and stars are cleared and load-more
                // is re-enabled before new data lands.
                if (pageIndex == 1) {
                    list.clear();
                    rating.setRating(0);
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                // Rows, rating and labels are applied only when succeed is 1 and the list is
                // present. Otherwise the screen keeps whatever the reset above left.
                if (null!=dataBeanT&&null!=dataBeanT.getStatus()) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        if ( null!=dataBeanT.getData().getList()) {
                            try{
                                // Dividing the percentage by 20 maps it onto five stars, so 100
                                // gives 5 and 60 gives 3. Any exception from the rating bar is
                                // swallowed, so the labels below still update.
                                rating.setRating(dataBeanT.getData().getComment_percent()/20);
                            }catch (Exception e){
                            }
                            percentTV.setText("("+dataBeanT.getData().getComment_percent()+"%)");
                            // Each button shows its filter's total in brackets, e.g. 全部(25), so
                            // the counts refresh with every page.
                            allRB.setText("全部("+dataBeanT.getData().getComment_number().getAll()+")");
                            goodRB.setText("好评("+dataBeanT.getData().getComment_number().getGood()+")");
                            generalRB.setText("中评("+dataBeanT.getData().getComment_number().getGeneral()+")");
                            lowRB.setText("差评("+dataBeanT.getData().getComment_number().getLow()+")");
                            pictureRB.setText("有图("+dataBeanT.getData().getComment_number().getPicture()+")");
                            // A more flag of 0 means the server has no further page, so the footer
                            // stops offering load-more. Any other value keeps it on.
                            if (0 == dataBeanT.getPaginated().getMore()) {
                                mRecyclerView.setLoadingMoreEnabled(false);
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            list.addAll(dataBeanT.getData().getList());
                        }
                    }

                }
                // The adapter is notified on every response, so a list cleared above is redrawn
                // even when the request did not succeed.
                commentsAdapter.notifyDataSetChanged();
                // The footer's loading state is ended one second later through a posted Runnable,
                // whatever the response was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                    }
                }, 1000);

            }
        };

        // The response from the store/comments route reaches listener.onNext above.
        ApiMethods.getShopCommentsList(new ProgressObserver<CommentListBean>(getActivity(), listener, false),
                "?url=store/comments", requestBody);


    }

    /**
     * Every listed button sets its filter and resets pageIndex to 1 before fetching, which makes
     * onNext replace the list rather than append. Ids not listed are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                type = "all";
                pageIndex=1;
                getCommentsList(store_id,type,pageIndex);
                break;
            case R.id.rb_good:
                type = "good";
                pageIndex=1;
                getCommentsList(store_id,type,pageIndex);
                break;
            case R.id.rb_general:
                type = "general";
                pageIndex=1;
                getCommentsList(store_id,type,pageIndex);

                break;
            case R.id.rb_low:
                type = "low";
                pageIndex=1;
                getCommentsList(store_id,type,pageIndex);
                break;
            case R.id.rb_picture:
                type = "picture";
                pageIndex=1;
                getCommentsList(store_id,type,pageIndex);
                break;
        }
    }

    /**
     * Empty because pull-to-refresh is disabled in onCreateView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The counter is raised before the request, so page 1 becomes 2 and onNext then appends, since
     * pageIndex is no longer 1.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        getCommentsList(store_id,type,pageIndex);

    }
}
