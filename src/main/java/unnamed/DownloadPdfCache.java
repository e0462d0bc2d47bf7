/*
 * Builds the PDF list of one course folder from the store's records. fetch clears the map and
 * gives ids 0, 1, 2… in record order, so ids restart on every load. remove deletes through the
 * store first and drops items from memory only if that succeeds. After both, the count is posted
 * to the main thread, and the public methods that touch the map are synchronized on the cache.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.common.util.L;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded PDFs of one folder of a course: the recorded downloads whose files are there,
 * each under an id. Every load reports how many there are to the count callback, on the main
 * thread.
 */
public class DownloadPdfCache implements DataSource<PdfItem> {

    private final File dir;
    private final Callback<Long, Boolean> countCallback;
    private final Map<Integer, PdfItem> items = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadPdfCache(String dirName, String tiCourse, Callback<Long, Boolean> countCallback) {
        this.dir = DownloadCenter.getInstance().getStore().getDir(tiCourse, dirName);
        this.countCallback = countCallback;
    }

    @Override
    public synchronized List<PdfItem> fetch() {
        items.clear();
        int id = 0;
        for (PdfItem.Data data : DownloadCenter.getInstance().getStore().read(dir)) {
            File file = new File(dir, data.fileName == null ? "" : data.fileName);
            // Records without a file name or with no file on disk get no id; records A (present),
            // B (missing), C (present) give A id 0 and C id 1.
            if (data.fileName != null && file.isFile()) {
                PdfItem item = new PdfItem(id++, data, file.getPath());
                items.put(item.id, item);
            }
        }
        reportCount();
        // A copy in insertion order, matching the id order.
        return new ArrayList<>(items.values());
    }

    public synchronized PdfItem getItem(Integer id) {
        return items.get(id);
    }

    public synchronized long size() {
        return items.size();
    }

    /**
     * Loads again, after a download finished.
     */
    public void refresh() {
        fetch();
    }

    public synchronized void remove(Collection<PdfItem> removed) {
        try {
            DownloadCenter.getInstance().getStore().remove(dir, removed);
        } catch (IOException e) {
            L.e(this, e);
            return;
        }
        for (PdfItem item : removed) {
            items.remove(item.id);
        }
        reportCount();
    }

    private void reportCount() {
        // The size is captured now, so the posted value is the count at this moment rather than
        // when the main thread runs it.
        long count = items.size();
        mainHandler.post(() -> countCallback.apply(count));
    }
}
