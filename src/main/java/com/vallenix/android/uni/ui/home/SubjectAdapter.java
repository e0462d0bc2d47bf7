/*
 * Binds a keypoint tree to rows of SubjectItemView through the base tree adapter, which gives each
 * list position a node, a depth and an expansion state, and toggles nodes. Children and ids come
 * from the keypoints themselves. The starting expansion is read from KeypointLogic under a key the
 * caller supplies.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.logic.KeypointLogic;
import com.vallenix.android.uni.ui.treeview.BaseTreeViewAdapter;

import java.util.List;

/**
 * The keypoint tree of home, opened as the user left it.
 */
public class SubjectAdapter extends BaseTreeViewAdapter<Keypoint> {

    private final Context context;
    private final SubjectItemView.SubjectItemViewDelegate itemDelegate;

    public SubjectAdapter(Context context, SubjectItemView.SubjectItemViewDelegate itemDelegate) {
        this.context = context;
        this.itemDelegate = itemDelegate;
    }

    @Override
    protected List<Keypoint> getChildren(Keypoint node) {
        return node.getChildren();
    }

    @Override
    protected int getId(Keypoint node) {
        return node.getId();
    }

    public Keypoint getKeypoint(int position) {
        return getItem(position);
    }

    public void renderTreeViewAndRestoreTreeExpansion(List<Keypoint> keypoints, String key) {
        // The expansion comes back only if the same key is used wherever it is stored.
        setTree(keypoints, KeypointLogic.getInstance().getTreeExpansion(key));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a SubjectItemView; any other convert view is
        // replaced by a new one.
        SubjectItemView view = convertView instanceof SubjectItemView ? (SubjectItemView) convertView : new SubjectItemView(context);
        Keypoint keypoint = getKeypoint(position);
        view.render(keypoint, getDepth(position), hasChildren(keypoint), isExpanded(keypoint), itemDelegate);
        // The listener is set again on every bind, so a recycled row toggles its current position
        // and not the one it was first built for. Taps on the practice, browse and count views go
        // to their own listeners instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return view;
    }
}
