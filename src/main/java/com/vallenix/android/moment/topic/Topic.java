/*
 * Holds a topic's id and name plus a selection flag used by tag grids. The flag is transient, so
 * Java serialization drops it and a deserialized copy starts unselected. Every topic reports
 * itself enabled and not exclusive, whatever its data.
 */
package com.vallenix.android.moment.topic;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.ui.selectable.SelectableGroup;

import java.io.Serializable;

/**
 * A community topic, shown in posts as #name#; a tag pager marks it chosen.
 */
public class Topic extends BaseData implements Serializable, SelectableGroup.Selectable {

    private int id;
    private String name;
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
