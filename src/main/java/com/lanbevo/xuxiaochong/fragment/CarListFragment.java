/*
 * Shows the user's shopping cart in a vertical RecyclerView and swaps in an empty-state image when
 * there is nothing to list. onCreate registers with EventBus and fills the header map once.
 * onCreateView, onHiddenChanged, an EVENT_REFRESH_CAR_ALL_LIST event and an adapter item click all
 * lead to getCarList. That method clears goosCarList, posts the token and stored location to
 * cart/list, and refills the list in its callback. The adapter holds this same goosCarList
 * instance, so updates are shown with notifyDataSetChanged instead of a new adapter.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.MyGoodsCarAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.CartListBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CarListFragment extends BaseFragment implements MyGoodsCarAdapter.OnItemClickLitener {

    private RecyclerView goodCarListRV;
    private ImageView nothingIV;
    private CommonTitle title;
    /**
     * Request headers built once in onCreate and reused by every getCarList call.
     */
    private Map<String, String> map = new HashMap<>();
    private MyGoodsCarAdapter adapter;
    /**
     * The adapter shares this list by reference, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<CartListBean> goosCarList = new ArrayList<>();//购物列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_list, container, false);


        goodCarListRV = (RecyclerView) view.findViewById(R.id.rv_goods_car);
        title = (CommonTitle) view.findViewById(R.id.ct_title);
        nothingIV = (ImageView) view.findViewById(R.id.iv_nothing);

        title.setBackInv();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodCarListRV.setLayoutManager(linearLayoutManager);
        adapter = new MyGoodsCarAdapter(getActivity(), goosCarList);
        goodCarListRV.setAdapter(adapter);
        adapter.setItemClickLitener(this);

        // The login flag defaults to false when it was never stored, so a fresh install takes the
        // else branch: a toast and an empty list.
        boolean isLogin = (boolean) SpUtils.get(getActivity(), "isLogin", false);
        if (isLogin) {
            getCarList();
        } else {
            showToast(getActivity(), "您尚未登陆");
            goosCarList.clear();
            adapter.notifyDataSetChanged();
        }


        return view;
    }

    //此fragment相当于activity恢复时调用onResume，切换到一newFragment时相当于activity暂停并且调用onPause方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change to visible refetches; hiding does nothing beyond the super call, so the
        // cart reloads each time this fragment is shown again.
        super.onHiddenChanged(hidden);
        //不隐藏
        if (!hidden) {
            //相当于Fragment的onResume
            boolean isLogin = (boolean) SpUtils.get(getActivity(), "isLogin", false);
            if (isLogin) {
                getCarList();
            } else {
                showToast(getActivity(), "您尚未登陆");
                goosCarList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; between the two calls, posted events reach
        // Event on the main thread.
        EventBus.getDefault().register(this);

        map.clear();
        // The udid header falls back to an empty string when szImei was never stored.
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Any other flag posted on the bus is ignored here.
        if (messageEvent != null && Constants.EVENT_REFRESH_CAR_ALL_LIST == messageEvent.getFlag()) {
            getCarList();
        }

    }

    // 获取购物车列表
    private void getCarList() {
        // Emptied before the request goes out, so the response replaces the previous cart instead
        // of adding to it.
        goosCarList.clear();
        JSONObject object = new JSONObject();
        JSONObject objectLocation;
        try {
            object.put("token", SpUtils.get(getActivity(), "user_token", ""));

            objectLocation = new JSONObject();
            // When no location is stored, these fixed default coordinates are sent instead.
            objectLocation.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            objectLocation.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            object.put("location", objectLocation);
        } catch (Exception e) {

        }
        // JSONObject.toString escapes slashes as \/, and the replace turns them back, so a token
        // a/b is sent as "a/b" rather than "a\/b".
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> subscriber = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {
            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (null != dataBeanT) {
                    // Success needs a status with succeed equal to 1 and non-null data; any other
                    // response shows the empty image and, if a status exists, toasts its
                    // error_desc.
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()
                            && dataBeanT.getData() != null) {
                        if (dataBeanT.getData().getCart_list().size() == 0) {
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                            goosCarList.addAll(dataBeanT.getData().getCart_list());
                        }
                    } else {
                        showEmpty(true);
                        if (dataBeanT.getStatus() != null) {
                            showToast(getActivity(), dataBeanT.getStatus().getError_desc());
                        }
                    }
                } else {
                    showEmpty(true);
                    showToast(getActivity(), "加载失败！");
                }
                // Runs on every branch, so the adapter always reflects the list as cleared or
                // refilled.
                adapter.notifyDataSetChanged();
            }
        };
        // The url query selects cart/list; the listener is handed to a ProgressObserver bound to
        // this fragment's activity.
        ApiMethods.getCarList(new ProgressObserver<DataBeanT<ShoppingCartDataBean>>(getActivity(), subscriber), map, "?url=cart/list", body);
    }

    //显示空白页面
    private void showEmpty(boolean isShow) {
        // Sets the two views to opposite states, so exactly one of the empty image and the list is
        // visible.
        if (isShow) {
            nothingIV.setVisibility(View.VISIBLE);
            goodCarListRV.setVisibility(View.GONE);
        } else {
            nothingIV.setVisibility(View.GONE);
            goodCarListRV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick() {
        // Any item click reported by the adapter reloads the whole cart from the server instead of
        // updating it locally.
        getCarList();
    }

}
