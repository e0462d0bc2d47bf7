package unnamed;

import java.util.List;

/**
 * The page that holds an exercise's pager, for the parts shown over it (answer card, menu).
 */
public interface ExerciseHost {

    String getTikuPrefix();

    List<Long> getSubmittedIds();

    void setCurrentPage(int position);

    int getCurrentPosition();

    ExerciseController getViewModel();
}
