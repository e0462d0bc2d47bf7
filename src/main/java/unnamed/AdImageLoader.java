package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallenix.android.common.FbApplication;

import java.io.File;

/**
 * The downloaded images of the launch-screen ads, one file per image address.
 */
public class AdImageLoader {

    private static AdImageLoader instance;

    public static AdImageLoader getInstance() {
        if (instance == null) {
            synchronized (AdImageLoader.class) {
                if (instance == null) {
                    instance = new AdImageLoader();
                }
            }
        }
        return instance;
    }

    public File getImageFile(String url) {
        File dir = new File(FbApplication.getInstance().getFilesDir(), "ad_launcher");
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    /**
     * The image of url, scaled down by powers of two until it is no taller than maxHeight; null
     * when it was not downloaded or can't be read.
     */
    public Bitmap loadBitmap(String url, int maxHeight) {
        if (url == null) {
            return null;
        }
        File file = getImageFile(url);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (maxHeight > 0 && options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
