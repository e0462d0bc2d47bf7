/*
 * Uploads each file in the app's log folder, one PUT request per file, on a new thread named
 * log-upload, and returns a handle that stops the upload. Progress, success and failure are all
 * reported on that thread, not on the main thread.
 */
package unnamed;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.log.file.qingcloud.QingFileClient;
import com.vallenix.truman.constant.TrumanUrl;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the log files the app keeps on the device (the "log" folder of its files) to the server,
 * each under "logs/<prefix>/<file name>", off the main thread; the callback hears the progress in
 * bytes, then success or the failure.
 */
public final class LogUploader {

    private static final MediaType TEXT = MediaType.parse("text/plain");

    private LogUploader() {
    }

    public static Cancelable upload(String prefix, QingFileClient.UploadCallback callback) {
        // The worker and the returned cancel handle share this flag. It is checked before each
        // file and before the final callback, so a file that is already being sent still finishes.
        final boolean[] canceled = {false};
        Thread thread = new Thread(() -> {
            File[] files = new File(FbApplication.getInstance().getFilesDir(), "log").listFiles();
            // The total is summed before anything is sent. With files of 100 and 300 bytes,
            // progress reports (400, 100) and then (400, 400). A missing folder gives no files and
            // goes straight to success.
            long total = 0;
            for (File file : files == null ? new File[0] : files) {
                total += file.length();
            }
            long sent = 0;
            OkHttpClient client = new OkHttpClient();
            try {
                for (File file : files == null ? new File[0] : files) {
                    if (canceled[0]) {
                        return;
                    }
                    Request request = new Request.Builder()
                            .url(TrumanUrl.getPrefix() + "/logs/" + prefix + "/" + file.getName())
                            .put(RequestBody.create(TEXT, file))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            // A reply outside the 2xx range stops the remaining files and reports
                            // failure with its status code.
                            throw new IOException("status " + response.code());
                        }
                    }
                    sent += file.length();
                    callback.onProgress(total, sent);
                }
                if (!canceled[0]) {
                    callback.onSucceed();
                }
            } catch (IOException e) {
                if (!canceled[0]) {
                    callback.onFailed(e);
                }
            }
        }, "log-upload");
        thread.start();
        return () -> canceled[0] = true;
    }
}
