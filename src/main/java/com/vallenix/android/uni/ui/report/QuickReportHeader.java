/*
 * A vertical report header that fills in the answer card, correct and total counts, the score
 * chart and the difficulty display for an exercise report. init inflates the layout and binds the
 * @ViewId fields, so render, renderChart and applyTheme rely on those fields being set first.
 * render fills the counts and answer card and then wires the difficulty item, whose click handler
 * toggles the difficulty bar in and out with paired animations. The boolean
 * isDifficultyBarDisplayed is the state shared between clicks that picks which animation runs
 * next. renderChart is a separate call and shows the chart only when the homework report has
 * correct-rate data.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.theme.IThemable;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.vallenix.android.common.util.CollectionUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.feature.homework.ui.ScoreChartView;
import com.vallenix.android.uni.util.Statistics;

public class QuickReportHeader extends FbLinearLayout implements IThemable {

    @ViewId(R.id.tree_title)
    private TextView treeTitleView;
    @ViewId(R.id.diagram_container)
    private ScoreChartView diagramContainer;
    @ViewId(R.id.text_correct_count)
    private MagicIntView correctCountView;
    @ViewId(R.id.text_total_count)
    private MagicIntView totalCountView;
    @ViewId(R.id.answer_card_quick)
    private AnswerCardQuick answerCard;
    @ViewId(R.id.container_exercise_stat)
    private View exerciseStatView;
    @ViewId(R.id.text_answer_count)
    private TextView answerCountView;
    @ViewId(R.id.text_answer_time)
    private TextView answerTimeView;
    @ViewId(R.id.difficulty_bar)
    private ImageView difficultyBar;
    @ViewId(R.id.difficulty_value_and_bg)
    private ExerciseReportDifficultyItemView difficultyItemView;
    /**
     * Whether the difficulty bar is currently shown. It is flipped on every click and is not reset
     * by render, so a re-render keeps the previous shown or hidden state.
     */
    private boolean isDifficultyBarDisplayed = false;

    public QuickReportHeader(Context context) {
        super(context);
    }

    public QuickReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view itself, and Injector.inject must run after it so
        // each @ViewId lookup finds an inflated child.
        inflater.inflate(R.layout.view_quick_report_header, this);
        Injector.inject(this, this);

        // The exercise stat block starts hidden, and nothing in this class makes it visible again.
        exerciseStatView.setVisibility(GONE);
    }

    public void render(final ExerciseReport report, AnswerCardQuick.AnswerCardQuickDelegate answerCardDelegate) {
        // The delegate is given the answer card before render so the card is configured before it
        // draws the report.
        answerCardDelegate.delegate(answerCard);
        answerCard.render(report);
        // The title is made visible first so a reused header that was hidden for an earlier report
        // shows again. It is then hidden only when the report has no keypoints.
        treeTitleView.setVisibility(VISIBLE);
        if (CollectionUtils.isEmpty(report.getKeypoints())) {
            UIUtils.hideView(treeTitleView);
        }
        totalCountView.renderWithoutMagic(report.getQuestionCount());
        correctCountView.renderWithoutMagic(report.getCorrectCount());

        renderDifficultyDisplay(report);

    }

    public void renderChart(ExerciseReport exerciseReport, HomeworkReport homeworkReport) {
        // The chart is shown only when both reports are present and the correct stat is non-null
        // and non-empty. In every other case it is set to GONE rather than left showing stale
        // data.
        if (exerciseReport != null && homeworkReport != null && homeworkReport.getCorrectStat() != null
                && homeworkReport.getCorrectStat().size() != 0) {
            diagramContainer.setVisibility(VISIBLE);
            diagramContainer.render(exerciseReport, homeworkReport);
        } else {
            diagramContainer.setVisibility(GONE);
        }
    }

    private void renderDifficultyDisplay(final ExerciseReport report) {
        final Animation transparancy = AnimationUtils.loadAnimation(getContext(), R.anim.transparancy);
        // setFillAfter(true) keeps the last frame of each animation applied, so the bar stays
        // faded in or out after the animation ends.
        transparancy.setFillAfter(true);
        final Animation reverseTransparancy = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_transparancy);
        reverseTransparancy.setFillAfter(true);
        difficultyItemView.setDifficultyValue(report.getDifficulty());
        // A new listener is installed on each render and captures this report, so clicks always
        // use the most recently rendered data.
        difficultyItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interval is a comma-separated pair with at least two numbers. For example,
                // "0.3,0.7" gives a lower bound of 0.3 and an upper bound of 0.7, which are passed
                // to startAnimation with the report's difficulty.
                final String[] difficultyInterval = report.getDifficultyInterval().split(",");
                // The bar width is read on each click because it is only known after layout, not
                // when render runs.
                difficultyItemView.setDiffcultyBarlength(difficultyBar.getWidth());
                if (!isDifficultyBarDisplayed) {
                    difficultyBar.startAnimation(transparancy);
                    difficultyItemView.startAnimation(Double.valueOf(difficultyInterval[0]),
                            Double.valueOf(difficultyInterval[1]),
                            report.getDifficulty());
                    // Clicks are disabled in both branches, so any toggle starts from a click the
                    // item itself has re-enabled.
                    difficultyItemView.disableClick();
                    isDifficultyBarDisplayed = true;
                    Statistics.getInstance().logButtonClick("套卷报告页", "难度值");
                } else {
                    difficultyBar.startAnimation(reverseTransparancy);
                    difficultyItemView.reverseAnimation();
                    difficultyItemView.disableClick();
                    isDifficultyBarDisplayed = false;
                }
            }
        });
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(treeTitleView, R.color.text_report_section_title);
        getThemePlugin().applyTextColor(correctCountView, R.color.text_report_forecast);
        getThemePlugin().applyTextColor(totalCountView, R.color.text_report_forecast);

        getThemePlugin().applyTextColor(answerCountView, R.color.text_exercise_report_stat);
        getThemePlugin().applyTextColor(answerTimeView, R.color.text_exercise_report_stat);

        // The id-based overloads colour labels and containers that have no bound field, looking
        // each one up under this view.
        getThemePlugin().applyTextColor(this, R.id.text_correct_count_label, R.color.text_report_forecast);
        getThemePlugin().applyTextColor(this, R.id.text_correct_unit, R.color.text_report_forecast);
        getThemePlugin().applyTextColor(this, R.id.text_total_unit, R.color.text_report_forecast);
        getThemePlugin().applyTextColor(this, R.id.text_answer_card_label, R.color.text_report_section_title);
        getThemePlugin().applyTextColor(this, R.id.text_answer_count_label, R.color.text_exercise_report_stat_label);
        getThemePlugin().applyTextColor(this, R.id.text_answer_time_label, R.color.text_exercise_report_stat_label);

        getThemePlugin().applyBackgroundColor(this, R.id.container_report, R.color.bg_report_forecast);
        getThemePlugin().applyBackgroundColor(this, R.id.container_answer_card, R.color.bg_report_answer_card);
        getThemePlugin().applyBackgroundColor(this, R.id.container_exercise_stat, R.color.bg_exercise_report_stat);

        getThemePlugin().applyImageResource(difficultyBar, R.drawable.bar_difficulty);
        // The difficulty item applies its own theme, since its colours are not set here.
        difficultyItemView.applyTheme();
    }
}
