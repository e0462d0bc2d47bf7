/*
 * Stacks the views of the added sections in a vertical LinearLayout, in the order they were added.
 * Each section is created when createView runs. Sections that return null are left out.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections one under the other with the spacing given; the sections with nothing to show are
 * left out.
 */
public class SectionGroupRender extends SimpleViewRender {

    private final Context context;
    private final int spacing;
    private final List<ViewRender> renders = new ArrayList<>();

    public SectionGroupRender(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    public void add(ViewRender render) {
        renders.add(render);
    }

    @Override
    public View createView() {
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        for (ViewRender render : renders) {
            View view = render.createView();
            if (view != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margin depends on the children already added, not on the render's index. If
                // the middle of three renders returns null, the two shown views are separated by a
                // single spacing, and the first has no top gap.
                params.topMargin = group.getChildCount() == 0 ? 0 : spacing;
                group.addView(view, params);
            }
        }
        // Returns null when every section was empty, so an enclosing group skips this one too.
        return group.getChildCount() == 0 ? null : group;
    }
}
