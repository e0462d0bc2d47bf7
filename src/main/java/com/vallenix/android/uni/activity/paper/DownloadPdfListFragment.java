/*
 * Shows downloaded PDF items in a RecyclerView backed by a DownloadPdfCache and a
 * DownloadPdfAdapter, and lets the hosting DownloadPdfListActivity switch edit mode, select items
 * and delete them. The cache and the adapter are built in onActivityCreated from the arguments
 * that newInstance stores, so the other public methods assume that step has already run. Item taps
 * arrive through apply. Selection changes and cache counts are pushed to the activity through its
 * update method, and a download-success broadcast makes the cache refresh. Deleting copies the
 * selection, leaves edit mode, and then removes the items after a short delay.
 */
package com.vallenix.android.uni.activity.paper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.ui.paper.DownloadPdfViewHolder;

import java.util.HashSet;
import java.util.Set;

import unnamed.Callback;
import unnamed.DownloadCenter;
import unnamed.DownloadPdfAdapter;
import unnamed.DownloadPdfCache;
import unnamed.DpUtils;
import unnamed.ItemListAdapter;
import unnamed.ListUtils;
import unnamed.PdfItem;
import unnamed.PdfOpener;
import unnamed.PlainItemAnimator;
import unnamed.ReceiverRegister;

public class DownloadPdfListFragment extends BaseFragment implements Callback {

    @BindView
    RecyclerView recyclerView;
    /**
     * Items are PdfItem keyed by Integer and shown in DownloadPdfViewHolder; this one instance
     * creates the view and is later attached to the cache and adapter.
     */
    private ItemListAdapter<PdfItem, Integer, DownloadPdfViewHolder> itemAdapter = new ItemListAdapter<PdfItem, Integer, DownloadPdfViewHolder>();
    /**
     * Kept in step with the adapter's edit mode so that onItemClick can ignore taps while the user
     * is selecting.
     */
    private boolean editMode = false;
    private DownloadPdfCache cache;
    private DownloadPdfAdapter adapter;


    /**
     * Adapter callback entry, since this fragment is passed to DownloadPdfAdapter; the argument is
     * cast to PdfItem, so any other type throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return onItemClick((PdfItem) o);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return itemAdapter.createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is set only when the fragment comes from newInstance; an absent key gives
        // a null string to the cache.
        cache = createCache(getArguments().getString("cacheDirName"), getArguments().getString("tiCourse"));
        // The adapter looks items up through the cache, reports taps to this fragment, reports
        // selection changes through notifyActivityPosition and checks download state against the
        // shared store.
        adapter = new DownloadPdfAdapter(cache::getItem, this, (s) -> notifyActivityPosition(s),
                DownloadCenter.getInstance().getStore());
        itemAdapter.attach(this, cache, adapter).build();
        // Negative top offsets make rows overlap: position 0 is pulled up by 10dp and every later
        // row by 15dp; a view with no adapter position (-1) also gets the 10dp case.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                boolean isNotFirst = parent.getChildAdapterPosition(view) > 0;
                if (isNotFirst) {
                    outRect.top = -DpUtils.dpToPx(15.0F);
                } else {
                    outRect.top = -DpUtils.dpToPx(10.0F);
                }
            }
        });
    }

    /**
     * Sends the position and the current selected ids to the hosting activity; under any other
     * host nothing is sent, but true is still returned.
     */
    private Boolean notifyActivityPosition(Integer i) {
        if (getActivity() instanceof DownloadPdfListActivity) {
            ((DownloadPdfListActivity) getActivity()).update(i, adapter.getSelectedIds());
        }
        return true;
    }

    /**
     * The mode is pushed both to the adapter and straight to each attached holder, so the rows on
     * screen switch at once.
     */
    void setEditMode(boolean s) {
        editMode = s;
        adapter.setEditMode(s);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof DownloadPdfViewHolder) {
                ((DownloadPdfViewHolder) holder).setEditMode(s);
            }
        }
        // Leaving edit mode drops the selection, so the next session starts with nothing selected.
        if (!s) {
            adapter.clearSelection();
        }
        // The full rebind is posted to run 200ms later, after the direct holder updates above.
        recyclerView.postDelayed(() -> refreshAdapter(), 200L);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true in edit mode and false otherwise; a file opens only when the store reports it
     * downloaded for that source URL and file name.
     */
    public Boolean onItemClick(PdfItem item) {
        if (editMode) {
            return true;
        }
        if (!DownloadCenter.getInstance().getStore().isDownloaded(item.data.sourceUrl, item.fileName)) {
            return false;
        }
        PdfOpener.open((Context) getActivity(), item.fileName);
        return false;
    }

    /**
     * Selects every item in the adapter.
     */
    public void refresh() {
        adapter.selectAll();
    }

    public void resetSelection() {
        adapter.clearSelection();
    }

    /**
     * With an empty selection the callback gets false and nothing changes. The selection is copied
     * before setEditMode(false) clears it in the adapter, and removal runs 210ms later, just after
     * the 200ms refresh posted by setEditMode.
     */
    public void confirmSelection(final Callback<Boolean, Void> callback) {
        if (ListUtils.isEmpty(adapter.getSelectedItems())) {
            callback.apply(false);
            return;
        }
        Set selected = new HashSet<>(adapter.getSelectedItems());
        setEditMode(false);
        recyclerView.postDelayed(() -> removeItems(selected, callback), 210L);
    }

    /**
     * Installs PlainItemAnimator before removing, removes the items from the adapter and then from
     * the cache, and reports true.
     */
    private void removeItems(Set selected, Callback<Boolean, Void> callback) {
        PlainItemAnimator itemAnimator = new PlainItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        adapter.removeSelected(selected);
        cache.remove(selected);
        callback.apply(true);
    }

    /**
     * Number of entries the cache currently holds.
     */
    public long getSize() {
        return cache.size();
    }

    /**
     * Adds a handler for the paper PDF download-success action on top of the receivers the base
     * class registers.
     */
    @Override
    public ReceiverRegister registerReceivers() {
        return super.registerReceivers()
                .register("action.download.paper.pdf.succ", (di) -> onDownloadSuccess(di));
    }

    private void onDownloadSuccess(Intent di) {
        cache.refresh();
    }

    /**
     * The cache reports counts back through onDownloadFinished.
     */
    private DownloadPdfCache createCache(String dirName, String tiCourse) {
        return new DownloadPdfCache(dirName, tiCourse, (i) -> onDownloadFinished(i));
    }

    /**
     * Sends the idName argument together with the count to the hosting activity; under any other
     * host nothing is sent.
     */
    private Boolean onDownloadFinished(Long count) {
        if (getActivity() instanceof DownloadPdfListActivity) {
            ((DownloadPdfListActivity) getActivity()).update(getArguments().getInt("idName"), count);
        }
        return true;
    }

    /**
     * Stores the three values under the keys read in onActivityCreated and onDownloadFinished, so
     * the fragment should be built here and not with the bare constructor.
     */
    public static DownloadPdfListFragment newInstance(String dirName, String tiCourse, int idName) {
        Bundle arguments = new Bundle();
        arguments.putInt("idName", idName);
        arguments.putString("tiCourse", tiCourse);
        arguments.putString("cacheDirName", dirName);
        DownloadPdfListFragment fragment = new DownloadPdfListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
