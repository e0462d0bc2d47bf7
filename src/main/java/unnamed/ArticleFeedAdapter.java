package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.home.feed.viewholder.ArticleViewHolder;

/**
 * Articles as rows (title and preface); a tap goes to the screen's events, and the last row shown
 * asks the loader for the next page.
 */
public class ArticleFeedAdapter extends BaseListAdapter<Article> {

    private final ArticleActionEvents events;

    public ArticleFeedAdapter(BaseListAdapter.Loader loader, ArticleActionEvents events) {
        super(loader);
        this.events = events;
    }

    @Override
    public View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = new ArticleViewHolder(parent);
        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    @Override
    public void bindView(int position, View view) {
        ((ArticleViewHolder) view.getTag()).bind(getItem(position), events);
    }
}
