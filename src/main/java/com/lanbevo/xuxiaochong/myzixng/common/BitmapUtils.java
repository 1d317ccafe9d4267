package com.lanbevo.xuxiaochong.myzixng.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads pictures at a size fit for the screen.
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 800;

    /**
     * The picture file at path, scaled down by a power of two until no side exceeds 800 px;
     * null when path is no readable picture.
     */
    public static Bitmap getCompressedBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
