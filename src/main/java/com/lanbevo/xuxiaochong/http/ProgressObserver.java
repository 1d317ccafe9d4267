/*
 * Bridges an RxJava request to the screen: onSubscribe keeps the Disposable and opens the dialog,
 * onNext forwards each value to the listener, and onError or onComplete close the dialog, with
 * onError also showing a toast. Cancelling the dialog calls onCancelProgress, which disposes the
 * kept Disposable so the request stops. The dialog and the disposable are the state these
 * callbacks share.
 */
package com.lanbevo.xuxiaochong.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer handed to ApiMethods: shows a progress dialog while the request runs (cancelling it
 * disposes the request), passes the answer to the listener and tells the user when it failed.
 */
public class ProgressObserver<T> implements Observer<T>, ProgressCancelListener {
    private final Context context;
    private final ObserverOnNextListener<T> listener;
    private final boolean showProgress;
    private ProgressDialog dialog;
    private Disposable disposable;

    /**
     * Shows the progress dialog by default.
     */
    public ProgressObserver(Context context, ObserverOnNextListener<T> listener) {
        this(context, listener, true);
    }

    public ProgressObserver(Context context, ObserverOnNextListener<T> listener, boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept before the dialog opens, since the dialog's cancel listener needs it to stop the
        // request.
        disposable = d;
        if (showProgress) {
            showProgressDialog();
        }
    }

    /**
     * Does not close the dialog; that waits for onComplete, so a stream with several values keeps
     * it open until the end.
     */
    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        if (context != null) {
            Toast.makeText(context, errorText(e), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        // Guarded so a second cancel, or one after the stream ended, does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void showProgressDialog() {
        // A dialog needs a live activity window; other contexts just skip it.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelProgress();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Skips dismiss when the activity is already destroyed, as its window is gone. The field
        // is cleared either way, so a later showProgressDialog builds a new dialog.
        if (dialog != null && dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static String errorText(Throwable e) {
        // Order matters: SocketTimeoutException is itself an IOException, so it is tested first.
        // HttpException carries the HTTP status, so a 500 reply gives the server-error text ending
        // in (500).
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof HttpException) {
            return "服务器错误（" + ((HttpException) e).code() + "）";
        } else if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "请求失败：" + e.getMessage();
    }
}
