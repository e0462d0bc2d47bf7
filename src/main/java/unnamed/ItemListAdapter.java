package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.R;

import java.util.List;

/**
 * The view of a fragment that lists items (a vertical RecyclerView, id recycler_view) and its
 * wiring: attach gives the list its adapter, and loading fetches the items from the data source
 * into the adapter (a ListController.Listener), or lets an adapter that loads itself (a Loader)
 * load. T is the item type, K the type of the keys the adapter may hold, VH its holder.
 */
public class ItemListAdapter<T, K, VH extends RecyclerView.ViewHolder> {

    /**
     * An adapter that loads its own items.
     */
    public interface Loader {
        void load();
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_item_list, container, false);
    }

    public Binding attach(Fragment fragment, DataSource<T> dataSource, RecyclerView.Adapter<VH> adapter) {
        return new Binding(fragment, dataSource, adapter);
    }

    /**
     * Gives the list its adapter, and loads the items when load is set.
     */
    public void attach(Fragment fragment, DataSource<T> dataSource, RecyclerView.Adapter<VH> adapter, boolean load) {
        Binding binding = attach(fragment, dataSource, adapter);
        binding.bind();
        if (load) {
            binding.load();
        }
    }

    public class Binding {
        private final Fragment fragment;
        private final DataSource<T> dataSource;
        private final RecyclerView.Adapter<VH> adapter;

        Binding(Fragment fragment, DataSource<T> dataSource, RecyclerView.Adapter<VH> adapter) {
            this.fragment = fragment;
            this.dataSource = dataSource;
            this.adapter = adapter;
        }

        /**
         * Gives the list its adapter and loads the items.
         */
        public Binding build() {
            bind();
            load();
            return this;
        }

        void bind() {
            RecyclerView recyclerView = fragment.requireView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            recyclerView.setAdapter(adapter);
        }

        @SuppressWarnings("unchecked")
        void load() {
            if (adapter instanceof Loader) {
                ((Loader) adapter).load();
            } else if (adapter instanceof ListController.Listener) {
                new ListController<T>(dataSource::fetch, (ListController.Listener<T>) adapter).load();
            }
        }
    }
}
