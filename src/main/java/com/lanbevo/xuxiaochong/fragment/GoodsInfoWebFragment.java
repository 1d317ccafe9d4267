/*
 * Shows a goods item's HTML description. getInstance packs the goods id into the arguments;
 * onCreateView sets up the WebView and asks goods/desc for the HTML; onNext either loads it or
 * shows the empty label. The WebView lives with the view and is destroyed in onDestroyView, so an
 * answer that arrives after that finds the field null and returns. GoodsDetailFragment reuses all
 * of this and only overrides getInstance through withGoodsId.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A goods item's HTML description (goods/desc) in a WebView; the goods id comes from getInstance.
 */
public class GoodsInfoWebFragment extends BaseFragment {
    private WebView webView;
    private TextView emptyTV;

    /**
     * An instance method, so a caller needs an existing fragment to call it. It returns a new
     * fragment, not this one.
     */
    public GoodsInfoWebFragment getInstance(String goods_id) {
        return withGoodsId(new GoodsInfoWebFragment(), goods_id);
    }

    /**
     * Generic, so each subclass gets back its own type. It sets a fresh bundle holding only
     * goods_id, which may be null.
     */
    protected static <T extends GoodsInfoWebFragment> T withGoodsId(T fragment, String goods_id) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goods_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_goods_web, container, false);
        webView = rootView.findViewById(R.id.webview);
        emptyTV = rootView.findViewById(R.id.tv_empty);
        // Wide viewport with overview mode zooms a page wider than the screen out to fit. utf-8 is
        // used for text that declares no encoding.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // With no arguments, goods_id is null; JSONObject.put then leaves the key out, and the
        // body goes out as an empty object.
        getGoodsDesc(getArguments() == null ? null : getArguments().getString("goods_id"));
        return rootView;
    }

    private void getGoodsDesc(String goods_id) {
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        JSONObject root = new JSONObject();
        try {
            root.put("goods_id", goods_id);
        } catch (Exception e) {
        }
        // Slashes are unescaped here as in GoodsConfigFragment.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<String>> listener = new ObserverOnNextListener<DataBeanT<String>>() {
            @Override
            public void onNext(DataBeanT<String> dataBeanT) {
                // After onDestroyView the field is null, so a late answer is dropped instead of
                // touching a destroyed WebView.
                if (webView == null) {
                    return;
                }
                // Success needs succeed to be exactly 1 and a non-empty HTML string; an empty
                // string counts as no description.
                boolean ok = dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()
                        && dataBeanT.getData() != null && !"".equals(dataBeanT.getData());
                if (ok) {
                    // With a null base URL, relative links in the HTML have nothing to resolve
                    // against.
                    webView.loadDataWithBaseURL(null, dataBeanT.getData(), "text/html", "utf-8", null);
                }
                // The label is set on every answer, so a failed reload shows it while an earlier
                // page stays loaded underneath.
                emptyTV.setVisibility(ok ? View.GONE : View.VISIBLE);
            }
        };
        ApiMethods.getGoodsImage(new ProgressObserver<DataBeanT<String>>(getActivity(), listener, false), map, "?url=goods/desc", body);
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy() is what lets onNext detect the torn-down view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
