/*
 * Shows the user's invite code, explanation text and QR code image, and lets them share the invite
 * link. While the view is set up, device headers go into a shared map and the stored user token is
 * posted as JSON to the invite endpoint. The reply fills the views and stores the invite link in
 * goodsURL. Glide loads the launcher icon into bitmapShare, which becomes the WeChat thumbnail.
 * Tapping share opens a bottom popup only once both values are set, and each popup entry routes
 * back through onClick to WeChat chat or moments, the clipboard, SMS or mail.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBeanT;
import com.lanbevo.xuxiaochong.beans.InviteCodeBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.myzixng.encode.QRCodeEncoder;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.tool.Util;
import com.lanbevo.xuxiaochong.view.CircleImageView;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Registers itself as the click listener for the share button and for every popup entry, so
 * onClick dispatches purely on view id.
 */
public class PromotionActivity extends BaseActivity {
    private ImageView payQRcodeIV;
    private TextView tv_promotion;
    private QRCodeEncoder qrCodeEncoder;
    private TextView tv_share;
    private CommonTitle title;
    private CircleImageView imageView;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private TextView tv_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
        // api is used only by the two WeChat branches of onClick, which check isWXAppInstalled
        // before sending.
        api = WXAPIFactory.createWXAPI(this, APP_ID);

    }

    @Override
    protected void initView() {
        super.initView();
        // These headers are sent with the invite request, so they must be in map before
        // getinviteCode runs below; with no stored szImei the UDID header is an empty string.
        map.put("device-udid", (String) SpUtils.get(PromotionActivity.this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_promotion);
        payQRcodeIV = (ImageView) findViewById(R.id.iv_pay_qr_code);
        tv_text = (TextView) findViewById(R.id.tv_text);
        title = (CommonTitle) findViewById(R.id.ct_title);
        tv_promotion = (TextView) findViewById(R.id.tv_promotion);
        tv_share = (TextView) findViewById(R.id.tv_share);
        imageView = (CircleImageView) findViewById(R.id.imageView);
        title.setActivity(this);
        // The request is asynchronous, so goodsURL stays null until the reply arrives; the share
        // click checks for that.
        getinviteCode();
        // Loads the icon asynchronously; shareWeiXin scales bitmapShare into the thumbnail, so
        // sharing waits until it is set.
        Glide.with(this).asBitmap().load(R.mipmap.ic_launcher).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmapShare = resource;
            }
        });
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The ids handled here belong to the popup layout and reach this method because
            // showPopWindow registers this activity on each of them.
            case R.id.tv_message:
                sendSMS(goodsURL);
                break;
            case R.id.tv_share:
                // Until both the invite link and the thumbnail bitmap exist, tapping share does
                // nothing.
                if(goodsURL!=null && bitmapShare!=null){
                    showPopWindow();
                }
                break;
            case R.id.tv_mail:
                sendMail(goodsURL);
                break;
            case R.id.tv_wechat:
                if (api.isWXAppInstalled()) {
                    // false targets the chat scene (0) and true the moments timeline (1); the
                    // description is left empty.
                    shareWeiXin(false, "我从萌宠爱向你分享了：", goodsURL, "");
                } else {
                    showToast(PromotionActivity.this,"微信客户端未安装，请确认");
                }
                break;
            case R.id.tv_friends:
                if (api.isWXAppInstalled()) {
                    shareWeiXin(true, "我从萌宠爱向你分享了：", goodsURL, "");
                } else {
                    showToast(PromotionActivity.this,"微信客户端未安装，请确认");
                }
                break;
            case R.id.tv_url:
                copy(goodsURL,PromotionActivity.this);
                break;
        }
    }


    /**
     * Trims the content before copying, so a null content throws here before the toast appears.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        showToast(context,"复制成功");
    }


    private void sendMail(String emailUrl) {
        Intent email = new Intent(Intent.ACTION_SEND);

        email.setType("plain/text");
        // With a null emailUrl the body ends in the text "null", since string concatenation prints
        // it.
        String emailBody="我从萌宠爱向您分享了："+emailUrl;
        email.putExtra(Intent.EXTRA_TEXT, emailBody);
        startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"), 1007);

    }

    private void sendSMS(String webUrl) {

        // The body is prefilled through the sms_body extra, and no recipient is given.
        String smsBody="我从萌宠爱向您分享了："+webUrl;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1006);
    }

    private Bitmap bitmapShare;

    /**
     * Builds a webpage message for url, with a thumbnail from bitmapShare, and sends it with scene
     * 1 when b is true and scene 0 otherwise.
     */
    private void shareWeiXin(boolean b,String title,String url,String description) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title =title;
        msg.description = description;
        // Scales to a 120 by 120 square with filtering, whatever the source aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapShare, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a tag such as "webpage" followed by the current milliseconds, so requests made in
        // different milliseconds get distinct tags.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = b?1:0;
        api.sendReq(req);
    }

    /**
     * Thumbnail width and height, in pixels.
     */
    private static final int THUMB_SIZE = 120;

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Renders text as a QR code into payQRcodeIV; if encoding returns null or throws
     * WriterException, the image view keeps its previous content.
     */
    private void launchSearch(String text) {
        //获取屏幕分辨率
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        int height = displaySize.y;
        int smallerDimension = width < height ? width : height;
        // For example, a 1080 by 1920 display gives 1080 * 7 / 8 = 945.
        smallerDimension = smallerDimension * 7 / 8;
        try {
            //根据字符串生成二维码图片并显示在界面上
            Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(text);
            if (bitmap == null) {
                qrCodeEncoder = null;
                return;
            }
            payQRcodeIV.setImageBitmap(bitmap);
        } catch (WriterException e) {
            qrCodeEncoder = null;
        }
    }

    /**
     * Header map filled in initView and passed with the invite request; the reference is final,
     * but the contents are mutable.
     */
    final Map<String, String> map = new HashMap<>();
    String goodsURL;

    private void getinviteCode() {
        // Request body of the form {"token": ...}; if put throws, the exception is swallowed and
        // the body becomes {}.
        JSONObject filtes = new JSONObject();
        try {
            filtes.put("token", SpUtils.get(PromotionActivity.this, "user_token", ""));
        } catch (Exception e) {

        }
        // Android's JSONObject escapes slashes as \/, and this undoes that escaping before
        // sending.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), filtes.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataBeanT<InviteCodeBean>> observerOnNextListener = new ObserverOnNextListener<DataBeanT<InviteCodeBean>>() {
            @Override
            public void onNext(DataBeanT<InviteCodeBean> dataBeanT) {
                try {
                    // goodsURL is assigned first, so if a later step throws (for example on null
                    // data), the link may be set while the text views keep their earlier content.
                    goodsURL = dataBeanT.getData().getInvite_url();
                    tv_promotion.setText(dataBeanT.getData().getInvite_code());
                    tv_text.setText(dataBeanT.getData().getInvite_explain());
                    Glide.with(PromotionActivity.this).load(dataBeanT.getData().getInvite_qrcode_image()).into(payQRcodeIV);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // ProgressObserver takes the activity and forwards the parsed reply to the listener's
        // onNext.
        ApiMethods.getinviteCode(new ProgressObserver<DataBeanT<InviteCodeBean>>(PromotionActivity.this, observerOnNextListener), map, "?url=invite/user", body);

    }

    private void showPopWindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_share, null);

        // Full screen width, with height wrapped to the inflated content.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popWindow弹出窗体可点击
        window.setFocusable(true);

        // Dims the activity window to half opacity while the popup is open.
        backgroundAlpha(this, 0.5f);// 0.0-1.0
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation((View) findViewById(R.id.tv_share), Gravity.BOTTOM,
                0, 0);

        // Each entry uses this activity as listener, so its click is handled by the id switch in
        // onClick.
        TextView tv_wechat = view.findViewById(R.id.tv_wechat);
        TextView tv_friends = view.findViewById(R.id.tv_friends);
        TextView tv_url = view.findViewById(R.id.tv_url);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_mail = view.findViewById(R.id.tv_mail);
        tv_wechat.setOnClickListener(this);
        tv_friends.setOnClickListener(this);
        tv_url.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_mail.setOnClickListener(this);

        Button bt1 = view.findViewById(R.id.modify_pass_pop_third);
        // The third button acts as cancel.
        bt1.setText("取消");

        // 消失的监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // pop消失时，要把背景颜色改回来，然后把pop返回。
                window.dismiss();

                // Restores full opacity however the popup closes, including by a tap outside it,
                // since the window is focusable.
                backgroundAlpha(PromotionActivity.this, 1f);
            }
        });
        // 给取消按钮设置监听
        bt1.setOnClickListener(new View.OnClickListener() {
            // Dismissing here also fires the dismiss listener, so the opacity is reset to 1 twice.
            @Override
            public void onClick(View v) {
                // 将popWindow返回
                window.dismiss();
                // 把背景色改回来
                backgroundAlpha(PromotionActivity.this, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // lp.alpha scales the whole window's opacity: 0.5 makes it half transparent, and 1
        // restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The flag is added on every call and cleared in none of them, whichever alpha is passed.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
