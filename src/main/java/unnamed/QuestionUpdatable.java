package unnamed;

/**
 * Cached data that goes stale when questions change on the server.
 */
public interface QuestionUpdatable {
    void onQuestionUpdate(int online, int[] questionIds);
}
