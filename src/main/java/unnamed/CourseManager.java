package unnamed;

import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;

/**
 * The courses as the newer screens name them: by prefix. The app's current course is its
 * current course set (uni.logic.CourseSetManager).
 */
public class CourseManager {

    private static CourseManager instance;

    public static CourseManager getInstance() {
        if (instance == null) {
            synchronized (CourseManager.class) {
                if (instance == null) {
                    instance = new CourseManager();
                }
            }
        }
        return instance;
    }

    public String getCurrentCourse() {
        return CourseSetManager.getInstance().getCurrCourseSetPrefix();
    }

    /**
     * The current course, with the switches of its course set.
     */
    public Course getCourse() {
        CourseSet courseSet = CourseSetManager.getInstance().getCurrentCourseSet();
        return new Course(getCurrentCourse(), courseSet != null && courseSet.isShowAllPaper());
    }

    /**
     * The course that holds a course id of the older screens: the current one, as the app loads
     * only the current course set's courses.
     */
    public Course getCourse(int courseId) {
        return new Course(getCurrentCourse());
    }

    /**
     * The course of a question-bank prefix (e.g. "shenlun").
     */
    public Course getCourse(String tiCourse) {
        return new Course(getCoursePrefix(tiCourse));
    }

    /**
     * The question-bank course in use: the current course's.
     */
    public String getCurrentTiCourse() {
        return getCurrentCourse();
    }

    /**
     * The prefix of a question-bank course's paths; the current course's when none is given.
     */
    public String getCoursePrefix(String tiCourse) {
        return StringUtils.isEmpty(tiCourse) ? getCurrentCourse() : tiCourse;
    }
}
