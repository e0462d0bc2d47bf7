package unnamed;

import android.view.View;

/**
 * Makes one part of a page; its view may be null (nothing to show). The decorator, if any, sets
 * the view's margins once it is in the page.
 */
public interface ViewRender {

    interface Decorator {
        void decorate(View view);
    }

    View createView();

    Decorator getDecorator();
}
