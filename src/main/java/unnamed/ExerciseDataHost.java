package unnamed;

/**
 * A screen whose pages show the questions of one exercise, which it keeps.
 */
public interface ExerciseDataHost {

    ExerciseDataProvider getDataProvider();
}
