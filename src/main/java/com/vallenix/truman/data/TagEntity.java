/*
 * Pairs a tag count with the list of tag entries, and each entry carries its own id, its name and
 * a virtualTagId.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The tags a user gave the lessons of one lecture.
 */
public class TagEntity extends BaseData {

    private int total;
    private List<DatasEntity> datas;

    public int getTotal() {
        return total;
    }

    public List<DatasEntity> getDatas() {
        return datas;
    }

    /**
     * Static, so entries can be made without an enclosing TagEntity instance when the list is
     * decoded.
     */
    public static class DatasEntity {
        private long id;
        private String name;
        private long virtualTagId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getVirtualTagId() {
            return virtualTagId;
        }
    }
}
