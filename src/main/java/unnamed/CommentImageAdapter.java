/*
 * Shows picked images as full-width tiles 100dp tall, cropped to fill, each loaded from its path
 * through ImageLoader. The list passed in is kept and handed back by getImages, so both sides
 * share one list. A null list becomes a new empty one. Nothing here calls notify, so whoever
 * changes the list must refresh the adapter.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.pickimage.Image;

import java.util.ArrayList;

/**
 * The pictures picked for a comment, shown as square tiles.
 */
public class CommentImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Image> images;

    public CommentImageAdapter(ArrayList<Image> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(100)));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageLoader.with(holder.itemView).load(images.get(position).getPath()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
