/*
 * Drives the app's scan entries under Robolectric. One test signs in, taps the home pay entry and
 * feeds CaptureActivity a synthetic camera frame holding a QR code. It then checks that the
 * decoded text comes back as the "qr_scan_result" extra and appears in the log under that tag once
 * the result reaches MainActivity. The other test checks that the my tab's 扫一扫 item starts
 * CaptureActivity. frame builds the picture that handleFrame decodes, and AppDriver.settle runs
 * after each test.
 */
package com.lanbevo.xuxiaochong.jobs;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanbevo.xuxiaochong.AppDriver;
import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.myzixng.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 Scan a code: the home pay entry and the my tab's 扫一扫 open CaptureActivity, which decodes a camera frame's QR code. */
@RunWith(RobolectricTestRunner.class)
public class J29ScanTest {
    private static final String CODE = "https://www.shop.example/sites/m/pay?seller_id=2";
    /**
     * The same W and H size the buffer built in frame and are passed to handleFrame alongside it.
     */
    private static final int W = 320, H = 240;

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void scanACodeFromTheHomePayEntry() throws Exception {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.ll_cool_pay).performClick();
        // peek leaves the intent queued so followNext can still start the scanner. The intent is
        // kept to hand the scanner's result back to main at the end.
        Intent toScanner = shadowOf(AppDriver.app()).peekNextStartedActivity();
        CaptureActivity scanner = AppDriver.followNext();
        assertTrue(AppDriver.screenText(scanner).contains("将二维码放入取景框内"));

        // A true return here goes with a successful decode. The asserts after it check that the
        // scanner then finished with RESULT_OK.
        assertTrue(scanner.handleFrame(frame(CODE), W, H));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(CODE, result.getStringExtra("qr_scan_result"));
        // Robolectric does not carry results between activities by itself, so the scanner's result
        // is handed to main together with the intent that started it.
        shadowOf(main).receiveResult(toScanner, Activity.RESULT_OK, result);
        assertEquals(CODE, ShadowLog.getLogsForTag("qr_scan_result").get(0).msg);
    }

    @Test
    public void theMyTabsScanEntryOpensTheScanner() {
        AppDriver.signIn(AppDriver.newUser(), "123456");
        Activity main = AppDriver.startMain();
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitUntil("the my tab", () -> AppDriver.viewWithText(main, "扫一扫") != null);
        AppDriver.tap(main, "扫一扫");
        assertEquals(CaptureActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A W x H NV21 preview frame (luminance plane, then the chroma plane) showing a QR code of the text on white, as
     * the camera would deliver it. Level M: zxing's detector misreads some perfectly sharp level-L codes.
     */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
        // NV21 is W*H luminance bytes followed by W*H/2 interleaved chroma bytes: 320*240 = 76800,
        // plus 38400, gives 115200.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // The luminance plane starts at 235, video-range white, and the chroma plane at 128, which
        // carries no colour.
        Arrays.fill(nv21, 0, W * H, (byte) 235);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        // Centres the code: for a 200x200 matrix, left = (320-200)/2 = 60 and top = (240-200)/2 =
        // 20.
        int left = (W - code.getWidth()) / 2, top = (H - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only luminance is written, row-major, so dark modules become video-range
                    // black (16) and the chroma stays neutral.
                    nv21[(top + y) * W + left + x] = 16;
                }
            }
        }
        return nv21;
    }
}
