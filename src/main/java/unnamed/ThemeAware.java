package unnamed;

/**
 * A view that colours itself from the current theme.
 */
public interface ThemeAware {
    void applyTheme();
}
