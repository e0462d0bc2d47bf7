package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * The answer line of a solution: the correct answer in the colour of right options, the user's
 * wrong one in the colour of wrong options.
 */
public final class AnswerSpanHelper {

    private static final String OPTION_LABELS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private AnswerSpanHelper() {
    }

    /**
     * The labels of the options of a question of this type, in order; null for a question
     * without options.
     */
    public static String getLabel(int questionType) {
        return QuestionTypes.hasOptions(questionType) ? OPTION_LABELS : null;
    }

    public static SpannableString correctAnswerText(Context context, String correct) {
        return colour(context, "正确答案 " + correct, correct, R.color.app_primary);
    }

    public static SpannableString compareAnswerText(Context context, String correct, String user) {
        String userText = android.text.TextUtils.isEmpty(user) ? "未作答" : user;
        SpannableString text = colour(context, "正确答案 " + correct + "，你的答案 " + userText, userText,
                R.color.app_accent);
        int start = "正确答案 ".length();
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_primary)), start,
                start + correct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private static SpannableString colour(Context context, String text, String part, int colorRes) {
        SpannableString span = new SpannableString(text);
        int start = text.lastIndexOf(part);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + part.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
