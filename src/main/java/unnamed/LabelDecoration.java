/*
 * Draws a one-pixel divider below every label row except the last: getItemOffsets reserves one
 * pixel under each such row, and onDraw paints that strip in the label_divider colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.R;

/**
 * A one-pixel line under each label row but the last.
 */
public class LabelDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public LabelDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.label_divider));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // The last adapter position gets no offset, so the final row sits flush with the list's
        // bottom.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = 1;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are walked; the position check repeats the offset rule so the
        // last row never gets a line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The rectangle spans the child's width and the one pixel below its bottom edge,
                // which is exactly the space the offset left.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
