/*
 * Binds each found question to a row inflated from ti_search_question_item. bindView fills the row
 * at a position from the Question at that position.
 */
package com.vallenix.android.module.ti.search.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.ti.model.Question;

import unnamed.BaseListAdapter;
import unnamed.R;

/**
 * Rows of found questions, each showing the question's text.
 */
public class SearchCommonQuestionAdapter extends BaseListAdapter<Question> {

    public SearchCommonQuestionAdapter(Context context, Loader loader) {
        super(context, loader);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ti_search_question_item;
    }

    @Override
    public void bindView(int position, View view) {
        // The content is rendered as HTML through Html.fromHtml. A null content sets an empty text
        // instead of being passed to fromHtml.
        String content = getItem(position).content;
        ((TextView) view.findViewById(R.id.question_content)).setText(content == null ? "" : Html.fromHtml(content));
    }
}
