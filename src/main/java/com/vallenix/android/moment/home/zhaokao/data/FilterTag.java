package com.vallenix.android.moment.home.zhaokao.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * A group of the recruitment filter: its tags, of one type, chosen one or several at a time.
 */
public class FilterTag extends BaseData {

    private int type;
    private String name;
    private boolean multiChoice;
    private List<ArticleTag> tags;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public List<ArticleTag> getTags() {
        return tags;
    }
}
