package unnamed;

/**
 * Attribute arrays of the old widgets, taken from the app's resource table.
 */
public final class StyleableRes {

    private StyleableRes() {
    }

    public static final class Styleable {

        /**
         * By index: 0 divider shown, 1 arrow shown, 2 margins, 3 default text, 4 label.
         */
        public static final int[] SectionItemCell = R.styleable.SectionItemCell;

        private Styleable() {
        }
    }
}
