package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A part of a page on a card of its own: white, padded, apart from the part above.
 */
public class CardRender extends SimpleViewRender {

    private final Context context;
    private final ViewRender render;

    public CardRender(Context context, ViewRender render) {
        this.context = context;
        this.render = render;
        setDecorator(view -> ViewUtils.setMargins(view, 0, DimenUtils.dpToPx(10), 0, 0));
    }

    @Override
    public View createView() {
        View content = render.createView();
        if (content == null) {
            return null;
        }
        FrameLayout card = new FrameLayout(context);
        card.setBackgroundResource(R.color.bg_white);
        int padding = DimenUtils.dpToPx(15);
        card.setPadding(padding, padding, padding, padding);
        card.addView(content);
        return card;
    }
}
