/*
 * Covers the welcome screen's branches: the privacy dialog on first start, what agree and disagree
 * do, going straight on when consent is already stored, and the cached launch ad with its
 * two-second countdown. Consent lives in PrefStore under "module.account" and login in UserLogic;
 * each test sets them before the screen is built, so the screen reads them on creation. start()
 * idles the main looper once after setup, so posted work such as showing the dialog has run.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdImageLoader;
import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String HOME = "com.vallenix.android.uni.activity.portal.UniHomeActivity";

    private WelcomeActivity start() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void agreeBefore() {
        PrefStore.set("module.account", "key_user_privacy_dialog_agreed", true);
    }

    private void logIn() {
        UserLogic.getInstance().saveLoginUser(new com.google.gson.Gson().fromJson("{\"id\":7}", User.class));
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.privacy_dialog_title),
                ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeStoresConsentInitsAndWaitsForLoginPage() {
        WelcomeActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Agreeing stores consent, but the screen keeps running until a "login.page.started"
        // broadcast arrives.
        assertTrue(PrefStore.get("module.account", "key_user_privacy_dialog_agreed", false));
        assertFalse(activity.isFinishing());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("login.page.started"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeWhenLoggedInGoesHome() {
        logIn();
        WelcomeActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With a logged-in user, agreeing starts the home screen instead of waiting for the login
        // page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOME, next.getComponent().getClassName());
    }

    @Test
    public void disagreeCloses() {
        WelcomeActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Disagreeing finishes the screen without storing consent or starting anything.
        assertFalse(PrefStore.get("module.account", "key_user_privacy_dialog_agreed", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartWithoutAdGoesOnAtOnce() {
        agreeBefore();
        logIn();
        WelcomeActivity activity = start();

        // No dialog has been shown at all, since consent was already stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.adView.getVisibility());
        // Without a cached ad, the home screen is started within start(), with no extra looper
        // time.
        assertEquals(HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void cacheAd() throws Exception {
        agreeBefore();
        logIn();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the launcher entry is in place before the activity
        // reads it.
        context.getSharedPreferences("ad.launcher", Context.MODE_PRIVATE).edit()
                .putString("launchers", "{\"datas\":[{\"imageUrl\":\"http://127.0.0.1/ad.png\"}]}").commit();
        // The PNG is written to the file AdImageLoader maps the ad url to, so the image is found
        // locally without any download; mkdirs creates the file's directory first.
        File file = AdImageLoader.getInstance().getImageFile("http://127.0.0.1/ad.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void cachedAdShowsForTwoSecondsThenGoesOn() throws Exception {
        cacheAd();

        WelcomeActivity activity = start();
        // With an ad on disk, the ad and the countdown are shown in place of the logo, and nothing
        // is started yet.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(View.VISIBLE, activity.countDownView.getVisibility());
        assertEquals(View.GONE, activity.logoView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second in, the countdown shows the ad_img_countdown drawable and home is still not
        // started.
        assertEquals(R.drawable.ad_img_countdown, shadowOf(activity.countDownView.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second second completes the two seconds, and the home screen is started.
        assertEquals(HOME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheAdOpensNothingLater() throws Exception {
        cacheAd();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The screen is destroyed before the two seconds pass; running the clock past them must
        // start nothing, so the pending transition does not outlive the activity.
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
