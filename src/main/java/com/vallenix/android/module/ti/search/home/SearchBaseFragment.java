/*
 * Base for the search pages shown by SearchActivity. It builds a small text view for the number of
 * results and leaves it to subclasses whether and where to place it. It declares search,
 * resetSearch and refresh, which the activity calls on any page. countView is created in
 * onActivityCreated, so setCount and setCountVisible work only after a subclass has called
 * super.onActivityCreated.
 */
package com.vallenix.android.module.ti.search.home;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.fragment.FbFragment;

import unnamed.R;
import unnamed.DimenUtils;

public abstract class SearchBaseFragment extends FbFragment {

    protected TextView countView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCountView();
    }

    /**
     * 初始化查询到的题目或试卷数量的文本框
     */
    protected void initCountView() {
        countView = new TextView(getContext());
        countView.setTextSize(12);
        countView.setTextColor(getContext().getResources().getColor(R.color.ti_color_8a9095));
        countView.setPadding(DimenUtils.dp2px(15), DimenUtils.dp2px(25), DimenUtils.dp2px(15), 0);
    }

    /**
     * 设置查询到的题目或试卷数量
     */
    protected void setCount(int count) {
        // The text is the prefix string, then the count, then the suffix string.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.ti_total_get) +
                count + getString(R.string.ti_relate_result));
        // Only the digits are coloured: with a prefix of n characters and count 42, the span
        // covers n to n+2.
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.ti_color_ff8700)),
                getString(R.string.ti_total_get).length(),
                getString(R.string.ti_total_get).length() + String.valueOf(count).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countView.setText(builder);
    }

    /**
     * 设置是否显示查询到的题目或试卷数量
     * @param visible 是否显示
     */
    public void setCountVisible(boolean visible) {
        countView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 查询题目或试卷
     */
    public abstract void search(String text, boolean showLoading);

    /**
     * 清空查询结果
     */
    public abstract void resetSearch();

    /**
     * 刷新查询结果
     */
    public abstract void refresh();
}
