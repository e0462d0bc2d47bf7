package unnamed;

/**
 * Rules of questions by type and flags.
 */
public final class QuestionUtils {

    /**
     * The flag of a question taken from a past exam paper.
     */
    public static final int FLAG_REAL_EXAM = 1;

    private QuestionUtils() {
    }

    /**
     * A question whose answer may take several options is submitted with a button; a single
     * choice is submitted as it is chosen.
     */
    public static boolean needsConfirm(int type) {
        return type == QuestionTypes.MULTI_CHOICE || type == QuestionTypes.UNCERTAIN_CHOICE;
    }

    public static String describeFlags(int flags) {
        return (flags & FLAG_REAL_EXAM) != 0 ? "本题为真题" : "本题为模拟题";
    }
}
