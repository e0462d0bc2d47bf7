/*
 * Fetches one URL with a GET through HttpTask and streams the body into a temporary file beside
 * the destination, renaming it into place only after a complete write with no stop requested.
 * download() blocks on the calling thread. stop() can be called from another thread: it sets a
 * volatile flag and aborts the task, and the flag lets download() tell a requested stop from a
 * network loss. The finally block deletes any temporary file that is left, whichever way
 * download() exits.
 */
package com.vallenix.truman.logic.download.episode;

import com.vallenix.android.common.exception.NetworkNotAvailableException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.network.http.HttpTask;
import com.vallenix.android.common.util.IOUtils;
import com.vallenix.android.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads one address to a file with the app's HTTP client (and its cookies): into
 * "<dest>.tmp" first, renamed to dest when complete, so a failed or stopped download never
 * leaves a partial dest. download() answers RESULT_SUCCESS, RESULT_FAILED or RESULT_STOPPED.
 */
public class HttpDownloader {

    /**
     * Return codes of download(); MaterialManager acts only on RESULT_SUCCESS.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_STOPPED = 3;

    private static final String TAG = "HttpDownloader";

    private final HttpTask<Void> task;
    private final String destPath;
    /**
     * Volatile because stop() writes it on a different thread from the one running download().
     */
    private volatile boolean stopped = false;

    public HttpDownloader(String url, String destPath) {
        this.task = new HttpTask<Void>(new HttpGet(url));
        this.destPath = destPath;
    }

    public int download() {
        File tmp = new File(destPath + ".tmp");
        OutputStream out = null;
        try {
            HttpResponse response = task.execute();
            int status = response.getStatusLine().getStatusCode();
            // A status other than 200, or a response with no body, fails before any file is
            // opened.
            if (status != 200 || response.getEntity() == null) {
                L.e(TAG, "download " + task.getRequest().getURI() + ": " + status);
                return RESULT_FAILED;
            }
            // Creates a missing lesson folder first, so opening the stream below does not fail
            // only because the parent directory is absent.
            File parent = tmp.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(tmp);
            response.getEntity().writeTo(out);
            // Closing here and then nulling the reference turns the finally's closeQuietly into a
            // no-op on the normal path, while a stream left open by a throwing writeTo is still
            // closed there.
            out.close();
            out = null;
            // A stop that lands after the body is fully written still discards it: the temporary
            // file stays, the finally deletes it, and dest is never created.
            if (stopped) {
                return RESULT_STOPPED;
            }
            // If the rename fails, tmp still exists, so the finally removes it and the caller gets
            // RESULT_FAILED.
            return tmp.renameTo(new File(destPath)) ? RESULT_SUCCESS : RESULT_FAILED;
        } catch (RequestAbortedException e) {
            // An aborted request counts as stopped and is not logged.
            return RESULT_STOPPED;
        } catch (NetworkNotAvailableException e) {
            L.e(TAG, e);
            // The flag decides whether a lost connection during a stop is reported as stopped or
            // failed.
            return stopped ? RESULT_STOPPED : RESULT_FAILED;
        } catch (IOException e) {
            L.e(TAG, e);
            return RESULT_FAILED;
        } finally {
            IOUtils.closeQuietly(out);
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * Ends a download running on another thread.
     */
    public void stop() {
        // The flag is set before the abort, so the download thread already sees it when the abort
        // reaches its catch blocks.
        stopped = true;
        task.abort();
    }
}
