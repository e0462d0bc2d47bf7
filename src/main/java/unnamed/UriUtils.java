package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The file behind a uri: a file uri's path, or the data column of a media uri.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = AppHolder.getApp().getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return new File(path);
                }
            }
        }
        return new File(uri.getPath());
    }
}
