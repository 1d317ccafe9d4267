/*
 * Lets a user type feedback, attach photos and submit both in one multipart request. Tapping the
 * add icon starts TakePhotoActivity with request code 2007, and onActivityResult adds the first
 * returned path to photos for the adapter and a downscaled JPEG to files. photos and files are
 * parallel lists kept at equal indexes, which onDeleteClick relies on when it removes both entries
 * at once. The submit button in the title bar sends the token, the fixed type and title, the typed
 * message and every image that could be decoded.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leo.photopicker.activity.TakePhotoActivity;
import cn.leo.photopicker.pick.PhotoPicker;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.RefundImgAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataBooleanBean;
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

public class FeedbackActivity extends BaseActivity implements RefundImgAdapter.OnDeleteClickLitener {
    private EditText messageET;
    private CommonTitle title;
    private TextView submitTV;
    private RefundImgAdapter refundImgAdapter;
    private RecyclerView imgRV;
    private ImageView addIV;
    /**
     * Image paths shown by RefundImgAdapter; the adapter is built on this same list, so changes
     * appear once notifyDataSetChanged is called.
     */
    ArrayList<String> photos = new ArrayList<>();
    /**
     * Holds at each index the file for the path at the same index of photos.
     */
    private ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_feedback);
        title = (CommonTitle) findViewById(R.id.ct_title);
        messageET = (EditText) findViewById(R.id.et_message);
        // The submit button is the CommonTitle's right-hand text view, which is made visible and
        // labelled below.
        submitTV = (TextView) title.findViewById(R.id.tv_right);
        addIV = (ImageView) findViewById(R.id.iv_add);
        imgRV = (RecyclerView) findViewById(R.id.rv_refund_photo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRV.setLayoutManager(linearLayoutManager);
        refundImgAdapter = new RefundImgAdapter(this, photos);
        imgRV.setAdapter(refundImgAdapter);
        // Registers this activity for delete taps, which arrive in onDeleteClick.
        refundImgAdapter.setOnAddLitener(this);
        submitTV.setVisibility(View.VISIBLE);
        title.setActivity(this);
        submitTV.setText("提交");
        submitTV.setOnClickListener(this);
        addIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                PhotoPicker.takePhoto(this);
                Intent intent = new Intent();
                intent.setClass(this, TakePhotoActivity.class);
                // 2007 is the request code matched in onActivityResult.
                startActivityForResult(intent, 2007);
                break;
            case R.id.tv_right:
                getFeedback("feedback", messageET.getText().toString(), "意见反馈");
                break;
        }
    }

    /**
     * The title parameter shadows the CommonTitle field, so inside this method title is the string
     * sent to the server.
     */
    private void getFeedback(String type, String content, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("device-udid", (String) SpUtils.get(this, "szImei", ""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // images that could not be decoded have no file
            if (file == null) continue;
            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file);
            parts.add(MultipartBody.Part.createFormData("picture[]", file.getName(), image));
        }
        ObserverOnNextListener<DataBooleanBean> listener = new ObserverOnNextListener<DataBooleanBean>() {
            @Override
            public void onNext(DataBooleanBean dataBeanT) {
                // Only succeed equal to 1 finishes the screen; any other reply keeps the message
                // and images so the user can submit again.
                if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    showToast(FeedbackActivity.this, "提交成功");
                    finish();
                } else {
                    showToast(FeedbackActivity.this, "提交失败，请重试");
                }
            }
        };
        // Text fields go as separate form-data bodies in the order token, type, content, title,
        // followed by the image parts; the token falls back to an empty string if none is stored.
        ApiMethods.getFeedback(new ProgressObserver<DataBooleanBean>(this, listener), map, "?url=user/feedback",
                RequestBody.create(MediaType.parse("form-data"), SpUtils.get(this, "user_token", "").toString()),
                RequestBody.create(MediaType.parse("form-data"), type),
                RequestBody.create(MediaType.parse("form-data"), content),
                RequestBody.create(MediaType.parse("form-data"), title),
                parts);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Positions at or beyond the list size are ignored; files is trimmed at the same index.
        if (photos != null && photos.size() > position) {
            photos.remove(position);
            files.remove(position);
            refundImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2007 && data != null) {
            // Only the first path in imgList is used; both lists grow by one entry per result,
            // keeping their indexes aligned.
            if (data.getStringArrayExtra("imgList") != null && data.getStringArrayExtra("imgList").length > 0) {
                photos.add(data.getStringArrayExtra("imgList")[0]);
                refundImgAdapter.notifyDataSetChanged();
                files.add(getSmallBitmap(data.getStringArrayExtra("imgList")[0]));
            }
        }
    }

    /**
     * Decodes the image at filePath at reduced size and writes it back over the same file as a
     * JPEG at quality 100, returning that file, or null when decoding fails. Errors while writing
     * are swallowed and the file is still returned.
     */
    public File getSmallBitmap(String filePath) {
        File file = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options without decoding pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        if (null != bm) {
            FileOutputStream baos = null;
            try {
                baos = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } catch (Exception e) {
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            file = null;
        }
        return file;
    }


    /**
     * 计算图片的缩放值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Targets a 480 by 800 bound; an image already within it on both sides keeps a sample size
        // of 1.
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The larger ratio is used: a 3000 wide by 4000 high image gives heightRatio
            // round(5.0) = 5 and widthRatio round(6.25) = 6, so 6 is returned.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }
}
