/*
 * Shows the held images list as 100dp-high tiles and, while it holds fewer than maxCount, one
 * extra add tile at the end. The list is held, not copied, so its owner edits it and then notifies
 * the adapter. Each tap reports the list, the holder's current position and whether it was the add
 * tile.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.pickimage.Image;

import java.util.List;

/**
 * The pictures of a new post as tiles, with an add tile after them while fewer than the maximum
 * are picked. A tap on a picture or on the add tile goes to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnImageClickListener {
        void onImageClick(List<Image> images, int position, boolean isAdd);
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final List<Image> images;
    private final OnImageClickListener listener;
    private final int maxCount;

    public ImageAdapter(List<Image> images, OnImageClickListener listener, int maxCount) {
        this.images = images;
        this.listener = listener;
        this.maxCount = maxCount;
    }

    public List<Image> getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, 3 images give 4 items with the last one the add tile, while 9 images
        // give 9 items and no add tile.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the images is the add tile, which only exists at index images.size().
        return position < images.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DimenUtils.dp2px(100);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_ADD) {
            view.setImageResource(R.drawable.moment_post_add_image);
            // Scale type is reset to CENTER so the add icon keeps its own size instead of being
            // cropped.
            view.setScaleType(ImageView.ScaleType.CENTER);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // isAdd is fixed at bind time, but the position is read when tapped, so it follows later
        // moves of the holder.
        final boolean isAdd = getItemViewType(position) == TYPE_ADD;
        if (!isAdd) {
            // Add tiles keep the icon set in onCreateViewHolder; holders are reused only within
            // their view type, so an image tile never shows it.
            ImageLoader.with(holder.itemView).load(images.get(position).getPath()).into((ImageView) holder.itemView);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(images, holder.getAdapterPosition(), isAdd);
            }
        });
    }
}
