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

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
