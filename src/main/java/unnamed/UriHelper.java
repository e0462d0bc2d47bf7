package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * The uri of a file.
 */
public final class UriHelper {

    private UriHelper() {
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}
