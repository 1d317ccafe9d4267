/*
 * Shows the news screen. On creation it builds the device header map, and when its view is made it
 * asks the server for the article categories. A successful reply fills lanmuBeans with a local
 * "推荐" entry (id -1) followed by the server's categories. Only then does initFragment set up a
 * pager with one NewsItemFragment per category and link the tab strip to it. The pager's titles,
 * page count and pages all read from that same list, so the list must be filled before the adapter
 * is set. The search label opens the article search screen.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leo.photopicker.utils.ToastUtil;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.ArticleSearchActivity;
import com.lanbevo.xuxiaochong.beans.ArticleCategoryBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.xtablayout.XTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：新闻界面
 */

public class NewsFragment_ extends Fragment {
    private TextView searchTV;
    private View main_news;
    /**
     * Header values sent with the category request; filled in onCreate, so they are in place
     * before onCreateView starts that request.
     */
    final Map<String,String> map = new HashMap<>();
    private XTabLayout indicator;
    private ViewPager pager;
    /**
     * Categories shown as tabs, in pager order; once the request succeeds, index 0 is the local 推荐
     * entry.
     */
    private ArrayList<ArticleCategoryBean> lanmuBeans = new ArrayList<>();

    @Override
    public void onDetach() {
        try {
            super.onDetach();
            // After detaching, clears the base class's private child fragment manager field by
            // reflection; any failure here is swallowed, and since super.onDetach() already ran,
            // detach still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.clear();
        // Device id read from preferences, with the given default when nothing is stored.
        map.put("device-udid", (String)SpUtils.get(getActivity(),"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_, null, false);
        main_news = view.findViewById(R.id.main_news_bg);
        searchTV = (TextView) view.findViewById(R.id.tv_search);
		try{ 
			pager = (ViewPager) view.findViewById(R.id.pager);
			indicator = (XTabLayout) view.findViewById(R.id.indicator);
		} catch (Exception e) {

		}
        // Starts the asynchronous category request; the pager gets its adapter only when the reply
        // arrives.
        onInitLanmu();
        searchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),ArticleSearchActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Returns the system status bar height in pixels, looked up by resource name; when the
     * platform has no such dimension the id is 0 and the result stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initFragment(){
        // Pages are held by this fragment's own fragment manager (getFragmentManager), not by its
        // child manager.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {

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
                // Each page is a new NewsItemFragment that gets the category id as text; for the
                // local 推荐 entry that text is "-1", which NewsItemFragment uses to request the
                // suggest list.
                NewsItemFragment fragment = new NewsItemFragment();
                Bundle args = new Bundle();
                args.putString("ID", ""+lanmuBeans.get(position).getCat_id());// 分类ID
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

    /**
     * 初始化栏目标题
     */
    private void onInitLanmu(){
        // Clearing first stops a repeated call from stacking duplicate categories; the entries
        // themselves are added only in the reply.
        lanmuBeans.clear();
        JSONObject object = new JSONObject();
        // The empty JSON object serializes to {}; the replace turns JSONObject's escaped \/ back
        // into /, the same as in the other requests.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<ArticleCategoryBean>> listener = new ObserverOnNextListener<DataListBeanT<ArticleCategoryBean>>() {
            @Override
            public void onNext(DataListBeanT<ArticleCategoryBean> dataBeanT) {

                if (dataBeanT != null) {
                    // Success needs a status whose succeed is 1 and a non-null data list;
                    // otherwise the server's error text is shown if a status exists, or else a
                    // generic failure message.
                    if (dataBeanT.getStatus()!= null && 1 == dataBeanT.getStatus().getSucceed() && dataBeanT.getData() != null) {
                        ArticleCategoryBean tuijianBean = new ArticleCategoryBean();
                        tuijianBean.setCat_name("推荐");
                        tuijianBean.setCat_id(-1);
                        lanmuBeans.add(tuijianBean);
                        lanmuBeans.addAll(dataBeanT.getData());
                        initFragment();
                    }else if (dataBeanT.getStatus() != null){
                        ToastUtil.showToast(getActivity(),dataBeanT.getStatus().getError_desc());
                    }else{
                        ToastUtil.showToast(getActivity(),"加载失败！");
                    }
                } else {
                    ToastUtil.showToast(getActivity(),"加载失败！");
                }
            }
        };
        // The endpoint is chosen by the url query parameter; the observer passes the parsed reply
        // to the listener above.
        ApiMethods.getArticleCategory(new ProgressObserver<DataListBeanT<ArticleCategoryBean>>(getActivity(), listener, false), map,"?url=article/category",body);
    }

}
