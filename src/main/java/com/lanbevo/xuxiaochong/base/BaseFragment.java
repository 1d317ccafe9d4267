/*
 * Base fragment that gives subclasses a click handler to override, plus small helpers that show a
 * short toast and test strings and lists for null or empty.
 */
package com.lanbevo.xuxiaochong.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * 描述：fragment的基类
 * - 点击事件
 * - 吐司
 */
public class BaseFragment extends Fragment implements View.OnClickListener{

    /**
     * Does nothing, so a view that registers this fragment as its listener has no effect until a
     * subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 显示一个Toast
     *
     * @param context 上下文对象
     * @param content 要显示的内容
     */
    protected void showToast(
            final Context context, final String content
    ) {

        // A null context, as when a fragment is not attached, skips the toast instead of throwing.
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     *  判断字符串对象是否为空，同时判断对象是否为空
     */
    protected boolean strIsNullOrEmpty(String text){
        // Only a zero-length string counts as empty, so a string of spaces returns false.
        return (text == null || text.isEmpty());
    }

    /**
     * 判断一个集合是否有元素
     */
    protected boolean listIsNullOrEmpty(List<?> list){
        return (list == null || list.isEmpty());
    }

}
