package unnamed;

import android.graphics.Rect;

/**
 * Fits items of a fixed width in a row: as many columns as fit with at least the minimum gap
 * between them inside the paddings, the gaps evened out; applyColumnOffset places an item of a
 * column within its grid cell.
 */
public class GridSpec {

    public final int columnCount;
    private final int totalWidth;
    private final int itemWidth;
    private final int paddingLeft;
    private final int gap;

    public GridSpec(int totalWidth, int itemWidth, int minGap, int paddingLeft, int paddingRight) {
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
        this.paddingLeft = paddingLeft;
        int room = totalWidth - paddingLeft - paddingRight;
        int count = itemWidth <= 0 || room < itemWidth ? 0 : (room + minGap) / (itemWidth + minGap);
        this.columnCount = count;
        this.gap = count > 1 ? (room - count * itemWidth) / (count - 1) : 0;
    }

    public void applyColumnOffset(Rect rect, int column) {
        int cellWidth = totalWidth / columnCount;
        int x = paddingLeft + column * (itemWidth + gap);
        rect.left = x - column * cellWidth;
        rect.right = cellWidth - itemWidth - rect.left;
    }
}
