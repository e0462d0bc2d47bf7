package unnamed;

/**
 * dp to pixels under the name some newer screens use.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
