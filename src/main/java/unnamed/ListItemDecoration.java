package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 10dp gap around the rows of a list, none above the first one.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap = DimenUtils.dpToPx(10);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(gap, parent.getChildAdapterPosition(view) == 0 ? 0 : gap, gap, 0);
    }
}
