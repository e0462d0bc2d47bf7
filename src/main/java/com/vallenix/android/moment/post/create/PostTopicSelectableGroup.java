/*
 * Lays out the given topics through the SelectableGroup base as a three-column, multiple-choice
 * grid of tags, and lets the caller tick or untick topics by id. The group keeps the very list it
 * was given and marks selection on the Topic objects themselves, so the caller's list sees the
 * same flags.
 */
package com.vallenix.android.moment.post.create;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.ui.selectable.SelectableGroup;

import java.util.List;

import unnamed.DimenUtils;
import unnamed.ItemViewHolder;
import unnamed.R;
import unnamed.TopicFormatter;

/**
 * One page of topic tags for a post: three to a row, several may be chosen.
 */
public class PostTopicSelectableGroup extends SelectableGroup<Topic> {

    private final List<Topic> topics;

    public PostTopicSelectableGroup(Context context, List<Topic> topics, OnSelectedListener<Topic> listener) {
        super(context);
        this.topics = topics;
        setup(TagViewHolder::new, listener, new Config.Builder().spanCount(3)
                .horizontalSpacing(DimenUtils.dp2px(15)).verticalSpacing(DimenUtils.dp2px(10)).multiChoice(true).build());
        setData(topics);
    }

    public void setTopicSelected(long topicId, boolean selected) {
        for (Topic topic : topics) {
            if (topic.getId() == topicId) {
                // There is no break, so every topic with a matching id is marked. An id with no
                // match changes nothing but still triggers the refresh.
                topic.setSelected(selected);
            }
        }
        refresh();
    }

    private static class TagViewHolder extends ItemViewHolder<Topic> {

        TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.moment_zhaokao_tag_item);
        }

        @Override
        protected void bindTag(Topic topic) {
            itemView.setSelected(topic.isSelected());
            TextView title = itemView.findViewById(R.id.title);
            title.setText(TopicFormatter.format(topic.getName(), null));
            title.setTextColor(itemView.getResources().getColor(topic.isSelected() ? R.color.moment_3c7cfc : R.color.moment_8a9095));
        }
    }
}
