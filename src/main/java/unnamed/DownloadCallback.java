package unnamed;

/**
 * Hears how a download ended (on the main thread).
 */
public interface DownloadCallback {

    void onSuccess();

    void onFail(DownloadError error);
}
