package unnamed;

/**
 * The pages of an exercise: one per question in the paper's order, then the page that hands it
 * in.
 */
public class QuestionIndexer {

    private final int[] questionIds;

    public QuestionIndexer(int[] questionIds) {
        this.questionIds = questionIds;
    }

    public int getCount() {
        return questionIds.length + 1;
    }

    /**
     * The question of a page; 0 for the hand-in page.
     */
    public long getQuestionId(int position) {
        return hasQuestionMenu(position) ? questionIds[position] : 0;
    }

    public long getItemId(int position) {
        return getQuestionId(position);
    }

    /**
     * The page of the question at this index of the exercise.
     */
    public int getPosition(int questionIndex) {
        return questionIndex;
    }

    /**
     * Whether the page shows a question.
     */
    public boolean hasQuestionMenu(int position) {
        return position >= 0 && position < questionIds.length;
    }

    public boolean isScratchDisabled(int position) {
        return !hasQuestionMenu(position);
    }
}
