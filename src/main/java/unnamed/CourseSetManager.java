package unnamed;

import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.uni.data.course.CourseSet;

/**
 * The course set the user studies, as the lesson pages see it; uni.logic.CourseSetManager keeps
 * it.
 */
public class CourseSetManager {

    private static CourseSetManager instance;

    public static CourseSetManager getInstance() {
        if (instance == null) {
            synchronized (CourseSetManager.class) {
                if (instance == null) {
                    instance = new CourseSetManager();
                }
            }
        }
        return instance;
    }

    /**
     * null when none is chosen.
     */
    public KeCourseSet getCurrentCourseSet() {
        CourseSet current = com.vallenix.android.uni.logic.CourseSetManager.getInstance().getCurrentCourseSet();
        return current == null ? null : new KeCourseSet(current.getId(), current.getName(), current.getPrefix());
    }
}
