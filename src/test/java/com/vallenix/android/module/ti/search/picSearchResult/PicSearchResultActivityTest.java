/*
 * A Robolectric test for the picture search result screen and the crop file it is given. A viewer
 * activity is registered for image views, so the screen's view intent can resolve. The screen is
 * opened through PicSearchNavigator with the file's path. Tapping the picture must start a view
 * intent with a content Uri and a read grant. The file must survive a recreation and be deleted
 * once the screen finishes and is destroyed.
 */
package com.vallenix.android.module.ti.search.picSearchResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import unnamed.PicSearchNavigator;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PicSearchResultActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void theCroppedPictureIsShownToViewersAndKeptUntilTheScreenEnds() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic_search_clip_1.jpg");
        // An empty file is enough, because only the view intent and the file's lifetime are
        // checked.
        assertTrue(picture.createNewFile());
        ComponentName viewer = new ComponentName("gallery", "gallery.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW, "image/*");
        images.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit startActivity calls add the DEFAULT category, so the filter needs it for the
        // viewer to match.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, images);
        // as question search opens it with the crop's path
        PicSearchNavigator.openPicSearchResult(RuntimeEnvironment.getApplication(), "xingce", picture.getPath());
        // The navigator starts the screen from the application context, so the intent is taken
        // from the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PicSearchResultActivity> controller = Robolectric.buildActivity(PicSearchResultActivity.class, open).setup();

        controller.get().findViewById(R.id.iv_question_pic).performClick();
        Intent shown = shadowOf(controller.get()).getNextStartedActivity();
        // The picture goes out as a content Uri with a read grant, not as a bare file path.
        assertEquals("content", shown.getData().getScheme());
        assertTrue((shown.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A recreation is not the end of the screen, so the crop file must still exist.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.exists());

        // Calling finish before destroy makes the teardown a real end of the screen, not a
        // recreation, and only then is the file deleted.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertFalse(picture.exists());
    }
}
