/*
 * Shows one seller's goods as a category list beside a list of that category's goods, and lets the
 * user change cart quantities from the rows or from a specification dialog. onCreateView starts a
 * chain of requests: all goods, then the "hot", "new" and "best" suggestion lists, then the store
 * categories. Each reply that has goods is appended as one entry to categoryGoodsBeanArrayList.
 * Cart changes go through getCreateGoods, getUpdateGoodsCars or getDeleteGoods, followed by
 * getCarList, which rewrites the shared cart state in Constants and posts an EventBus event. The
 * fragment is on the bus from onCreate to onDestroy, and Event keeps the open dialog in step with
 * the cart.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.LoginActivity;
import com.lanbevo.xuxiaochong.activity.NewGoodsDetailActivity;
import com.lanbevo.xuxiaochong.adapter.GoodsAdapter;
import com.lanbevo.xuxiaochong.adapter.ShopSingleChoiceAdapter;
import com.lanbevo.xuxiaochong.adapter.SpecificationAdapter;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.CartListBean;
import com.lanbevo.xuxiaochong.beans.CategoryGoodsBean;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.GoodListBean;
import com.lanbevo.xuxiaochong.beans.GoodsSearchBean;
import com.lanbevo.xuxiaochong.beans.ShoppingCartDataBean;
import com.lanbevo.xuxiaochong.beans.SpecificationBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.snappingstepper.SnappingStepper;
import com.lanbevo.xuxiaochong.view.snappingstepper.listener.SnappingStepperValueChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows report stepper changes, spec selection and detail taps through the GoodsAdapter callbacks;
 * this class's own onValueChange is empty because the dialog stepper uses its own anonymous
 * listener.
 */
public class ShopGoodsFragment extends BaseFragment implements GoodsAdapter.OnAddClickLitener, SnappingStepperValueChangeListener {

    /**
     * Argument key; its string value is sent as seller_id, or as store_id in getCategory, in every
     * request built here.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Goods list for the checked category (layout id rv_good); lv_all_car below is the category
     * list.
     */
    private RecyclerView rv_subcategory;
    private ListView lv_all_car;
    private GoodsAdapter goodsAdapter;
    /**
     * The same list instance is handed to GoodsAdapter, so it is changed in place with
     * clear/addAll and never replaced. Positions passed back by adapter callbacks index into it.
     */
    private ArrayList<GoodListBean> children = new ArrayList<>();

    /**
     * Header map built in onCreate and passed to the list, category and cart-list calls; the cart
     * create/update/delete calls are made without it.
     */
    private Map<String, String> map = new HashMap<>();

    private ShopSingleChoiceAdapter mainAdapter;

    /**
     * Category entries in arrival order: "全部" from getAllGoods, then "热销", "新品" and "精品" when
     * non-empty, then the store categories. mainAdapter shares this list.
     */
    private ArrayList<CategoryGoodsBean> categoryGoodsBeanArrayList = new ArrayList<>();

    /**
     * Latest specification dialog; Event only updates the dialog views while this dialog is
     * showing.
     */
    private AlertDialog mDownloadDialog;
    private RecyclerView specificationLV;
    private SpecificationAdapter specitificatonAdapter;
    private ImageButton closeIB;
    private TextView dialogTitle;
    private TextView dialogPrice;
    private TextView addToTheCar;
    private SnappingStepper stepperCustom;
    /**
     * rec_id of the cart line matching the dialog's goods and chosen spec, or "" when no line
     * matches; set by Event and by the dialog stepper listener.
     */
    private String dialogRect_id = "";

    /**
     * The title goes into the arguments Bundle rather than a field so that it survives when the
     * framework recreates the fragment.
     */
    public static ShopGoodsFragment getInstance(String title) {
        ShopGoodsFragment fra = new ShopGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; Event is delivered on the main thread.
        EventBus.getDefault().register(this);
        map.clear();
        // Stored "szImei" value, or "" if none was saved.
        map.put("device-udid", (String) SpUtils.get(getActivity(), "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_shop_goods, null);
        lv_all_car = (ListView) layout.findViewById(R.id.lv_all_car);
        rv_subcategory = (RecyclerView) layout.findViewById(R.id.rv_good);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_subcategory.setLayoutManager(lm);

        // Starts with no goods shown until a category is checked.
        children.clear();
        goodsAdapter = new GoodsAdapter(getActivity(), children, Constants.carListConst);
        goodsAdapter.setOnAddLitener(this);
        mainAdapter = new ShopSingleChoiceAdapter(getActivity(), categoryGoodsBeanArrayList);
        // Replaces the visible goods with those of the checked category. For example, checking
        // position 0 shows the "全部" entry when the all-goods request succeeded; otherwise position
        // 0 is whichever list arrived next.
        mainAdapter.setOnCheckChangedListener(new ShopSingleChoiceAdapter.OnCheckChangedListener() {
            @Override
            public void onCheck(int position) {
                children.clear();
                children.addAll(categoryGoodsBeanArrayList.get(position).getGoods());
                goodsAdapter.notifyDataSetChanged();
            }
        });
        lv_all_car.setAdapter(mainAdapter);
        rv_subcategory.setAdapter(goodsAdapter);
        // Requests run one after another and fill the category list as replies come in, so the
        // view is returned before any data exists.
        getAllGoods();
        return layout;
    }

    /**
     * 弹出对话框,显示基本信息
     */
    private void showDownloadDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_specification, null);
        specificationLV = (RecyclerView) v.findViewById(R.id.lv_specification);
        closeIB = (ImageButton) v.findViewById(R.id.iv_close);
        dialogTitle = (TextView) v.findViewById(R.id.tv_good_name);
        dialogPrice = (TextView) v.findViewById(R.id.tv_price);
        addToTheCar = (TextView) v.findViewById(R.id.tv_add_to_the_car);
        stepperCustom = (SnappingStepper) v.findViewById(R.id.dialog_stepper);
        dialogTitle.setText(children.get(position).getName());
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        specificationLV.setLayoutManager(lm);
        specificationLV.setAdapter(specitificatonAdapter);
        builder.setView(v);
        mDownloadDialog = builder.create();
        closeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadDialog.dismiss();
            }
        });
        addToTheCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = (boolean) SpUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    // Adds one unit with the ids of the selected spec values; isGuiGe true makes a
                    // successful reply swap this button for the stepper.
                    getCreateGoods(getArguments().getString(ARG_TITLE), specitificatonAdapter.getGroupIdMap(), children.get(position).getId(), 1, true);
                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });

        // The position passed with the listener comes back as the onValueChange position and
        // identifies the goods row.
        stepperCustom.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value, int isAddOrSub, int position) {
                boolean isLogin = (boolean) SpUtils.get(getActivity(), "isLogin", false);
                if (isLogin) {
                    // Finds the cart line for this goods id whose goods_attr_id equals the
                    // selected group id and whose attr is non-empty. Its rec_id is what update and
                    // delete act on; when nothing matches, "" is passed on.
                    dialogRect_id = "";
                    for (int i = 0; i < Constants.carListConst.size(); i++) {
                        if (Constants.carListConst.get(i).getGoods_id().equals(specitificatonAdapter.getGoodId())) {
                            if (specitificatonAdapter.getGroupId() != null && Constants.carListConst.get(i).getGoods_attr_id() != null &&
                                    !"".equals(Constants.carListConst.get(i).getAttr()) &&
                                    specitificatonAdapter.getGroupId().equals(Constants.carListConst.get(i).getGoods_attr_id())) {
                                dialogRect_id = Constants.carListConst.get(i).getRec_id();
                                break;
                            }
                        }
                    }
                    // Uses the same quantity rules as the list rows, so a change from 0 to 1
                    // creates a cart line through getCreateGoods with no spec ids.
                    onAddClick(view, isAddOrSub, value, position, dialogRect_id);
                } else {
                    // not logged in: undo the stepper change and go to login
                    int indexValue = value;
                    // isAddOrSub 1 is an increase, so undoing it subtracts one. For example, a
                    // stepper at 3 after a "+" is set back to 2; after a "-" it goes back up by
                    // one.
                    if (1 == isAddOrSub) {
                        indexValue--;
                    } else {
                        indexValue++;
                    }
                    stepperCustom.setValue(indexValue);
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        }, position);

        mDownloadDialog.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                specitificatonAdapter.getGroupId();
                break;
        }
    }

    /**
     * First step of the load chain. It requests up to 999 goods on page 1 for this seller. The
     * "全部" entry is added only on a successful reply with data.
     */
    private void getAllGoods() {
        JSONObject root = new JSONObject();
        JSONObject o1;
        // A put that throws is swallowed, so the body is sent with whatever fields were added
        // before it.
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("seller_id", getArguments().getString(ARG_TITLE));
            o1 = new JSONObject();
            o1.put("count", 999);
            o1.put("page", 1);
            root.put("pagination", o1);
        } catch (Exception e) {

        }

        // org.json escapes "/" as "\/" in toString; this turns the escape back into a plain slash
        // before sending.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<GoodsSearchBean> listener = new ObserverOnNextListener<GoodsSearchBean>() {

            @Override
            public void onNext(GoodsSearchBean dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                        if (dataBeanT.getData() != null) {
                            CategoryGoodsBean bean = new CategoryGoodsBean();
                            bean.setName("全部");
                            bean.setGoods(dataBeanT.getData());
                            categoryGoodsBeanArrayList.add(bean);
                        }
                    }
                }

                // Runs whatever the reply was, so a failed all-goods request still lets the chain
                // go on.
                getHotCategory("hot", "热销");
            }
        };
        ProgressObserver<GoodsSearchBean> observer = new ProgressObserver(getActivity(), listener, false);
        ApiMethods.getSearchGoodsList(observer, map, "?url=merchant/goods/list", requestBody);
    }

    /**
     * Last step of the chain, called only after the "best" reply. It uses the stored coordinates
     * or the built-in defaults. This is the only place mainAdapter is notified, so the category
     * list redraws once the categories arrive. An empty or failed reply shows a toast and leaves
     * the list unredrawn.
     */
    private void getCategory() {
        JSONObject root = new JSONObject();
        JSONObject o1;
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("store_id", getArguments().getString(ARG_TITLE));
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<CategoryGoodsBean>> listener = new ObserverOnNextListener<DataListBeanT<CategoryGoodsBean>>() {

            @Override
            public void onNext(DataListBeanT<CategoryGoodsBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    if (dataBeanT.getData() != null && dataBeanT.getData().size() != 0) {
                        categoryGoodsBeanArrayList.addAll(dataBeanT.getData());
                        mainAdapter.notifyDataSetChanged();
                    } else {
                        showToast(getActivity(), "暂无商品");
                    }
                } else {
                    showToast(getActivity(), "查询失败");
                }
            }
        };
        ProgressObserver<DataListBeanT<CategoryGoodsBean>> observer = new ProgressObserver(getActivity(), listener, false);
        ApiMethods.getShopGoodsCategory(observer, map, "?url=merchant/home/category1", requestBody);
    }

    /**
     * Loads one suggestion list, whose action_type is type, sorted by descending price. Its entry
     * is added only when the reply's paginated total is non-zero; failure shows a toast. The chain
     * moves on in every case.
     */
    private void getHotCategory(final String type, final String name) {
        JSONObject root = new JSONObject();
        JSONObject o1;
        JSONObject o2;
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("seller_id", getArguments().getString(ARG_TITLE));
            root.put("sort_by", "price_desc");
            root.put("action_type", type);
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);
            o2 = new JSONObject();
            o2.put("count", 999);
            o2.put("page", 1);
            root.put("pagination", o2);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<JsonObject> listener = new ObserverOnNextListener<JsonObject>() {

            @Override
            public void onNext(JsonObject dataBeanT) {
                // The reply is read as a raw JsonObject so that status and paginated total can be
                // checked before mapping the goods.
                if (dataBeanT != null && 1 == dataBeanT.get("status").getAsJsonObject().get("succeed").getAsInt()) {
                    if (dataBeanT.get("paginated").getAsJsonObject().get("total").getAsInt() != 0) {
                        CategoryGoodsBean bean = new CategoryGoodsBean();
                        Gson gson = new Gson();
                        // Re-serializes the reply and lets Gson map it to GoodsSearchBean, reusing
                        // that bean's data field for the goods list.
                        GoodsSearchBean hotGoodsBean = gson.fromJson(dataBeanT.toString(), GoodsSearchBean.class);
                        bean.setGoods(hotGoodsBean.getData());
                        bean.setName(name);
                        categoryGoodsBeanArrayList.add(bean);
                    }
                } else {
                    showToast(getActivity(), "查询失败");
                }

                // load the categories one after another: hot -> new -> best -> shop categories
                if (type.equals("hot")) {
                    getHotCategory("new", "新品");
                } else if (type.equals("new")) {
                    getHotCategory("best", "精品");
                } else if (type.equals("best")) {
                    getCategory();
                }
            }
        };
        ProgressObserver<JsonObject> observer = new ProgressObserver(getActivity(), listener, false);
        ApiMethods.getShopHotGoods(observer, map, "?url=merchant/goods/suggestlist", requestBody);
    }

    /**
     * Reloads this seller's cart and replaces the shared cart state in Constants. That list is the
     * one GoodsAdapter was given, so the notify at the end redraws rows against the new cart. The
     * notify runs even when the request fails.
     */
    private void getCarList() {

        JSONObject root = new JSONObject();
        JSONObject o1;
        try {
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            root.put("seller_id", getArguments().getString(ARG_TITLE));
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {

            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                        // Totals are reset before filling, so a reply with no data leaves an empty
                        // cart, a zero count and empty amount and discount strings.
                        Constants.carListConst.clear();
                        Constants.carListTotalSize = 0;
                        Constants.carListAmount = "";
                        Constants.car_distance = "";
                        if (dataBeanT.getData() != null) {
                            Constants.carListTotalSize = dataBeanT.getData().getTotal().getGoods_number();
                            // Only the first cart_list entry is read. If cart_list is empty the
                            // get(0) throws and the catch leaves the list cleared, while
                            // carListTotalSize keeps the value read just above.
                            try {
                                Constants.carListConst.addAll(dataBeanT.getData().getCart_list().get(0).getGoods_list());
                                Constants.carListAmount = dataBeanT.getData().getCart_list().get(0).getTotal().getGoods_price();
                                Constants.car_distance = dataBeanT.getData().getCart_list().get(0).getTotal().getDiscount();
                            } catch (Exception e) {

                            }
                            // Posted only for a successful reply with data.
                            EventBus.getDefault().post(new MessageEvent(1002, "refresh car list"));
                        }
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }
        };
        ProgressObserver<DataBeanT<ShoppingCartDataBean>> observer = new ProgressObserver(getActivity(), listener);
        ApiMethods.getCarList(observer, map, "?url=cart/list", requestBody);

    }

    /**
     * Creates a cart line for number units. Each spec value's id goes into the "spec" array in the
     * map's iteration order, and the key is left out when spec is null. isGuiGe is true only from
     * the dialog button. On success it shows the stepper at 1 and reloads the cart; on failure it
     * shows the server's error_desc.
     */
    private void getCreateGoods(String seller_id, Map<String, SpecificationBean.ValueBean> spec, String goods_id, int number, final boolean isGuiGe) {

        JSONObject root = new JSONObject();
        JSONObject o1;
        try {
            root.put("goods_id", goods_id);
            if (spec != null) {
                JSONArray a = new JSONArray();
                for (SpecificationBean.ValueBean value : spec.values()) {
                    a.put(value.getId());
                }
                root.put("spec", a);
            }
            root.put("number", number);
            root.put("seller_id", seller_id);
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {

            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT != null) {
                    if (dataBeanT.getStatus() != null) {
                        if (1 == dataBeanT.getStatus().getSucceed()) {
                            showToast(getActivity(), "加入购物车成功");
                            if (isGuiGe) {
                                addToTheCar.setVisibility(View.GONE);
                                stepperCustom.setVisibility(View.VISIBLE);
                                stepperCustom.setValue(1);
                            }
                            getCarList();
                        } else {
                            showToast(getActivity(), dataBeanT.getStatus().getError_desc());
                        }
                    }
                }
            }
        };
        ProgressObserver<DataBeanT<ShoppingCartDataBean>> observer = new ProgressObserver(getActivity(), listener);
        ApiMethods.getAddToCar(observer, "?url=cart/create", requestBody);

    }

    /**
     * new_number is the absolute quantity to store, not a step. A failed reply shows a toast, and
     * the cart is reloaded either way so the rows show the server's count.
     */
    private void getUpdateGoodsCars(String rec_id, int number, boolean isAddOrSub) {

        JSONObject root = new JSONObject();
        JSONObject o1;
        try {
            root.put("rec_id", rec_id);
            root.put("new_number", number);
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);
        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {

            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                if (dataBeanT == null || dataBeanT.getStatus() == null || 1 != dataBeanT.getStatus().getSucceed()) {
                    showToast(getActivity(), "操作失败");
                }
                getCarList();

            }
        };
        ProgressObserver<DataBeanT<ShoppingCartDataBean>> observer = new ProgressObserver(getActivity(), listener);
        ApiMethods.getAddToCar(observer, "?url=cart/update", requestBody);

    }

    /**
     * The reply is not inspected; the cart is always reloaded afterwards.
     */
    private void getDeleteGoods(String seller_id, String rec_id) {

        JSONObject root = new JSONObject();
        JSONObject o1;
        try {
            root.put("rec_id", rec_id);
            root.put("seller_id", seller_id);
            root.put("token", SpUtils.get(getActivity(), "user_token", ""));
            o1 = new JSONObject();
            o1.put("latitude", SpUtils.get(getActivity(), "my_local_lat", "39.136536"));
            o1.put("longitude", SpUtils.get(getActivity(), "my_local_lon", "117.161858"));
            root.put("location", o1);

        } catch (Exception e) {

        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.
                toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>> listener = new ObserverOnNextListener<DataBeanT<ShoppingCartDataBean>>() {

            @Override
            public void onNext(DataBeanT<ShoppingCartDataBean> dataBeanT) {
                getCarList();
            }
        };
        ProgressObserver<DataBeanT<ShoppingCartDataBean>> observer = new ProgressObserver(getActivity(), listener);
        ApiMethods.getAddToCar(observer, "?url=cart/delete", requestBody);

    }

    /**
     * value is the quantity after the stepper change and rect_id is the cart line. For example,
     * going from 0 to 1 with "+" creates a line without spec, 2 to 1 with "-" updates to 1, 1 to 0
     * deletes the line, and 3 to 2 sends cart/update with new_number 2.
     */
    @Override
    public void onAddClick(View view, int isAddOrSub, int value, int position, String rect_id) {
        if (value == 1) {
            if (isAddOrSub == 1) {
                getCreateGoods(getArguments().getString(ARG_TITLE), null, children.get(position).getId(), 1, false);
            } else {
                getUpdateGoodsCars(rect_id, value, true);
            }
        } else if (value == 0) {
            getDeleteGoods(getArguments().getString(ARG_TITLE), rect_id);
        } else {
            getUpdateGoodsCars(rect_id, value, true);
        }
    }

    @Override
    public void onValueChange(View view, int value, int isAddOrSub, int position) {

    }

    /**
     * The adapter is created before the dialog because showDownloadDialog, the add button and
     * Event all read it for this goods id, spec list and shop price.
     */
    @Override
    public void onSelectClick(View view, int position) {
        specitificatonAdapter = new SpecificationAdapter(
                getActivity(), children.get(position).getId(), children.get(position).getSpecification(), children.get(position).getShop_price());
        showDownloadDialog(position);
    }

    /**
     * Opens the goods detail screen with is_from_shop set.
     */
    @Override
    public void onDetailClick(View view, int position, String goods_id) {
        Intent intent = new Intent();
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("is_from_shop", true);
        intent.setClass(getActivity(), NewGoodsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Flag 1001 is handled only while the dialog is showing. It sets the price, then scans the
     * cart. A matching line shows the stepper with that line's quantity, stores its rec_id and
     * stops. Each non-matching line shows the add button and clears dialogRect_id, so the last
     * line decides. With an empty cart the loop does nothing and the visibility stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (1001 == messageEvent.getFlag() && mDownloadDialog != null && mDownloadDialog.isShowing()) {
                dialogPrice.setText("¥" + messageEvent.getPrice());
                for (int i = 0; i < Constants.carListConst.size(); i++) {
                    if (Constants.carListConst.get(i).getGoods_id().equals(specitificatonAdapter.getGoodId())) {
                        if (specitificatonAdapter.getGroupId() != null &&
                                Constants.carListConst.get(i).getGoods_attr_id() != null &&
                                !"".equals(Constants.carListConst.get(i).getAttr()) &&
                                specitificatonAdapter.getGroupId().equals(Constants.carListConst.get(i).getGoods_attr_id())) {
                            addToTheCar.setVisibility(View.GONE);
                            stepperCustom.setVisibility(View.VISIBLE);
                            stepperCustom.setValue(Integer.parseInt(Constants.carListConst.get(i).getGoods_number()));
                            dialogRect_id = Constants.carListConst.get(i).getRec_id();
                            return;
                        } else {
                            dialogRect_id = "";
                            addToTheCar.setVisibility(View.VISIBLE);
                            stepperCustom.setVisibility(View.GONE);
                        }
                    } else {
                        dialogRect_id = "";
                        addToTheCar.setVisibility(View.VISIBLE);
                        stepperCustom.setVisibility(View.GONE);
                    }
                }
            } else if (1003 == messageEvent.getFlag()) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

}
