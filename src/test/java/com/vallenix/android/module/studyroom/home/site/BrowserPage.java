package com.vallenix.android.module.studyroom.home.site;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.vallenix.android.router.annotation.Route;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's in-app browser page (route "/browser") belongs to another part of the app; the tests
 * register this page under that route so that the opened address can be checked.
 */
@Route("/browser")
public class BrowserPage extends Activity {

    /**
     * Call before anything is routed in the test's process.
     */
    public static void register() {
        ActivityInfo info = new ActivityInfo();
        info.name = BrowserPage.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }
}
