/*
 * Decodes the body of an image GET response into a Bitmap. The HttpResponse overload opens the
 * body stream and reads its size through HttpUtils, then hands both to the stream overload. That
 * overload decodes at full size, or above MAX_SIZE clears the shared bitmap cache and decodes
 * downsampled. An ApiException from HttpUtils is rethrown as DecodeResponseException.
 */
package com.vallenix.android.common.network.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.common.util.IOUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public abstract class AbsImageApi<F extends IForm> extends AbsGetApi<F, Bitmap> {

    /**
     * Threshold of 1,048,576 bytes, compared against the size reported by
     * HttpUtils.getContentSize.
     */
    public static final long MAX_SIZE = 1024 * 1024;

    protected AbsImageApi(String baseUrl, F form) {
        super(baseUrl, form);
    }

    @Override
    protected Bitmap decodeResponse(HttpResponse response)
            throws DecodeResponseException {
        InputStream is = null;
        try {
            is = HttpUtils.responseToStreamForImage(response);
            int size = HttpUtils.getContentSize(response);
            return decodeResponse(is, size);
        } catch (ApiException e) {
            throw new DecodeResponseException(e);
        } finally {
            // Runs on success and on failure alike, so the stream is closed after decoding either
            // way.
            IOUtils.closeQuietly(is);
        }
    }

    protected Bitmap decodeResponse(InputStream is, int size) {
        Bitmap res;
        if (size > MAX_SIZE) {
            // large images: free cached bitmaps and decode downsampled
            FbDataSource.getInstance().bitmapCache().clear();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Example: a size of 2,500,000 gives ceil(2.38) = 3.
            opt.inSampleSize = (int) Math.ceil(size * 1.0 / MAX_SIZE);
            res = BitmapFactory.decodeStream(is, null, opt);
        } else {
            res = BitmapFactory.decodeStream(is);
        }
        return res;
    }

}
