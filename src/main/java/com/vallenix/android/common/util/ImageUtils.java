/*
 * Decodes a picture file scaled down by a power of two so that both its sides fit a limit.
 */
package com.vallenix.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decoding of picture files.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the file, halving its size until neither side exceeds maxSide; null when it is no
     * picture.
     */
    public static Bitmap decodeBitmap(String path, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is read, no pixels; for a file that is no picture the sizes stay
        // non-positive.
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: 4000x3000 with maxSide 1000 tries 1, 2, then 4 and stops there, giving
        // 1000x750.
        while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        // Each decode opens the file anew, since the first pass used up its stream.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
