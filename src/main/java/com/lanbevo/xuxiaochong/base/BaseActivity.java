package com.lanbevo.xuxiaochong.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Base of the app's screens: onCreate calls initView (which sets the content view) and then
 * initData. Click, refresh and load-more callbacks are empty here, so a subclass registers itself
 * as listener and overrides only what it needs.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Sets the content view and finds the views.
     */
    protected void initView() {

    }

    /**
     * Reads the intent and fills the views; runs after initView.
     */
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 显示一个Toast
     *
     * @param context 上下文对象
     * @param content 要显示的内容
     */
    protected void showToast(final Context context, final String content) {
        // A null context skips the toast silently instead of throwing.
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }
}
