/*
 * Collects items and an optional cancel label through chained setters, then show builds a
 * title-less Dialog of stacked rows pinned to the bottom at full width. Each row's click closes
 * the dialog before calling the listener, which is read at click time.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that rises from the bottom of the screen, with a cancel row below them. A
 * tap on a choice closes it and tells the listener which one, by index and item.
 */
public class ActionSheet {

    public static class Item {
        private final String text;

        public Item(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, Item item);
    }

    /**
     * Kept in insertion order; a row's index is its position here.
     */
    private final List<Item> items = new ArrayList<>();
    private String cancelText;
    private OnItemClickListener listener;
    private Dialog dialog;

    public ActionSheet addItem(String text) {
        items.add(new Item(text));
        return this;
    }

    public ActionSheet setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionSheet setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog and replaces the stored one.
     */
    public void show(View anchor) {
        Context context = anchor.getContext();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copies i for the lambda, which can't capture the changing loop variable.
            final int index = i;
            TextView row = createRow(context, items.get(i).getText());
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    // Looks the item up at tap time from this sheet's list.
                    listener.onItemClick(index, items.get(index));
                }
            });
            content.addView(row);
        }
        // No cancel row unless setCancelText gave a non-null text.
        if (cancelText != null) {
            TextView cancel = createRow(context, cancelText);
            cancel.setOnClickListener(v -> dialog.dismiss());
            content.addView(cancel);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // getWindow can return null, so the bottom gravity, transparent background and full width
        // are applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(Color.BLACK);
        // Every row, the cancel row included, is full width and dp2px(50) tall.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50)));
        return row;
    }
}
