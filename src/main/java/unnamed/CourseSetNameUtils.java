package unnamed;

/**
 * The name of the course set the lesson pages show, kept for their titles.
 */
public final class CourseSetNameUtils {

    private static String name = "";

    private CourseSetNameUtils() {
    }

    public static void update(String courseSetName) {
        name = courseSetName == null ? "" : courseSetName;
    }

    public static String getName() {
        return name;
    }
}
