/*
 * Shows and hides a loading cover over a container, switching one inflated view between a spinner
 * and a failure message. Both show methods go through cover(), which inflates and adds the view
 * once and finds it again on later calls. hideLoading only hides a cover that already exists and
 * never creates one.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Covers a page's container while its data loads, or with the reason loading failed. The cover
 * is one view (R.id.loading_state) added to the container on first use.
 */
public final class LoadingStateHelper {

    private LoadingStateHelper() {
    }

    public static void showLoading(ViewGroup container) {
        View cover = cover(container);
        cover.findViewById(R.id.loading_state_progress).setVisibility(View.VISIBLE);
        cover.findViewById(R.id.loading_state_text).setVisibility(View.GONE);
        cover.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(ViewGroup container) {
        // Looks the cover up instead of calling cover(), so hiding before any show adds nothing to
        // the container.
        View cover = container.findViewById(R.id.loading_state);
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    public static void showFailed(ViewGroup container, String message) {
        View cover = cover(container);
        cover.findViewById(R.id.loading_state_progress).setVisibility(View.GONE);
        TextView text = cover.findViewById(R.id.loading_state_text);
        // An empty message falls back to the generic failed-to-load string.
        text.setText(StringUtils.isEmpty(message) ? container.getContext().getString(R.string.empty_tip_failed) : message);
        text.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
    }

    private static View cover(ViewGroup container) {
        View cover = container.findViewById(R.id.loading_state);
        if (cover == null) {
            cover = LayoutInflater.from(container.getContext()).inflate(R.layout.loading_state_view, container, false);
            // Inflated unattached, then added as the container's last child with match-parent
            // size, so it spans the whole container. Because it is now in the container's tree,
            // the next findViewById returns it and no second cover is added.
            container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return cover;
    }
}
