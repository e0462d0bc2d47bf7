package com.vallenix.android.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over items of type T: newView makes a row, bindView fills it. Rows are reused
 * only among those this adapter made, marked with getReuseId. Header views may come before the
 * items: positions (getView, bindView, getItem, getCount) count the headers, getItemCount and
 * the item methods do not; headers take no clicks.
 */
public abstract class FbListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<T>();
    private final List<View> headers = new ArrayList<View>();

    public FbListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getReuseId();

    protected abstract View newView(LayoutInflater inflater, View convertView, ViewGroup parent);

    protected abstract void bindView(int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        View view = convertView;
        int reuseId = getReuseId();
        // A reuse id of 0 means one kind of row: any recycled row is taken.
        if (view == null || (reuseId != 0 && view.getTag(reuseId) == null)) {
            view = newView(LayoutInflater.from(context), convertView, parent);
            if (reuseId != 0) {
                view.setTag(reuseId, Boolean.TRUE);
            }
        }
        bindView(position, view);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return headers.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= headers.size();
    }

    @Override
    public int getCount() {
        return headers.size() + items.size();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The item at this position, null at a header's.
     */
    @Override
    public T getItem(int position) {
        return position < headers.size() ? null : items.get(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void appendItem(T item) {
        items.add(item);
    }

    public void appendItems(List<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    /**
     * Puts the items before the present ones.
     */
    public void insertItems(Collection<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(0, newItems);
        }
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Adds a header after the others; a view that is a header already stays where it is.
     */
    public void addHeaderView(View view) {
        addHeaderView(headers.size(), view);
    }

    public void addHeaderView(int index, View view) {
        if (!headers.contains(view)) {
            headers.add(Math.min(index, headers.size()), view);
        }
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
    }

    public void removeAllHeaderView() {
        headers.clear();
    }
}
