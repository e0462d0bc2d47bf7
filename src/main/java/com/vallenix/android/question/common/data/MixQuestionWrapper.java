package com.vallenix.android.question.common.data;

import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * Questions fetched together, of whatever kinds, in the order asked for.
 */
public class MixQuestionWrapper extends BaseData {

    private final List<Question> questions;

    public MixQuestionWrapper(List<Question> questions) {
        this.questions = questions;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
