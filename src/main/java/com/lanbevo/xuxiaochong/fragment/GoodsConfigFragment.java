/*
 * Fetches a goods item's detail from goods/detail and draws its specifications as rows.
 * onCreateView inflates the layout and keeps the container and the empty label. It then asks for
 * the detail only when a goods_id is present. The answer arrives in onNext, which hands the
 * specification list to showSpecification. That method rebuilds the container from scratch and
 * shows the empty label only when no row was added.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.GoodsDetailBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The goods page's specification tab: one row per specification, its name and the values on
 * offer. It sits inside GoodsInfoFragment and takes the goods id from that fragment's arguments.
 */
public class GoodsConfigFragment extends BaseFragment {
    private LinearLayout configLL;
    private TextView emptyTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goods_config, container, false);
        configLL = rootView.findViewById(R.id.ll_config);
        emptyTV = rootView.findViewById(R.id.tv_empty);
        // With no parent, or no goods_id, no request is sent. The container then stays empty and
        // the empty label keeps whatever visibility the layout gives it.
        Bundle args = getParentFragment() != null ? getParentFragment().getArguments() : null;
        if (args != null && args.getString("goods_id") != null) {
            getGoodsDetail(args);
        }
        return rootView;
    }

    private void getGoodsDetail(Bundle args) {
        Map<String, String> map = new HashMap<>();
        // The device id falls back to an empty string when none is stored.
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        JSONObject root = new JSONObject();
        try {
            // goods_activity_id and rec_type may be null; JSONObject.put then drops the key rather
            // than failing, so the body simply lacks it.
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("goods_id", args.getString("goods_id"));
            root.put("goods_activity_id", args.getString("goods_activity_id"));
            root.put("rec_type", args.getString("rec_type"));
        } catch (Exception e) {
        }
        // JSONObject escapes "/" as "\/", and the replace turns it back, so a value such as a\/b
        // goes out as a/b.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsDetailBean> listener = new ObserverOnNextListener<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean dataBeanT) {
                // A missing piece, or a succeed other than exactly 1, leaves the tab as it was,
                // without showing the empty label.
                if (configLL == null || dataBeanT == null || dataBeanT.getStatus() == null
                        || 1 != dataBeanT.getStatus().getSucceed() || dataBeanT.getData() == null) {
                    return;
                }
                showSpecification(dataBeanT.getData().getSpecification());
            }
        };
        ApiMethods.getGoodsDetail(new ProgressObserver<GoodsDetailBean>(getActivity(), listener, false), map, "?url=goods/detail", body);
    }

    private void showSpecification(List<GoodsDetailBean.DataBean.SpecificationBean> specs) {
        // Old rows are cleared first, so a second answer replaces the list instead of adding to
        // it.
        configLL.removeAllViews();
        // A null list adds no rows and falls through to showing the empty label.
        if (specs != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (GoodsDetailBean.DataBean.SpecificationBean spec : specs) {
                StringBuilder values = new StringBuilder();
                if (spec.getValue() != null) {
                    for (GoodsDetailBean.DataBean.SpecificationBean.ValueBean value : spec.getValue()) {
                        // Labels are joined with two spaces and no leading gap: S, M and L give "S
                        // M  L". A spec with no values still gets a row, with empty value text.
                        values.append(values.length() == 0 ? "" : "  ").append(value.getLabel());
                    }
                }
                // Inflating against configLL without attaching picks up the container's layout
                // params; addView then attaches the row.
                View row = inflater.inflate(R.layout.item_goods_config, configLL, false);
                ((TextView) row.findViewById(R.id.tv_spe_name)).setText(spec.getName());
                ((TextView) row.findViewById(R.id.tv_spe_value)).setText(values.toString());
                configLL.addView(row);
            }
        }
        // For example, a null or empty spec list shows the label, while a single spec is enough to
        // hide it.
        emptyTV.setVisibility(configLL.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
