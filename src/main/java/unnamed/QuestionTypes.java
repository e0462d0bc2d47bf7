package unnamed;

/**
 * The kinds of questions: 1 single choice, 2 multiple choice, 3 choice of an unknown number of
 * options; the other types are answered in writing.
 */
public final class QuestionTypes {

    public static final int SINGLE_CHOICE = 1;
    public static final int MULTI_CHOICE = 2;
    public static final int UNCERTAIN_CHOICE = 3;

    private QuestionTypes() {
    }

    public static boolean isChoice(int type) {
        return type == SINGLE_CHOICE || type == MULTI_CHOICE || type == UNCERTAIN_CHOICE;
    }

    /**
     * Whether questions of this type come with options: the choice types.
     */
    public static boolean hasOptions(int type) {
        return isChoice(type);
    }
}
