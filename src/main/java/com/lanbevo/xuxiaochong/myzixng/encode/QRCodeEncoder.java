/*
 * Encodes with ZXing's QRCodeWriter into a bit matrix, then copies it pixel by pixel into an ARGB
 * bitmap.
 */
package com.lanbevo.xuxiaochong.myzixng.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Turns a string into a black-on-white QR code bitmap.
 */
public final class QRCodeEncoder {
    /**
     * Requested side length in pixels; the writer may return a larger matrix when the code needs
     * more modules than fit.
     */
    private static final int SIZE = 600;

    /**
     * @return the QR bitmap, or null for empty text
     */
    public static Bitmap encodeAsBitmap(String contents) throws WriterException {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major index: pixel (x, y) sits at y*width + x, the layout setPixels reads with
            // stride width.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
