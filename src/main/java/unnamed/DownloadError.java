package unnamed;

/**
 * Why a download failed.
 */
public class DownloadError extends Exception {

    public DownloadError(String message, Throwable cause) {
        super(message, cause);
    }
}
