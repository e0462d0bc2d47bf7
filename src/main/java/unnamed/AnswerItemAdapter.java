/*
 * Supplies the numbered buttons of an answer card from a list of item data, plus a column count
 * that callers read to lay them out. getView reuses an AnswerItem when one is passed in, binds it
 * to its index through this adapter, and forwards taps to the listener if one is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.question.common.report.AnswerItem;

import java.util.List;

/**
 * The numbered buttons of an answer card, so many per row; a click on one tells the listener its
 * index.
 */
public class AnswerItemAdapter {

    /**
     * Hears which question's button was pressed.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<? extends AnswerItem.AnswerItemData> items;
    private final int columnCount;
    private OnItemClickListener listener;

    public AnswerItemAdapter(List<? extends AnswerItem.AnswerItemData> items, int columnCount) {
        this.items = items;
        this.columnCount = columnCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCount() {
        return items.size();
    }

    public AnswerItem.AnswerItemData getItemData(int index) {
        return items.get(index);
    }

    public View getView(final int index, View convertView, ViewGroup parent) {
        // A convertView that isn't an AnswerItem is dropped, and a new item is built from the
        // parent's context.
        AnswerItem item = convertView instanceof AnswerItem ? (AnswerItem) convertView : new AnswerItem(parent.getContext());
        item.bindAdapterItem(this, index);
        // The listener is read when the tap happens, so setting it after the views exist still
        // works; with none set, taps do nothing.
        item.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(index);
            }
        });
        return item;
    }
}
