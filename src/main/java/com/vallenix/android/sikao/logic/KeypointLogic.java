package com.vallenix.android.sikao.logic;

/**
 * The keypoint trees kept for the home screen.
 */
public class KeypointLogic extends BaseLogic {

    private static KeypointLogic instance;

    private KeypointLogic() {
    }

    public static KeypointLogic getInstance() {
        if (instance == null) {
            synchronized (KeypointLogic.class) {
                if (instance == null) {
                    instance = new KeypointLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets the course's keypoint tree that the home screen shows, so that it is loaded anew.
     */
    public void clearHomeKeypointTree(int courseId) {
        getPrefStore().clearCourseKeypointTree(courseId);
    }
}
