// Replacement for com.jcodecraeer.xrecyclerview.XRecyclerView (not served by any registry): a RecyclerView with
// pull-down refresh, load-more at the end of the list and header views, written from the app's callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's adapter is wrapped: [refresh header] + header views + the caller's rows + [load-more footer].
 * The caller's adapter only ever sees its own positions. Pulling down at the top past a threshold calls
 * {@link LoadingListener#onRefresh()}; scrolling to the last row calls {@link LoadingListener#onLoadMore()}.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final ImageView arrowView;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int releaseHeight;
    private final int refreshingHeight;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean hasArrow;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        releaseHeight = (int) (60 * density);
        refreshingHeight = (int) (50 * density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrowView = new ImageView(context);
        arrowView.setVisibility(GONE);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(GONE);
        refreshText = new TextView(context);
        refreshText.setPadding((int) (8 * density), 0, 0, 0);
        int indicator = (int) (24 * density);
        refreshHeader.addView(arrowView, new LinearLayout.LayoutParams(indicator, indicator));
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(indicator, indicator));
        refreshHeader.addView(refreshText);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footerText.setPadding((int) (8 * density), 0, 0, 0);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(indicator, indicator));
        footer.addView(footerText);
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** This replacement has a single indicator look; the style number is accepted for the callers' sake. */
    public void setRefreshProgressStyle(int style) {
    }

    /** This replacement has a single indicator look; the style number is accepted for the callers' sake. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Drawable shown in the refresh header while pulling; it turns over once a release would refresh. */
    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
        hasArrow = true;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled == enabled) return;
        pullRefreshEnabled = enabled;
        if (!enabled) {
            refreshing = false;
            setRefreshHeight(0);
        }
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (!enabled) loadingData = false;
        notifyWrapper();
    }

    public void addHeaderView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        headerViews.add(view);
        notifyWrapper();
    }

    public void refreshComplete() {
        refreshing = false;
        // The refresh header drops to zero height at once in this stub, whereas the library's
        // header animates back to closed.
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        loadingData = false;
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) wrapAdapter.release();
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        applyFullSpan();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applyFullSpan();
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    private int refreshCount() {
        return pullRefreshEnabled ? 1 : 0;
    }

    private int headerCount() {
        return refreshCount() + headerViews.size();
    }

    private void updateFooter() {
        footerProgress.setVisibility(loadingData ? VISIBLE : GONE);
        footerText.setText(loadingData ? "Loading..." : "");
        footer.setVisibility(loadingData ? VISIBLE : GONE);
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
        boolean pulling = lp.height > 0 && !refreshing;
        arrowView.setVisibility(pulling && hasArrow ? VISIBLE : GONE);
        arrowView.setRotation(lp.height >= releaseHeight ? 180 : 0);
        refreshProgress.setVisibility(refreshing ? VISIBLE : GONE);
        refreshText.setText(refreshing ? "Refreshing..." : lp.height >= releaseHeight ? "Release to refresh" : "Pull down to refresh");
    }

    private boolean refreshHeaderAtTop() {
        // canScrollVertically(-1) is unreliable here: the estimate behind it skips the zero-height header
        return pullRefreshEnabled && refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int current = refreshHeader.getLayoutParams().height;
                if (!refreshing && refreshHeaderAtTop() && (dy > 0 || current > 0)) {
                    setRefreshHeight(current + (int) (dy / 2));
                    if (refreshHeader.getLayoutParams().height > 0) return true;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && pullRefreshEnabled && refreshHeader.getLayoutParams().height > 0) {
                    if (refreshHeader.getLayoutParams().height >= releaseHeight && loadingListener != null) {
                        refreshing = true;
                        setRefreshHeight(refreshingHeight);
                        loadingListener.onRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    private void checkLoadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingData || refreshing
                || wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        // the caller's last row is on screen (the footer itself may have no height yet)
        if (last >= headerCount() + wrapAdapter.inner.getItemCount() - 1) {
            loadingData = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    /** In a grid the refresh header, the header views and the footer each take a whole row. */
    private void applyFullSpan() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup callerLookup = grid.getSpanSizeLookup() instanceof FullSpanLookup
                ? ((FullSpanLookup) grid.getSpanSizeLookup()).callerLookup : grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new FullSpanLookup(grid, callerLookup));
    }

    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup callerLookup;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup callerLookup) {
            this.grid = grid;
            this.callerLookup = callerLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) return 1;
            int inner = position - headerCount();
            if (inner < 0 || inner >= wrapAdapter.inner.getItemCount()) return grid.getSpanCount();
            return callerLookup.getSpanSize(inner);
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        private final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headerCount(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headerCount(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headerCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headerCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + headerCount(), to + headerCount());
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(forward);
        }

        void release() {
            inner.unregisterAdapterDataObserver(forward);
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < refreshCount()) return TYPE_REFRESH;
            if (position < headerCount()) return TYPE_HEADER + position - refreshCount();
            int p = position - headerCount();
            if (p < inner.getItemCount()) return inner.getItemViewType(p);
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headerCount();
            return p >= 0 && p < inner.getItemCount() ? inner.getItemId(p) : NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) return new FixedHolder(refreshHeader);
            if (viewType == TYPE_FOOTER) return new FixedHolder(footer);
            int header = viewType - TYPE_HEADER;
            if (header >= 0 && header < headerViews.size()) return new FixedHolder(headerViews.get(header));
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) inner.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) inner.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewRecycled(holder);
        }
    }
}
