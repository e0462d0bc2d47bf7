/*
 * Splits a topic list into pager pages of up to six, each a PostTopicSelectableGroup built from a
 * sublist of the shared list and given the one listener. A page is built on first request, kept by
 * position and added again on later visits, while destroyItem only detaches it. setSelected marks
 * Topic objects in the shared list, the same objects the pages were given.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vallenix.android.moment.post.create.PostTopicSelectableGroup;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.ui.selectable.SelectableGroup;

import java.util.List;

/**
 * The topic tags of a post in pages of six; a tap on a tag chooses or drops its topic and tells
 * the listener.
 */
public class TopicTagsAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 6;

    private final List<Topic> topics;
    private final SelectableGroup.OnSelectedListener<Topic> listener;
    /**
     * Built pages by position; nothing removes them, so the adapter keeps every page it has made.
     */
    private final SparseArray<View> pages = new SparseArray<>();

    public TopicTagsAdapter(List<Topic> topics, SelectableGroup.OnSelectedListener<Topic> listener) {
        this.topics = topics;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up: 13 topics give (13 + 5) / 6 = 3 pages, the last holding one; an empty list
        // gives 0.
        return (topics.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * The page at position (a PostTopicSelectableGroup), made once.
     */
    public View getItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page == null) {
            // Page 2 of 13 topics takes subList(12, min(13, 18)), which holds only the topic at
            // index 12.
            page = new PostTopicSelectableGroup(container.getContext(), topics.subList(position * PAGE_SIZE,
                    Math.min(topics.size(), (position + 1) * PAGE_SIZE)), listener);
            pages.put(position, page);
        }
        return page;
    }

    public void setSelected(long topicId, boolean selected) {
        for (Topic topic : topics) {
            if (topic.getId() == topicId) {
                topic.setSelected(selected);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getItem(container, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
