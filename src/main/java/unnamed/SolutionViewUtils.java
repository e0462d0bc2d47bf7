package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.vallenix.android.question.common.data.Solution;

/**
 * The frame of a question page: a scrolling column that the page fills, over a footer.
 */
public final class SolutionViewUtils {

    private SolutionViewUtils() {
    }

    /**
     * The bar under the scrolling column.
     */
    public interface Footer {
        View getView();
    }

    public interface ContentRender {
        void render(LinearLayout content);
    }

    public interface FooterFactory {
        Footer create();
    }

    /**
     * Puts a scrolling column and the footer into the container, then has the column filled.
     * separateMaterial would give a question's material a panel of its own; pages that pass
     * false keep it in the column.
     */
    public static void render(Fragment fragment, LinearLayout container, Solution solution, boolean separateMaterial,
                              ContentRender contentRender, FooterFactory footerFactory) {
        Context context = container.getContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
        container.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Footer footer = footerFactory.create();
        container.addView(footer.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentRender.render(content);
    }

    /**
     * The scroll view the view is in, or null.
     */
    public static ScrollView findScrollView(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return (ScrollView) parent;
    }

    public static TextView createAnswerTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        return textView;
    }
}
