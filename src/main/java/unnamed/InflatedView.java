package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A piece of screen made from the layout getLayoutId names, inflated for the parent it will be
 * added to (not attached yet), its views bound through the subclass's *_ViewBinding.
 */
public abstract class InflatedView {

    protected final Context context;
    private final View view;

    public InflatedView(Context context, ViewGroup parent) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, view);
    }

    public abstract int getLayoutId();

    public View getView() {
        return view;
    }
}
