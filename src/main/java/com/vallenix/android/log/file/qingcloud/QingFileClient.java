package com.vallenix.android.log.file.qingcloud;

/**
 * The log-file store's client: how an upload reports back.
 */
public class QingFileClient {

    public interface UploadCallback {
        void onFailed(Throwable e);

        void onSucceed();

        /**
         * Bytes sent so far of all.
         */
        void onProgress(long total, long current);
    }
}
