/*
 * Drives the study room wrapper screen through its route under Robolectric, with BackendRule's
 * stubbed backend answering the episode request. Each test builds the route intent with open,
 * which sets the activity up and drains the main looper, then uses BackendRule.await to wait for
 * the view model's episode or a toast. A playback path opens with no permissions granted, while a
 * live path needs camera and microphone. refuseLastPermissionRequest answers the recorded request
 * with denials so the retry dialog can be driven through click, texts and views, which walk the
 * dialog's view tree.
 */
package com.vallenix.android.module.zixi.gridroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.zixi.gridroom.analysis.GridLayoutPlaybackFragment;
import com.vallenix.android.module.zixi.gridroom.base.RoomBaseFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class RoomWrapperActivityTest {

    /**
     * Shared by every test. kePrefix=gwy and episodeId=31 become the path
     * /android/gwy/episodes/31, and bizId=4 and bizType=2 become its query, which is why the stubs
     * below use that exact key; userLectureId=6 reaches the view model as is.
     */
    private static final String QUERY = "?kePrefix=gwy&episodeId=31&bizId=4&bizType=2&userLectureId=6&type=1";

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void replayOpensWithoutPermissionsAndLoadsTheLessonsEpisode() {
        // Without this stub the episode request gets no data, as aFailedLoadIsToldToTheUser shows.
        server.backend().put("/android/gwy/episodes/31?bizId=4&bizType=2", "{\"code\":1,\"data\":{\"id\":31}}");

        // The route segments give zixi id 5 and lesson id 9, and the trailing playback segment
        // selects the playback fragment, as the assertions below check.
        RoomWrapperActivity activity = open("/zixi/room/5/9/playback" + QUERY);

        // The episode arrives asynchronously from the backend, so the test polls the view model's
        // LiveData until it holds a value.
        BackendRule.await(() -> activity.viewModel.getEpisode().getValue() != null);
        assertEquals(31, activity.viewModel.getEpisode().getValue().getId());
        assertEquals(9, activity.viewModel.getLessonId());
        assertEquals(6, activity.viewModel.getUserLectureId());
        // The page is added under its class name as the tag, so looking it up by
        // GridLayoutPlaybackFragment's name finds it.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(GridLayoutPlaybackFragment.class.getName());
        assertTrue(page instanceof GridLayoutPlaybackFragment);
        assertEquals(5, ((GridLayoutPlaybackFragment) page).getZixiId());
        assertNotNull(((GridLayoutPlaybackFragment) page).bottomWrapper);
    }

    @Test
    public void liveRoomOpensOnceCameraAndMicrophoneAreAllowed() {
        // Granting before open means the activity already holds both permissions when it starts,
        // so it goes straight to loading and building the room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        server.backend().put("/android/gwy/episodes/31?bizId=4&bizType=2", "{\"code\":1,\"data\":{\"id\":31}}");

        // Without the last segment "playback" the room is live.
        RoomWrapperActivity activity = open("/zixi/room/5/9" + QUERY);

        BackendRule.await(() -> activity.viewModel.getEpisode().getValue() != null);
        // The live page is registered under RoomBaseFragment's class name, and the next check
        // makes sure it is not the playback subtype.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(RoomBaseFragment.class.getName());
        assertNotNull(page);
        assertFalse(page instanceof GridLayoutPlaybackFragment);
    }

    @Test
    public void refusedPermissionsAskAgainAndQuittingClosesTheRoom() {
        // Nothing is granted here, so the activity requests permissions on start; Robolectric
        // records that request and delivers no answer until the helper below does.
        RoomWrapperActivity activity = open("/zixi/room/5/9" + QUERY);
        refuseLastPermissionRequest(activity);

        // No room and no loading before the permissions.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RoomBaseFragment.class.getName()));
        // The backend keeps every request it received, so finding none for an episode shows that
        // loading waits for the permissions.
        assertTrue(server.backend().requests().stream().noneMatch(r -> r.path.contains("/episodes/")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("申请权限"));
        assertTrue(texts.contains("自习室需要使用摄像头和麦克风，请允许相应权限"));

        // Asking again: the system asks for the same permissions.
        click(dialog, "确定");
        // Tapping 确定 must produce a fresh recorded request whose first permission is the camera.
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, again.requestedPermissions[0]);
        // A second refusal brings up a new dialog, and getLatestDialog then returns that one
        // rather than the first.
        refuseLastPermissionRequest(activity);

        click(ShadowDialog.getLatestDialog(), "退出");
        // 退出 ends the activity instead of asking again.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadIsToldToTheUser() {
        // Nothing stored for the episode: the server answers 404.
        open("/zixi/room/5/9/playback" + QUERY);

        // No episode stub is stored, so the load fails and the screen posts a toast; the test
        // waits for any toast, then checks that it carries the status code.
        BackendRule.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }

    /**
     * Routes through Router so the activity receives the same intent and extras as in the app.
     * setup() runs the activity through create, start and resume, and the final idle runs the work
     * that posts to the main looper.
     */
    private static RoomWrapperActivity open(String path) {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path(path).build());
        RoomWrapperActivity activity = Robolectric.buildActivity(RoomWrapperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Plays the system's answer to the most recent permission request recorded by Robolectric,
     * using its own request code so the activity matches it.
     */
    private static void refuseLastPermissionRequest(RoomWrapperActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Builds one PERMISSION_DENIED entry per requested permission. For example, camera plus
        // microphone gives an array of two, which keeps the results aligned with the names.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idling lets the activity show its retry dialog before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first TextView, in pre-order, whose text equals the label exactly, then drains
     * the looper so the click's effects are visible.
     */
    private static void click(Dialog dialog, String text) {
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no view in the dialog carries that label.
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects the text of every TextView under root in pre-order, headings and buttons included.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Recursively lists root and then each child's subtree in order, so a dialog's decor view
     * yields every view it contains.
     */
    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
