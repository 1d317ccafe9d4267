/*
 * Runs a decode loop between the UI thread and one decoder thread. requestFrame asks the camera
 * for a single preview frame, and onPreviewFrame hands it to the decoder executor. handleFrame
 * then either finishes the screen with the text or makes the UI thread request the next frame. The
 * camera opens only once the activity is resumed and the preview surface exists, which hasSurface
 * tracks. The volatile done flag, set by the decoder thread, stops the loop for good; onPause
 * closes the camera and shuts the executor, and onResume rebuilds both.
 */
package com.lanbevo.xuxiaochong.myzixng;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbevo.xuxiaochong.base.BaseActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code from the camera preview and returns its text as the "qr_scan_result" extra
 * with RESULT_OK. Each preview frame is decoded off the main thread; the next frame is asked for
 * only when the last one held no code.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String SCAN_RESULT = "qr_scan_result";

    /**
     * Shared by all decode calls, so access is locked on it and it is reset after each frame.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private SurfaceView surfaceView;
    private TextView statusTV;
    private Camera camera;
    private boolean hasSurface;
    private ExecutorService decoder;
    /**
     * Written on the decoder thread and read on the UI thread, hence volatile.
     */
    private volatile boolean done;

    @Override
    protected void initView() {
        super.initView();
        // TRY_HARDER trades speed per frame for better detection; the character set tells ZXing
        // how to turn the code's bytes into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusTV = new TextView(this);
        statusTV.setText("将二维码放入取景框内，即可自动扫描");
        statusTV.setTextColor(Color.WHITE);
        statusTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusTV.setGravity(Gravity.CENTER);
        // 24 dp in pixels, e.g. 72 px at density 3.0; the bottom padding is twice that.
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        statusTV.setPadding(pad, pad, pad, pad * 2);
        root.addView(statusTV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new executor each time, because the one from the last onPause was shut down and cannot
        // run tasks again.
        decoder = Executors.newSingleThreadExecutor();
        SurfaceHolder holder = surfaceView.getHolder();
        // With the surface already there, open now; otherwise surfaceCreated opens the camera
        // later.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // shutdownNow discards any frame still queued; onPreviewFrame checks isShutdown, so no
        // task is submitted afterwards.
        decoder.shutdownNow();
        // While the surface lives, the callback stays registered so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated creation callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera is released in onPause.
        hasSurface = false;
    }

    /**
     * The camera is a device: when it can't be opened (no camera, no permission) the screen says
     * so and stays open.
     */
    private void openCamera(SurfaceHolder holder) {
        // An open camera is kept as it is, since opening it a second time would fail.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() gives the first back-facing camera, or null when there is none. The
            // null case becomes an exception so the catch below handles it like any other failure.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back-facing camera");
            }
            // Rotates the on-screen preview for the portrait screen; the bytes passed to
            // onPreviewFrame stay unrotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it, since setParameters throws on
            // an unsupported mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the decode loop with the first one-shot frame request.
            requestFrame();
        } catch (IOException | RuntimeException e) {
            // Releases whatever was opened before the failure, leaving camera null.
            closeCamera();
            statusTV.setText("无法打开相机，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears the pending frame request first so no callback comes for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        // A one-shot callback delivers a single frame, so each decode attempt has to ask again.
        // Once done is set, no more frames are requested.
        if (camera != null && !done) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The size comes from the camera's current parameters, since the byte array carries no
        // dimensions.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // After onPause the executor is shut down and would reject the task, so the frame is
        // dropped.
        if (decoder.isShutdown()) {
            return;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                if (!handleFrame(data, width, height)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Back on the UI thread, where the camera is opened and closed, so
                            // this check never runs at the same time as closeCamera.
                            requestFrame();
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes one preview frame (NV21/YUV: its first width*height bytes are the luminance). When it
     * holds a QR code, the screen returns the text to the caller.
     *
     * @return whether a code was found
     */
    public boolean handleFrame(byte[] yuv, int width, int height) {
        // The luminance plane needs width*height bytes: a 640x480 preview needs 307200, and a full
        // NV21 frame of that size is 460800 (1.5 bytes per pixel). A frame that arrives after a
        // success is skipped because done is set.
        if (done || yuv == null || width <= 0 || height <= 0 || yuv.length < width * height) {
            return false;
        }
        // The whole frame is the scan area, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        final Result result;
        synchronized (reader) {
            try {
                // ReaderException covers frames with no code or an unreadable one. The finally
                // reset runs on both paths, so the next frame starts from clean reader state.
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (ReaderException e) {
                return false;
            } finally {
                reader.reset();
            }
        }
        // Set before posting, so frames still queued or arriving meanwhile return false at once
        // and no further frame is requested.
        done = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra(SCAN_RESULT, result.getText());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        return true;
    }
}
