package unnamed;

/**
 * The names (for usage logs) of the types of recommended items.
 */
public final class RecommendTypes {

    private static final String[] NAMES = {"", "文章", "帖子", "课程", "话题", "用户"};

    private RecommendTypes() {
    }

    public static String nameOf(int type) {
        return type > 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type);
    }
}
