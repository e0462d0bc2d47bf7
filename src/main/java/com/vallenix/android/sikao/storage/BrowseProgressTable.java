package com.vallenix.android.sikao.storage;

import com.vallenix.android.sikao.storage.table.BrowseProgressBean;

/**
 * The positions the user reached browsing the lists of a course, by type and keypoint.
 */
public class BrowseProgressTable extends DataTable<BrowseProgressBean> {

    public BrowseProgressTable() {
        super(BrowseProgressBean.class);
    }

    /**
     * The position kept, 0 when none.
     */
    public int getProgress(int courseId, String type, int keypointId) {
        String value = getValue(BrowseProgressBean.genUniqKey(courseId, type, keypointId));
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setProgress(int courseId, String type, int keypointId, int progress) {
        save(new BrowseProgressBean(courseId, type, keypointId, progress));
    }
}
