// Replacement for com.jcodecraeer.xrecyclerview.ProgressStyle (not served by any registry): the indicator style number
// callers hand to XRecyclerView.setRefreshProgressStyle / setLoadingMoreProgressStyle.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
