/*
 * Backs a RecyclerView grid with an item list the group owns. setup must run before taps are
 * handled, since it installs the grid manager, the spacing decoration and the adapter that binds
 * each item through the factory and wires its click. A tap runs onItemClick, which rewrites the
 * selected flags across the items, rebinds every row through refresh and then reports the chosen
 * items to the listener in list order.
 */
package com.vallenix.android.ui.selectable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemViewHolder;
import unnamed.ViewHolderFactory;

/**
 * Items laid out in a grid, chosen by tapping: one at a time, or several when the config allows.
 * An exclusive item (such as "all") is chosen alone; in a multiple choice, choosing another item
 * drops it, and dropping the last other item chooses it again. A disabled item can't be chosen.
 * The choice is kept in the items themselves; the listener hears each tap with the chosen items.
 */
public class SelectableGroup<T extends SelectableGroup.Selectable> extends RecyclerView {

    /**
     * An item of the group.
     */
    public interface Selectable {
        boolean isSelected();

        void setSelected(boolean selected);

        boolean isEnable();

        boolean isExclusive();
    }

    public interface OnSelectedListener<T> {
        void onSelected(T item, List<T> selected);
    }

    /**
     * Columns, gaps (px) between cells and rows, and whether several items may be chosen.
     */
    public static class Config {
        private final int spanCount;
        private final int horizontalSpacing;
        private final int verticalSpacing;
        private final boolean multiChoice;

        private Config(Builder builder) {
            this.spanCount = builder.spanCount;
            this.horizontalSpacing = builder.horizontalSpacing;
            this.verticalSpacing = builder.verticalSpacing;
            this.multiChoice = builder.multiChoice;
        }

        public static class Builder {
            private int spanCount = 1;
            private int horizontalSpacing;
            private int verticalSpacing;
            private boolean multiChoice;

            public Builder spanCount(int spanCount) {
                this.spanCount = spanCount;
                return this;
            }

            public Builder horizontalSpacing(int spacing) {
                this.horizontalSpacing = spacing;
                return this;
            }

            public Builder verticalSpacing(int spacing) {
                this.verticalSpacing = spacing;
                return this;
            }

            public Builder multiChoice(boolean multiChoice) {
                this.multiChoice = multiChoice;
                return this;
            }

            /**
             * Cells of their own width wrapping to the next row; only the grid (off) is built
             * here.
             */
            public Builder autoWrap(boolean autoWrap) {
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    private final List<T> items = new ArrayList<>();
    private ViewHolderFactory<T> factory;
    private OnSelectedListener<T> listener;
    private Config config;
    private ItemDecoration spacing;

    public SelectableGroup(@NonNull Context context) {
        super(context);
    }

    public SelectableGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ViewHolderFactory<T> factory, OnSelectedListener<T> listener, final Config config) {
        this.factory = factory;
        this.listener = listener;
        this.config = config;
        // A span below 1 is raised to 1, so a zero or negative spanCount still gives a single
        // column.
        setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, config.spanCount)));
        // Calling setup again replaces the old decoration instead of stacking gaps.
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                int span = Math.max(1, config.spanCount);
                // Splits the horizontal gap so every column keeps the same width: e.g. span 3,
                // spacing 30 gives column 0 left 0 right 20, column 1 left 10 right 10, column 2
                // left 20 right 0, so each inner gap is 30 and the outer edges get none.
                int column = position % span;
                outRect.left = column * config.horizontalSpacing / span;
                outRect.right = config.horizontalSpacing - (column + 1) * config.horizontalSpacing / span;
                // Only rows after the first get a top gap, so there is none above the grid.
                outRect.top = position >= span ? config.verticalSpacing : 0;
            }
        };
        addItemDecoration(spacing);
        setAdapter(new Adapter<ItemViewHolder<T>>() {
            @NonNull
            @Override
            public ItemViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return SelectableGroup.this.factory.createViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder<T> holder, int position) {
                final T item = items.get(position);
                holder.bind(item);
                // The click captures the bound item, not the position, so each rebind wires it to
                // whatever item now sits in that row.
                holder.itemView.setOnClickListener(v -> onItemClick(item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setData(List<T> data) {
        // The group keeps its own list; later changes to the caller's list are not seen until
        // setData is called again.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    /**
     * Shows the items' current state again.
     */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void onItemClick(T item) {
        if (!item.isEnable()) {
            return;
        }
        // Single choice, or any tap on an exclusive item: the tapped item becomes the only chosen
        // one, even when it was chosen already, so this branch never leaves nothing chosen.
        if (!config.multiChoice || item.isExclusive()) {
            for (T other : items) {
                other.setSelected(other == item);
            }
        } else {
            // Multiple choice toggles the tapped item, then clears every exclusive item while
            // checking whether any ordinary item is still chosen.
            item.setSelected(!item.isSelected());
            boolean anySelected = false;
            for (T other : items) {
                if (other.isExclusive()) {
                    other.setSelected(false);
                } else {
                    anySelected |= other.isSelected();
                }
            }
            // No ordinary item left chosen: every exclusive item is chosen again. E.g. with "all",
            // A and B, choosing A drops "all", and dropping A afterwards picks "all" back.
            if (!anySelected) {
                for (T other : items) {
                    other.setSelected(other.isExclusive());
                }
            }
        }
        // The adapter rebinds every row, so the holders show the new flags before the listener
        // runs.
        refresh();
        if (listener != null) {
            List<T> selected = new ArrayList<>();
            for (T other : items) {
                if (other.isSelected()) {
                    selected.add(other);
                }
            }
            // The tapped item is passed even when this tap cleared it; the list holds only the
            // items chosen now.
            listener.onSelected(item, selected);
        }
    }
}
