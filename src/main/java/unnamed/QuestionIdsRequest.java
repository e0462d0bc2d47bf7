package unnamed;

/**
 * The ids of questions to fetch, in order.
 */
public class QuestionIdsRequest {

    private final int[] ids;

    private QuestionIdsRequest(int[] ids) {
        this.ids = ids;
    }

    public static QuestionIdsRequest of(int[] ids) {
        return new QuestionIdsRequest(ids);
    }

    /**
     * The ids as the server takes them: "7,3".
     */
    public String toParam() {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
