package unnamed;

/**
 * Density-independent pixels to pixels (DimenUtils does the work), and the screen's width.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
