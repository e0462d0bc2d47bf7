package unnamed;

/**
 * Where a rich text of a solution belongs: the course and the question.
 */
public class RichTextSource {

    public final String courseKey;
    public final long questionId;

    public RichTextSource(String courseKey, long questionId) {
        this.courseKey = courseKey;
        this.questionId = questionId;
    }
}
