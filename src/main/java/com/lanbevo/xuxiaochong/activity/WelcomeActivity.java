/*
 * Startup screen that either shows a guide or waits briefly before opening MainActivity. The
 * stored "splashTime1" value decides. If it is 0, loadViewPage shows five guide pages that
 * auto-advance every three seconds, with dot indicators and a continue button on the last page,
 * and the value is set to 1. Otherwise TimeCountC waits one second and opens MainActivity. The
 * class also holds a single-image variant, loadViewPageFirst, and an ad countdown, TimeCountAd,
 * driven by the skip and jumpFlag fields.
 */
package com.lanbevo.xuxiaochong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.tool.CountDownTimerUtil;
import com.lanbevo.xuxiaochong.tool.SpUtils;

import java.net.URL;

public class WelcomeActivity extends Activity {

    boolean skip = false;
    TimeCountC count = new TimeCountC(1000,1000);
    /**
     * TimeCountAd opens MainActivity only while this is not 1. When skip is set, a value of 0 ends
     * the countdown at once; any other value just cancels it.
     */
    public int jumpFlag = 0;
    int isFirstOpen = 0;
    /**
     * Three-second countdown ticking every 900 ms; TimeCountAd derives its seconds label from the
     * remaining time.
     */
    TimeCountAd adcount = new TimeCountAd(3000,900);
    private int time = 3;


    /*viewpager*/
    private ImageView[] tips;
    private ImageView[] mImageViews;
    // 包裹滑动图片的LinearLayout
    private LinearLayout vgImage;
    // 滚动图片
    private ViewPager vpImage;
    private WebView wv_ad;
    private TextView tv_skip;
    private RelativeLayout rl_ad;
    /**
     * Current guide page, shared by the page listener and TimeCount so that auto-advance continues
     * from where the user swiped.
     */
    private int vpIndex;
    // 系统欢迎页的导航图片
    private int[] imgIdArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, this);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 沉浸式全屏，隐藏状态栏和导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        setContentView(R.layout.activity_welcome);

        tv_skip = (TextView) findViewById(R.id.tv_skip);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

        // 0 is the default when nothing was stored, so a fresh install shows the guide.
        int startAppTime = (int)SpUtils.get(this,"splashTime1",0);
        if(startAppTime==0){
            loadViewPage();
            // Stored right after the guide is set up, so the next launch takes the one-second path
            // even if the guide was not finished.
            SpUtils.put("splashTime1",1);
        }else{
            count.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadViewPage() {

        findViewById(R.id.llViewPagerShow).setVisibility(View.VISIBLE);
        findViewById(R.id.imgSplash).setVisibility(View.GONE);
        vpImage = findViewById(R.id.vpImageShow);
        vgImage = findViewById(R.id.vgImageShow);
        // The continue button opens MainActivity and finishes this screen, so back does not return
        // to the guide.
        findViewById(R.id.lblGoOn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(it);
                finish();
            }
        });
        // 初始化引导图片列表
        initViewPager();
        // initViewPager must run before the adapter is set, since getCount and instantiateItem
        // read mImageViews.
        vpImage.setAdapter(new ImagerAdapter());
        // 自动翻页计时，并设置滑动监听
        final TimeCount count = new TimeCount(3000,3000);
        count.start();
        vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                vpIndex = position;
                count.cancel();
                // Every page change stops the timer. It restarts on every page except the last, so
                // auto-advance stops on the last page, where the continue button appears.
                if (position == imgIdArray.length - 1) {
                    findViewById(R.id.lblGoOn).setVisibility(View.VISIBLE);
                }
                else{
                    findViewById(R.id.lblGoOn).setVisibility(View.GONE);
                    count.start();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                for (int i = 0; i < tips.length; i++) {
                    // Highlights the dot at the page index taken modulo the page count; during a
                    // drag, position is the page on the left.
                    tips[i].setBackgroundResource(i == position %mImageViews.length?R.drawable.entry_dots_focused : R.drawable.entry_dots_unfocused);
                }
            }

            @Override
            public void onPageScrollStateChanged(int page) {

            }

        });

    }

    private void loadViewPageFirst(){

        findViewById(R.id.llViewPagerShow).setVisibility(View.VISIBLE);
        findViewById(R.id.imgSplash).setVisibility(View.GONE);
        vpImage = findViewById(R.id.vpImageShow);
        vgImage = findViewById(R.id.vgImageShow);
        // 初始化引导图片列表
        initViewPagerFirst();
        vpImage.setAdapter(new ImagerAdapter());
        // Starts the one-second TimeCountC, so this single-image variant opens MainActivity after
        // one second.
        count.start();

    }

    /*
   * 初始化图片资源
   */
    private void initViewPager() {
        // 实例化图片资源
        imgIdArray = new int[] { R.drawable.page1,R.drawable.page2,R.drawable.page3,R.drawable.page4,R.drawable.page5};

        // 初始化引导图标
        tips = new ImageView[imgIdArray.length];
        // One dot per page, with the first shown as focused; the 15-pixel size and 7-pixel side
        // margins are in pixels.
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            tips[i] = imageView;
            tips[i].setBackgroundResource(i == 0 ? R.drawable.entry_dots_focused: R.drawable.entry_dots_unfocused);
            lp.setMargins(7, 0, 7, 0);
            imageView.setLayoutParams(lp);
            vgImage.addView(imageView);

        }

        // 实例化引导页面
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i] = imageView;

            imageView.setImageResource(imgIdArray[i]);
        }
    }

    private void initViewPagerFirst() {
        // 实例化图片资源
        imgIdArray = new int[] { R.drawable.img_welcome };

        // 初始化引导图标
        tips = new ImageView[imgIdArray.length];

        // 实例化引导页面
        mImageViews = new ImageView[imgIdArray.length];
        // Only one page here. The tips array is sized, but no dots are created or added to
        // vgImage.
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;

            imageView.setBackgroundResource(imgIdArray[i]);
        }

        findViewById(R.id.lblGoOn).setVisibility(View.VISIBLE);

    }
    private class ImagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a view to its page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mImageViews[position]);
        }

        public Object instantiateItem(View container, int position) {
            // The modulo keeps the index inside mImageViews; any exception from addView is
            // swallowed, and the view is still returned.
            try{
                ((ViewPager)container).addView(mImageViews[position % mImageViews.length], 0);
            }
            catch (Exception e){}
            return mImageViews[position % mImageViews.length];
        }
    }

    /**
     * Sleeps one second on its own thread and has no other effect.
     */
    private class TimeThread extends Thread {

        public void run() {

            try {
                sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    class TimeCount extends CountDownTimerUtil {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时结束，自动翻到下一页
            vpIndex++;
            // vpIndex wraps to page 0 only once it is greater than the page count.
            if(vpIndex > (mImageViews.length)){
                vpIndex = 0;
            }
            // The animated page change fires onPageSelected, which restarts this timer unless the
            // new page is the last.
            vpImage.setCurrentItem(vpIndex, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    class TimeCountC extends CountDownTimer {

        public TimeCountC(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the one-second wait ends, MainActivity opens and this screen closes.
            Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
            startActivity(it);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Returns the query part of a URL string, for example "id=5" for a path ending in "?id=5". It
     * returns null when there is no query or the string cannot be parsed as a URL.
     */
    private String testUrl(String path){
        String result = null;
        try
        {
            URL aURL = new URL(path);
            result = aURL.getQuery();
        }
        catch (Exception e){}

        return result;
    }

    class TimeCountAd extends CountDownTimerUtil {

        public TimeCountAd(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_skip.setText("跳过广告 "+time);
            // Both branches act the same way: whenever jumpFlag is not 1, MainActivity opens,
            // whatever skip holds.
            if(jumpFlag != 1 && !skip){
                Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(it);
                finish();
            }
            else if(jumpFlag != 1 && skip){
                Intent it = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(it);
                finish();
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 2999 ms left the label shows 2998/900 = 3; with 1800 ms left it shows
            // 1799/900 = 1, since integer division drops the remainder.
            tv_skip.setText("跳过广告 "+((millisUntilFinished-1)/900));
            time = (int)(millisUntilFinished-1)/900;
            // A skip with jumpFlag 0 stops the countdown and runs onFinish now, which opens
            // MainActivity. A skip with any other jumpFlag only stops the countdown.
            if(skip == true && jumpFlag == 0){
                cancel();
                onFinish();
            }
            else if(skip == true && jumpFlag != 0){
                cancel();
            }
        }
    }

}
