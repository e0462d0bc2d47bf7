package com.vallenix.android.common.theme;

/**
 * A view that applies the current theme's colours and images to itself.
 */
public interface IThemable {
    void applyTheme();
}
