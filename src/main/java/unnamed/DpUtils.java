package unnamed;

/**
 * dp to pixels under the name some screens use; DimenUtils does the work.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
