/*
 * Runs a user profile screen that shows account fields saved in SpUtils, lets the user edit name,
 * email, sex, birthday and area, replace the avatar, start identity verification, open the QR
 * card, address and security screens, or log out. Each field edit goes through getUpdateUserInfo,
 * which posts one key and value and, only when the server reports success, writes the new value to
 * both the screen and SpUtils. The header map built in onCreate is shared by the update, upload
 * and region requests. The avatar runs onActivityResult, then getSmallBitmap, then uploadPic. The
 * area runs getProvinceList, then onProvincePicker, then getUpdateUserInfo. Verification runs
 * getToken, then RPSDK, then getUpdateUserInfo with the "people" key.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.leo.photopicker.activity.TakePhotoActivity;
import cn.leo.photopicker.pick.PhotoPicker;

import com.alibaba.security.rp.RPSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.JsonBean;
import com.lanbevo.xuxiaochong.beans.MotifyUserinfoBean;
import com.lanbevo.xuxiaochong.beans.StreetResultBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ApiStrategy;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.net.Const;
import com.lanbevo.xuxiaochong.net.RequestServes;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.CommonTitle;
import com.lanbevo.xuxiaochong.view.dialog.InsertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Acts as the click listener for its own rows. Keeps the picker lists, the region list and the
 * edit dialog as fields so that their async callbacks can read them after the method that created
 * them has returned.
 */
public class UserInfoActivity extends BaseActivity{
    private CommonTitle commonTitle;
    private TextView nikeNameTV;//名字
    private TextView userNameTV;//名字
    private CircleImageView userHeaderIV;//头像
    private TextView userLevelTV;
    private TextView userPhoneTV;//手机号
    private TextView userMailTV;//邮箱
    private TextView userSexTV;//性别
    private TextView userBirthdayTV;//生日
    private TextView areaTV;//所在地区
    private TextView et_renzheng;//认证
    private TextView logout;//退出登入？
    private RelativeLayout addressRL;//收货地址
    private RelativeLayout qrCodeLL;//我的二维码
    private RelativeLayout mailRL;//邮箱
    private RelativeLayout sexRL;//性别
    private RelativeLayout birthdayRL;//生日
    private RelativeLayout nameRL;//名字
    private RelativeLayout securityRL;//安全中心
    private RelativeLayout areaRL;
    private RelativeLayout rl_certified;

    /**
     * Request headers sent with every update, upload and region call. They are filled once in
     * onCreate and are not changed after that.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Path of the picked avatar photo. getSmallBitmap writes the recompressed JPEG back to this
     * same file, and uploadPic then sends it.
     */
    private File file;


    /**
     * Glide options for the avatar: centre-crop, a not-logged-in placeholder when loading fails,
     * and high priority.
     */
    RequestOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The Glide options and the header map are set up before super.onCreate, so both exist
        // before the base class's creation step runs.
        options = new RequestOptions()
                .centerCrop()
                .error(getResources().getDrawable(R.drawable.img_not_login))
                .priority(Priority.HIGH);
        // The map is cleared first so that rebuilding it never keeps stale entries. The device id
        // is read from the stored "szImei" value and defaults to an empty string.
        map.clear();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout is set after the base initView, and every findViewById below depends on that
        // layout being in place.
        super.initView();
        setContentView(R.layout.activity_user_info);
        commonTitle = findViewById(R.id.ct_title);
        commonTitle.setActivity(this);
        nikeNameTV = findViewById(R.id.tv_name);
        userNameTV = findViewById(R.id.tv_nickname);
        userHeaderIV = findViewById(R.id.iv_header);
        userLevelTV = findViewById(R.id.tv_level);
        userPhoneTV = findViewById(R.id.tv_phone);
        userMailTV = findViewById(R.id.tv_mail);
        userSexTV = findViewById(R.id.et_gender);
        userBirthdayTV = findViewById(R.id.tv_birthday);
        areaTV = findViewById(R.id.tv_area);
        addressRL = findViewById(R.id.rl_address);
        qrCodeLL = findViewById(R.id.ll_qr_code);
        mailRL = findViewById(R.id.rl_mail);
        sexRL = findViewById(R.id.rl_sex);
        birthdayRL = findViewById(R.id.rl_birthday);
        nameRL = findViewById(R.id.rl_user_name);
        securityRL = findViewById(R.id.rl_security);
        areaRL = findViewById(R.id.rl_area);
        rl_certified = findViewById(R.id.rl_certified);
        et_renzheng = findViewById(R.id.et_renzheng);
        logout=findViewById(R.id.tv_logout);

        // The "" + prefix turns each stored value into display text. Both name views show the same
        // stored "user_name".
        nikeNameTV.setText(""+(String) SpUtils.get(this, "user_name", ""));
        userNameTV.setText(""+(String) SpUtils.get(this, "user_name", ""));
        userLevelTV.setText(""+(String) SpUtils.get(this, "rank_name", ""));
        userPhoneTV.setText(""+(String) SpUtils.get(this, "phone", ""));
        userMailTV.setText(""+(String) SpUtils.get(this, "email", ""));
        userBirthdayTV.setText(""+(String) SpUtils.get(this, "birthday", ""));
        userSexTV.setText(""+(String) SpUtils.get(this, "sex", ""));
        areaTV.setText(""+(String) SpUtils.get(this, "city", ""));
        // A stored "people" value of 1 marks the account as verified. In that case the
        // certification row gets no click listener, so tapping it does nothing.
        if (1==(int)SpUtils.get(this,"people",0)){
            et_renzheng.setText("已认证");
        }else{
            et_renzheng.setText("去认证");
            rl_certified.setOnClickListener(this);
        }

        // Loads the stored avatar URL. If the URL is empty or fails to load, the error drawable
        // from options is shown.
        Glide.with(this).load((String) SpUtils.get(this, "avatar_img", "")).apply(options).into(userHeaderIV);

        addressRL.setOnClickListener(this);
        nameRL.setOnClickListener(this);
        qrCodeLL.setOnClickListener(this);
        mailRL.setOnClickListener(this);
        sexRL.setOnClickListener(this);
        birthdayRL.setOnClickListener(this);
        securityRL.setOnClickListener(this);
        userHeaderIV.setOnClickListener(this);
        areaRL.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch routes the view id to its
        // screen, dialog or picker.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_qr_code:
                Intent myQRIntent = new Intent();
                myQRIntent.setClass(UserInfoActivity.this, ECardActivity.class);
                startActivity(myQRIntent);
                break;
            case R.id.tv_logout:
                // Logout clears the stored user data and closes the screen without calling the
                // server.
                SpUtils.clearUserInfo();
                finish();
                break;
            case R.id.iv_header:
                // The chosen photo comes back in onActivityResult under request code 2007, where
                // its path is read from the "imgList" extra.
                PhotoPicker.takePhoto(this);
                Intent intent = new Intent();
                intent.setClass(UserInfoActivity.this, TakePhotoActivity.class);
                startActivityForResult(intent, 2007);
                break;
            case R.id.rl_user_name:
                // The second argument is both the JSON key sent to the server and the selector
                // that getUpdateUserInfo uses to decide which view and stored value to update.
                setDialog("请输入用户姓名", "user_name");
                break;
            case R.id.rl_mail:
                setDialog("请输入邮箱地址","email");
                break;
            case R.id.rl_sex:
                onOptionPicker(userSexTV);
                break;
            case R.id.rl_birthday:
                onYearMonthDayPicker(userBirthdayTV);
                break;
            case R.id.rl_area:
                // Area editing first fetches the region list. The picker only opens after that
                // request succeeds.
                getProvinceList();
                break;
            case R.id.rl_address:
                Intent myAddressListIntent = new Intent();
                myAddressListIntent.setClass(UserInfoActivity.this, AddressActivity.class);
                startActivity(myAddressListIntent);
                break;
            case R.id.rl_security:
                Intent securityIntent = new Intent();
                securityIntent.setClass(UserInfoActivity.this, SecurityActivity.class);
                // Request code 2009 lets onActivityResult tell when the security screen has
                // returned.
                startActivityForResult(securityIntent, 2009);
                break;
            //提交认证
            case R.id.rl_certified:
                // The verified flag is checked again here because the listener may have been
                // attached while the account was still unverified. A tap after verification only
                // shows a toast.
                if (1==(int)SpUtils.get(this,"people",0)){
                    showToast(this,"您已经通过认证啦");
                }else{
                    getToken();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a verification token from the Const.GET_TOKEN base URL and passes it to RPSDK.start.
     * A passed audit is then saved as "people" = 1 through getUpdateUserInfo.
     */
    private void getToken() {
        // Builds its own Retrofit instance with scalar and Gson converters and an RxJava2 call
        // adapter, separate from the one used through ApiStrategy and ApiMethods.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Const.GET_TOKEN)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        RequestServes service = retrofit.create(RequestServes.class);
        Observable<JsonBean> call = service.getNewsList("0", "1", "","");
        // The result is delivered on the Android main thread, so the RPSDK start call and the
        // toasts run on the UI thread.
        call .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonBean fastNewsPojo) {
                        // The message field of the response is used as the token for the
                        // verification flow.
                        RPSDK.start(fastNewsPojo.getMsg(), UserInfoActivity.this, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {
                                if(audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    Toast.makeText(UserInfoActivity.this,"认证通过",Toast.LENGTH_SHORT).show();
                                    // Only a pass updates the server. The three arguments make the
                                    // handler store the integer 1 under "people" and change the
                                    // label to verified.
                                    getUpdateUserInfo("people","1","people");
                                } else if(audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                    Toast.makeText(UserInfoActivity.this,"认证不通过",Toast.LENGTH_SHORT).show();
                                } else if(audit == RPSDK.AUDIT.AUDIT_NOT) {
                                    Toast.makeText(UserInfoActivity.this,"未认证，用户取消",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure to fetch the token is only logged. The user sees no message.
                        Log.v("---------", "onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Path of the most recently picked photo, taken from the first entry of "imgList".
     */
    String photos;
    /**
     * Labels for the sex picker. The pick callback reads this list again with list.get(index), so
     * it must still hold the same items when the pick arrives.
     */
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2007) {//拍照
            if (data != null) {
                // Only the first entry of "imgList" is used. A missing or empty array leaves file
                // unchanged and starts no upload.
                if (data.getStringArrayExtra("imgList") != null && data.getStringArrayExtra("imgList").length > 0) {
                    photos = data.getStringArrayExtra("imgList")[0];
                    file = new File(photos);
                    getSmallBitmap(photos);
                }
            }
        } else if (requestCode == 2009) {
            if (data != null) {
                // -1 is Activity.RESULT_OK. When the security screen reports success, this screen
                // passes RESULT_OK on to its own caller and closes.
                if (resultCode == -1) {
                    Intent data1 = new Intent();
                    setResult(-1, data1);
                    finish();
                }
            }
        }
    }

    /**
     * Region names shown in the area picker, in the same order as streetsList, so a picked index
     * maps to the matching region.
     */
    ArrayList<String> provinceNameList = new ArrayList<>();

    /**
     * 生日（年月日）
     *
     * @param view
     */


    public void onYearMonthDayPicker(View view) {
        // The allowed dates run from 1900-01-01 to 2111-01-11, with 2018-01-01 selected at first.
        // The title is rebuilt from the current wheel values each time any wheel turns.
        final DatePicker picker = new DatePicker(UserInfoActivity.this);
        picker.setCanLoop(true);//不禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始范围日期
        picker.setRangeEnd(2111, 1, 11);//结束范围日期
        picker.setSelectedItem(2018, 1, 1);//选中默认日期
        picker.setWeightEnable(true);
        picker.setLineColor(Color.BLACK);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's year, month and day strings are joined with hyphens. The same
                // string is passed as both the value to send and the text to show.
                String birthday = year + "-" + month + "-" + day;
                getUpdateUserInfo("birthday", birthday,birthday);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }
            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }
            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * 性别
     *
     * @param view
     */
    public void onOptionPicker(View view) {
        // The list is refilled each time, so it always holds exactly the two labels before the
        // picker is built.
        list.clear();
        list.add("男");
        list.add("女");
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(16);//设置字号
        picker.setSelectedIndex(8);//设置初始项
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);//设置选中项文字颜色
        picker.setUnSelectedTextColor(Color.RED);//设置未选中项文字颜色
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The stored "sex" holds the label, not the code, because the handler saves the
                // text argument. Picking the current label only shows the success toast and sends
                // nothing.
                if (item.equals((String) SpUtils.get(UserInfoActivity.this, "sex", ""))) {
                    showToast(UserInfoActivity.this, "修改成功");
                } else {
                    // The server receives the 1-based position as a string. For example, picking
                    // index 1 sends "2", while list.get(1) is the label that gets shown and
                    // stored.
                    getUpdateUserInfo("sex", "" + (index + 1), list.get(index));
                }
            }
        });
        picker.show();
    }


    /**
     * 地区
     *
     * @param view
     */
    public void onProvincePicker(View view) {
        // Rebuilds the name list from the regions that getProvinceList has just loaded.
        provinceNameList.clear();
        for (int i = 0; i < streetsList.size(); i++) {
            provinceNameList.add(streetsList.get(i).getName());
        }

        SinglePicker<String> picker = new SinglePicker<>(this, provinceNameList);
        picker.setCanLoop(true);//不禁用循环
        picker.setLineVisible(true);//显示横线
        picker.setTextSize(16);//设置字号
        picker.setSelectedIndex(8);//设置初始项
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.GREEN);//设置选中项文字颜色
        picker.setUnSelectedTextColor(Color.RED);//设置未选中项文字颜色
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {

            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The chosen region name is both sent as "city" and shown in the area row after
                // success.
                getUpdateUserInfo("city", provinceNameList.get(index),provinceNameList.get(index));
            }
        });
        picker.show();
    }

    /**
     * Text-entry dialog shared by the name and email edits. It stays a field so the update handler
     * can dismiss it after the server replies.
     */
    private InsertDialog dialog;

    private void setDialog(String title, final String type) {

        // A dialog is reused only while it is visible. Otherwise a new one is created. In either
        // case the listener below replaces the previous one, so it always holds the type from the
        // latest call.
        if (dialog == null || !dialog.isVisible()) {
            dialog = new InsertDialog(this);
        }
        dialog.setTitle(title);
        dialog.setOneDislogListener(new InsertDialog.OnDialogOneListener() {
            @Override
            public void OnListenerListener() {
                if ("email".equals(type)) {
                    if (isRightMail(dialog.getEdittext())) {
                        // Email is sent only when it passes isRightMail. The empty third argument
                        // is never used, because the handler takes value for the email and
                        // user_name types.
                        getUpdateUserInfo(type, dialog.getEdittext(),"");
                    } else {
                        showToast(UserInfoActivity.this, "请输入正确的邮箱信息");
                    }
                } else if ("user_name".equals(type)) {
                    getUpdateUserInfo(type, dialog.getEdittext(),"");
                }
            }
        });
    }

    //判断邮箱地址
    private boolean isRightMail(String mail) {
        String regex = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        return mail.matches(regex);
    }

    /**
     * 修改会员信息
     */
    private void getUpdateUserInfo(final String type, final String value,final String text) {
        // Sends the user id plus one changed field, for example {"uid":…,"sex":"2"}. A JSON error
        // while building it is swallowed, and whatever was added is sent anyway.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SpUtils.get(this, "user_uid", ""));
            jsonObject.put(type, value);
        } catch (Exception e) {

        }
        // JSONObject escapes '/' as "\/", so this replace turns those sequences back into plain
        // slashes before the body is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));

        ObserverOnNextListener<DataBeanT<Integer>> onNextListener = new ObserverOnNextListener<DataBeanT<Integer>>() {
            @Override
            public void onNext(DataBeanT<Integer> dataBeanT) {
                // Success means a non-null status whose succeed value is 1. Only then are the view
                // and SpUtils updated. Any other reply only shows the failure toast.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    showToast(UserInfoActivity.this, "修改成功");
                    if ("email".equals(type)) {
                        userMailTV.setText(""+value);
                        SpUtils.put("email", value);
                    } else if ("sex".equals(type)) {
                        userSexTV.setText(text);
                        SpUtils.put("sex", text);
                    } else if ("birthday".equals(type)) {
                        userBirthdayTV.setText(text);
                        // Birthday shows text but stores value. The date picker passes the same
                        // string for both.
                        SpUtils.put("birthday", value);
                    } else if ("user_name".equals(type)) {
                        SpUtils.put("user_name", value);
                        userNameTV.setText(value);
                        nikeNameTV.setText(value);
                    } else if("people" .equals(type)){
                        // Stored as the integer 1, which matches the int read of "people" in
                        // initView and onClick.
                        SpUtils.put("people",1);
                        et_renzheng.setText("已认证");
                    }else if ("city".equals(type)) {
                        SpUtils.put("city", value);
                        areaTV.setText(value);
                    }
                } else {
                    showToast(UserInfoActivity.this, "修改失败");
                }
                // The dialog is closed after the reply whether or not the update succeeded. Only
                // the two types that come from setDialog do this, because the other types never
                // create a dialog.
                if ("email".equals(type) || "user_name".equals(type)) {
                    dialog.dismiss();
                }
            }
        };
        ProgressObserver<DataBeanT<Integer>> categoryObservable = new ProgressObserver<>(UserInfoActivity.this, onNextListener);
        // Sends the JSON body with the shared headers to the update route named in the query
        // string. ProgressObserver delivers the parsed reply to onNextListener.
        ApiMethods.getUpdateUser(categoryObservable, map, "?url=user/account/update", body);
    }

    /**
     * 上传头像
     */
    private void uploadPic(File file) {
        // The user id and token are read from SpUtils, defaulting to empty strings, and sent as
        // separate request parts next to the image.
        String user_id = (String) SpUtils.get(this, "user_uid", "");
        String user_token = (String) SpUtils.get(this, "user_token", "");


        RequestBody body1 = RequestBody.create(MediaType.parse("application/json"), String.valueOf(user_id).replace("\\/", "/"));
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json"), user_token.replace("\\/", "/"));
        // 使用RequestBody为文件创建请求体；其中"image/jpeg;charset=utf-8"是请求体数据的MIME类型，代表图片类型为jpeg，若不确定图片类型可写为application/octet-strean
        // MultipartBody.Part是Multipart请求体中的一部分，对于每个part，都包含了Content-Disposition 头描述、(可选)Content-Type、(可选）其他内容
        // 通过MultipartBody.Part.createFormData方法把每个part创建为body，其中第一个参数为字段名，第二个参数为文件名即file的name；第三个参数为文件
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);

        // The image goes under the form field "avatar_img", using the local file's name as the
        // part's file name.
        MultipartBody.Part imagebodyPart = MultipartBody.Part.createFormData("avatar_img", file.getName(), requestFile);

        Call<MotifyUserinfoBean> user = ApiStrategy.getApiService().postPicFile(imagebodyPart, body1, body2, map);

        // Runs asynchronously through Retrofit's enqueue. On success, the avatar URL returned by
        // the server is shown and stored. A server error shows its error_desc. A missing body or
        // status shows a generic retry message.
        user.enqueue(new Callback<MotifyUserinfoBean>() {


            @Override
            public void onResponse(Call<MotifyUserinfoBean> call, Response<MotifyUserinfoBean> response) {
                if (response != null && response.body() != null && response.body().getStatus() != null) {
                    if (response.body().getStatus().getSucceed() == 1) {
                        Glide.with(UserInfoActivity.this).load(response.body().getData().getAvatar_img()).into(userHeaderIV);
                        SpUtils.put("avatar_img", response.body().getData().getAvatar_img());
                    } else {
                        showToast(UserInfoActivity.this, response.body().getStatus().getError_desc());
                    }
                } else {
                    showToast(UserInfoActivity.this, "头像修改失败,请重试");
                }
            }

            @Override
            public void onFailure(Call<MotifyUserinfoBean> call, Throwable t) {

            }
        });
    }

    /**
     * Downsamples the photo to roughly 480x800, rewrites it into file as a JPEG at quality 100,
     * and then uploads it. The upload runs only when decoding gives a bitmap. A null bitmap
     * returns at once, with no upload and no message.
     */
    public Bitmap getSmallBitmap(String filePath) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        options.inJustDecodeBounds = true;
        // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        options.inJustDecodeBounds = false;
        // 利用计算的缩放比例值获取缩放后的图片对
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        } else {
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates the file. If it cannot be opened, the trace is
                // printed and uploadPic still sends whatever file now holds.
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        uploadPic(file);
        return bitmap;
    }

    /**
     * Returns the larger of the two rounded ratios between the source size and the target size, or
     * 1 when the image already fits. For example, a source 4000 high and 3000 wide gives
     * heightRatio round(5.0)=5 and widthRatio round(6.25)=6, so the result is 6. BitmapFactory
     * then rounds the sample size down to a power of two when it decodes.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }


    /**
     * Regions from the last successful region request. They are replaced on each success and read
     * by onProvincePicker to build provinceNameList.
     */
    private ArrayList<StreetResultBean.DataBean.RegionsBean> streetsList = new ArrayList<>();

    /**
     * 地区列表
     */
    private void getProvinceList() {
        // The body {"type":2} selects which region list the server returns.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString().replace("\\/", "/"));

        ObserverOnNextListener<StreetResultBean> onNextListener = new ObserverOnNextListener<StreetResultBean>() {
            @Override
            public void onNext(StreetResultBean dataBeanT) {
                // The list is replaced and the picker opened only on a reply with succeed equal to
                // 1. Any other reply opens nothing.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    streetsList.clear();
                    streetsList.addAll(dataBeanT.getData().getRegions());
                    onProvincePicker(areaTV);
                }
            }
        };
        ProgressObserver<StreetResultBean> categoryObservable = new ProgressObserver<>(UserInfoActivity.this, onNextListener);
        ApiMethods.getStreetsList(categoryObservable, map, "?url=shop/region", body);
    }

}
