/*
 * Gives each grid cell left, right and top insets so that horizontalSpace splits evenly between
 * neighbouring columns and verticalSpace sits above every row but the first.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (in dp) between the cells of a grid of spanCount columns, none at its edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpaceDp, int verticalSpaceDp) {
        this.spanCount = spanCount;
        this.horizontalSpace = DimenUtils.dp2px(horizontalSpaceDp);
        this.verticalSpace = DimenUtils.dp2px(verticalSpaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With spanCount 3 and 30px, columns get left/right 0/20, 10/10 and 20/0, so each gap is
        // 30px.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Assumes one span per item, filled row by row, so the first spanCount positions are the
        // top row.
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
