package com.vallenix.android.common.data;

import java.util.ArrayList;

/**
 * Data a UBB view is drawn with.
 */
public final class UbbView {

    private UbbView() {
    }

    /**
     * Ranges {start, end} of the shown text to mark; null or empty marks none.
     */
    public static class HighlightAreas extends ArrayList<int[]> {
    }
}
