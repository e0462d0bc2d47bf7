package unnamed;

/**
 * A page of a pager, or a part of one, that hears when the page comes into view and leaves it.
 */
public interface PageVisibilityListener {

    void onPageShow();

    void onPageHide();
}
