/*
 * Keeps track of downloaded PDFs with one index file per folder. Each folder under the app's
 * external files directory holds a downloads.json with the JSON records of its downloads. The
 * single DownloadCenter owns one Store, whose read and remove methods synchronize on that Store
 * instance, so an index is not read while a removal is rewriting it. A missing index reads as an
 * empty list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.json.JsonMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's downloaded PDFs. They lie in folders under the app's external files ("pdf/<course>/
 * <folder>"), each folder with the records of its downloads in "downloads.json".
 */
public class DownloadCenter {

    private static DownloadCenter instance;

    private final Store store = new Store();

    public static DownloadCenter getInstance() {
        if (instance == null) {
            synchronized (DownloadCenter.class) {
                if (instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }

    public Store getStore() {
        return store;
    }

    public static class Store {

        static final String INDEX = "downloads.json";

        public File getDir(String tiCourse, String dirName) {
            // With course "xingce" and folder "a", the folder is "<external files>/pdf/xingce/a".
            return new File(FbApplication.getInstance().getExternalFilesDir(null), "pdf/" + tiCourse + "/" + dirName);
        }

        /**
         * Whether the download from this source was finished into this file: the folder's records
         * name it, and the file is there.
         */
        public boolean isDownloaded(String sourceUrl, String fileName) {
            // fileName is a full path. The file itself is checked on disk, and its parent folder
            // is where the index is read; only the name part is compared with the records.
            File file = new File(fileName);
            if (!file.isFile()) {
                return false;
            }
            for (PdfItem.Data data : read(file.getParentFile())) {
                // Null is checked on the record's sourceUrl. A null sourceUrl argument never
                // matches, since equals(null) is false.
                if (data.sourceUrl != null && data.sourceUrl.equals(sourceUrl) && file.getName().equals(data.fileName)) {
                    return true;
                }
            }
            return false;
        }

        synchronized List<PdfItem.Data> read(File dir) {
            File index = new File(dir, INDEX);
            if (!index.isFile()) {
                return new ArrayList<>();
            }
            try {
                // An unreadable or corrupt index is treated like a missing one, so isDownloaded
                // answers false instead of failing.
                return parse(index);
            } catch (IOException e) {
                return new ArrayList<>();
            }
        }

        /**
         * Deletes the items' files and their records.
         */
        synchronized void remove(File dir, Collection<PdfItem> items) throws IOException {
            File index = new File(dir, INDEX);
            // Unlike read, a corrupt index here throws IOException before the loop, so no file is
            // deleted and the index is not overwritten.
            List<PdfItem.Data> kept = index.isFile() ? parse(index) : new ArrayList<>();
            for (PdfItem item : items) {
                new File(item.fileName).delete();
                // Every record with that file name is dropped, duplicates included.
                kept.removeIf(data -> data.fileName != null && data.fileName.equals(item.data.fileName));
            }
            // The index is rewritten whole from the kept records, even when nothing matched, so an
            // emptied folder still keeps an index file.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, INDEX)), StandardCharsets.UTF_8)) {
                writer.write(JsonMapper.getSerializer().toJson(kept));
            }
        }

        private static List<PdfItem.Data> parse(File index) throws IOException {
            try (Reader reader = new InputStreamReader(new FileInputStream(index), StandardCharsets.UTF_8)) {
                List<PdfItem.Data> list = JsonMapper.getDeserializer().fromJson(reader,
                        new TypeToken<List<PdfItem.Data>>() {
                        }.getType());
                // An empty index file makes the deserializer return null, which becomes an empty
                // list.
                return list == null ? new ArrayList<>() : list;
            } catch (RuntimeException e) {
                // Malformed JSON comes out of the parser as a runtime exception; wrapping it
                // leaves callers one checked IOException to handle.
                throw new IOException(e);
            }
        }
    }
}
