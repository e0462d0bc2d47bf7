package com.vallenix.android.im.utils;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.util.L;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * New files for pictures and other media that the app takes, in its own storage.
 */
public final class FileUtils {

    public enum FileType {
        IMG("images", ".jpg");

        final String dir;
        final String suffix;

        FileType(String dir, String suffix) {
            this.dir = dir;
            this.suffix = suffix;
        }
    }

    private FileUtils() {
    }

    /**
     * An empty new file named by the time; null when it can't be made.
     */
    public static File createFile(FileType type) {
        File base = FbApplication.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = FbApplication.getInstance().getFilesDir();
        }
        File dir = new File(base, type.dir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + type.suffix;
        File file = new File(dir, name);
        try {
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            L.e(FileUtils.class, e);
            return null;
        }
    }
}
