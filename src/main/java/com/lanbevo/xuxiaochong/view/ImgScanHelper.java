/*
 * Builds the viewer in code and sets it as the content of a full-screen Dialog. A black
 * FrameLayout holds a full-size ViewPager and a counter text pinned 24dp above the bottom centre.
 * The adapter makes an ImageView per page on demand, and Glide fills it from the url. The page
 * listener rewrites the counter on each page change. Every page's click listener holds the same
 * dialog, which is how a tap on any page dismisses it.
 */
package com.lanbevo.xuxiaochong.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a comment's images full screen on black, one page per image starting at the given index,
 * with an "n/total" counter; a tap on an image closes it.
 */
public class ImgScanHelper {
    private final Context context;
    private final List<String> urls;
    private final int startIndex;

    public ImgScanHelper(Context context, List<String> urls, int startIndex) {
        this.context = context;
        // A null list becomes empty, so show() returns at once instead of failing.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        this.startIndex = startIndex;
    }

    public void show() {
        if (urls.isEmpty()) return;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Glide loads the image asynchronously, so the page stays blank until the image
                // arrives.
                Glide.with(context).load(urls.get(position)).into(iv);
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed here and built again when
                // they return.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the start into the list: with 3 urls, 7 gives 2 (counter "3/3") and -1 gives 0.
        int start = Math.max(0, Math.min(startIndex, urls.size() - 1));
        pager.setCurrentItem(start, false);
        // Set directly because onPageSelected does not fire when the pager stays on page 0.
        counter.setText((start + 1) + "/" + urls.size());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24dp to px with the screen density, e.g. 72px at density 3.
        lp.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }
}
