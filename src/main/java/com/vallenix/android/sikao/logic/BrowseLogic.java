/*
 * Lazily created singleton that reads and writes browsing progress, keyed by course id, type
 * string and keypoint id, through the database store's browse progress table.
 */
package com.vallenix.android.sikao.logic;

public class BrowseLogic extends BaseLogic {
    private static BrowseLogic instance;

    private BrowseLogic() {
    }

    /**
     * Checks instance again inside the lock so threads racing past the first check create only one
     * object.
     */
    public static BrowseLogic getInstance() {
        if (instance == null) {
            synchronized (BrowseLogic.class) {
                if (instance == null) {
                    instance = new BrowseLogic();
                }
            }
        }
        return instance;
    }

    public int getProgress(int courseId, String type, int keypointId) {
        return getDbStore().getBrowseProgressTable().getProgress(courseId, type, keypointId);
    }

    public void setProgress(int courseId, String type, int keypointId, int progress) {
        getDbStore().getBrowseProgressTable()
                .setProgress(courseId, type, keypointId, progress);
    }
}
