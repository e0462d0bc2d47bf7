/*
 * render clears the panel, then adds a UbbView for the shared material, only when one is present
 * and its UBB is not empty, and then one for the question's own content. Each of these views is
 * given the ScrollView passed in.
 */
package com.vallenix.android.question.common.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.ubb.UbbView;

import unnamed.DescContentHandler;
import unnamed.DimenUtils;

/**
 * The text of a question: the material it shares with others first, when it has one, then the
 * question's own text.
 */
public class QuestionDescPanel extends LinearLayout {

    public QuestionDescPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void render(Solution question, DescContentHandler contentHandler, ScrollView scrollView) {
        removeAllViews();
        if (question.material != null && !Solution.isEmptyUbb(question.material.content)) {
            addText(question.material.content, scrollView);
        }
        addText(question.content, scrollView);
    }

    private void addText(String ubb, ScrollView scrollView) {
        UbbView text = new UbbView(getContext());
        text.setScrollView(scrollView);
        text.setUbb(ubb);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The first text gets no top margin and each later one gets 10 dp, so the gap appears only
        // between the material and the question.
        params.topMargin = getChildCount() == 0 ? 0 : DimenUtils.dpToPx(10);
        addView(text, params);
    }
}
