/*
 * Flattens a tree into list rows for a ListView. The subclass supplies each node's children and an
 * int id. setTree stores the roots and the ids of opened nodes and rebuilds the rows. toggle
 * changes one id and rebuilds the rows again. The row list and depth list are rebuilt together, so
 * a row's node and its depth share one index.
 */
package com.vallenix.android.uni.ui.treeview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A tree shown as a list: the visible rows are the roots and the children of opened nodes. A tap
 * on a node with children opens or closes it, and the delegate hears which.
 */
public abstract class BaseTreeViewAdapter<T> extends BaseAdapter {

    public interface BaseTreeViewAdapterDelegate {
        void onCollapse(int position);

        void onExpand(int position);
    }

    private final List<T> roots = new ArrayList<T>();
    private final List<T> rows = new ArrayList<T>();
    private final List<Integer> depths = new ArrayList<Integer>();
    /**
     * Ids of opened nodes, kept even while an ancestor is closed, so a reopened parent shows such
     * a child already open.
     */
    private final Set<Integer> expandedIds = new HashSet<Integer>();
    private BaseTreeViewAdapterDelegate delegate;

    protected abstract List<T> getChildren(T node);

    protected abstract int getId(T node);

    public void setDelegate(BaseTreeViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    protected void setTree(List<T> nodes, Collection<Integer> expanded) {
        roots.clear();
        roots.addAll(nodes);
        expandedIds.clear();
        expandedIds.addAll(expanded);
        refreshRows();
    }

    /**
     * Every rebuild starts from the roots, then tells the list that its data has changed.
     */
    private void refreshRows() {
        rows.clear();
        depths.clear();
        for (T root : roots) {
            addRows(root, 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows depth first in preorder, with roots at depth 0. A node opens only if its id is in
     * the set and it has children.
     */
    private void addRows(T node, int depth) {
        rows.add(node);
        depths.add(depth);
        if (expandedIds.contains(getId(node)) && hasChildren(node)) {
            for (T child : getChildren(node)) {
                addRows(child, depth + 1);
            }
        }
    }

    public boolean hasChildren(T node) {
        List<T> children = getChildren(node);
        // A null child list counts as no children, as an empty one does.
        return children != null && !children.isEmpty();
    }

    public boolean isExpanded(T node) {
        return expandedIds.contains(getId(node));
    }

    public int getDepth(int position) {
        return depths.get(position);
    }

    public Set<Integer> getExpandedIds() {
        // The live set is returned, and changes made to it show only after the next rebuild.
        return expandedIds;
    }

    /**
     * Opens or closes the node at position.
     */
    public void toggle(int position) {
        T node = rows.get(position);
        if (!hasChildren(node)) {
            return;
        }
        // Set.add returns false when the id was already present, so one call both opens a closed
        // node and marks an open one for closing.
        boolean expand = expandedIds.add(getId(node));
        if (!expand) {
            expandedIds.remove(getId(node));
        }
        refreshRows();
        // The delegate hears after the rebuild. The toggled node keeps its position, because only
        // rows after it change.
        if (delegate != null) {
            if (expand) {
                delegate.onExpand(position);
            } else {
                delegate.onCollapse(position);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The node's int id, widened to long.
        return getId(rows.get(position));
    }
}
