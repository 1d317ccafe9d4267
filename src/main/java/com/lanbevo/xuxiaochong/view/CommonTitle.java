/*
 * Builds a title bar by inflating a layout into this LinearLayout, with a centered text and a back
 * area. The text starts from the view's tag and can be replaced with setTitle. The back area does
 * nothing on click until setActivity binds it to finishing an activity, and setBackInv hides it
 * while keeping its space.
 */
package com.lanbevo.xuxiaochong.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;

public class CommonTitle extends LinearLayout {
    private RelativeLayout imgBack;
    private TextView titleMid;

    public  CommonTitle(Context activity, AttributeSet attr, int defStyle) {
        super(activity, attr, defStyle);
        initView(activity, attr);
    }

    public CommonTitle(Context mContext, AttributeSet attr) {
        super(mContext, attr);
        initView(mContext, attr);
    }

    private void initView(final Context mContext, AttributeSet attr) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_title, null);
        imgBack = (RelativeLayout) view.findViewById(R.id.first_top_left);
        titleMid = (TextView) view.findViewById(R.id.tv_title);
        // The tag comes from android:tag in XML, which View's constructor sets before initView
        // runs.
        titleMid.setText((String) getTag());
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        addView(view);
    }

    public void setTitle(String text){
        titleMid.setText(text);
    }

    public void setActivity(final Activity activity){
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    public void setBackInv(){
         imgBack.setVisibility(View.INVISIBLE);
    }
}
