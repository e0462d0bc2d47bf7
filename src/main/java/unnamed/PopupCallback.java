package unnamed;

/**
 * Offered the link of a popup first: true when the page handled it itself.
 */
public interface PopupCallback {

    boolean onLink(String link);
}
