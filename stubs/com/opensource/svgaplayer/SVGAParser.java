/*
 * Stand-in for SVGAPlayer's SVGAParser (the SVGA library is not served): it reads an animation
 * file from the app's assets and hands its bytes on as an entity on the main thread; a file
 * that is missing or empty is an error.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /**
     * Hears the frames an entity plays (not used by this stand-in).
     */
    public interface PlayCallback {
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        Handler main = new Handler(Looper.getMainLooper());
        byte[] data;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            data = null;
        }
        if (data == null || data.length == 0) {
            main.post(callback::onError);
        } else {
            final SVGAVideoEntity entity = new SVGAVideoEntity(data);
            main.post(() -> callback.onComplete(entity));
        }
    }
}
