/*
 * Lists labels in a RecyclerView, using either the labels passed in as arguments or those a
 * LabelsDataSource loads for the course and filter. Tapping a label opens its paper list when it
 * has no children, or another labels screen when it does, so a label tree is walked one level per
 * screen.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.List;

import unnamed.Callback;
import unnamed.CollectionUtils;
import unnamed.ItemListAdapter;
import unnamed.LabelDecoration;
import unnamed.LabelsDataSource;
import unnamed.LabelsLoadCallback;
import unnamed.ListController;
import unnamed.ListUtils;
import unnamed.Route;
import unnamed.Router;
import unnamed.DataSource;

public class LabelsFragment extends FbFragment implements Callback {

    @BindView
    RecyclerView recyclerView;
    private ItemListAdapter<Label, Integer, LabelViewHolder> itemAdapter = new ItemListAdapter<Label, Integer, LabelViewHolder>();
    private String tiCourse;
    private String filter;
    private List<Label> labels;

    /**
     * Callback entry for the list; the argument is cast to Label, so any other type throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return onLabelClick((Label) o);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return itemAdapter.createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tiCourse = getArguments().getString("ti_course");
        filter = getArguments().getString("filter");
        labels = getArguments().getParcelableArrayList("labels");

        DataSource dataSource;
         // A non-empty list becomes the data source's contents; otherwise the source is built from
         // the course and filter alone.
         if (!CollectionUtils.isEmpty(labels)) {
             dataSource = new LabelsDataSource(tiCourse, filter, labels);
         } else {
             dataSource = new LabelsDataSource(tiCourse, filter);
         }
        // The fetcher, and this fragment as the tap callback, go into LabelsLoadCallback, which is
        // attached together with the data source.
        ListController.Fetcher fetcher = dataSource::fetch;
        LabelsLoadCallback loadCallback = new LabelsLoadCallback(fetcher, this);
        itemAdapter.attach(this, dataSource, loadCallback, true);
        recyclerView.addItemDecoration(new LabelDecoration(getActivity()));
    }

    public Label onLabelClick(Label label) {
        // Leaf labels open /{course}/label/paper/list and labels with children open
        // /{course}/paper/labels, e.g. course "abc" gives /abc/paper/labels; both routes pass the
        // filter and the label.
        if (ListUtils.isEmpty(label.getChildrenLabels())) {
            Route route = new Route.Builder()
                    .path(String.format("/%s/label/paper/list", tiCourse))
                    .param("filter", filter)
                    .param("label", label)
                    .build();
            Router.getInstance().open(this, route);
        } else {
            Route route = new Route.Builder()
                    .path(String.format("/%s/paper/labels", tiCourse))
                    .param("filter", filter)
                    .param("label", label)
                    .build();
            Router.getInstance().open(this, route);
        }
        // Returned so the holder's cast of the callback result to Label succeeds.
        return label;
    }
}
