/*
 * Lets the user pick a coupon for an order from a Bonus list passed in the intent, under the
 * coupons key of the cou bundle. Picking a row returns RESULT_OK with that coupon's id, position
 * and name. The title bar's right button, labelled 暂不使用, closes without setting a result. The
 * coupon layout is reused with its type tabs hidden.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.OrderSelectCouponsAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.Bonus;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectCouponActivity extends BaseActivity implements OrderSelectCouponsAdapter.OnItemClickLitener {
    final Map<String, String> map = new HashMap<>();
    private RecyclerView couponRV;
    private OrderSelectCouponsAdapter adapter;
    private RadioGroup typeRB;
    private CommonTitle title;
    private TextView tv_right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_coupons);

        title = (CommonTitle) findViewById(R.id.ct_title);
        // The right-hand text view belongs to the title bar, so it is looked up inside title
        // rather than in the whole layout.
        tv_right = (TextView) title.findViewById(R.id.tv_right);
        tv_right.setText("暂不使用");
        tv_right.setTextColor(getResources().getColor(R.color.yellow_ffd));
        tv_right.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        couponRV = (RecyclerView) findViewById(R.id.rv_coupons);
        typeRB = (RadioGroup) findViewById(R.id.rg_type);
        typeRB.setVisibility(View.GONE);
        title.setTitle("我的优惠券");

        title.setActivity(this);

        LinearLayoutManager lm = new LinearLayoutManager(this);//创建布局管理
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        couponRV.setLayoutManager(lm);//设置布局管理器


        // A missing cou bundle or a value of another type throws inside the try, and the list is
        // then left without an adapter.
        try {
            list.clear();
            list.addAll((ArrayList<Bonus>) getIntent().getBundleExtra("cou").getSerializable("coupons"));
            // The adapter shares list, so the position in onDetailClick indexes the same rows that
            // are shown.
            adapter = new OrderSelectCouponsAdapter(this, list, true);
            adapter.setOnDetailLitener(this);
            couponRV.setAdapter(adapter);
        } catch (Exception e) {
        }


    }


    /**
     * Initialized when the object is constructed, so it already exists when initView fills it,
     * even though it is declared after initView.
     */
    ArrayList<Bonus> list = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
                super.finish();

                break;
            default:
                break;
        }
    }


    @Override
    public void onDetailClick(View view, int position) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The id is sent as a string, and the position lets the caller find the coupon in its own
        // copy of the list.
        bundle.putString("coupons_id", "" + list.get(position).getBonus_id());
        bundle.putInt("coupons_position", position);
        bundle.putString("coupons_name", list.get(position).getBonus_name());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();

    }


}
