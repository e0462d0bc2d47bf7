package unnamed;

import android.view.View;

/**
 * Hears a tap on the item at a position.
 */
public interface ItemClickListener {

    void onItemClick(int position, View view);
}
