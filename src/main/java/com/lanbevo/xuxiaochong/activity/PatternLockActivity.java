/*
 * Draws a 3x3 gesture pattern to set, change or check a stored pattern password, with the mode
 * taken from the "type" extra. In onComplete, "set" asks for the pattern twice and saves it when
 * both drawings match. "reset" first checks the stored pattern and then saves the next drawing.
 * "input" compares the drawing with the stored one. The pattern is stored in preferences under a
 * key made by joining the saved phone and user_uid values. Each success returns RESULT_OK with
 * message "success" and passes back the pay_code and pay_id it received.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.tool.SpUtils;
import com.lanbevo.xuxiaochong.view.CommonTitle;

import java.util.List;

public class PatternLockActivity extends BaseActivity {
    private CommonTitle title;
    private PatternLockView patternLockView;
    private TextView tv_text;
    private String type;
    private String patternLock;
    /**
     * Step counter: 1 is the first drawing and 2 the second; it is never set back to 1, so after a
     * mismatch the next drawing is compared with the same first one.
     */
    private int temp = 1;
    /**
     * Stays -1 when the caller sends no pay_id, and is passed back in the result unchanged.
     */
    private int pay_id = -1;
    private String pay_code = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pattern_lock);
        title = findViewById(R.id.ct_title);
        patternLockView = findViewById(R.id.patter_lock_view);
        tv_text = findViewById(R.id.tv_text);
        title.setActivity(this);
        type = getIntent().getStringExtra("type");
        try {
            // getStringExtra returns null when the extra is absent, replacing the "" default.
            pay_code = getIntent().getStringExtra("pay_code");
            pay_id = getIntent().getIntExtra("pay_id", -1);
        } catch (Exception e) {
        }
        // Any other type, including null, gets the generic title, and onComplete then only clears
        // the drawing.
        if ("set".equals(type)) {
            title.setTitle("设置手势密码");
        } else if ("reset".equals(type)) {
            title.setTitle("修改手势密码");
        } else {
            title.setTitle("手势密码");
        }
        // Three dots per side, giving the 3x3 grid whose dot order patternToString encodes.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(2);
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.white));
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        patternLockView.addPatternLockListener(patternLockViewListener);
    }


    private PatternLockViewListener patternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            // the drawn pattern is a password, so only its length is logged
            Log.d(getClass().getName(), "Pattern progress: " + progressPattern.size() + " dots");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            if ("set".equals(type)) {//设置手势
                if (temp == 1) {
                    // The first drawing is kept as its string form so the second drawing can be
                    // compared with it.
                    patternLock = PatternLockUtils.patternToString(patternLockView, pattern);
                    tv_text.setText("请再次绘制手势密码");
                    temp = 2;
                } else {
                    if (patternLock.equals(PatternLockUtils.patternToString(patternLockView, pattern))) {
                        showToast(PatternLockActivity.this, "设置成功");
                        // Key is phone followed by user_uid; for example, phone "p" and uid "7"
                        // give the key "p7", the same key read in the input and reset branches.
                        SpUtils.put((String) SpUtils.get(PatternLockActivity.this, "phone", "") + (String) SpUtils.get(PatternLockActivity.this, "user_uid", ""), patternLock);
                        Intent intent = new Intent();
                        intent.putExtra("message", "success");
                        intent.putExtra("pay_code", pay_code);
                        intent.putExtra("pay_id", pay_id);
                        setResult(Activity.RESULT_OK, intent);
                        finish();


                    } else {
                        showToast(PatternLockActivity.this, "两次绘制的密码不一致，请重试");
                    }
                }
            } else if ("input".equals(type)) {//验证手势
                // Pass-through: on a match the screen returns the same extras as the set flow, so
                // a caller can treat both the same way.
                if (PatternLockUtils.patternToString(patternLockView, pattern)
                        .equals(SpUtils.get(PatternLockActivity.this, (String) SpUtils.get(PatternLockActivity.this, "phone", "") + (String) SpUtils.get(PatternLockActivity.this, "user_uid", ""), ""))) {
                    Intent intent = new Intent();
                    intent.putExtra("message", "success");
                    intent.putExtra("pay_code", pay_code);
                    intent.putExtra("pay_id", pay_id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(PatternLockActivity.this, "密码错误");
                }
            } else if ("reset".equals(type)) {//重置手势
                if (temp == 1) {
                    String patternLockKEY= (String) SpUtils.get(PatternLockActivity.this, "phone", "")
                            +(String)  SpUtils.get(PatternLockActivity.this, "user_uid", "");
                    // The old pattern must match before temp moves to 2; a wrong drawing leaves
                    // temp at 1 so the user tries again.
                    if (PatternLockUtils.patternToString(patternLockView, pattern).equals(
                            (String) SpUtils.get(PatternLockActivity.this, patternLockKEY, ""))) {
                        tv_text.setText("请绘制新的手势密码");
                        temp = 2;
                    } else {
                        showToast(PatternLockActivity.this, "密码错误，请重试");
                    }
                } else {
                    showToast(PatternLockActivity.this, "设置成功");
                    // In reset mode the new pattern is saved after a single drawing, with no
                    // second confirming drawing.
                    patternLock = PatternLockUtils.patternToString(patternLockView, pattern);
                    SpUtils.put((String) SpUtils.get(PatternLockActivity.this, "phone", "") + (String) SpUtils.get(PatternLockActivity.this, "user_uid", ""), patternLock);
                    Intent intent = new Intent();
                    intent.putExtra("message", "success");
                    intent.putExtra("pay_code", pay_code);
                    intent.putExtra("pay_id", pay_id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
            // Runs after every completed drawing, including the successful paths that have already
            // called finish.
            patternLockView.clearPattern();
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
