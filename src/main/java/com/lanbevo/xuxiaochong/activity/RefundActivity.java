/*
 * Lets the user file a refund application for one order, with a reason, a description and optional
 * photos. onCreate reads the order id and refund type and fills the request header map, then
 * initView wires the views and asks the server for the order detail. That reply fills the amount
 * and goods list, and then either loads the reason list for the order's status or pre-fills an
 * existing refund's number and reason. Reasons are picked in a bottom sheet, and each added photo
 * is shrunk and rewritten as a JPEG in parallel with its path. Submitting posts everything as
 * multipart form data, and finish hands back whether it succeeded.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leo.photopicker.activity.TakePhotoActivity;
import cn.leo.photopicker.pick.PhotoPicker;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.adapter.RefundImgAdapter;
import com.lanbevo.xuxiaochong.adapter.RefundReasonAdapter;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.beans.DataListBeanT;
import com.lanbevo.xuxiaochong.beans.OrderDetailBean;
import com.lanbevo.xuxiaochong.beans.RefundReasonBean;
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

import org.json.JSONObject;

/**
 * Acts as its own listener for reason picks and photo deletes, so those adapter callbacks land in
 * onCheck and onDeleteClick below.
 */
public class RefundActivity extends BaseActivity implements RefundReasonAdapter.OnCheckChangedListener, RefundImgAdapter.OnDeleteClickLitener {

    private CommonTitle commonTitle;

    private LinearLayout refundGoodsLL,returnLL;
    private LinearLayout refundReasonLL;
    private RecyclerView reasonRV;
    private TextView reasonCloseTV;
    private TextView reasonTV;

    private TextView stateTV;
    private TextView moneyTV;

    private ImageView addIV;//添加图片

    private RecyclerView imgRV;

    private EditText desET;

    private TextView submitTV;

    private RefundReasonAdapter refundReasonAdapter;

    /**
     * Header entries sent with all three requests; the same instance is passed each time.
     */
    final Map<String, String> map= new HashMap<>();

    /**
     * Stays null if the intent lacks the extra, and is then sent as is in the detail request and
     * the submit form.
     */
    private String orderId;
    /**
     * Holds the order status code from the detail reply, which is passed as the type when fetching
     * reasons.
     */
    private String orderType;
    private String refund_money;
    /**
     * Set only when the order detail already carries refund info; otherwise it stays null when the
     * form is built.
     */
    private String refund_sn;
    //用于保存从详情传过来的退款goods_list
    private ArrayList<OrderDetailBean.DataBean.GoodsListBean> goodsListFromDetail = new ArrayList<>();
    /**
     * Backing list of the reason adapter, replaced in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<RefundReasonBean> refundReasonList = new ArrayList<>();
    /* 定义BottomSheetBehavior*/
    public BottomSheetBehavior behavior;

    private String isFromOrderDetail;
    private String refund_type;

    /**
     * Image paths shown by the image adapter; kept index-aligned with files so a delete at one
     * position removes the matching entry from both.
     */
    ArrayList<String> photos = new ArrayList<>();

    private RefundImgAdapter refundImgAdapter;

    /**
     * Downsampled JPEG files to upload, one per photo; an entry is null when the image could not
     * be decoded, which keeps the positions aligned.
     */
    private ArrayList<File> files = new ArrayList<>();

    /**
     * Only set true by a successful submit; finish reports it to the caller.
     */
    private boolean isRefundSuccess = false;

    /**
     * -1 means no reason chosen; submit is refused while it holds -1.
     */
    private int reason_id = -1;

    /**
     * True while the sheet is being dragged or animating, reset on each settled state change.
     */
    public boolean sheetScrolling;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate because initView uses orderId to request the
        // order detail.
        try {
            orderId = getIntent().getStringExtra("order_id");
            refund_type = getIntent().getStringExtra("refund_type");
        }catch (Exception e){

        }

        // Shared header map passed to every request in this screen; entries are added once, before
        // super.onCreate (initView's detail request reads them on another thread), and never cleared.
        map.put("device-udid",(String) SpUtils.get(this,"szImei",""));
        map.put("device-client", Constants.DEVICE_CLIECE);
        map.put("device-code", Constants.DEVICE_CODE);
        map.put("api-version", Constants.API_VERSION);
        // Called after the header map is filled, so the map is complete before any request is
        // sent.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Title, submit button, reason sheet, photo strip and reason list are all set up before
        // the detail request is sent.
        super.initView();
        setContentView(R.layout.activity_refund);
        commonTitle = (CommonTitle) findViewById(R.id.ct_title);
        // The title bar's right-hand text view doubles as the submit button.
        submitTV = commonTitle.findViewById(R.id.tv_right);
        submitTV.setVisibility(View.VISIBLE);
        refundReasonLL = (LinearLayout) findViewById(R.id.ll_refund_reason);
        refundGoodsLL = (LinearLayout) findViewById(R.id.ll_refund_goods);
        reasonRV = findViewById(R.id.rv_reason);
        reasonCloseTV = findViewById(R.id.tv_close);
        reasonTV = findViewById(R.id.tv_reason);
        stateTV = findViewById(R.id.tv_state);
        moneyTV = findViewById(R.id.tv_money);
        addIV = findViewById(R.id.iv_add);
        desET = findViewById(R.id.et_des);
        imgRV = findViewById(R.id.rv_refund_photo);
        // Photos are laid out in a horizontal strip.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRV.setLayoutManager(lm);

        commonTitle.setActivity(this);

        refundImgAdapter = new RefundImgAdapter(this,photos);
        imgRV.setAdapter(refundImgAdapter);
        refundImgAdapter.setOnAddLitener(this);

        reasonRV.setLayoutManager(new LinearLayoutManager(this));
        ((DefaultItemAnimator) reasonRV.getItemAnimator()).setSupportsChangeAnimations(false);
        behavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        View blackView = (View) findViewById(R.id.blackview);
        setBehavior(behavior,blackView);

        refundReasonAdapter = new RefundReasonAdapter(this,refundReasonList);
        reasonRV.setAdapter(refundReasonAdapter);
        refundReasonAdapter.setOnCheckChangedListener(this);

        // Runs asynchronously; the reason list and amount stay empty until the reply arrives.
        getOrderDetail(orderId);

        refundReasonLL.setOnClickListener(this);
        reasonCloseTV.setOnClickListener(this);
        submitTV.setOnClickListener(this);
        addIV.setOnClickListener(this);
        refundGoodsLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_refund_reason:
                // 3 and 4 are BottomSheetBehavior's expanded and collapsed states, so a tap on the
                // reason row toggles the sheet.
                if(behavior.getState() == 3)behavior.setState(4);
                else behavior.setState(3);
                break;
            case R.id.ll_refund_goods:
                // Passes the goods collected from the order detail; before that reply arrives the
                // list is empty.
                Intent goodintent = new Intent();
                goodintent.putExtra("good_list",goodsListFromDetail);
                goodintent.setClass(RefundActivity.this,GoodsListActivity.class);
                startActivity(goodintent);
                break;
            case R.id.tv_right:
                // The description may be empty; only a reason is required before submitting.
                if (reason_id == -1){
                    showToast(this,"请选择退货原因");
                }else {
                    getRefund(orderId,refund_sn,refund_type,reason_id,desET.getText().toString());
                }

                break;
            case R.id.tv_close:
                // Close only acts while the sheet is expanded, and it discards the current choice
                // as well as collapsing the sheet.
                if(behavior.getState() == 3){
                    behavior.setState(4);
                    reasonTV.setText("");
                    reason_id = -1;
                }
                break;
            case R.id.iv_add:
                PhotoPicker.takePhoto(this);
                Intent intent = new Intent();
                intent.setClass(this, TakePhotoActivity.class);
                // Request code 2007 is matched in onActivityResult to pick up the taken photo.
                startActivityForResult(intent,2007);
                break;
            default:break;
        }
    }

    /**
     * Joins photo paths with commas, e.g. ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and the trailing
     * comma is cut to give "a.jpg,b.jpg"; with no photos it returns "".
     */
    public String getPhotoUrl(){
        String s = "";
        for (int i = 0; i < photos.size(); i++){
            s = s + photos.get(i) + ",";
        }
        if(s.length() != 0)s = s.substring(0,s.length() - 1);

        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the first path in the returned array is used, so each trip adds at most one photo.
        if (requestCode == 2007
                && data != null
                && data.getStringArrayExtra("imgList") != null
                && data.getStringArrayExtra("imgList").length > 0){
            photos.add(data.getStringArrayExtra("imgList")[0]);
            refundImgAdapter.notifyDataSetChanged();
            // The file is added even when null, keeping files aligned with photos by position.
            files.add(getSmallBitmap(data.getStringArrayExtra("imgList")[0]));
        }
    }

    /**
     * Decodes the image twice: the first pass reads only its size, the second decodes at the
     * chosen sample size. The result then overwrites the original path as a quality-100 JPEG. It
     * returns the same File when decoding succeeds, or null when the image cannot be decoded. A
     * failed write is ignored and the file is still returned.
     */
    public File getSmallBitmap(String filePath) {
        File myFile = new File(filePath);
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(filePath, options);
        if (bm == null) {
            myFile = null;
        } else {
            FileOutputStream baos = null;
            try {
                baos = new FileOutputStream(myFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } catch (Exception e) {
            } finally {
                try {
                    if (baos != null)
                        baos.close();
                } catch (Exception e) {

                }
            }
        }
        return myFile;
    }

    /**
     * Picks a whole-number shrink factor against a 480 by 800 target. A 3000 wide by 4000 high
     * image gives a height ratio of round(4000/800)=5 and a width ratio of
     * round(3000/480)=round(6.25)=6, so it returns 6. Images within both limits, or only slightly
     * over, such as 500 by 700 (ratios round to 1), keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

    /**
     * 获取退款原因列表
     *
     */
    private void getRefundReason(String type) {

        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("type", type);
        } catch (Exception e) {

        }
        // JSONObject escapes slashes as \/, and the replace turns them back into plain / before
        // sending.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<DataListBeanT<RefundReasonBean>> carObserverOnNextListener = new ObserverOnNextListener<DataListBeanT<RefundReasonBean>>() {
            @Override
            public void onNext(DataListBeanT<RefundReasonBean> dataBeanT) {

                // On failure the existing reasons are left untouched; on success the list is
                // replaced, not appended.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    refundReasonList.clear();
                    refundReasonList.addAll(dataBeanT.getData());
                    refundReasonAdapter.notifyDataSetChanged();
                }
            }

        };
        // The type sent here is the order status code taken from the order detail.
        ApiMethods.getRefundReason(new ProgressObserver<DataListBeanT<RefundReasonBean>>(this, carObserverOnNextListener), map, "?url=refund/reasons", requestBody);
    }

    /**
     * 提交退货申请
     *
     */
    private void getRefund(String order_id,String refund_sn, String refund_type,int reason_id,String refund_description) {

        // Every text field is sent as its own form-data part. The string concatenation turns
        // refund_sn, reason_id and the description into text, so a null refund_sn becomes the text
        // null.
        RequestBody bodyToken = RequestBody.create(MediaType.parse("form-data"), SpUtils.get(this,"user_token","").toString());
        RequestBody bodyOrder_id = RequestBody.create(MediaType.parse("form-data"), order_id);
        RequestBody bodyRefund_sn = RequestBody.create(MediaType.parse("form-data"), ""+refund_sn);
        RequestBody bodyRefund_type = RequestBody.create(MediaType.parse("form-data"), refund_type);
        RequestBody bodyReason_id = RequestBody.create(MediaType.parse("form-data"), ""+reason_id);
        RequestBody bodyRefund_description = RequestBody.create(MediaType.parse("form-data"), ""+refund_description);
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (files.size() > 0){

            for (int i = 0; i < files.size(); i++){
                // images that could not be decoded have no file
                if (files.get(i) == null) continue;
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), files.get(i));
                // All images share the field name refund_images[], so they arrive as one array;
                // each upload is named after its file.
                MultipartBody.Part part = MultipartBody.Part.createFormData("refund_images[]", files.get(i).getName(), requestBody);

                parts.add(part);
            }
        }

        ObserverOnNextListener<DataListBeanT<RefundReasonBean>> carObserverOnNextListener = new ObserverOnNextListener<DataListBeanT<RefundReasonBean>>() {
            @Override
            public void onNext(DataListBeanT<RefundReasonBean> dataBeanT) {

                if (dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    // The flag is set before finish so the returned result reports success; a
                    // failure keeps the screen open for another try.
                    isRefundSuccess = true;
                    finish();
                }else {
                    showToast(RefundActivity.this,"申请退款失败，请重试");
                }
            }

        };
        ApiMethods.getRefund(new ProgressObserver<DataListBeanT<RefundReasonBean>>(this, carObserverOnNextListener), map, "?url=refund/apply",
                bodyToken,
                bodyOrder_id,
                bodyRefund_sn,
                bodyRefund_type,
                bodyReason_id,
                bodyRefund_description,
                parts);
    }

    /**
     * Only swaps the reference; unlike the two-argument form it attaches no callback or overlay.
     */
    public void setBehavior(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /***
     * 设置底部原因选择框的回调及遮罩层
     * @param behavior
     * @param blackView
     */
    public void setBehavior(BottomSheetBehavior behavior,View blackView) {
        this.behavior = behavior;

        // The overlay follows the sheet, and its alpha tracks slideOffset: 0 when collapsed,
        // rising toward 1 as the sheet expands.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                sheetScrolling = false;
                // Only the settled hidden or collapsed states hide the overlay; the expanded state
                // leaves it shown.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED
                        ){
                    blackView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                sheetScrolling = true;
                blackView.setVisibility(View.VISIBLE);
                ViewCompat.setAlpha(blackView, (float) slideOffset);
            }
        });

        // Any touch on the overlay collapses the sheet and clears the pending reason, and
        // returning true keeps the touch from reaching the views beneath.
        blackView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                behavior.setState(4);
                reasonTV.setText("");
                reason_id = -1;
                return true;
            }
        });

    }


    /**
     * Called by the reason adapter when a row is checked; it stores the id for submit, collapses
     * the sheet if expanded and shows the reason text.
     */
    @Override
    public void onCheck(int reason_id,String reason) {
        this.reason_id = reason_id;
        if(behavior.getState() == 3)behavior.setState(4);
        reasonTV.setText(reason);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Ignores positions past the end of the list. The files check guards the removal so it
        // cannot run past the file list.
        if (photos != null && photos.size() > position){
            photos.remove(position);
            if (files.size() > position) {
                files.remove(position);
            }
            refundImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRefundSuccess", isRefundSuccess);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 获取订单详情
     *
     */
    private void getOrderDetail(String order_id) {

        JSONObject root = new JSONObject();
        try {
            root.put("token",SpUtils.get(this,"user_token",""));
            root.put("order_id", order_id);
        } catch (Exception e) {

        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString().replace("\\/", "/"));
        ObserverOnNextListener<OrderDetailBean> carObserverOnNextListener = new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean dataBeanT) {

                // A failed or empty reply leaves the amount, goods and reasons empty.
                if (dataBeanT != null && dataBeanT.getStatus() != null && 1 == dataBeanT.getStatus().getSucceed()) {
                    orderType = dataBeanT.getData().getOrder_status_code();
                    refund_money = dataBeanT.getData().getFormated_total_fee();
                    // Appended rather than replaced; this request is made once, from initView.
                    goodsListFromDetail.addAll(dataBeanT.getData().getGoods_list());
                    // No refund info means a new application, so the reasons for this order status
                    // are fetched and the user must pick one.
                    if (dataBeanT.getData().getRefund_info() == null || "".equals(dataBeanT.getData().getRefund_info())){
                        getRefundReason(orderType);
                    }else {
                        // For an existing refund, the reason is pre-filled and the reason row made
                        // unclickable, so the stored reason is resubmitted. An exception while
                        // reading it is swallowed and leaves whatever was already set.
                        try{
                            refund_sn = dataBeanT.getData().getRefund_info().getRefund_sn();
                            reason_id = dataBeanT.getData().getRefund_info().getReason_id();
                            reasonTV.setText(dataBeanT.getData().getRefund_info().getReason());
                            refundReasonLL.setClickable(false);
                        }catch (Exception e){

                        }

                    }

                    // The formatted total fee is shown as the refund amount in both branches.
                    moneyTV.setText(refund_money);
                }
            }

        };
        ApiMethods.getOrderDetail(new ProgressObserver<OrderDetailBean>(this, carObserverOnNextListener), map, "?url=order/detail", requestBody);
    }
}
