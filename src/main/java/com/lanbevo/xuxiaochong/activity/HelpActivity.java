/*
 * Shows the help center as an expandable list with sticky headers: each category returned by the
 * "shop/help" endpoint becomes a group, and each of its articles becomes a child row. initView
 * inflates the layout and sends the request with the stored user token. On success, onNext
 * installs a callback on the list view that builds the groups from the response, then calls
 * reloadData. Tapping a group flips its expanded flag through mGroupCallback and asks the list to
 * rebuild asynchronously.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AboutShopBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.ListFactory;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.StickyHeaderExpandableRecyclerView;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.MyChildItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.MyGroupItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder.MyGroupHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity {

    private StickyHeaderExpandableRecyclerView listview;
    private CommonTitle commonTitle;

    /**
     * One instance is shared by every group item; flipping isExpand alone does not change the
     * display, so the list is refreshed right after.
     */
    private MyGroupHolder.Callback mGroupCallback = new MyGroupHolder.Callback() {
        @Override
        public void onGroupClick(MyGroupHolder groupHolder, MyGroupItem groupItem) {
            groupItem.setExpand(!groupItem.isExpand());
            // listview is assigned only in initView, so it is checked before use.
            if (listview != null) {
                listview.updateListAsync();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the title bar to this activity and starts the help request;
     * setContentView runs first so the findViewById calls can find the views.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_help);
        listview = (StickyHeaderExpandableRecyclerView) findViewById(R.id.id_stick_header_expandable_recyclerView);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        commonTitle.setActivity(this);

        getHelpList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Posts {token} with the four device headers; the token falls back to an empty string when no
     * user token is stored.
     */
    private void getHelpList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SpUtils.get(this, "user_token", ""));
        } catch (Exception e) {

        }
        // Android's org.json writes '/' as "\/", so the replace restores plain slashes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString().replace("\\/", "/"));
        final Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        ObserverOnNextListener<DataListBeanT<AboutShopBean>> observerOnNextListener = new ObserverOnNextListener<DataListBeanT<AboutShopBean>>() {
            @Override
            public void onNext(final DataListBeanT<AboutShopBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The callback is installed only after a reply with succeed == 1, so any other
                    // reply leaves the list without data.
                    listview.setCallback(new StickyHeaderExpandableRecyclerView.Callback<MyGroupItem>() {
                        @Override
                        public RecyclerView.ViewHolder getHolder(Context context, ViewGroup parent, int i) {
                            // Row holders are created by ListFactory from the view type i.
                            return ListFactory.getHolder(context, parent, i);
                        }

                        @Override
                        public void buildList(List<MyGroupItem> data) {
                            for (int i = 0; i < dataBeanT.getData().size(); i++) {
                                MyGroupItem group = new MyGroupItem();
                                group.callback = mGroupCallback;
                                group.title = dataBeanT.getData().get(i).getName();
                                group.mList = new ArrayList<>();
                                for (int j = 0; j < dataBeanT.getData().get(i).getArticle().size(); j++) {
                                    MyChildItem child = new MyChildItem();
                                    child.title = dataBeanT.getData().get(i).getArticle().get(j).getTitle();
                                    // Article ids are turned into strings by concatenating with an
                                    // empty string.
                                    child.id = dataBeanT.getData().get(i).getArticle().get(j).getId() + "";
                                    group.mList.add(child);
                                }
                                data.add(group);
                            }
                        }
                    });
                    // Called after setCallback, so the reload uses the callback just installed.
                    listview.reloadData();
                }
            }
        };
        ApiMethods.getHelpList(new ProgressObserver<DataListBeanT<AboutShopBean>>(this, observerOnNextListener), map, "?url=shop/help", body);
    }

}
