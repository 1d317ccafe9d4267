/*
 * Shows one article screen, in which the article's HTML sits in a WebView above its related goods,
 * a paged comment list and a two-column grid of hot goods. Everything lives in a single header
 * view added to the hot-goods XRecyclerView, so all of it scrolls as one list. onCreate fills the
 * shared request-header map and reads the article id from the Intent, then findView builds the
 * views and fires the detail, comment and hot-goods requests. Each response callback updates its
 * backing list and tells the matching adapter. Share targets in a bottom popup all reuse one
 * article link built from the article id.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.ArticleCommentAdapter;
import com.lanbevo.xuxiaochong.adapter.ArticleHotAdapter;
import com.lanbevo.xuxiaochong.adapter.RelatedGoodsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.ArticleCommentBean;
import com.lanbevo.xuxiaochong.beans.ArticleDetailBean;
import com.lanbevo.xuxiaochong.beans.DataBeanPagArticle;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.DataListPaginatedBeanT;
import com.lanbevo.xuxiaochong.beans.SuggestBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.NoslideRecyclerView;
import com.lanbevo.xuxiaochong.view.SpacesItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Acts as the click listener for the hot-goods grid and the related-goods row, and also takes
 * click, refresh and load-more callbacks that findView and showPopWindow wire to this.
 */
public class ArticleWebViewActivity extends BaseActivity implements ArticleHotAdapter.OnItemClickLitener, RelatedGoodsAdapter.OnItemClickLitener {

    private static final int THUMB_SIZE = 120;
    private IWXAPI api;
    private Bitmap bitmapShare;
    private WebView webView;
    private String url;
    /**
     * Starts as an empty string so request bodies and the share link still build if the Intent
     * carries no id.
     */
    private String article_id = "";
    private RecyclerView relateGoods;
    private RelatedGoodsAdapter relatedGoodsAdapter;
    private XRecyclerView hotRV;
    private ArticleHotAdapter articleHotAdapter;
    private String goodsURL;
    /**
     * Current comment page (10 items per page); it is reset to 1 after a successful post so the
     * list reloads from the start.
     */
    private int pageIndex = 1;
    /**
     * Current hot-goods page, raised by one in onLoadMore before each further request.
     */
    private int hotPage = 1;
    private TextView loadMoreTV;
    private NoslideRecyclerView commentRV;
    private ArticleCommentAdapter commentAdapter;
    private TextView commentSizeTV;
    private ImageView iv_share;
    private ImageView iv_banner;
    private ImageView iv_back;
    private EditText et_comment;
    private TextView tv_send;
    /**
     * Screen width in pixels, read in onCreate before findView so both adapters get a real width
     * rather than 0.
     */
    private int screenWidth = 0;
    private ArrayList<ArticleDetailBean.ArticleRelatedGoodsBean> relatedGoodsList = new ArrayList<>();
    private ArrayList<ArticleCommentBean> commentList = new ArrayList<>();
    private ArrayList<SuggestBean> hotList = new ArrayList<>();
    private String bannerURL;
    /**
     * Header map sent with the detail, comment-post and comment-list requests; it must be filled
     * before findView runs, because findView starts those requests.
     */
    final Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the map so it holds exactly these four entries each time the activity is created.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;


        // The WeChat API client is later used to check that the app is installed and to send share
        // requests.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        //接收传过来的标题与链接
        Intent intent = getIntent();
        try {
            intent.getStringExtra("Title");

            article_id = intent.getStringExtra("article_id");
            // The article link used by every share action (SMS, mail, WeChat, copy) is built by
            // appending the article id to a fixed page address.
            goodsURL = "http://www.shop.example/sites/m/index.php?m=article&c=index&a=detail&article_id=" + article_id;
            bannerURL = intent.getStringExtra("article_banner");

            // findView runs last because it needs article_id and bannerURL already set: it loads
            // the banner and issues the requests with the id.
            findView();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        String urlThis = webView.getUrl();
        // The page counts as the top page when the WebView's current address equals url, with or
        // without a trailing slash.
        boolean isTopUrl = urlThis != null && (urlThis.equals(url + "/") || urlThis.equals(url)) ? true : false;
        // Back walks the WebView history only when there is history and the page is not the top
        // page; any other key, or back on the top page, gets the default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !isTopUrl) {
            webView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void findView() {
        setContentView(R.layout.activity_article_detail_demo);
        hotRV = findViewById(R.id.rv_hot);
        et_comment = findViewById(R.id.et_comment);
        tv_send = findViewById(R.id.tv_send);

        // Two columns, so each hot-goods cell gets half the screen width in the adapter below.
        hotRV.setLayoutManager(new GridLayoutManager(this, 2));
        hotRV.setRefreshProgressStyle(23);
        hotRV.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        hotRV.setLoadingMoreProgressStyle(22);

        articleHotAdapter = new ArticleHotAdapter(ArticleWebViewActivity.this, hotList, screenWidth / 2);
        hotRV.setAdapter(articleHotAdapter);
        articleHotAdapter.setOnDetailLitener(this);

        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        hotRV.addItemDecoration(decoration);

        // The header is inflated against the content view for its layout params but not attached
        // (false); addHeaderView then places it above the grid items.
        View header = LayoutInflater.from(this).inflate(R.layout.header_article, (ViewGroup) findViewById(android.R.id.content), false);
        iv_share = header.findViewById(R.id.iv_share);
        iv_banner = header.findViewById(R.id.iv_banner);
        iv_back = header.findViewById(R.id.iv_back);
        webView = header.findViewById(R.id.webview);
        relateGoods = header.findViewById(R.id.rv_related_goods);
        commentRV = header.findViewById(R.id.rv_comment);
        loadMoreTV = header.findViewById(R.id.tv_load_more);
        commentSizeTV = header.findViewById(R.id.tv_comment_size);
        // As a header, the WebView, related goods and comments scroll together with the hot-goods
        // grid in one list.
        hotRV.addHeaderView(header);
        // Banner image is center-cropped and requested at high priority; a null bannerURL is
        // handed to Glide as is.
        Glide.with(this).load(bannerURL).apply(new RequestOptions().centerCrop().priority(Priority.HIGH)).into(iv_banner);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        relateGoods.setLayoutManager(lm);

        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        lm1.setOrientation(LinearLayoutManager.VERTICAL);
        commentRV.setLayoutManager(lm1);
        //设置是否可以下拉刷新
        hotRV.setPullRefreshEnabled(false);
        //设置是否可以上拉加载
        hotRV.setLoadingMoreEnabled(false);
        // Refresh and load-more callbacks from the grid go to onRefresh and onLoadMore below.
        hotRV.setLoadingListener(this);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        //设置适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The related-goods row is given the full screen width, unlike the hot grid's half width.
        relatedGoodsAdapter = new RelatedGoodsAdapter(ArticleWebViewActivity.this, relatedGoodsList, screenWidth);
        relateGoods.setAdapter(relatedGoodsAdapter);
        relatedGoodsAdapter.setOnDetailLitener(this);

        commentAdapter = new ArticleCommentAdapter(ArticleWebViewActivity.this, commentList);
        commentRV.setAdapter(commentAdapter);

        iv_back.setOnClickListener(this);

        // The three requests run independently; each response fills only its own list, so they may
        // finish in any order.
        getAboutDetail(article_id);
        getArticleComments(article_id, pageIndex);
        getHotGoodsList(hotPage);
        // Click streams are bound last, after tv_send, iv_share and loadMoreTV have been found.
        initClick();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();


    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number is raised before the request, so a failed request still leaves hotPage
        // moved on.
        hotPage++;
        getHotGoodsList(hotPage);
    }


    /**
     * 文章详情和相关商品
     *
     * @param article_id
     */
    private void getAboutDetail(String article_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("article_id", article_id);

        } catch (Exception e) {
        }
        // org.json escapes '/' as '\/' in toString; the replace turns it back, e.g. "a/b" is sent
        // as "a/b" rather than "a\/b".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<ArticleDetailBean>> listener = new ObserverOnNextListener<DataListBeanT<ArticleDetailBean>>() {

            @Override
            public void onNext(DataListBeanT<ArticleDetailBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    // A succeed value of 1 means success; any other value leaves the WebView and
                    // related goods untouched.
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        // Only the first element of the data list is used: its HTML content is
                        // loaded straight into the WebView, and its related goods replace the
                        // current list.
                        webView.loadData(dataBeanT.getData().get(0).getContent(), "text/html; charset=UTF-8", null);
                        relatedGoodsList.clear();
                        relatedGoodsList.addAll(dataBeanT.getData().get(0).getArticle_related_goods());
                        relatedGoodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // The same detail call is used here with the article/detail path; postComment reuses it
        // with a different path.
        ApiMethods.getArticleDetail(new ProgressObserver<DataListBeanT<ArticleDetailBean>>(ArticleWebViewActivity.this, listener), map,
                "?url=article/detail", requestBody);
    }

    /**
     * 发表评论
     *
     * @param article_id
     * @param content
     */
    private void postComment(String article_id, String content) {
        JSONObject root = new JSONObject();
        try {
            root.put("article_id", article_id);
            root.put("content", content);
            // The stored user token, or an empty string if none, identifies the commenter.
            root.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<ArticleDetailBean>> listener = new ObserverOnNextListener<DataListBeanT<ArticleDetailBean>>() {

            @Override
            public void onNext(DataListBeanT<ArticleDetailBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        showToast(ArticleWebViewActivity.this, "评论成功");
                        et_comment.setText("");
                        // Resetting to page 1 makes getArticleComments clear the list, so the new
                        // comment appears in a fresh first page.
                        pageIndex = 1;
                        getArticleComments(article_id, pageIndex);
                    } else {
                        // A non-success status shows the server's error description; a null body
                        // or status falls through to the generic failure toast.
                        showToast(ArticleWebViewActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                } else {
                    showToast(ArticleWebViewActivity.this, "操作失败！");
                }
            }
        };

        ApiMethods.getArticleDetail(new ProgressObserver<DataListBeanT<ArticleDetailBean>>(ArticleWebViewActivity.this, listener), map,
                "?url=article/comment/create", requestBody);
    }

    /**
     * 文章评论列表
     *
     * @param article_id
     * @param page
     */
    private void getArticleComments(String article_id, int page) {
        JSONObject root = new JSONObject();
        try {
            root.put("article_id", article_id);

            JSONObject o = new JSONObject();
            //每页个数
            o.put("count", 10);
            // The page number is captured by the listener below, which uses it to tell a first
            // page from a later one.
            o.put("page", page);

            root.put("pagination", o);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanPagArticle<ArticleCommentBean>> listener = new ObserverOnNextListener<DataBeanPagArticle<ArticleCommentBean>>() {

            @Override
            public void onNext(DataBeanPagArticle<ArticleCommentBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        // Only the first page clears the list and updates the "评论(total)" heading;
                        // later pages append below the existing comments.
                        if (page == 1) {
                            commentList.clear();
                            commentSizeTV.setText("评论(" + dataBeanT.getPaginated().getTotal() + ")");
                        }
                        // The text of loadMoreTV doubles as state: "查看更多" allows another page,
                        // "没有更多数据了" blocks one (see initClick).
                        if (dataBeanT.getPaginated().getMore() == 0) {
                            loadMoreTV.setText("没有更多数据了");
                        } else {
                            loadMoreTV.setText("查看更多");
                        }
                        commentList.addAll(dataBeanT.getData().getList());
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        ApiMethods.getArticleComments(new ProgressObserver<DataBeanPagArticle<ArticleCommentBean>>(ArticleWebViewActivity.this, listener, false), map,
                "?url=article/comments", requestBody);
    }

    /**
     * 获取推荐商品
     */
    private void getHotGoodsList(int page) {
        JSONObject root = new JSONObject();
        try {
            root.put("token", SpUtils.get(this, "user_token", ""));
            // Asks for the "hot" list sorted by shop price descending, 10 per page.
            root.put("action_type", "hot");
            root.put("sort_by", "shop_price_desc");
            JSONObject o = new JSONObject();
            //每页个数
            o.put("count", 10);
            o.put("page", page);
            root.put("pagination", o);

            JSONObject l = new JSONObject();
            // The stored latitude and longitude are sent, with fixed fallback coordinates when
            // none has been stored.
            l.put("latitude", SpUtils.get(this, "my_local_lat", "39.136536"));
            l.put("longitude", SpUtils.get(this, "my_local_lon", "117.161858"));
            root.put("location", l);
        } catch (Exception e) {
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>> listener = new ObserverOnNextListener<DataListPaginatedBeanT<SuggestBean>>() {

            @Override
            public void onNext(DataListPaginatedBeanT<SuggestBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null) {
                    if (1 == dataBeanT.getStatus().getSucceed()) {
                        // When the server reports no more pages, load-more is switched off on the
                        // grid; each page is appended, never cleared.
                        if (dataBeanT.getPaginated().getMore() == 0) {
                            hotRV.setLoadingMoreEnabled(false);
                        }
                        hotList.addAll(dataBeanT.getData());
                        articleHotAdapter.notifyDataSetChanged();

                    }
                }
                // The load-more spinner is ended one second after every response, whether it
                // succeeded or not; the Handler posts to the looper of the thread running onNext.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotRV.loadMoreComplete();

                    }
                }, 1000);

            }
        };
        // Unlike the article requests, this call is made without the header map.
        ApiMethods.getSuggestList(new ProgressObserver<DataListPaginatedBeanT<SuggestBean>>(ArticleWebViewActivity.this, listener, false),
                "?url=goods/suggestlist", requestBody);
    }

    @Override
    public void finish() {
        try {
            // Removes all children of the WebView's parent before finishing; any failure, such as
            // a null parent, is ignored so finish still runs.
            ViewGroup view = (ViewGroup) webView.getParent();
            view.removeAllViews();
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base onDestroy; destroyWebView skips a null view and
        // swallows exceptions.
        destroyWebView();
    }

    /**
     * webview 释放内存
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    private void initClick() {
        // throttleFirst lets only the first tap in each 2-second window through, so a double tap
        // sends one comment.
        RxView.clicks(tv_send)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Posting needs the stored isLogin flag; logged-out users only get a
                        // toast.
                        if ((boolean) SpUtils.get(ArticleWebViewActivity.this, "isLogin", false)) {
                            // Only the exact empty string is rejected; text made of spaces is
                            // still posted.
                            if (!"".equals(et_comment.getText().toString())) {
                                postComment(article_id, et_comment.getText().toString());
                            } else {
                                showToast(ArticleWebViewActivity.this, "评论内容不能为空");
                            }
                        } else {
                            Toast.makeText(ArticleWebViewActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        RxView.clicks(iv_share)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showPopWindow();
                    }
                });
        RxView.clicks(loadMoreTV)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Setting the "no more" text at once blocks repeat taps until the response
                        // sets it back to "查看更多" when more pages exist.
                        if ("查看更多".equals(loadMoreTV.getText().toString())) {
                            pageIndex++;
                            loadMoreTV.setText("没有更多数据了");
                            getArticleComments(article_id, pageIndex);
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // iv_back is wired in findView; the other ids come from the share popup built in
            // showPopWindow.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_message:
                sendSMS(goodsURL);
                break;
            case R.id.tv_mail:
                sendMail(goodsURL);
                break;
            case R.id.tv_wechat:
                // Both WeChat targets check that the client is installed first; false shares to a
                // chat session and true to the timeline.
                if (api.isWXAppInstalled()) {
                    shareWeiXin(false, "我从萌宠爱向你分享了：", goodsURL, "");
                } else
                    showToast(ArticleWebViewActivity.this, "微信客户端未安装，请确认");
                break;
            case R.id.tv_friends:
                if (api.isWXAppInstalled()) {
                    shareWeiXin(true, "我从萌宠爱向你分享了：", goodsURL, "");
                } else
                    showToast(ArticleWebViewActivity.this, "微信客户端未安装，请确认");
                break;

            //复制连接
            case R.id.tv_url:
                // The link is trimmed before it is put on the clipboard.
                copy(goodsURL, this);
                break;
        }
    }

    private void showPopWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pop_share, null);
        // Full-width popup with wrapped height; being focusable lets a touch outside or back
        // dismiss it, which then runs the dismiss listener.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The window is dimmed to half alpha while the popup shows; both the dismiss listener and
        // the cancel button set it back to 1.
        backgroundAlpha(ArticleWebViewActivity.this, 0.5f);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Shown at the bottom of the window, anchored to the view with the webview id.
        window.showAtLocation((View) findViewById(R.id.webview), Gravity.BOTTOM, 0, 0);

        TextView wechat = view.findViewById(R.id.tv_wechat);
        TextView friends = view.findViewById(R.id.tv_friends);
        TextView copeyURL = view.findViewById(R.id.tv_url);
        TextView sendMessage = view.findViewById(R.id.tv_message);
        TextView sendMail = view.findViewById(R.id.tv_mail);

        // Share options route to this activity's onClick, which switches on the view id.
        wechat.setOnClickListener(this);
        friends.setOnClickListener(this);
        copeyURL.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        sendMail.setOnClickListener(this);

        Button third = view.findViewById(R.id.modify_pass_pop_third);
        third.setText("取消");
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
                backgroundAlpha(ArticleWebViewActivity.this, 1f);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                backgroundAlpha(ArticleWebViewActivity.this, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The alpha runs from 0.0 (transparent) to 1.0 (opaque); FLAG_DIM_BEHIND is added on each
        // call and never cleared here.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 复制
     *
     * @param content
     * @param context
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // content must be non-null, as trim is called on it.
        cmb.setText(content.trim());
        showToast(context, "复制成功");
    }

    /**
     * 发送到微信
     *
     * @param isTimelineCb
     * @param description
     * @param url
     * @param title
     */
    private void shareWeiXin(boolean isTimelineCb, String description, String url, String title) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The description argument becomes the message title and the title argument its
        // description; callers pass the share text and an empty string.
        msg.title = description;
        msg.description = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true selects the timeline scene, false a one-to-one chat.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, e.g. "webpage" followed by the
        // millis; a null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 发送邮件
     */
    private void sendMail(String emailUrl) {
        // The mail body is the share text followed by the link, offered through a system chooser
        // with request code 1007.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // 设置邮件格式
        email.setType("plain/text");
        // 设置要默认发送的内容
        String emailBody = "我从萌宠爱向您分享了：" + emailUrl;
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        // 调用系统的邮件系统
        startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1007);
    }

    /**
     * 发送短信
     */
    private void sendSMS(String webUrl) {
        String smsBody = "我从萌宠爱向您分享了：" + webUrl;
        // An "smsto:" URI with no number opens the SMS composer with the body prefilled; the
        // request code is 1006.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1006);
    }

    @Override
    public void onDetailClick(View view, int position) {
        Intent intent = new Intent(ArticleWebViewActivity.this, NewGoodsDetailActivity.class);
        // position is used directly as an index into hotList, and the goods id is turned into a
        // string by concatenation.
        intent.putExtra("goods_id", hotList.get(position).getGoods_id() + "");
        startActivity(intent);
    }

    @Override
    public void onRelatedDetailClick(View view, int position) {
        Intent intent = new Intent(ArticleWebViewActivity.this, NewGoodsDetailActivity.class);
        // Same as above, but indexing relatedGoodsList, which is filled from the first element of
        // the detail response.
        intent.putExtra("goods_id", relatedGoodsList.get(position).getGoods_id() + "");
        startActivity(intent);
    }
}
