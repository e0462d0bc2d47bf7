package unnamed;

/**
 * A course as the newer screens know it: by the prefix of its server paths.
 */
public class Course {

    private final String prefix;

    public Course(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
