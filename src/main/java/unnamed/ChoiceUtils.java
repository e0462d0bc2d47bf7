package unnamed;

/**
 * Choices as answers keep them: the option indexes joined by commas.
 */
public final class ChoiceUtils {

    private ChoiceUtils() {
    }

    public static String toAnswerString(int[] choices) {
        StringBuilder sb = new StringBuilder();
        for (int choice : choices) {
            sb.append(sb.length() == 0 ? "" : ",").append(choice);
        }
        return sb.toString();
    }

    /**
     * "0,2" gives {0, 2}; an empty text no choice.
     */
    public static int[] toChoices(String answer) {
        if (answer == null || answer.isEmpty()) {
            return new int[0];
        }
        String[] parts = answer.split(",");
        int[] choices = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            choices[i] = Integer.parseInt(parts[i].trim());
        }
        return choices;
    }
}
