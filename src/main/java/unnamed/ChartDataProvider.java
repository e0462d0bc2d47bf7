package unnamed;

/**
 * Where a chart's items are: the position and the label of the item at an index.
 */
public interface ChartDataProvider {

    float getX(int index);

    float getY(int index);

    String getLabel(int index);

    boolean hasItem(int index);
}
