/*
 * Fetches an image captcha, shows it, and hands the code the user types back to the calling
 * screen. getGraphicsCode posts an empty JSON body to the captcha endpoint and decodes the
 * returned base64 text into a bitmap for the image view. The next-code link repeats that request.
 * Confirming with a non-empty entry returns it as the "graphics_code" extra with RESULT_OK and
 * closes the screen. The back area closes it without setting a result.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.GraphicsVertifyBean;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GraphicsVertifyActivity  extends BaseActivity {

    private ImageView graphics_codeIV;
    private EditText graphics_codeET;
    private TextView titleTV;
    private RelativeLayout backRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_graphics_vertify);
        // The button and next-code link are kept only as locals, since nothing reads them after
        // their listeners are set.
        Button sureBTN = (Button) findViewById(R.id.btn_sure);
        TextView nextCodeTV = (TextView) findViewById(R.id.tv_next_code);
        graphics_codeIV = (ImageView) findViewById(R.id.iv_graphics_code);
        graphics_codeET = (EditText) findViewById(R.id.et_graphics_code);
        titleTV = (TextView) findViewById(R.id.tv_title);
        backRL = (RelativeLayout) findViewById(R.id.first_top_left);

        // All three clickable views go to onClick below, which tells them apart by id.
        sureBTN.setOnClickListener(this);
        nextCodeTV.setOnClickListener(this);
        backRL.setOnClickListener(this);



    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the first captcha image.
        getGraphicsCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_next_code:
                getGraphicsCode();
                break;
            case R.id.btn_sure:
                // An empty entry only shows a toast and keeps the screen open.
                if(graphics_codeET.getText().toString() ==null || "".equals(graphics_codeET.getText().toString())){
                    showToast(this,"请输入图形验证码");
                }else {
                    Intent intent =new Intent();
                    Bundle bundle =new Bundle();
                    bundle.putString("graphics_code",graphics_codeET.getText().toString());
                    intent.putExtras(bundle);
                    // The caller reads the typed code from the graphics_code extra of this result.
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;

            case R.id.first_top_left:
                //返回
                finish();
                break;
        }
    }

    /*
    获取图形验证码
     */
    private void getGraphicsCode(){

        JSONObject root = new JSONObject();
        // The body is an empty JSON object, so the request carries nothing beyond its url.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),root.toString().replace("\\/", "/"));
        ObserverOnNextListener<GraphicsVertifyBean> listener = new ObserverOnNextListener<GraphicsVertifyBean>(){
            @Override
            public void onNext(GraphicsVertifyBean dataBeanT) {
                if(dataBeanT !=null && dataBeanT.getStatus() !=null) {
                    int succeed = dataBeanT.getStatus().getSucceed();//1成功 0失败
                    if (1 ==  succeed) {
                        //成功
                        if(dataBeanT ==null || dataBeanT.getData() ==null){
                            return;
                        }
                        Bitmap  bitmap = stringtoBitmap(dataBeanT.getData().getBase64());
                        graphics_codeIV.setImageBitmap(bitmap);
                    }
                }
            }
        };
        ApiMethods.getGraphicsVerifyCode(new ProgressObserver<GraphicsVertifyBean>(this,listener),"?url=captcha/image",requestBody);
    }



    //base64转换成bitmap
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Text that is not valid base64 throws here and is caught below. Bytes that are not an
            // image make decodeByteArray return null. Either way the method returns null, and
            // setting that on the image view clears it.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
