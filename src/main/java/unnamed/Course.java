package unnamed;

/**
 * A course as the newer screens know it: by the prefix of its server paths.
 */
public class Course {

    private final String prefix;
    private final boolean showAllPaper;

    public Course(String prefix) {
        this(prefix, false);
    }

    public Course(String prefix, boolean showAllPaper) {
        this.prefix = prefix;
        this.showAllPaper = showAllPaper;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Whether its past papers offer all papers beside the recommended ones.
     */
    public boolean showAllPaper() {
        return showAllPaper;
    }
}
