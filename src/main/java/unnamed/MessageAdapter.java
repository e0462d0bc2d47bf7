/*
 * Adapts a list of chat messages to rows. Each row shows either an image from a local file or the
 * message text, and hides the other view. Each bound row gets a long-press menu: the choice is
 * mapped to the chat view's copy or delete code and passed, with that row's message, to the
 * listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.vallenix.android.kefu.R;
import com.vallenix.android.kefu.chat.ChatPresenter;
import com.vallenix.android.kefu.chat.ImServiceSelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the customer-service chat: a text or a picture per message. A long press offers
 * copy and delete (ChatView.MENU_COPY, MENU_DELETE), which go to the menu listener.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    /**
     * Takes a chosen menu entry for a message; true when it was handled.
     */
    public interface OnMenuClickListener {
        boolean onMenuClick(int menu, Message message);
    }

    /**
     * Starts empty so the count is zero before any messages are set. It must never become null,
     * because getItemCount reads its size.
     */
    private List<Message> messages = new ArrayList<>();
    private OnMenuClickListener menuClickListener;

    /**
     * Shows the chat presenter's messages.
     */
    public void bindPresenters(ChatPresenter presenter, ImServiceSelectPresenter servicePresenter) {
        setMessages(presenter.getMessages());
    }

    public void setMessages(List<Message> messages) {
        // The given list itself is kept, and the whole list is redrawn without per-item change
        // events.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kefu_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Message message = messages.get(position);
        if (message.getType() == Message.Type.IMAGE) {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // The local path gets a file scheme so the loader reads the image from disk.
            ImageLoader.with(holder.image).load("file://" + ((EMImageMessageBody) message.body()).getLocalUrl()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            // Every type other than IMAGE is treated as text, so its body must be a text body.
            holder.text.setText(((EMTextMessageBody) message.body()).getMessage());
        }
        // Set on every bind so the listener captures the message now at this position, since
        // holders are reused for other rows.
        holder.itemView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(v.getContext())
                    .setItems(new String[]{"复制", "删除"}, (dialog, which) -> {
                        if (menuClickListener != null) {
                            // Menu item 0 is copy and item 1 is delete. With no listener set, the
                            // choice is dropped.
                            menuClickListener.onMenuClick(which == 0 ? ChatPresenter.ChatView.MENU_COPY
                                    : ChatPresenter.ChatView.MENU_DELETE, message);
                        }
                    })
                    .show();
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.kefu_message_text);
            image = itemView.findViewById(R.id.kefu_message_image);
        }
    }
}
