package com.vallenix.android.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T: newView makes a row, bindView fills it. Rows are reused
 * only among those this adapter made, marked with getReuseId.
 */
public abstract class FbListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<T>();

    public FbListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getReuseId();

    protected abstract View newView(LayoutInflater inflater, View convertView, ViewGroup parent);

    protected abstract void bindView(int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
    public int getCount() {
        return items.size();
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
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

    public void appendItems(List<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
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
}
