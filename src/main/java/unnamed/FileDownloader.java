/*
 * Downloads run on the io scheduler. The body is streamed into a sibling file ending in .part,
 * checked against the meta's md5 when there is one, then renamed onto the target path. Any
 * IOException along the way is logged, the part file is deleted and onFail is posted. Success
 * posts onSuccess, and both callbacks run on the main thread. The static download wraps this in an
 * Observable with no meta.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.common.util.L;
import com.vallenix.android.downloader.FileMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to a path in the background (through a part file, so that a broken download
 * leaves nothing at the path) and tells the callback on the main thread; with an md5 in the meta,
 * a file that doesn't match fails.
 */
public class FileDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The same download as an observable: the percent done (100 once the file is there), then
     * the end, or the failure.
     */
    public static Observable<Integer> download(String url, File file) {
        // Each subscription starts its own download; disposing does not stop a download already
        // under way.
        return Observable.create(emitter -> new FileDownloader().download(url, file.getPath(), null, new DownloadCallback() {
            @Override
            public void onSuccess() {
                emitter.onNext(100);
                emitter.onComplete();
            }

            @Override
            public void onFail(DownloadError error) {
                // tryOnError drops the error instead of throwing when the subscriber has already
                // gone.
                emitter.tryOnError(error);
            }
        }));
    }

    public void download(final String url, final String path, final FileMeta meta, final DownloadCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            File target = new File(path);
            File part = new File(path + ".part");
            try {
                File folder = target.getParentFile();
                // Missing parent folders are made; a folder that already exists, or a path with no
                // parent, passes.
                if (folder != null && !folder.exists() && !folder.mkdirs()) {
                    throw new IOException("can't make " + folder);
                }
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx status or a missing body becomes an IOException, so it goes
                    // through the same cleanup.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("status " + response.code() + " for " + url);
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
                if (meta != null && meta.getMd5() != null) {
                    try (okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(part))) {
                        // The whole part file is read into memory to hash it, and the hex is
                        // compared case-insensitively.
                        if (!meta.getMd5().equalsIgnoreCase(source.readByteString().md5().hex())) {
                            throw new IOException("md5 differs for " + url);
                        }
                    }
                }
                // Renaming last means the target path only appears once the file is complete and
                // checked.
                if (!part.renameTo(target)) {
                    throw new IOException("can't move " + part + " to " + target);
                }
                MAIN.post(callback::onSuccess);
            } catch (IOException e) {
                L.e(FileDownloader.class, e);
                // Removes a partial or mismatched file; a target left by an earlier run is not
                // touched here.
                part.delete();
                MAIN.post(() -> callback.onFail(new DownloadError("download failed: " + url, e)));
            }
        });
    }
}
