/*
 * Inflates the premium-class header layout into a view holder. bind stores the overview data and
 * class id it is given and changes no view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.module.jingpinban.common.Overall;

/**
 * The head of a premium class's overview.
 */
public class PrimeHolder extends RecyclerView.ViewHolder {

    private Overall overall;
    private long jingpinbanId;

    public PrimeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.jpb_prime_header, parent, false));
    }

    public void bind(Overall overall, long jingpinbanId) {
        this.overall = overall;
        this.jingpinbanId = jingpinbanId;
    }
}
