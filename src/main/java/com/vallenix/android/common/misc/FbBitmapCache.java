/*
 * Finds pictures by address in three places in turn: the in-memory cache of the data source, a
 * file in the device's image cache directory, then the network. Loading never writes back to
 * either cache; a caller that wants the picture kept calls save, which fills memory and the file.
 */
package com.vallenix.android.common.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.network.api.AbsImageApi;
import com.vallenix.android.common.util.IOUtils;
import com.vallenix.android.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures by address: in memory, then in the device's image cache, then from the network.
 */
public class FbBitmapCache {

    public interface LoadImageCallback {
        void onImageLoadSuccess(Bitmap bmp);

        void onImageLoadFail();
    }

    public Bitmap getBitmapIfExist(String url) {
        return FbDataSource.getInstance().bitmapCache().get(url);
    }

    /**
     * The file name is the address's hashCode in hex; for example, a hashCode of -1 gives
     * "ffffffff".
     */
    private File localFile(String url) {
        return new File(FbDataSource.getInstance().imageLocalCache().getDir(), Integer.toHexString(url.hashCode()));
    }

    /**
     * Loads the picture; checkLocal first looks in the device's image cache.
     */
    public void asyncGetBitmap(String url, boolean checkLocal, final LoadImageCallback callback) {
        File file = localFile(url);
        // A file that exists but does not decode falls through to the network; a file that decodes
        // answers the callback at once, on the calling thread.
        if (checkLocal && file.isFile()) {
            Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
            if (bmp != null) {
                callback.onImageLoadSuccess(bmp);
                return;
            }
        }
        // Both network outcomes end in the callback, and a null bitmap counts as a failure.
        new AbsImageApi<FbEmptyConst.EMPTY_FORM>(url, FbEmptyConst.EMPTY_FORM_INSTANCE) {
            @Override
            protected void onSuccess(Bitmap bmp) {
                super.onSuccess(bmp);
                if (bmp == null) {
                    callback.onImageLoadFail();
                } else {
                    callback.onImageLoadSuccess(bmp);
                }
            }

            @Override
            protected void onFailed(com.vallenix.android.common.exception.ApiException e) {
                super.onFailed(e);
                callback.onImageLoadFail();
            }
        }.call(null);
    }

    /**
     * Keeps the picture in memory and in the device's image cache.
     */
    public void save(String url, Bitmap bmp) {
        // Memory gets the picture first, so it stays there even when writing the file fails.
        FbDataSource.getInstance().bitmapCache().put(url, bmp);
        File file = localFile(url);
        // The directory is created first because FileOutputStream cannot create it.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e(this, e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
