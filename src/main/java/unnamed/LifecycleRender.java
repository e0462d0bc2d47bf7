package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A part of a page that lives as long as the page: a part that observes lifecycles is made an
 * observer of the page's.
 */
public class LifecycleRender extends SimpleViewRender {

    private final LifecycleOwner owner;
    private final ViewRender render;

    public LifecycleRender(Context context, LifecycleOwner owner, ViewRender render) {
        this.owner = owner;
        this.render = render;
    }

    @Override
    public View createView() {
        if (render instanceof LifecycleObserver) {
            owner.getLifecycle().addObserver((LifecycleObserver) render);
        }
        return render.createView();
    }
}
