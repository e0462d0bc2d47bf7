/*
 * Robolectric tests for the picture-cropping screen, reached as question search reaches it.
 * picture writes a blank PNG of a given size into the cache. openFromSearch passes that file to
 * the search fragment as an album pick and starts the crop activity from the intent the search
 * page queues. It then waits until a crop frame exists. result checks that the screen finished
 * with RESULT_OK and decodes the file at the returned pic_path, so each test can check the crop's
 * size.
 */
package com.vallenix.android.module.ti.search.picClip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.ti.search.home.SearchActivity;
import com.vallenix.android.module.ti.search.home.SearchCommonQuestionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicSearchClipActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private static File picture(int width, int height) throws Exception {
        // Each call writes the same file name, replacing the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * As question search sends a picture picked from the album on to cropping.
     */
    private PicSearchClipActivity openFromSearch(File picture) {
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("courseWithConfigs", "[{\"name\":\"行测\",\"prefix\":\"xingce\"}]");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null if the search page holds no such fragment, which would fail with a
        // NullPointerException below.
        SearchCommonQuestionFragment fragment = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchCommonQuestionFragment) {
                fragment = (SearchCommonQuestionFragment) f;
            }
        }
        // Request code 2 with a file Uri stands for the album pick; the fragment answers by
        // starting the crop screen for a result.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(PicSearchClipActivity.class.getName(), crop.intent.getComponent().getClassName());
        PicSearchClipActivity activity = Robolectric.buildActivity(PicSearchClipActivity.class, crop.intent).setup().get();
        // A highlight view exists only once the picture is loaded and the crop frame placed, so
        // tapping crop before this could find no frame.
        BackendRule.await(() -> !activity.cropImageView.highlightViews.isEmpty());
        return activity;
    }

    private static Bitmap result(PicSearchClipActivity activity) throws Exception {
        // The checks run before the path is read, so a missing result fails here rather than in
        // the decoder.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("pic_path");
        assertNotNull(path);
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void cropsTheMiddleOfThePictureAndReturnsIt() throws Exception {
        PicSearchClipActivity activity = openFromSearch(picture(200, 100));

        activity.findViewById(R.id.iv_crop).performClick();
        Bitmap crop = result(activity);
        // From a 200x100 picture the crop is 160x80, four fifths of each side.
        assertEquals(160, crop.getWidth());
        assertEquals(80, crop.getHeight());
    }

    @Test
    public void aTurnedPictureIsCroppedTurned() throws Exception {
        PicSearchClipActivity activity = openFromSearch(picture(200, 100));

        activity.findViewById(R.id.iv_rotate).performClick();
        // Turning the picture keeps a single crop frame.
        assertEquals(1, activity.cropImageView.highlightViews.size());
        activity.findViewById(R.id.iv_crop).performClick();
        Bitmap crop = result(activity);
        // After the turn the picture is 100x200, so four fifths of each side gives 80x160.
        assertEquals(80, crop.getWidth());
        assertEquals(160, crop.getHeight());
    }

    @Test
    public void closingReturnsNothing() throws Exception {
        PicSearchClipActivity activity = openFromSearch(picture(200, 100));

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // Closing finishes without a success result, so search gets no picture path.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
