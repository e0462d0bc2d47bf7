package unnamed;

/**
 * The kinds of essay exercise by their type number: a whole paper, one question, or a fragment
 * (a piece of writing practice); the paper's rank shows only for whole papers.
 */
public final class ExerciseTypeUtils {

    public static final int TYPE_PAPER = 1;
    public static final int TYPE_SINGLE_QUESTION = 2;
    public static final int TYPE_FRAGMENT = 3;

    private ExerciseTypeUtils() {
    }

    public static boolean isPaper(int type) {
        return type == TYPE_PAPER;
    }

    public static boolean isSingleQuestion(int type) {
        return type == TYPE_SINGLE_QUESTION;
    }

    public static boolean isFragment(int type) {
        return type == TYPE_FRAGMENT;
    }

    public static boolean isRankHidden(int type) {
        return !isPaper(type);
    }
}
