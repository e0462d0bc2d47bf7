/*
 * Adapts FbListAdapter to lecture rows: the base class keeps the items and header views, while
 * this class supplies a LectureAllItemView for each row and renders the lecture at that position
 * into it. The remaining methods expose the base class's item count, append and header methods
 * under other names.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.ui.adapter.LectureAllItemView;

import java.util.List;

/**
 * The lectures of a lecture set, one LectureAllItemView per row, below optional headers (the
 * set's banner).
 */
public class LectureSetAdapter extends FbListAdapter<Lecture> {

    private DataSource config;

    public LectureSetAdapter(Context context) {
        super(context);
    }

    /**
     * The data source of the list the rows belong to.
     */
    public void setConfig(DataSource config) {
        this.config = config;
    }

    public int getDataCount() {
        return getItemCount();
    }

    public void addLectures(List<Lecture> lectures) {
        appendItems(lectures);
    }

    public void clearHeaders() {
        removeAllHeaderView();
    }

    public void insertHeader(int index, View header) {
        addHeaderView(index, header);
    }

    @Override
    protected int getReuseId() {
        // Row views are grouped for reuse under this layout id, although the row itself is built
        // in code and not inflated from the layout.
        return R.layout.adapter_lecture_all_item;
    }

    @Override
    protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // The inflater and convertView are not used; each call builds a fresh LectureAllItemView
        // from the adapter's context.
        return new LectureAllItemView(context);
    }

    @Override
    protected void bindView(int position, View view) {
        ((LectureAllItemView) view).renderLecture(getItem(position));
    }
}
