package com.vallenix.android.theme;

/**
 * The theme plugin under the name the newer views use.
 */
public class ThemePlugin extends com.vallenix.android.common.theme.ThemePlugin {

    private static final ThemePlugin INSTANCE = new ThemePlugin();

    public static ThemePlugin getInstance() {
        return INSTANCE;
    }
}
