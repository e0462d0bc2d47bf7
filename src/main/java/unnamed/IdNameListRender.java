/*
 * When createView is called, builds a vertical LinearLayout with one text view per IdName, in
 * array order, each showing its name in the primary colour with 4dp above and below.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallenix.android.business.question.data.IdName;

/**
 * Named things (keypoints, laws) one under the other; a tap on one tells the listener.
 */
public class IdNameListRender extends SimpleViewRender {

    public interface OnItemClickListener {
        void onItemClick(IdName item);
    }

    private final Context context;
    private final IdName[] items;
    private final OnItemClickListener listener;

    public IdNameListRender(Context context, IdName[] items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View createView() {
        // New views are made on each call, so the render keeps none of its own.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (IdName item : items) {
            TextView view = new TextView(context);
            view.setTextColor(ContextCompat.getColor(context, R.color.app_primary));
            view.setPadding(0, DimenUtils.dpToPx(4), 0, DimenUtils.dpToPx(4));
            view.setText(item.getName());
            // The lambda captures item, so each row reports its own entry; listener is called
            // without a null check, so it must be set before a row is tapped.
            view.setOnClickListener(v -> listener.onItemClick(item));
            list.addView(view);
        }
        return list;
    }
}
