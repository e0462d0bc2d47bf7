package unnamed;

/**
 * An item of a list the user picks from: whether it is picked, and whether picking it unpicks the
 * others.
 */
public interface SelectableItem {

    boolean equals(SelectableItem other);

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isExclusive();
}
