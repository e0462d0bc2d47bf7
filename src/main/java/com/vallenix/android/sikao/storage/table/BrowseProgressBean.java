package com.vallenix.android.sikao.storage.table;

import com.j256.ormlite.table.DatabaseTable;
import com.vallenix.android.storage.kvdb.KvBean;

/**
 * How far the user browsed a list: keyed as "<courseId>_<type>_<keypointId>", the value is the
 * position.
 */
@DatabaseTable(tableName = "browse_progress")
public class BrowseProgressBean extends KvBean {

    public BrowseProgressBean() {
    }

    public BrowseProgressBean(int courseId, String type, int keypointId, int progress) {
        key = genUniqKey(courseId, type, keypointId);
        value = String.valueOf(progress);
    }

    public static String genUniqKey(int courseId, String type, int keypointId) {
        return courseId + "_" + type + "_" + keypointId;
    }
}
