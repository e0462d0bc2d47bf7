/*
 * Lists an article's comments below a header view. When the header is an ArticleDetailView, it
 * also shows the liked users and switches between the comment title and the "no comment" state.
 * Each comment row is a CommentViewHolder kept as its view's tag and bound with the listener, with
 * the row highlighted when its id equals the one given. addComment and removeComment change the
 * shared item list in place and then redraw every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.article.view.ArticleDetailView;
import com.vallenix.android.moment.comment.CommentViewHolder;
import com.vallenix.android.moment.comment.data.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under an article, below the article itself (the header). The last row shown asks
 * the source to go on; the header shows "no comment" while the list is empty.
 */
public class CommentAdapter extends BaseListAdapter<BaseData> {

    private final CommentViewHolder.CommentListener listener;
    private final long highlightCommentId;
    private View header;
    /**
     * Package-visible and set from outside; while it is null, binding the header leaves its liked
     * users as they are.
     */
    Article article;

    public CommentAdapter(Runnable loadMore, CommentViewHolder.CommentListener listener, long highlightCommentId) {
        super(loadMore::run);
        this.listener = listener;
        this.highlightCommentId = highlightCommentId;
    }

    @Override
    public void setHeaderView(View view) {
        this.header = view;
        // The header gets RecyclerView layout params filling the list's width, unless it already
        // has params of its own.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.setHeaderView(view);
    }

    @Override
    public void setItems(List<BaseData> items) {
        super.setItems(items);
        updateEmptyState();
    }

    @Override
    public View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // The holder is kept as the view's tag, so bindView can reach it from the row view alone.
        CommentViewHolder holder = new CommentViewHolder(parent);
        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The liked users are set again on every bind of the header, from the article's current
        // likes.
        if (holder.itemView == header && header instanceof ArticleDetailView && article != null) {
            ((ArticleDetailView) header).setLikedUsers(article.getLikedUsers(), article.getLikeNum());
        }
    }

    @Override
    public void bindView(int position, View view) {
        // Every item bound here is cast to Comment, though the list is typed as BaseData.
        Comment comment = (Comment) getItem(position);
        ((CommentViewHolder) view.getTag()).bind(comment, position, comment.getId() == highlightCommentId, listener);
    }

    /**
     * Adds the user's new comment: at the top, or under the comment it replies to. Gives the
     * adapter position to scroll to.
     */
    public int addComment(Comment replyTarget, Comment comment) {
        // A header takes adapter position 0, which shifts every item's position by one.
        int headers = header == null ? 0 : 1;
        List<BaseData> items = getItems();
        if (replyTarget == null) {
            // A top-level comment goes first, so the position returned is 1 with a header and 0
            // without one.
            items.add(0, comment);
            notifyDataSetChanged();
            return headers;
        }
        // A reply adds no row of its own. It is appended to a copy of the parent's children, the
        // parent's count goes up by one, and the position returned is the parent's: index 3 with a
        // header gives 4. A parent not in the list gives -1, which is clamped to 0.
        int index = items.indexOf(replyTarget);
        List<Comment> children = replyTarget.getChildComments() == null ? new ArrayList<>()
                : new ArrayList<>(replyTarget.getChildComments());
        children.add(comment);
        replyTarget.setChildComments(children);
        replyTarget.setChildCommentNum(replyTarget.getChildCommentNum() + 1);
        notifyDataSetChanged();
        return headers + Math.max(index, 0);
    }

    public void updateComment(Comment comment) {
        notifyDataSetChanged();
    }

    public void removeComment(Comment comment) {
        removeItem(comment);
        notifyDataSetChanged();
    }

    /**
     * The article shows the comment title over comments, "no comment" without.
     */
    public void updateEmptyState() {
        // Only an ArticleDetailView header is switched; any other header is left as it is.
        if (header instanceof ArticleDetailView) {
            ((ArticleDetailView) header).setCommentVisible(getItemsCount() > 0);
        }
    }
}
