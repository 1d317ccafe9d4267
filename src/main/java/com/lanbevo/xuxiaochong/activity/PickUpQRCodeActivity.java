/*
 * Shows an order's pick-up code as text and as a QR image, with the shop name above it. The code
 * extra is accepted in any type. An empty or missing code shows a placeholder and skips the QR
 * image. The shop name is clickable and opens ShopActivity only when a "shop_id" extra was given.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.myzixng.encode.QRCodeEncoder;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * An order's pick-up code: the "pick_up_code" extra as text and as a QR code, under the "shop"
 * name. Tapping the shop name opens that shop ("shop_id").
 */
public class PickUpQRCodeActivity extends BaseActivity {
    private String shopId;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pick_up_qr_code);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("自提码");
        title.setActivity(this);
        TextView shopTV = findViewById(R.id.tv_shop_name);
        TextView codeTV = findViewById(R.id.tv_pick_up_code);
        ImageView codeIV = findViewById(R.id.iv_qrcode);

        // The code may come as text or as a number, depending on the order bean.
        Object codeExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("pick_up_code");
        // String.valueOf turns an int 123456 into "123456", and a text extra is unchanged. A
        // missing extra stays null instead of becoming "null".
        String code = codeExtra == null ? null : String.valueOf(codeExtra);
        shopId = getIntent().getStringExtra("shop_id");
        shopTV.setText(getIntent().getStringExtra("shop"));
        shopTV.setOnClickListener(this);
        // An empty code would give a useless QR image, so only the placeholder text is shown.
        if (code == null || "".equals(code)) {
            codeTV.setText("暂无自提码");
            return;
        }
        codeTV.setText("自提码：" + code);
        try {
            Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(code);
            if (bitmap != null) {
                codeIV.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            showToast(this, "二维码生成失败");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no "shop_id", or an empty one, the tap does nothing even though the listener is
        // attached.
        if (v.getId() == R.id.tv_shop_name && shopId != null && !"".equals(shopId)) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("seller_id", shopId);
            startActivity(intent);
        }
    }
}
