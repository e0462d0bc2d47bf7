/*
 * File checks that accept null, by path or by File.
 */
package unnamed;

import java.io.File;

/**
 * Files by path.
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean isFileExists(File file) {
        // An empty file counts as not existing, and a null file gives false.
        return file != null && file.exists() && file.length() > 0;
    }
}
