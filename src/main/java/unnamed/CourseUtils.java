package unnamed;

import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What a course prefix names.
 */
public final class CourseUtils {

    private CourseUtils() {
    }

    /**
     * Whether the prefix is that of one of the app's course sets (a question bank of several
     * courses), rather than of a single course.
     */
    public static boolean isTiCourseSet(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return false;
        }
        List<CourseSet> sets = new ArrayList<>();
        if (AppConfig.getInstance().getCourseSet() != null) {
            sets.add(AppConfig.getInstance().getCourseSet());
        }
        if (CourseSetManager.getInstance().getCourseSetList() != null) {
            sets.addAll(CourseSetManager.getInstance().getCourseSetList());
        }
        for (CourseSet set : sets) {
            if (prefix.equals(set.getPrefix())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a search in this course searches a whole question bank.
     */
    public static boolean isQuestionCourse(String prefix) {
        return isTiCourseSet(prefix);
    }
}
