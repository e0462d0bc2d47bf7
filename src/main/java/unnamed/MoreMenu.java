/*
 * Builds a popup menu as a vertical list of text rows inside the PopupWindow's own LinearLayout.
 * The constructor adds the exit row, which closes the popup and then sends a back press to the
 * activity. QuestionMenu inserts a numbered title above that row; DefaultMenu returns the bare
 * menu.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of an exercise page, dropped down from its button: on a question page it is
 * titled with the question's number; it offers leaving the exercise.
 */
public class MoreMenu extends PopupWindow {

    private final LinearLayout items;

    MoreMenu(Activity activity) {
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        items = (LinearLayout) getContentView();
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundResource(R.color.bg_white);
        TextView exit = item(activity, activity.getString(R.string.question_exit_title));
        exit.setOnClickListener(v -> {
            // The popup is dismissed first, so it does not outlive an activity that the back press
            // may finish.
            dismiss();
            activity.onBackPressed();
        });
    }

    private TextView item(Context context, String text) {
        TextView item = new TextView(context);
        int padding = DimenUtils.dpToPx(12);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        items.addView(item);
        return item;
    }

    public static class QuestionMenu {
        public MoreMenu create(Activity activity, String tikuPrefix, long questionId, ExerciseHost host) {
            MoreMenu menu = new MoreMenu(activity);
            TextView title = new TextView(activity);
            int padding = DimenUtils.dpToPx(12);
            title.setPadding(padding, padding, padding, 0);
            // Positions count from zero, so the title shows position + 1; at position 2 it shows
            // 3.
            title.setText(activity.getString(R.string.question_more_title, host.getCurrentPosition() + 1));
            // Index 0 puts the title above the exit row that the constructor already added.
            menu.items.addView(title, 0);
            return menu;
        }
    }

    public static class DefaultMenu {
        public MoreMenu create(Activity activity) {
            return new MoreMenu(activity);
        }
    }
}
