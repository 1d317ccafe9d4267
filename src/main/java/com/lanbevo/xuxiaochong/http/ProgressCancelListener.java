/*
 * One no-argument callback; the implementing class decides what cancellation does.
 */
package com.lanbevo.xuxiaochong.http;

/**
 * 取消dialog监听
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
