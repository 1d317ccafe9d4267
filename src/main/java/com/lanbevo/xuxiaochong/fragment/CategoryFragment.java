/*
 * Shows a two-level category browser: a ListView of top-level categories and, for the checked one,
 * a banner, a RecyclerView of subcategories and a grid of ads. onCreateView binds the views and
 * calls getCategory, which posts the token with an empty category_id to goods/category. On success
 * it builds the adapters and wires a check listener. Each check refills children and ads in place
 * from the response captured by the callback, so the two child adapters built over those lists
 * only need notifyDataSetChanged. The search text opens SearchActivity, and the all-goods text is
 * rebound on each check to open CategoryGoodsListActivity for that category.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.CategoryGoodsListActivity;
import com.lanbevo.xuxiaochong.activity.SearchActivity;
import com.lanbevo.xuxiaochong.adapter.CategoryADAdapter;
import com.lanbevo.xuxiaochong.adapter.SelfSupportAdapter;
import com.lanbevo.xuxiaochong.adapter.SingleChoiceAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.ADBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.SelfSupportCategoryBean;
import com.lanbevo.xuxiaochong.beans.SelfSupportCategoryChildenBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.NoslideGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CategoryFragment extends BaseFragment {

    private ListView lv_all_car;
    private RecyclerView rv_subcategory;
    private NoslideGridView rv_recommend;
    private LinearLayout ll_recommend;
    private ImageView banner;
    private TextView tv_search,tv_all_goods;
    private SingleChoiceAdapter mainAdapter;
    private SelfSupportAdapter selfSupportAdapter;
    private CategoryADAdapter selfSupportAdapter1;
    /**
     * Backing lists for the subcategory and ad adapters; each category check refills them in place
     * and never replaces them.
     */
    private ArrayList<SelfSupportCategoryChildenBean> children = new ArrayList<>();
    private ArrayList<ADBean> ads = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_self_support, null);

        lv_all_car = layout.findViewById(R.id.lv_all_car);
        rv_subcategory = layout.findViewById(R.id.rv_subcategory);
        rv_recommend = layout.findViewById(R.id.rv_recommend);
        ll_recommend = layout.findViewById(R.id.ll_recommend);
        banner = layout.findViewById(R.id.iv_category_banner);
        tv_search = layout.findViewById(R.id.tv_search);
        tv_all_goods = layout.findViewById(R.id.tv_all_goods);

        // Only the subcategory RecyclerView needs a layout manager; the category ListView and the
        // grid manage their own layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_subcategory.setLayoutManager(linearLayoutManager);

        getCategory();
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),SearchActivity.class);
                startActivity(intent);
            }
        });

        return layout;
    }

    private void getCategory() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", SpUtils.get(getActivity(), "user_token", ""));
            // category_id is always sent empty from here, so only the token varies between calls.
            object.put("category_id", "");
        } catch (Exception e) {

        }
        // Undoes JSONObject's \/ escaping in the same way as the cart request, so slashes reach
        // the server unescaped.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

        // Headers are rebuilt on every call here, whereas CarListFragment builds them once in
        // onCreate.
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        ObserverOnNextListener<DataListBeanT<SelfSupportCategoryBean>> subscriber = new ObserverOnNextListener<DataListBeanT<SelfSupportCategoryBean>>() {
            @Override
            public void onNext(final DataListBeanT<SelfSupportCategoryBean> dataBeanT) {
                // On a null response or a failed status nothing changes: no toast, and the current
                // adapters and lists stay as they were.
                if (null != dataBeanT && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The response parameter is final, so the check and click listeners below keep
                    // reading this same response's data list.
                    mainAdapter = new SingleChoiceAdapter(getActivity(), dataBeanT.getData());
                    // Clearing before the new adapters are built means a reload starts both side
                    // panels empty until a category is checked.
                    children.clear();
                    ads.clear();
                    selfSupportAdapter = new SelfSupportAdapter(getActivity(), children);
                    selfSupportAdapter1 = new CategoryADAdapter(getActivity(), ads);
                    mainAdapter.setOnCheckChangedListener(new SingleChoiceAdapter.OnCheckChangedListener() {
                        @Override
                        public void onCheck(final int position) {
                            // position indexes the same getData() list the main adapter was built
                            // from; checking the third row, for example, loads item 2's image,
                            // children and ads.
                            Glide.with(getActivity()).load(dataBeanT.getData().get(position).getImage()).into(banner);
                            children.clear();
                            children.addAll(dataBeanT.getData().get(position).getChildren());
                            ads.clear();
                            ads.addAll(dataBeanT.getData().get(position).getAd());
                            // An empty ad list hides the whole recommend block, and any ads at all
                            // show it.
                            if (ads.size() == 0) {
                                ll_recommend.setVisibility(View.GONE);
                            } else {
                                ll_recommend.setVisibility(View.VISIBLE);
                            }
                            selfSupportAdapter.notifyDataSetChanged();
                            selfSupportAdapter1.notifyDataSetChanged();

                            // The listener is replaced on each check, so tapping all goods opens
                            // the category checked most recently; before any check it has no
                            // listener.
                            tv_all_goods.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("type", "category");
                                    intent.putExtra("category_id", dataBeanT.getData().get(position).getId());
                                    intent.putExtra("title", dataBeanT.getData().get(position).getName());
                                    intent.setClass(getActivity(), CategoryGoodsListActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            });
                        }
                    });
                    // Attaching the new adapters replaces any left over from an earlier load.
                    lv_all_car.setAdapter(mainAdapter);
                    rv_subcategory.setAdapter(selfSupportAdapter);
                    rv_recommend.setAdapter(selfSupportAdapter1);


                }
            }
        };
        ApiMethods.getGoodsCategory(new ProgressObserver<DataListBeanT<SelfSupportCategoryBean>>(getActivity(), subscriber), map, "?url=goods/category", body);

    }

}
