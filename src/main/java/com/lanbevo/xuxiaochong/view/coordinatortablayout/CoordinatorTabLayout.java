/*
 * Builds, in code, an AppBarLayout inside this CoordinatorLayout: a collapsing area with the
 * header frame in parallax and the toolbar pinned, and a tab row under it. After inflation,
 * onFinishInflate moves the layout's own children: a ViewPager becomes a scrolling sibling of the
 * app bar, and any other view goes into the header frame. setTitle, setBackEnable and
 * setupWithViewPager return this so they can be chained.
 */
package com.lanbevo.xuxiaochong.view.coordinatortablayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbevo.xuxiaochong.R;

/**
 * A header that collapses under a toolbar, with a tab row for a ViewPager below it. The views
 * given in the layout become the header; a ViewPager among them instead goes below the tabs and
 * scrolls the header away (a ViewPager elsewhere works as well, the header then stays).
 */
public class CoordinatorTabLayout extends CoordinatorLayout {
    private final FrameLayout header;
    private final Toolbar toolbar;
    private final TabLayout tabLayout;

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppBarLayout appBar = new AppBarLayout(context);
        CollapsingToolbarLayout collapsing = new CollapsingToolbarLayout(context);
        // The collapsing layout draws no title of its own, so the text set through setTitle shows
        // only on the toolbar.
        collapsing.setTitleEnabled(false);
        header = new FrameLayout(context);
        CollapsingToolbarLayout.LayoutParams headerLp = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        collapsing.addView(header, headerLp);
        toolbar = new Toolbar(context);
        CollapsingToolbarLayout.LayoutParams toolbarLp = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarLp.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        collapsing.addView(toolbar, toolbarLp);
        AppBarLayout.LayoutParams collapsingLp = new AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // SCROLL lets the collapsing area scroll off with the pager's content.
        // EXIT_UNTIL_COLLAPSED stops it once only its minimum height, the pinned toolbar, is left.
        // The tab row has no scroll flags and stays below the toolbar.
        collapsingLp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBar.addView(collapsing, collapsingLp);
        tabLayout = new TabLayout(context);
        appBar.addView(tabLayout, new AppBarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The app bar is added here, before the inflater adds the layout's children, so it is
        // child 0 when onFinishInflate runs.
        addView(appBar, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // children from the layout come after the app bar
        View[] children = new View[getChildCount() - 1];
        // The children are copied out before removeViews so their indices stay stable; re-adding
        // while walking the live child list would shift them. With no children the array is empty
        // and nothing moves.
        for (int i = 0; i < children.length; i++) children[i] = getChildAt(i + 1);
        removeViews(1, children.length);
        for (View child : children) {
            if (child instanceof ViewPager) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // ScrollingViewBehavior lays the pager out below the app bar and passes its nested
                // scrolls to the app bar, which is what collapses the header.
                lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                addView(child, lp);
            } else {
                // Views are added in their layout order, so later ones draw over earlier ones in
                // the header frame.
                header.addView(child);
            }
        }
    }

    public CoordinatorTabLayout setTitle(String title) {
        toolbar.setTitle(title);
        return this;
    }

    /** With true a back arrow in the toolbar finishes the activity. */
    public CoordinatorTabLayout setBackEnable(boolean enable) {
        if (!enable) {
            toolbar.setNavigationIcon(null);
            return this;
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // Walks down the ContextWrapper chain, because the view's context may be a
                // wrapper, such as a theme wrapper, around the activity. If no Activity is found,
                // the tap does nothing.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) ((Activity) c).finish();
            }
        });
        return this;
    }

    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        return this;
    }
}
