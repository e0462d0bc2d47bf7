package unnamed;

/**
 * The text a topic shows in a post: "#name# ". With a maximum length, a longer name is cut and
 * ends with "…".
 */
public final class TopicFormatter {

    private TopicFormatter() {
    }

    public static CharSequence format(String name, Integer maxLength) {
        String shown = name == null ? "" : name;
        if (maxLength != null && shown.length() > maxLength) {
            shown = shown.substring(0, Math.max(0, maxLength)) + "…";
        }
        return "#" + shown + "# ";
    }
}
