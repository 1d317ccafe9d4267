/*
 * Shows a shop's notice, address, name, trading hours, phone and description, and turns taps into
 * payment, calling or a map screen. getInstance copies the bean's fields into the argument Bundle
 * under string keys, onCreate reads them back into fields, and onCreateView binds them to the
 * views and registers the fragment as click listener. onClick then dispatches by view id, reusing
 * one lazily built dialog for the phone number and requesting runtime permissions before opening
 * the location screen.
 */
package com.lanbevo.xuxiaochong.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.activity.OfflinePayActivity;
import com.lanbevo.xuxiaochong.activity.ShopLocationActivity;
import com.lanbevo.xuxiaochong.base.BaseFragment;
import com.lanbevo.xuxiaochong.beans.ShopDetaileBean;
import com.lanbevo.xuxiaochong.view.dialog.PositionDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShopDetailFragment extends BaseFragment {
    private static final String ARG_TITLE = "title";
    
    private TextView publishTV;
    private TextView addressTV;
    private TextView nameTV;
    private TextView timeTV;
    private TextView phoneTV;
    private TextView descriptionTV;
    private TextView payTV;
    private LinearLayout addressLL;

    private String mTitle;
    private String mPublish;
    private String mAddress;
    private String mName;
    private String mTime;
    private String mPhone;
    private String mDescription;

    /**
     * Coordinates stay strings exactly as the bean's location returned them and are passed on
     * unchanged as intent extras.
     */
    private String mLon, mLat;

    private RxPermissions mRxPermissions;
    /**
     * Built on the first phone tap and reused for every later one.
     */
    private PositionDialog dialog;

    public ShopDetailFragment() {

    }

    /**
     * Both detaileBean and its getLocation() are dereferenced, so neither may be null. The keys
     * written here must match the ones read in onCreate; keeping the data in the arguments Bundle
     * lets it survive the fragment being re-created by the system.
     */
    public static ShopDetailFragment getInstance(ShopDetaileBean detaileBean) {
        ShopDetailFragment fra = new ShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("publish", detaileBean.getSeller_notice());
        bundle.putString("address", detaileBean.getShop_address());
        bundle.putString("name", detaileBean.getShop_name());
        bundle.putString("time", detaileBean.getLabel_trade_time());
        bundle.putString("phone", detaileBean.getTelephone());
        bundle.putString("description", detaileBean.getSeller_description());
        bundle.putString("lon", detaileBean.getLocation().getLongitude());
        bundle.putString("lat", detaileBean.getLocation().getLatitude());
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the fragment was given arguments, as getInstance does; with the bare
        // constructor alone the following reads would throw.
        Bundle bundle = getArguments();
        mTitle = bundle.getString(ARG_TITLE);
        mPublish = bundle.getString("publish");
        mAddress = bundle.getString("address");
        mPhone = bundle.getString("phone");
        mTime = bundle.getString("time");
        mName = bundle.getString("name");
        mDescription = bundle.getString("description");
        mLon = bundle.getString("lon");
        mLat = bundle.getString("lat");

        // Created in onCreate so it exists before any click can reach the permission request.
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_shop_detail, container, false);

        publishTV = v.findViewById(R.id.tv_publish);
        addressTV = v.findViewById(R.id.tv_address);
        nameTV = v.findViewById(R.id.tv_company_name);
        timeTV = v.findViewById(R.id.tv_time);
        phoneTV = v.findViewById(R.id.tv_shop_phone);
        descriptionTV = v.findViewById(R.id.tv_description);
        payTV = v.findViewById(R.id.tv_pay);
        addressLL = v.findViewById(R.id.ll_address);

        publishTV.setText(mPublish);
        addressTV.setText(mAddress);
        nameTV.setText(mName);
        timeTV.setText(mTime);
        phoneTV.setText(mPhone);
        descriptionTV.setText(mDescription);

        // Passing this compiles because BaseFragment supplies the click-listener interface that
        // onClick overrides, so all three views share one switch.
        payTV.setOnClickListener(this);
        addressLL.setOnClickListener(this);
        phoneTV.setOnClickListener(this);

        return v;
    }

    /**
     * The message is used twice, as the dialog text and as the number dialed. Every call resets
     * the title, text and listener, so the reused dialog always reflects the latest phone value.
     */
    private void setDialog(String title, String message){
        if (dialog == null) {
            dialog = new PositionDialog(getActivity());
        }
        dialog.setTitle(title);
        dialog.getTv_Message().setText(message);
        dialog.getTv_Message().setVisibility(View.VISIBLE);
        dialog.setTweButtonText("取消", "呼叫");
        dialog.setTweDislogListener(new PositionDialog.OnDialogTweListener() {
            @Override
            public void OnLeftBuListener() {
                dialog.dismiss();
            }

            @Override
            public void OnRightBuListener() {
                // ACTION_CALL places the call directly; any exception from startActivity, such as
                // a missing call permission, is only printed, and the dialog is dismissed either
                // way.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                Intent intent = new Intent();
                intent.setClass(getActivity(), OfflinePayActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_shop_phone:
                setDialog("联系商家", mPhone);
                break;
            case R.id.ll_address:
                // RxPermissions folds the three requests into one Boolean, which is true only when
                // every permission is granted.
                mRxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean value) {
                                // On true the stored longitude and latitude go to the location
                                // screen under the same keys used in the arguments; on false only
                                // a toast is shown.
                                if (value) {
                                    Intent addressIntent = new Intent();
                                    addressIntent.setClass(getActivity(), ShopLocationActivity.class);
                                    addressIntent.putExtra("lon", mLon);
                                    addressIntent.putExtra("lat", mLat);
                                    startActivity(addressIntent);
                                }
                                else
                                    showToast(getActivity(),"当前程序权限不足，请到设置页面完成相关设置");
                            }

                            // Errors and completion are ignored, and the Disposable is not kept,
                            // so the subscription is never cancelled from here.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
        }
    }
}
