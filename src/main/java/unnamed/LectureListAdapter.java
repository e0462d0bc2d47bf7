/*
 * Feeds a ListView with header views followed by lecture rows. A position below the header count
 * returns that header view unchanged; later positions map to data index position minus the header
 * count and are bound into rows inflated or recycled from ke_lecture_list_item. Headers report
 * IGNORE_ITEM_VIEW_TYPE, so the ListView never hands a header back as a lecture row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallenix.android.ke.data.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a course set's lecture list: header views (a banner) first, then a row per
 * lecture with its title and price. Positions count the headers.
 */
public class LectureListAdapter extends BaseAdapter {

    private final Context context;
    private final String kePrefix;
    private final List<View> headers = new ArrayList<>();
    private final List<Goods> data = new ArrayList<>();

    public LectureListAdapter(Context context, String kePrefix) {
        this.context = context;
        this.kePrefix = kePrefix;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getDataCount() {
        return data.size();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /**
     * Unlike addHeaderView, this does not notify the view; callers call notifyDataSetChanged
     * themselves after changing the data.
     */
    public void clearData() {
        data.clear();
    }

    public void appendData(List<Goods> goods) {
        data.addAll(goods);
    }

    @Override
    public int getCount() {
        return headers.size() + data.size();
    }

    @Override
    public Goods getItem(int position) {
        // With two headers, position 1 gives null (a header) and position 2 gives data index 0.
        return position < headers.size() ? null : data.get(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Lecture rows use type 1, and view types must fall between 0 and this count minus one, so
        // the count has to stay above 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? IGNORE_ITEM_VIEW_TYPE : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        // A recycled convertView can only be a lecture row, because headers are excluded from
        // recycling, so it is reused without checking its layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ke_lecture_list_item, parent, false);
        Goods goods = getItem(position);
        ((TextView) view.findViewById(R.id.lecture_title)).setText(goods.getTitle());
        ((TextView) view.findViewById(R.id.lecture_price)).setText("¥" + PriceFormatter.format(goods.getPrice(), 2));
        return view;
    }
}
