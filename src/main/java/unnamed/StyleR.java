package unnamed;

/**
 * The styles of the newer dialogs, under the name the filter dialog reads them by.
 */
public final class StyleR {

    private StyleR() {
    }

    public static final class style {
        public static final int Fb_Dialog = R.style.Fb_Dialog;

        private style() {
        }
    }
}
