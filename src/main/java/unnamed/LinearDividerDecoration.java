package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between the rows of a list, drawn with the drawable set.
 */
public class LinearDividerDecoration extends DividerItemDecoration {

    public LinearDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
