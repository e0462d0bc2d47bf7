package unnamed;

/**
 * Density-independent pixels to pixels of this screen.
 */
public final class yl {

    private yl() {
    }

    public static int a(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
