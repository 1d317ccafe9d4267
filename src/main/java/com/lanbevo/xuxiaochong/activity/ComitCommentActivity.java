/*
 * Collects a star rating, text, up to three photos and an anonymous flag for one ordered item,
 * then posts them to comment/create in one multipart call. Photos come from TakePhotoActivity
 * under request code 2007. Each returned picture is shrunk and re-encoded in place by
 * getSmallBitmap, then appended in step to photos, which the adapter shows, and files, which are
 * uploaded. Submit checks the item, the rating and the text, in that order, before building the
 * request. A success reply closes the screen.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.leo.photopicker.activity.TakePhotoActivity;
import cn.leo.photopicker.pick.PhotoPicker;

import com.bumptech.glide.Glide;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.RefundImgAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.AddressBean;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.constant.Constants;
import com.lanbevo.xuxiaochong.http.ApiMethods;
import com.lanbevo.xuxiaochong.http.ObserverOnNextListener;
import com.lanbevo.xuxiaochong.http.ProgressObserver;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Rates and comments one bought item (the "goodsListBean" extra of order "order_id"): stars, text,
 * up to three photos and an anonymous switch, posted as one multipart request.
 */
public class ComitCommentActivity extends BaseActivity implements RefundImgAdapter.OnDeleteClickLitener {
    /**
     * The add button checks this cap before opening the picker, so photos and files never grow
     * past three entries.
     */
    private static final int MAX_PHOTOS = 3;
    private OrderDetailBean.DataBean.GoodsListBean goods;
    private String order_id;
    private RatingBar rankRB;
    private EditText contentET;
    private CheckBox anonymousCB;
    private RefundImgAdapter imgAdapter;
    /**
     * photos and files are parallel lists: index i of each refers to the same picture. Every add
     * and remove touches both at the same index.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<File> files = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comit_comment);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("发表评价");
        title.setActivity(this);
        // The extra can be absent. goods then stays null and submit stops at its first check, so
        // commitComment never reads a null goods.
        goods = (OrderDetailBean.DataBean.GoodsListBean) getIntent().getSerializableExtra("goodsListBean");
        order_id = getIntent().getStringExtra("order_id");

        ImageView picIV = findViewById(R.id.iv_pic);
        TextView nameTV = findViewById(R.id.tv_name);
        rankRB = findViewById(R.id.rb_rank);
        contentET = findViewById(R.id.et_content);
        anonymousCB = findViewById(R.id.cb_anonymous);
        RecyclerView imgRV = findViewById(R.id.rv_refund_photo);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRV.setLayoutManager(lm);
        imgAdapter = new RefundImgAdapter(this, photos);
        imgAdapter.setOnAddLitener(this);
        imgRV.setAdapter(imgAdapter);

        if (goods != null) {
            nameTV.setText(goods.getName());
            if (goods.getImg() != null) {
                Glide.with(this).load(goods.getImg().getUrl()).into(picIV);
            }
        }
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                if (photos.size() >= MAX_PHOTOS) {
                    showToast(this, "最多上传" + MAX_PHOTOS + "张图片");
                    break;
                }
                PhotoPicker.takePhoto(this);
                Intent intent = new Intent();
                intent.setClass(this, TakePhotoActivity.class);
                // The same 2007 must be matched in onActivityResult, or picked photos are ignored.
                startActivityForResult(intent, 2007);
                break;
            case R.id.tv_submit:
                String content = contentET.getText().toString().trim();
                if (goods == null) {
                    showToast(this, "商品信息有误");
                } else if ((int) rankRB.getRating() < 1) {
                    showToast(this, "请为商品打分");
                } else if ("".equals(content)) {
                    showToast(this, "评价内容不能为空");
                } else {
                    commitComment(content);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data or no "imgList", and nothing is added in that case.
        if (requestCode == 2007 && data != null
                && data.getStringArrayExtra("imgList") != null
                && data.getStringArrayExtra("imgList").length > 0) {
            // Only the first path is taken, so one pick adds at most one photo.
            String path = data.getStringArrayExtra("imgList")[0];
            File file = getSmallBitmap(path);
            // A file that cannot be decoded is not added to either list. This keeps the two lists
            // the same length.
            if (file == null) {
                showToast(this, "图片无法读取");
                return;
            }
            photos.add(path);
            files.add(file);
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The bound check stops a stale position from removing the wrong entry or throwing.
        if (position < photos.size()) {
            photos.remove(position);
            files.remove(position);
            imgAdapter.notifyDataSetChanged();
        }
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty part, so a missing order_id or user name still sends its
        // field.
        return RequestBody.create(MediaType.parse("form-data"), value == null ? "" : value);
    }

    private void commitComment(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);
            // Every picture uses the same field name "picture[]", and the order in files sets the
            // upload order.
            parts.add(MultipartBody.Part.createFormData("picture[]", file.getName(), image));
        }
        ObserverOnNextListener<DataListBeanT<AddressBean>> listener = new ObserverOnNextListener<DataListBeanT<AddressBean>>() {
            @Override
            public void onNext(DataListBeanT<AddressBean> dataBeanT) {
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    showToast(ComitCommentActivity.this, "评价成功");
                    finish();
                } else if (dataBeanT != null && dataBeanT.getStatus() != null && dataBeanT.getStatus().getError_desc() != null) {
                    showToast(ComitCommentActivity.this, dataBeanT.getStatus().getError_desc());
                } else {
                    showToast(ComitCommentActivity.this, "评价失败，请重试");
                }
            }
        };
        // The text parts are positional. Their order must match the parameter order of
        // ApiMethods.getCommitComment; swapping two sends each value under the other's field.
        ApiMethods.getCommitComment(new ProgressObserver<DataListBeanT<AddressBean>>(this, listener), map, "?url=comment/create",
                text(SpUtils.get(this, "user_token", "").toString()),
                text("" + goods.getGoods_id()),
                text("goods"),
                text((String) SpUtils.get(this, "user_name", "")),
                text(order_id),
                text(content),
                text("" + (int) rankRB.getRating()),
                text("" + goods.getRec_id()),
                text(anonymousCB.isChecked() ? "1" : "0"),
                parts);
    }

    /**
     * Rewrites the picked file as a JPEG scaled to about 480x800 and returns it, or null when the
     * picture can't be decoded.
     */
    private File getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap and only fills outHeight and outWidth. For an
        // unreadable file these stay negative, so sample remains 1.
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        if (options.outHeight > 800 || options.outWidth > 480) {
            // For 2400x1440 the ratios round to 3 and 3. The decoder rounds inSampleSize down to a
            // power of two, so 2 is used and the result is 1200x720.
            sample = Math.max(Math.round(options.outHeight / 800f), Math.round(options.outWidth / 480f));
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        if (bm == null) {
            return null;
        }
        // The picked file itself is overwritten with the smaller JPEG. No copy is made.
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
        }
        return file;
    }
}
