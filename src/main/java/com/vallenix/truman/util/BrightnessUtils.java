package com.vallenix.truman.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen's brightness (0 to 255): the system's setting and mode, and this window's own
 * level. Changing the system setting needs the permission to write settings; without it the
 * setting stays and only the window changes.
 */
public class BrightnessUtils {

    private static final int MAX = 255;

    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * The system's brightness, MAX / 2 when unknown.
     */
    public static int getScreenBrightness(Activity activity) {
        return getScreenBrightness(activity, MAX / 2);
    }

    /**
     * The system's brightness, defaultValue when unknown.
     */
    public static int getScreenBrightness(Activity activity, int defaultValue) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                defaultValue);
    }

    public static void startAutoBrightness(Activity activity) {
        setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    public static void stopAutoBrightness(Activity activity) {
        setMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Sets this window's brightness, not below minBrightness.
     */
    public static void setBrightness(Activity activity, int brightness, int minBrightness) {
        int value = Math.max(minBrightness, Math.min(MAX, brightness));
        setWindowBrightness(activity, value / (float) MAX);
    }

    private static void setMode(Activity activity, int mode) {
        ContentResolver resolver = activity.getContentResolver();
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (SecurityException e) {
            // Not allowed to write system settings: the window's own level still applies.
        }
    }

    private static void setWindowBrightness(Activity activity, float level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = level;
        activity.getWindow().setAttributes(params);
    }
}
