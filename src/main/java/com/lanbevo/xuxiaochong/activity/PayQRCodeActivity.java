/*
 * Builds the pay code from the phone number stored under "phone" through SpUtils. The number is
 * shown as "NO.<phone>" and drawn as a QR image. With no stored number the screen only asks the
 * user to log in, and an encoding failure only shows a toast.
 */
package com.lanbevo.xuxiaochong.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.myzixng.encode.QRCodeEncoder;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * The user's pay code: the stored phone number as a QR code, for the cashier to scan.
 */
public class PayQRCodeActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_qr_code);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("付款码");
        title.setActivity(this);
        ImageView codeIV = findViewById(R.id.iv_pay_qr_code);
        TextView noTV = findViewById(R.id.tv_no);

        String phone = (String) SpUtils.get(this, "phone", "");
        // The label is set before the check, so with no login it reads just "NO.".
        noTV.setText("NO." + phone);
        if ("".equals(phone)) {
            showToast(this, "请先登录");
            return;
        }
        try {
            // The bitmap is only set when encoding returns one, so a null result leaves the image
            // view empty.
            Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(phone);
            if (bitmap != null) {
                codeIV.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            showToast(this, "付款码生成失败");
        }
    }
}
