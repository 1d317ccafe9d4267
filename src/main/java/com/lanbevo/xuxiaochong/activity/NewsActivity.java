/*
 * Shows article categories as tabs over a ViewPager, one NewsItemFragment per category. The
 * category list comes from one server request. initView finds the views and starts that request. A
 * successful reply adds a local first tab, "推荐", with id -1, appends the server's categories and
 * builds the pager, and the tab strip takes its titles from the pager. A failed reply shows a
 * toast, and no tabs or pages are built.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.ArticleCategoryBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.fragment.NewsItemFragment;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NewsActivity extends BaseActivity {

    private View main_news;
    private XTabLayout indicator;
    private TextView searchTV;
    private ImageView backIV;
    private ViewPager pager;
    final Map<String, String> map = new HashMap<>();
    /**
     * Categories in tab order. After a successful load, index 0 is the local recommendation tab.
     */
    private ArrayList<ArticleCategoryBean> lanmuBeans = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before filling, so repeated onCreate calls never keep stale header values. These
        // headers go with the category request, which initView (run by super.onCreate) sends on
        // another thread, so they are filled first.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.fragment_news_);

        main_news = findViewById(R.id.main_news_bg);

        searchTV = findViewById(R.id.tv_search);
        backIV = findViewById(R.id.iv_message);
        try {
            pager = (ViewPager) findViewById(R.id.pager);
            indicator = (XTabLayout) findViewById(R.id.indicator);
        } catch (Exception e) {

        }
        // Called before the click listeners are set. The pager is built only later, in the
        // response callback.
        onInitLanmu();

        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewsActivity.this, ArticleSearchActivity.class);
                NewsActivity.this.startActivity(intent);
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 if that resource
     * does not exist.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //初始化导航栏
    private void initFragment() {
        FragmentStatePagerAdapter adapter;
        // Every method reads lanmuBeans directly, so the page count and titles follow that list's
        // current contents.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public void restoreState(Parcelable arg0, ClassLoader arg1) {
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return lanmuBeans.get(position).getCat_name();
            }

            @Override
            public int getCount() {
                return lanmuBeans.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets only its category id, as a String under "ID". The recommendation
                // tab passes "-1".
                Fragment fragment = new NewsItemFragment();

                Bundle args = new Bundle();
                args.putString("ID", lanmuBeans.get(position).getCat_id() + "");

                fragment.setArguments(args);
                return fragment;

            }
        };
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        indicator.setupWithViewPager(pager);
        indicator.setupWithViewPager(pager);
    }

    private void onInitLanmu() {
        // Clears the list first, so the tabs hold only the categories from this response.
        lanmuBeans.clear();
        JSONObject root = new JSONObject();
        // The body is an empty JSON object "{}". This endpoint needs only the headers.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<ArticleCategoryBean>> listener = new ObserverOnNextListener<DataListBeanT<ArticleCategoryBean>>() {
            @Override
            public void onNext(DataListBeanT<ArticleCategoryBean> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1== dataBeanT.getStatus().getSucceed() && dataBeanT.getData() != null)
                    {
                        //添加推荐列表
                        ArticleCategoryBean tuijianBean = new ArticleCategoryBean();
                        tuijianBean.setCat_name("推荐");
                        // The id -1 marks the local recommendation tab. The server's categories
                        // follow it.
                        tuijianBean.setCat_id(-1);
                        lanmuBeans.add(tuijianBean);
                        lanmuBeans.addAll(dataBeanT.getData());
                        initFragment();

                    }
                    else if (dataBeanT.getStatus() != null) {
                        showToast(NewsActivity.this, dataBeanT.getStatus().getError_desc());
                    }
                    else {
                        showToast(NewsActivity.this, "加载失败！");
                    }
                } else {
                    showToast(NewsActivity.this, "加载失败！");
                }
            }

        };
        ApiMethods.getArticleCategory(new ProgressObserver<DataListBeanT<ArticleCategoryBean>>(NewsActivity.this, listener ,false), map , "?url=article/category", requestBody);

    }

}
