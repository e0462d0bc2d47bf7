package com.vallenix.android.moment.home.zhaokao.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.ui.selectable.SelectableGroup;

/**
 * A recruitment tag (a region, an exam type...) of a filter group of its type. An exclusive tag
 * (such as "all") stands alone in its group; the selected and enabled flags are the dialog's.
 */
public class ArticleTag extends BaseData implements SelectableGroup.Selectable {

    private long id;
    private String name;
    private int type;
    private boolean exclusive;
    private boolean selected;
    private boolean enable = true;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean isExclusive() {
        return exclusive;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
