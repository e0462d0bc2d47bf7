package com.vallenix.android.module.share.utils;

import android.net.Uri;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.RequestAbortedException;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * Helpers of sharing: the picture of a shared page, and the share texts the server keeps for a
 * kind of share.
 */
public final class ShareUtils {

    /**
     * What loadShareInfo asks for: the kind of share and its arguments.
     */
    public static class RequestBody {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        public RequestBody(int type) {
            fields.put("type", type);
        }

        public RequestBody add(String name, Object value) {
            fields.put(name, value);
            return this;
        }
    }

    interface Service {
        @POST("{tiCourse}/share/info")
        Call<ShareInfo> getShareInfo(@Path("tiCourse") String tiCourse, @Body Map<String, Object> body);
    }

    private ShareUtils() {
    }

    /**
     * The server's snapshot of a page as a picture; with the app's QR code on it when qrCode.
     */
    public static String getShareImageUrl(String pageUrl, boolean qrCode) {
        return ApiConfig.getBaseUrl() + "share/snapshot?url=" + Uri.encode(pageUrl == null ? "" : pageUrl)
                + "&qrcode=" + (qrCode ? 1 : 0);
    }

    /**
     * Fills in what the server says for this share, over what the info held; runs on the
     * calling thread.
     */
    public static void loadShareInfo(String tiCourse, ShareInfo info, RequestBody request) throws ApiException {
        ShareInfo loaded;
        try {
            loaded = RetrofitFactory.execute(RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class)
                    .getShareInfo(tiCourse, request.fields));
        } catch (RequestAbortedException e) {
            throw new ApiException(e);
        }
        if (loaded == null) {
            return;
        }
        if (loaded.getTitle() != null) {
            info.setTitle(loaded.getTitle());
        }
        if (loaded.getDescription() != null) {
            info.setDescription(loaded.getDescription());
        }
        if (loaded.getJumpUrl() != null) {
            info.setJumpUrl(loaded.getJumpUrl());
        }
        if (loaded.getText() != null) {
            info.setText(loaded.getText());
        }
        if (loaded.getImageUrl() != null) {
            info.setImageUrl(loaded.getImageUrl());
        }
    }
}
