package unnamed;

import com.vallenix.android.uni.logic.UserLogic;

/**
 * The exam the user prepares for, as the newer screens ask it; UserLogic keeps it.
 */
public class QuizManager {

    private static QuizManager instance;

    public static QuizManager getInstance() {
        if (instance == null) {
            synchronized (QuizManager.class) {
                if (instance == null) {
                    instance = new QuizManager();
                }
            }
        }
        return instance;
    }

    public int getQuizId() {
        return UserLogic.getInstance().getUserQuizId();
    }
}
