package unnamed;

/**
 * Sizes the old rows share, in pixels of this screen.
 */
public final class Dimens {

    /**
     * The standard margin, 15 dp.
     */
    public static final int margin = DimenUtils.dpToPx(15);

    private Dimens() {
    }
}
