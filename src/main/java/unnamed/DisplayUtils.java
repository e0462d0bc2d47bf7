package unnamed;

/**
 * Density-independent pixels to pixels; DimenUtils does the work.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
