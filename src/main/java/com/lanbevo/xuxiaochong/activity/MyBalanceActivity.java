/*
 * Shows the user's account summary (formatted balance, points and coupon count) and links to
 * related screens. initView binds the views, registers this activity as the click listener and
 * immediately requests the "user/info" endpoint. onClick maps each tapped view to an activity to
 * start. The response handler copies the profile, the order counts and the matching rank level
 * into SpUtils storage, then fills the three TextViews. A failed or empty response clears the
 * stored user info instead.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.UserStateInfoBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能模块：我的余额
 */
public class MyBalanceActivity extends BaseActivity{
    /**
     * Besides showing values, integralTV, bounsTV and eCardTV also act as buttons handled in
     * onClick.
     */
    private TextView balanceTV, integralTV, bounsTV,eCardTV;
    private LinearLayout chargeLL;
    private CommonTitle title;
    private TextView tv_balance_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_balance);
        title= (CommonTitle) findViewById(R.id.ct_title);
        balanceTV= (TextView) findViewById(R.id.tv_balance);
        integralTV= (TextView) findViewById(R.id.tv_integral);
        bounsTV= (TextView) findViewById(R.id.tv_bouns);
        chargeLL=(LinearLayout) findViewById(R.id.ll_charge);
        tv_balance_list=(TextView) findViewById(R.id.tv_balance_list);
        eCardTV=(TextView) findViewById(R.id.tv_ecard);
        chargeLL.setOnClickListener(this);
        tv_balance_list.setOnClickListener(this);
        integralTV.setOnClickListener(this);
        eCardTV.setOnClickListener(this);
        bounsTV.setOnClickListener(this);
        // Requested after every listener is set; the TextViews keep their layout text until the
        // response arrives.
        getUserState();
        title.setActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_integral:
                Intent myPointsIntent=new Intent();
                myPointsIntent.setClass(MyBalanceActivity.this, MyIntegralActivity.class);
                startActivity( myPointsIntent);
                break;
            case R.id.tv_balance_list:
                Intent intentList=new Intent();
                intentList.setClass(MyBalanceActivity.this, BalanceListActivity.class);
                startActivity( intentList);
                break;
            case R.id.ll_charge:
                Intent intent=new Intent();
                // Passes the balance text as currently displayed (the formatted money string once
                // loaded) to RechargeActivity under "money".
                intent.putExtra("money",balanceTV.getText().toString());
                intent.setClass(MyBalanceActivity.this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bouns:
                Intent myCouponIntent=new Intent();
                myCouponIntent.setClass(MyBalanceActivity.this, UserCouponActivity.class);
                startActivity( myCouponIntent);
                break;
            case R.id.tv_ecard:
                Intent myQRIntent=new Intent();
                myQRIntent.setClass(MyBalanceActivity.this, ECardActivity.class);
                startActivity( myQRIntent);
                break;
        }
    }


    /**
     * 获取用户状态信息
     */
    private void getUserState(){
        JSONObject jsonObj = new JSONObject();
        try {
            // Only the session token stored under "user_token" goes in the body.
            jsonObj.put("token", SpUtils.get(this,"user_token",""));
        } catch (Exception e) {
        }
        //组织请求头信息
        Map<String, String> map = new HashMap<String, String>();
        // Same four headers as in ModifyPasswordActivity, but rebuilt on every call instead of
        // being kept in a field.
        map.put("device-udid", (String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // The replace undoes JSONObject's "\/" escaping so slashes in the token go out unescaped.
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"),jsonObj.toString().replace("\\/","/"));
        ObserverOnNextListener<DataBeanT<UserStateInfoBean>> observerOnNextListener=new ObserverOnNextListener<DataBeanT<UserStateInfoBean>>() {
            @Override
            public void onNext(DataBeanT<UserStateInfoBean> dataBeanT) {
                // Only a non-null status with succeed == 1 counts as success; every other case
                // falls to clearUserInfo, leaving the stored user fields cleared and the TextViews
                // unchanged.
                if(dataBeanT!=null&&dataBeanT.getStatus()!=null){
                    if(dataBeanT.getStatus().getSucceed()==1){
                        SpUtils.put("phone", dataBeanT.getData().getMobile_phone());
                        SpUtils.put("user_name", dataBeanT.getData().getName());
                        // isLogin is set true only on this success path.
                        SpUtils.put("isLogin", true);
                        SpUtils.put("email", dataBeanT.getData().getEmail());
                        SpUtils.put("sex", dataBeanT.getData().getSex());
                        SpUtils.put("birthday", dataBeanT.getData().getBirthday());
                        // The WeChat nickname is stored only when a binding object is present;
                        // otherwise "we_chat_name" keeps whatever was stored before.
                        if(dataBeanT.getData().getSns_wechat()!=null&&(!"".equals(dataBeanT.getData().getSns_wechat()))){
                            SpUtils.put("we_chat_name", dataBeanT.getData().getSns_wechat().getNickname());
                        }
                        SpUtils.put("avatar_img", dataBeanT.getData().getAvatar_img());
                        SpUtils.put("rank_name", dataBeanT.getData().getRank_name());
                        SpUtils.put("formated_user_money", dataBeanT.getData().getFormated_user_money());
                        SpUtils.put("user_money", dataBeanT.getData().getUser_money());
                        SpUtils.put("user_points", dataBeanT.getData().getUser_points());
                        SpUtils.put("rank_points", dataBeanT.getData().getRank_points());
                        SpUtils.put("user_bonus_count", dataBeanT.getData().getUser_bonus_count());
                        // Per-state order counts come from the nested order_num object.
                        SpUtils.put("await_pay", dataBeanT.getData().getOrder_num().getAwait_pay());
                        SpUtils.put("await_ship", dataBeanT.getData().getOrder_num().getAwait_ship());
                        SpUtils.put("shipped", dataBeanT.getData().getOrder_num().getShipped());
                        SpUtils.put("finished", dataBeanT.getData().getOrder_num().getFinished());
                        SpUtils.put("refund_order", dataBeanT.getData().getOrder_num().getRefund_order());
                        SpUtils.put("people", dataBeanT.getData().getPeople());
                        SpUtils.put("city", dataBeanT.getData().getCity());

                        // Finds the level whose rank_name matches the user's, stores its point
                        // range and discount, and stops at the first match. For example, rank
                        // "Silver" with levels [Bronze, Silver, Gold] stores Silver's min, max and
                        // discount and never reaches Gold. With no match or no levels, those three
                        // keys keep their previous values.
                        if(dataBeanT.getData().getLevels()!=null) {
                            for (int i = 0; i < dataBeanT.getData().getLevels().size(); i++) {
                                if (dataBeanT.getData().getRank_name().equals(dataBeanT.getData().getLevels().get(i).getRank_name())) {
                                    SpUtils.put("user_rank_min", dataBeanT.getData().getLevels().get(i).getMin_points());
                                    SpUtils.put("user_rank_max", dataBeanT.getData().getLevels().get(i).getMax_points());
                                    SpUtils.put("discount", dataBeanT.getData().getLevels().get(i).getDiscount());
                                    break;
                                }
                            }
                        }
                        // Concatenation turns each value into text; points get the suffix "分" and
                        // the coupon count "张", so 120 points shows "120分".
                        balanceTV.setText(dataBeanT.getData().getFormated_user_money()+"");
                        integralTV.setText(dataBeanT.getData().getUser_points()+"分");
                        bounsTV.setText(dataBeanT.getData().getUser_bonus_count()+"张");

                    }else{
                        SpUtils.clearUserInfo();
                    }
                }else{
                    SpUtils.clearUserInfo();
                }
            }
        };
        // Posts to the "user/info" route; the listener above then runs with the parsed DataBeanT.
        ApiMethods.getUserState(new ProgressObserver<>(this,observerOnNextListener),map,"?url=user/info",requestbody);

    }
}
