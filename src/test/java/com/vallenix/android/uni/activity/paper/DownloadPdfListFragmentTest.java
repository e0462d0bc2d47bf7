/*
 * Drives the downloaded-paper list screen under Robolectric against a folder prepared on disk.
 * setUp writes two PDF files and a records file listing three downloads, the third without its
 * file, so each test starts from a list of two. open builds the activity for the sikao course,
 * list forces a measure and layout so that rows exist to click, and title reads the title bar,
 * which carries the count. The tests cover opening a PDF in a viewer, selecting and deleting in
 * edit mode, select all, and a finished-download broadcast that raises the count.
 */
package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadPdfListFragmentTest {

    /**
     * The paper folder under the app's external files directory, set in setUp. download writes
     * into it and the deletion checks read from it.
     */
    private File dir;

    /**
     * The folder as the paper download leaves it: the PDFs and the records of their downloads.
     */
    private void download(String records, String... files) throws IOException {
        // The folder must exist before the first write, since Files.write does not create parent
        // folders. On a later call the folder already exists and mkdirs changes nothing.
        dir.mkdirs();
        for (String file : files) {
            // Each named file gets only a short PDF header as its whole content.
            Files.write(new File(dir, file).toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        }
        // The records are written after the files and replace any earlier downloads.json in full.
        // A second call can therefore retitle records as well as add them.
        Files.write(new File(dir, "downloads.json").toPath(), records.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The sikao segment matches the course extra that open passes, and the viewer test checks
        // the same path suffix.
        dir = new File(context.getExternalFilesDir(null), "pdf/sikao/paper");
        // There are three records but only 1.pdf and 2.pdf on disk. A record whose file is
        // missing, here 3.pdf, is expected to stay off the list, which is why the tests wait for
        // two items.
        download("[{\"sourceUrl\":\"http://x/1.pdf\",\"title\":\"2020国考\",\"fileName\":\"1.pdf\"},"
                + "{\"sourceUrl\":\"http://x/2.pdf\",\"title\":\"2019国考\",\"fileName\":\"2.pdf\"},"
                + "{\"sourceUrl\":\"http://x/3.pdf\",\"title\":\"未下完\",\"fileName\":\"3.pdf\"}]", "1.pdf", "2.pdf");
    }

    private static DownloadPdfListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadPdfListActivity.class)
                .putExtra("tiCourse", "sikao");
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when it returns.
        return Robolectric.buildActivity(DownloadPdfListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(DownloadPdfListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 by 1920 lets the layout manager bind item views, so
        // findViewByPosition can return rows to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(DownloadPdfListActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString();
    }

    @Test
    public void listsTheDownloadedPdfsAndOpensOneInTheViewer() {
        DownloadPdfListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills in later, so the test waits until the adapter holds the two PDFs whose
        // files exist before it reads 试卷(2) from the title.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("试卷(2)", title(activity));

        // Position 0 is the first record, 2020国考, so the rows follow the order of the records.
        View first = list(activity).getLayoutManager().findViewByPosition(0);
        assertEquals("2020国考", ((TextView) first.findViewById(R.id.download_pdf_title)).getText().toString());
        first.performClick();

        // The tap should start a view intent of type application/pdf whose path is the setUp
        // folder plus 1.pdf.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith("/pdf/sikao/paper/1.pdf"));
    }

    @Test
    public void editModeDeletesTheSelectedPdfs() {
        DownloadPdfListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);

        // The title bar's right button enters edit mode, which the visible edit bar confirms.
        activity.findViewById(R.id.title_bar_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_pdf_edit_bar).getVisibility());
        // Tapping row 1, the 2019国考 record, selects it, so the delete label reads 删除(1).
        list(activity).getLayoutManager().findViewByPosition(1).performClick();
        TextView delete = activity.findViewById(R.id.download_pdf_delete);
        assertEquals("删除(1)", delete.getText().toString());
        // In edit mode a tap selects, it opens nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        delete.performClick();
        // Advancing the main looper by 300 ms lets delayed work from the delete run before the
        // list, the files and the title are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(1, list.getAdapter().getItemCount());
        // Only the selected file goes: 2.pdf is removed, 1.pdf stays, the title drops to 试卷(1) and
        // the edit bar is hidden.
        assertFalse(new File(dir, "2.pdf").exists());
        assertTrue(new File(dir, "1.pdf").exists());
        assertEquals("试卷(1)", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.download_pdf_edit_bar).getVisibility());
    }

    @Test
    public void selectAllCountsEveryPdf() {
        DownloadPdfListActivity activity = open();
        BackendRule.await(() -> list(activity).getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.title_bar_right).performClick();
        // With two rows, select all makes the delete label read 删除(2).
        activity.findViewById(R.id.download_pdf_select_all).performClick();

        assertEquals("删除(2)", ((TextView) activity.findViewById(R.id.download_pdf_delete)).getText().toString());
    }

    @Test
    public void aFinishedDownloadIsCounted() throws IOException {
        DownloadPdfListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);

        // These are the setUp records with the third retitled, and 3.pdf is now written, as a
        // finished download would leave the folder. 1.pdf and 2.pdf remain from setUp.
        download("[{\"sourceUrl\":\"http://x/1.pdf\",\"title\":\"2020国考\",\"fileName\":\"1.pdf\"},"
                + "{\"sourceUrl\":\"http://x/2.pdf\",\"title\":\"2019国考\",\"fileName\":\"2.pdf\"},"
                + "{\"sourceUrl\":\"http://x/3.pdf\",\"title\":\"2018国考\",\"fileName\":\"3.pdf\"}]", "3.pdf");
        // The broadcast tells the screen to reload. Idling the main looper delivers it, so the
        // title then counts all three files.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.download.paper.pdf.succ"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("试卷(3)", title(activity));
    }
}
