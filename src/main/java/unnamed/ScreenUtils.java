package unnamed;

/**
 * Screen measures under the name some screens use; DimenUtils does the work.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
