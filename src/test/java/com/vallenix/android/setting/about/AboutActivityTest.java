/*
 * Drives the About screen as the app reaches it, through the "/about" route, against a stubbed
 * backend. open() starts the route from a plain host activity and builds AboutActivity from the
 * intent the router started. Tests check the fixed texts, the version cell for stored version
 * info, the privacy page and dialer intents, a five-tap shortcut, and a long press that uploads
 * logs. Stored version info drives both the cell text and what a tap on it does.
 */
package com.vallenix.android.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.moment.article.review.ArticleReviewActivity;
import com.vallenix.android.setting.R;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefStore;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * As the app opens it: the route "/about".
     */
    private static AboutActivity open() {
        // The host only receives the router's start call; its recorded intent is used to build the
        // real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open() returns true when the path matched a route.
        assertTrue(Router.getInstance().open(host, "/about"));
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionAndOpensTheLegalPagesAndTheDialer() {
        // With no stored version info the cell shows the up-to-date text, and tapping it only
        // toasts that same text.
        FbDataSource.getInstance().getPrefStore().setVersionInfo(null);
        AboutActivity activity = open();

        assertEquals("思考v5.0.5", text(activity, R.id.text_version));
        assertEquals("官方微信：思考", text(activity, R.id.official_weixin));
        assertEquals("官方微博：@思考", text(activity, R.id.official_weibo));
        assertEquals("已是最新版本", ((TextView) activity.versionCell.findViewById(R.id.profileDesc)).getText().toString());

        activity.findViewById(R.id.cell_version).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // The privacy link opens the in-app web page with its title and url as extras.
        activity.findViewById(R.id.link_privacy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals("https://static.example/privacy/index.html", page.getStringExtra("url"));

        // The phone number uses ACTION_DIAL, which only fills in the dialer and places no call.
        activity.findViewById(R.id.text_phone_number).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void aNewerVersionIsOfferedAndMarkedRead() {
        // Stored info with a newer version makes the cell offer an update.
        FbDataSource.getInstance().getPrefStore().setVersionInfo(new Gson().fromJson(
                "{\"url\":\"http://example.invalid/app.apk\",\"currentVersion\":\"6.0.0\",\"changeLog\":\"更快\"}",
                VersionInfo.class));
        AboutActivity activity = open();

        assertEquals("发现新版本", ((TextView) activity.versionCell.findViewById(R.id.profileDesc)).getText().toString());
        // Opening the screen stores that version under the red-dot read key, so the update dot
        // counts as seen.
        assertEquals("6.0.0", PrefStore.get("upgrade.red.dot", "read.version", ""));

        activity.findViewById(R.id.cell_version).performClick();
        // With an update stored, tapping the cell shows a dialog; its positive button opens the
        // apk url as intent data.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles because the positive button's action is handled after the click.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://example.invalid/app.apk", browser.getDataString());
    }

    @Test
    public void theFifthQuickTapOnTheVersionOpensTheReviewTool() {
        AboutActivity activity = open();
        // Four taps start nothing; the fifth opens the review tool. The taps come with no delay
        // between them.
        for (int i = 0; i < 4; i++) {
            activity.textVersion.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.textVersion.performClick();
        assertEquals(ArticleReviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnTheLogoUploadsTheLogs() {
        AboutActivity activity = open();
        // The long press starts the upload; the test waits for the success toast, then idles to
        // run what is left queued.
        activity.logoImageView.performLongClick();
        BackendRule.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
