package unnamed;

/**
 * The post screen's name of TopicFormatter.
 */
public final class TopicTextUtils {

    private TopicTextUtils() {
    }

    public static CharSequence formatTopic(String name, Integer maxLength) {
        return TopicFormatter.format(name, maxLength);
    }
}
