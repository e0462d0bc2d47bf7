package unnamed;

/**
 * The states of a scored answer on an answer card: not answered, cannot be answered here (such
 * as a subjective question), right, wrong; any other state is partly right.
 */
public final class ScoreStates {

    public static final int NOT_ANSWERED = 0;
    public static final int RIGHT = 1;
    public static final int WRONG = 2;
    public static final int HALF = 3;
    public static final int CANT_ANSWER = 4;

    private ScoreStates() {
    }

    public static boolean isNotAnswered(int state) {
        return state == NOT_ANSWERED;
    }

    public static boolean isCantAnswer(int state) {
        return state == CANT_ANSWER;
    }

    public static boolean isRight(int state) {
        return state == RIGHT;
    }

    public static boolean isWrong(int state) {
        return state == WRONG;
    }
}
