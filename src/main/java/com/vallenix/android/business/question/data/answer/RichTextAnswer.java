package com.vallenix.android.business.question.data.answer;

import android.text.TextUtils;

/**
 * A written answer (UBB), which is shown, not judged.
 */
public class RichTextAnswer extends Answer {

    public static final int TYPE = 203;

    private String answer;

    public RichTextAnswer() {
        setType(TYPE);
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean isAnswered() {
        return !TextUtils.isEmpty(answer);
    }
}
