/*
 * Receives callbacks from the WeChat SDK for sign-in and sharing. A successful auth response
 * stores its code, and the code is then sent to the token endpoint. The returned token and openid
 * fetch the user profile, and that profile is posted to the app's connect/signin endpoint. On
 * success, user fields are stored through SpUtils, a refresh event is posted and the activity
 * closes. On failure, the user is sent to ImmediatelyBindActivity or ThirdLoginActivity, depending
 * on the stored isLogin flag, with openid, code, unionid and the profile map. Share results only
 * show toasts. Each step starts from the previous step's Retrofit callback, so the order is fixed.
 */
package com.lanbevo.xuxiaochong.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.MessageEvent.MessageEvent;
import com.lanbevo.xuxiaochong.activity.ImmediatelyBindActivity;
import com.lanbevo.xuxiaochong.activity.ThirdLoginActivity;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.WeixinAccessTokenBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginBean;
import com.lanbevo.xuxiaochong.beans.WeixinLoginUserInfoBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.Api;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.net.WeixinRequestServes;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 微信回调接口
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private WeixinRequestServes requestServes;

    /**
     * Created in onCreate; onNewIntent and onActivityResult both use it, so it must be set before
     * either runs.
     */
    private IWXAPI api;
    /**
     * Set from the auth response in onResp and read much later in skip's callback, where it is
     * passed on to the bind or login screen.
     */
    private String code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent parses the launching intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.v("==", "微信登录" + baseResp.getType());
        // Auth branch: a denial or a cancel shows a toast and closes, success starts the token
        // exchange, and any other error code just closes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH ){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "用户取消登录", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.v("==", "微信登录");
                    // The cast relies on the COMMAND_SENDAUTH type check above.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    code = resp.code;
                    getAccessToken(code);
                    break;
                default:
                    finish();
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "分享拒绝", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
        // Runs for every response, so a successful auth closes the activity right after the token
        // request is enqueued; the later steps run from the Retrofit callbacks.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes any returned intent to the SDK, so a result that carries a WeChat response is
        // routed to onResp.
        api.handleIntent(data,this);
    }

    /**
     * Exchanges the auth code for an access token, using appid, secret, the code and grant_type
     * authorization_code as request parameters. The call runs asynchronously. A body with an
     * openid goes on to getUserinfo, and an empty body or an empty openid closes the activity.
     */
    private void getAccessToken(String code) {
        Map<String, String> params = new HashMap();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // A fresh Retrofit is built from Api's shared builder with Api.baseUrl on each call; the
        // requestServes field is not used for it.
        final Retrofit retrofit = Api.getApi().getSevice().baseUrl(Api.baseUrl).build();
        WeixinRequestServes requestServes = retrofit.create(WeixinRequestServes.class);
        Call<WeixinAccessTokenBean> call = requestServes.getAccess_token_Weixin(params);
        call.enqueue(new Callback<WeixinAccessTokenBean>() {
            @Override
            public void onResponse(Call<WeixinAccessTokenBean> call, Response<WeixinAccessTokenBean> response) {
                if(response!=null&&response.body()!=null){
                    // Only an openid equal to the empty string stops here; a null openid still
                    // goes on to getUserinfo.
                    if(!"".equals(response.body().getOpenid())){
                        getUserinfo(response.body().getAccess_token(),response.body().getOpenid());
                    }else {
                         finish();
                    }
                }else {
                    finish();
                }
            }
            // A network failure takes no action in this callback.
            @Override
            public void onFailure(Call<WeixinAccessTokenBean> call, Throwable t) {
            }
        });

    }
    /**
     * Fetches the WeChat profile for the token and openid, then copies nine profile fields into a
     * map under WeChat's own key names. The map and the openid from the token step are handed to
     * skip; an empty response closes the activity.
     */
    private void getUserinfo(String access_token, final String openid) {
        Map<String, String> params =new HashMap<>();
        params.put("access_token",access_token);
        params.put("openid",openid);
        final Retrofit retrofit = Api.getApi().getSevice().baseUrl(Api.baseUrl).build();
        WeixinRequestServes requestServes = retrofit.create(WeixinRequestServes.class);
        Call<WeixinLoginUserInfoBean> call = requestServes.getWeixinLogin(params);
        call.enqueue(new Callback<WeixinLoginUserInfoBean>() {
            @Override
            public void onResponse(Call<WeixinLoginUserInfoBean> call, Response<WeixinLoginUserInfoBean> response) {
                if(response!=null&&response.body()!=null){
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("openid",response.body().getOpenid());
                    objectMap.put("nickname",response.body().getNickname());
                    objectMap.put("sex",response.body().getSex());
                    objectMap.put("language",response.body().getLanguage());
                    objectMap.put("city",response.body().getCity());
                    objectMap.put("province",response.body().getProvince());
                    objectMap.put("country",response.body().getCountry());
                    objectMap.put("headimgurl",response.body().getHeadimgurl());
                    objectMap.put("unionid",response.body().getUnionid());
                    // The openid passed here is the one from the token response, not the one in
                    // the profile body.
                    skip(openid,objectMap);
                }else {
                    finish();
                }

            }
            @Override
            public void onFailure(Call<WeixinLoginUserInfoBean> call, Throwable t) {
            }
        });
    }
    /**
     * 判断登录   是否已登录
     * @param openid
     */
    private void skip(String openid,Map<String,Object> objectMap) {
        // Builds the sign-in body: the top-level openid holds the unionid, code is the fixed
        // string sns_wechat, and profile is a nested object with all nine fields. A field whose
        // value is null is left out, because JSONObject.put with a null value removes the key.
        JSONObject root = new JSONObject();
        try {
            root.put("openid",objectMap.get("unionid"));
            root.put("code","sns_wechat");
            JSONObject profile = new JSONObject();
            profile.put("openid",objectMap.get("openid"));
            profile.put("nickname",objectMap.get("nickname"));
            profile.put("sex",objectMap.get("sex"));
            profile.put("language",objectMap.get("language"));
            profile.put("city",objectMap.get("city"));
            profile.put("province",objectMap.get("province"));
            profile.put("country",objectMap.get("country"));
            profile.put("headimgurl",objectMap.get("headimgurl"));
            profile.put("unionid",objectMap.get("unionid"));
            root.put("profile",profile);
        }catch (Exception  e){}
        Map<String, String> map = new HashMap<>();
        // The device id is read from the stored szImei value, defaulting to an empty string when
        // nothing is stored.
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);

        // org.json writes slashes as \/, and this replace turns them back, so a\/b is sent as a/b;
        // it matters mainly for headimgurl.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));

        ObserverOnNextListener<WeixinLoginBean> observerOnNextListener = new ObserverOnNextListener<WeixinLoginBean>() {
            @Override
            public void onNext(WeixinLoginBean dataBeanT) {
                // Sign-in counts as successful only when the status exists and its succeed value
                // is exactly 1; a null bean, a null status or any other value takes the else
                // branch.
                if (null != dataBeanT && null != dataBeanT.getStatus() && 1 == dataBeanT.getStatus().getSucceed()) {
                    Log.v("==", "微信登陆成功++++++++");
                    SpUtils.put("user_token", dataBeanT.getData().getToken());
                    SpUtils.put("user_uid", dataBeanT.getData().getUser().getId() + "");
                    SpUtils.put("phone", dataBeanT.getData().getUser().getMobile_phone());
                    SpUtils.put("email", dataBeanT.getData().getUser().getEmail());
                    SpUtils.put("sex", dataBeanT.getData().getUser().getSex());
                    SpUtils.put("birthday", dataBeanT.getData().getUser().getBirthday());
                    SpUtils.put("user_name", dataBeanT.getData().getUser().getName());
                    // The WeChat nickname is stored only when the user has a sns_wechat object;
                    // otherwise any earlier stored value stays.
                    if (null != dataBeanT.getData().getUser().getSns_wechat() && !"".equals(dataBeanT.getData().getUser().getSns_wechat())) {
                        SpUtils.put("we_chat_name", dataBeanT.getData().getUser().getSns_wechat().getNickname());
                    }

                    // This flag decides the branch below on a later failed sign-in.
                    SpUtils.put("isLogin", true);
                    SpUtils.put("avatar_img", dataBeanT.getData().getUser().getAvatar_img());
                    SpUtils.put("rank_name", dataBeanT.getData().getUser().getRank_name());
                    SpUtils.put("formated_user_money", dataBeanT.getData().getUser().getFormated_user_money());
                    SpUtils.put("user_money", dataBeanT.getData().getUser().getUser_money());
                    SpUtils.put("user_points", dataBeanT.getData().getUser().getUser_points());
                    SpUtils.put("rank_points", dataBeanT.getData().getUser().getRank_points());
                    SpUtils.put("user_bonus_count", dataBeanT.getData().getUser().getUser_bonus_count());

                    SpUtils.put("await_pay", dataBeanT.getData().getUser().getOrder_num().getAwait_pay());
                    SpUtils.put("await_ship", dataBeanT.getData().getUser().getOrder_num().getAwait_ship());
                    SpUtils.put("shipped", dataBeanT.getData().getUser().getOrder_num().getShipped());
                    SpUtils.put("finished", dataBeanT.getData().getUser().getOrder_num().getFinished());
                    SpUtils.put("refund_order", dataBeanT.getData().getUser().getOrder_num().getRefund_order());

                    SpUtils.put("people", dataBeanT.getData().getUser().getPeople());
                    SpUtils.put("city", dataBeanT.getData().getUser().getCity());
                    // Finds the first level whose rank_name matches the user's and stores its min
                    // and max points and discount; with no match, the earlier stored values stay.
                    if (null != dataBeanT.getData().getUser().getLevels()) {
                        for (int i = 0; i < dataBeanT.getData().getUser().getLevels().size(); i++) {
                            if (dataBeanT.getData().getUser().getRank_name().equals(dataBeanT.getData().getUser().getLevels().get(i).getRank_name())) {
                                SpUtils.put("user_rank_min", dataBeanT.getData().getUser().getLevels().get(i).getMin_points());
                                SpUtils.put("user_rank_max", dataBeanT.getData().getUser().getLevels().get(i).getMax_points());
                                SpUtils.put("discount", dataBeanT.getData().getUser().getLevels().get(i).getDiscount());
                                break;
                            }
                        }
                    }
                    // Posts a MessageEvent with code 2013 to EventBus subscribers before closing.
                    EventBus.getDefault().post(new MessageEvent(2013, "refresh car list"));
                    finish();
                } else {
                    // Failure branch: the stored isLogin flag, false when absent, picks between
                    // binding WeChat to the current account and the third-party login screen.
                    if ((boolean)SpUtils.get(WXEntryActivity.this, "isLogin", false)) {
                        Log.v("==", "已登录，绑定微信");
                        Intent intentImmediatelyRelative = new Intent(WXEntryActivity.this, ImmediatelyBindActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("openid", openid);
                        bundle1.putString("code",code);
                        bundle1.putString("unionid",(String)objectMap.get("unionid"));
                        // The map is the HashMap built in getUserinfo, which is Serializable, so
                        // it can travel in the Bundle.
                        bundle1.putSerializable(PROFILE, (Serializable)objectMap);
                        intentImmediatelyRelative.putExtras(bundle1);
                        // Request code 5002; any result comes back through onActivityResult, which
                        // hands its data to the SDK.
                        startActivityForResult(intentImmediatelyRelative, 5002);   //带回调的跳转
                    } else {
                        Log.v("==", "未登录，绑定微信");
                        Intent intent = new Intent(WXEntryActivity.this, ThirdLoginActivity.class);
                        Bundle bundle = new Bundle();
                        // OPENID and CODE equal the literal keys used in the other branch, so both
                        // screens read the same extras.
                        bundle.putString(OPENID, openid);
                        bundle.putString("unionid",(String)objectMap.get("unionid"));
                        bundle.putString(CODE, code);
                        bundle.putSerializable(PROFILE, (Serializable)objectMap);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        };
        // Sends the JSON body and the device map to the connect/signin path; ProgressObserver
        // delivers the parsed WeixinLoginBean to the onNext above.
        ApiMethods.getWeixinRegister(new ProgressObserver<>(this, observerOnNextListener, false), map, "?url=connect/signin", requestBody);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Bundle keys for the extras passed to ThirdLoginActivity and ImmediatelyBindActivity.
     */
    public static final String OPENID = "openid";
    public static final String CODE = "code";
    public static final String PROFILE = "profile";
}
