/*
 * Hosts two collection tabs, shops and goods, in one container. onCreate creates both fragments
 * once and shows the shop one; the radio group then swaps them by hiding one and showing the
 * other. A fragment is added on its first show and only hidden or shown after that, so each keeps
 * its instance rather than being replaced.
 */
package com.lanbevo.xuxiaochong.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.fragment.GoodsCollectFragment;
import com.lanbevo.xuxiaochong.fragment.ShopCollectFragment;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * 收藏页面
 */

public class CollectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mainRadioGroup;
    private CommonTitle title;
    /**
     * Both fragments are created once in onCreate and reused for every tab switch.
     */
    private ShopCollectFragment shopCollectFragment;
    private GoodsCollectFragment  goodsCollectFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collect);

        title = (CommonTitle) findViewById(R.id.ct_title);
        title.setActivity(this);
        mainRadioGroup = findViewById(R.id.rg_type);
        mainRadioGroup.setOnCheckedChangeListener(this);

        shopCollectFragment = new ShopCollectFragment();
        goodsCollectFragment = new GoodsCollectFragment();
        showFragment(R.id.content_frame, shopCollectFragment, "shopCollectFragment");
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ids other than the two tabs are ignored.
        switch (checkedId) {
            case R.id.rb_shop:
                // The other fragment is hidden first, because both share content_frame and only
                // one should be visible.
                hideFragment(goodsCollectFragment);
                showFragment(R.id.content_frame, shopCollectFragment, "shopCollectFragment");
                break;
            case R.id.rb_goods:
                hideFragment(shopCollectFragment);
                showFragment(R.id.content_frame, goodsCollectFragment, "goodsCollectFragment");
                break;
            default:
                break;
        }
    }


    private void showFragment(int contentId, Fragment fragment, String tag) {
        FragmentManager manager;
        FragmentTransaction transaction;
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        try {
            // An already visible fragment returns early; the begun transaction is never committed,
            // so nothing changes.
            if (fragment.isVisible()) {
                return;
            }
            // The first show adds the fragment to the container; later shows only unhide the same
            // instance.
            if (!fragment.isAdded()) {

                transaction.add(contentId, fragment);

            }else{
                transaction.show(fragment);

            }
            // commitAllowingStateLoss lets the commit go through even after state is saved, at the
            // risk of losing this change on restore; any exception here is swallowed.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
        }

    }

    private void hideFragment(Fragment fragment) {
        FragmentManager manager;
        FragmentTransaction transaction;
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Only a visible fragment is hidden; otherwise an empty transaction is committed.
        if (fragment.isVisible()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
