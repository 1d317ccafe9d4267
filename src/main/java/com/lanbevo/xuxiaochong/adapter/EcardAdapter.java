/*
 * Renders member cards as item_ecard rows with the shop name, card name, the user's avatar and a
 * payment QR code built from the phone number saved in preferences. Every card shows the same
 * phone number and code; only the shop and card names come from the ECardBean at the position.
 * onBindViewHolder first sets a compressed bitmap from BitmapUtils. It then calls launchSearch,
 * which replaces that bitmap with a QRCodeEncoder bitmap when encoding succeeds. Tapping the code
 * opens PayQRCodeActivity without extras.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.WriterException;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.PayQRCodeActivity;
import com.lanbevo.xuxiaochong.beans.ECardBean;
import com.lanbevo.xuxiaochong.myzixng.common.BitmapUtils;
import com.lanbevo.xuxiaochong.myzixng.encode.QRCodeEncoder;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CircleImageView;

import java.util.List;

public class EcardAdapter extends RecyclerView.Adapter<EcardAdapter.MyViewHolder> {

    private Activity mContext;
    private List<ECardBean> mDatas;
    private RequestOptions options;
    private String userPhone;
    private QRCodeEncoder qrCodeEncoder;

    public EcardAdapter(Activity context, List<ECardBean> datas) {
        mContext = context;
        mDatas = datas;
        options = new RequestOptions()
                .centerCrop()
                .error(mContext.getResources().getDrawable(R.drawable.img_not_login))
                .priority(Priority.HIGH);
        // The phone defaults to an empty string when none is saved.
        userPhone = (String) SpUtils.get(mContext, "phone", "");
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_no;
        private ImageView iv_pay_qr_code;
        private CircleImageView civ_header;
        private TextView tv_zhe;
        private TextView tv_type;
        private TextView tv_detail;


        public MyViewHolder(View view) {
            super(view);
            iv_pay_qr_code = (ImageView) view.findViewById(R.id.iv_pay_qr_code);
            civ_header = (CircleImageView) view.findViewById(R.id.civ_header);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            tv_zhe = (TextView) view.findViewById(R.id.tv_zhe);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_ecard, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Reading the phone again here means a number saved after the adapter was built still
        // appears on later binds.
        userPhone = (String) SpUtils.get(mContext, "phone", "");
        holder.tv_no.setText("NO." + (String) SpUtils.get(mContext, "phone", ""));
        holder.tv_zhe.setText("店铺名称：" + mDatas.get(position).getMerchants_name());
        holder.tv_detail.setText("会员卡：" + mDatas.get(position).getCard_name());
        Glide.with(mContext).load((String) SpUtils.get(mContext, "avatar_img", "")).apply(options).into(holder.civ_header);
        // Any exception from either bitmap step is swallowed, so the row keeps whichever image was
        // set last and binding continues.
        try {
            //生成付款码
            Bitmap addBitmap = BitmapUtils.getCompressedBitmap(userPhone);
            holder.iv_pay_qr_code.setImageBitmap(addBitmap);
            // Runs after the compressed bitmap is set, so a successful encode overwrites it in the
            // same view.
            launchSearch(userPhone, holder.iv_pay_qr_code);
        } catch (Exception e) {
        }
        // The activity is started from the adapter's Activity, so no new-task flag is needed.
        holder.iv_pay_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, PayQRCodeActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Reads the display size and takes seven eighths of its smaller side, so 1080 by 1920 gives
     * 945. It then encodes text with QRCodeEncoder.encodeAsBitmap and puts the result into ivKeMa.
     */
    private void launchSearch(String text, ImageView ivKeMa) {
        WindowManager manager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        int height = displaySize.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
        try {
            Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(text);//设置二维码
            // A null bitmap or a WriterException leaves ivKeMa with the image it had before the
            // call and sets qrCodeEncoder to null.
            if (bitmap == null) {
                qrCodeEncoder = null;
                return;
            }
            ivKeMa.setImageBitmap(bitmap);

        } catch (WriterException e) {
            qrCodeEncoder = null;
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
