/*
 * Draws a homework score distribution. The classmates' correct-answer counts from HomeworkReport
 * are grouped into at most four bands, then shown as a pie chart, a coloured legend list and a
 * title describing the band that holds this user's own count. render builds the shared stepInfos
 * and currStepIndex in preProcessData, and the title, list and pie then read that state.
 * applyTheme swaps between the day and night colour arrays and redraws the list and pie, with
 * colours chosen by band index.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.theme.ThemePlugin;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.xclcharts.chart.PieData;

public class ScoreChartView extends FbLinearLayout {
    /**
     * Band width as a fraction of the question total: 10 questions give Math.round(1.5) = 2. That
     * width counts positions in the sorted list of correct counts that occur, not score values.
     */
    private final static float STEP_PERCENT = 0.15f;
    /**
     * StepInfo clamps its level below this bound, and the fourth legend row gets the "and below"
     * wording.
     */
    private final static int STEP_MAX_LEVEL = 4;

    /**
     * One colour per band position. This array, the night array and titleStrIds each hold four
     * entries, matching STEP_MAX_LEVEL.
     */
    private static int[] scoreColorIds = new int[]{
            R.color.homework_score_step_1,
            R.color.homework_score_step_2,
            R.color.homework_score_step_3,
            R.color.homework_score_step_4
    };

    private static int[] scoreColorIdsNight = new int[]{
            R.color.homework_score_step_1_night,
            R.color.homework_score_step_2_night,
            R.color.homework_score_step_3_night,
            R.color.homework_score_step_4_night
    };

    /**
     * Index 0 is used only for the all-correct band. The last index is used for the lowest levels
     * and for a band whose only count is zero.
     */
    private static int[] titleStrIds = new int[]{
            R.string.homework_score_step_1,
            R.string.homework_score_step_2,
            R.string.homework_score_step_3,
            R.string.homework_score_step_4
    };

    @ViewId(R.id.score_step_list)
    ViewGroup stepListContainer;
    @ViewId(R.id.correct_num)
    TextView correctNumView;
    @ViewId(R.id.title_score_desc)
    TextView scoreTitleView;

    private PieChartView pieChartView;
    /**
     * Index in stepInfos of the band that contains myCorrectNum, highlighted by the title and the
     * pie.
     */
    private int currStepIndex;
    private int myCorrectNum;
    private ArrayList<StepInfo> stepInfos = new ArrayList<StepInfo>();
    private int[] currColorIds;

    public ScoreChartView(Context context) {
        super(context);
    }

    public ScoreChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_homework_score_diagram, this, true);
        Injector.inject(this, this);
        pieChartView = (PieChartView) findViewById(R.id.chart);
        currColorIds = scoreColorIds;
    }

    public void render(ExerciseReport report, HomeworkReport homeworkReport) {
        preProcessData(report, homeworkReport);
        // An empty correctStat map gives no bands, and then nothing is drawn.
        if (stepInfos.size() > 0) {
            renderTitle();
            renderStepList();
            renderPieChart();
        }
    }

    private void preProcessData(ExerciseReport report, HomeworkReport homeworkReport) {
        stepInfos = new ArrayList<StepInfo>();

        myCorrectNum = report.getCorrectCount();
        int totalQuestionNum = report.getQuestionCount();

        HashMap<Integer, Integer> correctStatMap = homeworkReport.getCorrectStat();
        // correctStat: {6: 10, 8: 10}
        int totalPersonNum = 0;
        for (Integer key : correctStatMap.keySet()) {
            // Persons are summed over every count, so each band's percent is its share of everyone
            // in the report.
            totalPersonNum += correctStatMap.get(key);
        }

        int step = Math.round(totalQuestionNum * STEP_PERCENT);
        // 比例为0也保证step有值
        if (step < 1) {
            step = 1;
        }

        // At most three regular bands come before the remainder band, so there are never more than
        // four bands.
        int loopNum = 3;
        Integer[] correctNums = correctStatMap.keySet().toArray(new Integer[0]);
        Arrays.sort(correctNums);
        // correctNums按答对题数升序排列
        int start = correctNums.length - 1;
        int end = start;

        int stepLevel = 0;

        // 优先处理全对的情况
        if (correctStatMap.containsKey(totalQuestionNum)) {
            // The highest count forms its own band, flagged all-correct at level 0, and uses up
            // one regular slot.
            genStepInfo(correctStatMap, correctNums, totalPersonNum, start, end, true, stepLevel);
            loopNum--;
            start--;
        }

        // 标准step内分数段
        end = start - step + 1;
        // Regular bands start at level 1 even when there is no all-correct band, so title 0 stays
        // reserved for it.
        stepLevel++;
        int i = 0;
        // With correctStat {6: 10, 8: 10} and 10 questions, step is 2, start 1 and end 0. That
        // gives one band from 8 down to 6 with 20 persons and percent 1.0; start then becomes -1
        // and the loop stops.
        while (i < loopNum && start >= 0) {
            genStepInfo(correctStatMap, correctNums, totalPersonNum, start, end, false, stepLevel);
            start = end - 1;
            end = start - step + 1;
            i++;
            stepLevel++;
        }

        // 剩余部分归入最后一段
        if (start >= 0) {
            // end 0 makes genStepInfo sum every remaining entry. A level of 4 here is clamped to 3
            // by StepInfo.
            end = 0;
            genStepInfo(correctStatMap, correctNums, totalPersonNum, start, end, false, stepLevel);
        }

        // 获取myCorrectNum所在的scoreGroup
        for (i = 0; i < stepInfos.size(); i++) {
            StepInfo scoreStep = stepInfos.get(i);
            // Bands hold actual correct counts, with start the highest, so this is an inclusive
            // check on values, not indices.
            if (myCorrectNum <= scoreStep.start && myCorrectNum >= scoreStep.end) {
                currStepIndex = i;
                break;
            }
        }
    }

    private void genStepInfo(HashMap<Integer, Integer> correctStatMap, Integer[] correctNums, int totalPersonNum,
                             int start, int end, boolean isCorrectAll, int stepLevel) {
        if (start < 0) {
            return;
        }

        int personNum = 0;
        int i;
        // Sums from index start down to end, stopping at 0, and leaves i one below the lowest
        // index used.
        for (i = start; i >= end && i >= 0; i--) {
            personNum += correctStatMap.get(correctNums[i]);
        }
        double percent = 1.0 * personNum / totalPersonNum;

        int startNum = correctNums[start];
        // i + 1 is the lowest index summed, so endNum is the band's smallest correct count and
        // startNum its largest.
        int endNum = correctNums[i + 1];

        stepInfos.add(new StepInfo(percent, personNum, startNum, endNum, isCorrectAll, stepLevel));
    }

    private void renderTitle() {
        StepInfo currStep = stepInfos.get(currStepIndex);
        if (currStep != null) {
            // 确定最终title index
            int type = stepInfos.get(currStepIndex).getStepLevel();
            // The all-correct band is forced to title 0. A band whose top count is 0 holds only
            // zero and gets the last title.
            if (currStep.isCorrectAll()) {
                type = 0;
            } else if (currStep.getStart() == 0) {
                type = titleStrIds.length - 1;
            } else if (type < 0 || type > titleStrIds.length - 1) {
                type = titleStrIds.length - 1;
            }

            String desc = getResources().getString(getTitleStrId(type));
            scoreTitleView.setText(desc);
        }
    }

    /**
     * Clamps type into the array's range, so an out-of-range level cannot throw.
     */
    private int getTitleStrId(int type) {
        if (type < 0) {
            type = 0;
        } else if (type >= titleStrIds.length) {
            type = titleStrIds.length - 1;
        }

        return titleStrIds[type];
    }

    private void renderStepList() {
        stepListContainer.removeAllViews();
        for (int i = 0; i < stepInfos.size(); i++) {
            StepInfo stepInfo = stepInfos.get(i);
            boolean isEnd = false;
            // When four bands exist, the fourth is the remainder band, so it is labelled with its
            // top count and below.
            if (i == STEP_MAX_LEVEL - 1) {
                isEnd = true;
            }
            String str;
            // The all-correct band, or a band holding one count, shows a single number. Otherwise
            // the range runs from end, the lower count, up to start.
            if (stepInfo.isCorrectAll() || stepInfo.getEnd() == stepInfo.getStart()) {
                str = String.format("答对%d道", stepInfo.getStart());
            } else if (isEnd) {
                str = String.format("答对%d道以下", stepInfo.getStart());
            } else {
                str = String.format("答对%d-%d道", stepInfo.getEnd(), stepInfo.getStart());
            }

            StepItemView stepChartView = new StepItemView(getContext());
            stepChartView.render(str, getCurrColorId(i));
            stepListContainer.addView(stepChartView);
        }
    }

    /**
     * Clamps the index, so any index past the end reuses the last colour.
     */
    private int getCurrColorId(int index) {
        if (index < 0) {
            index = 0;
        } else if (index >= currColorIds.length) {
            index = currColorIds.length - 1;
        }

        return currColorIds[index];
    }

    private void renderPieChart() {
        ArrayList<PieData> pieDatas = new ArrayList<PieData>();
        double percent = 0;
        for (int i = 0; i < stepInfos.size(); i++) {
            StepInfo stepInfo = stepInfos.get(i);
            // Each band becomes one slice sized by its percent times 100 and labelled with its
            // person count. The user's band is flagged as selected.
            pieDatas.add(new PieData(stepInfo.getPersonCount() + "人", stepInfo.getPercent() * 100,
                    getResources().getColor(getCurrColorId(i)), (currStepIndex == i)));

            if (currStepIndex > i) {
                percent += stepInfo.getPercent();
            }
        }

        // preceding shares of 0.25 give 360 - (90 + 90) = 180, and no preceding share gives 270.
        double initAngle = 360 - (90 + 360 * percent);
        pieChartView.render(pieDatas, initAngle);

        correctNumView.setText(String.format("答对%d道", myCorrectNum));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        if (ThemePlugin.THEME.DAY == getThemePlugin().getCurrentTheme()) {
            this.currColorIds = scoreColorIds;
        } else {
            this.currColorIds = scoreColorIdsNight;
        }

        getThemePlugin().applyTextColor(this, R.id.title_tip, R.color.homework_score_title);
        getThemePlugin().applyTextColor(this, R.id.title_score_desc, R.color.homework_score_desc);
        getThemePlugin().applyBackgroundDrawable(this, R.id.title_divider, R.drawable.ring_bg_yellow);
        getThemePlugin().applyImageResource(this, R.id.correct_icon, R.drawable.score_position);

        // Redraws only once bands exist. The title is left as it is, since its text does not use
        // the colour arrays.
        if (stepInfos != null && stepInfos.size() > 0) {
            // 重新绘制
            renderPieChart();
            renderStepList();
        }
    }

    /**
     * One band: start and end are the highest and lowest correct counts it covers, and percent is
     * its share of all persons.
     */
    public static class StepInfo {
        private double percent;
        private int start;
        private int end;
        private int personCount;
        private int stepLevel;
        private boolean isCorrectAll = false;

        public StepInfo(double percent, int personCount, int start, int end, boolean isCorrectAll, int stepLevel) {
            this.percent = percent;
            this.personCount = personCount;
            this.start = start;
            this.end = end;
            this.isCorrectAll = isCorrectAll;
            this.stepLevel = stepLevel;
            // Levels above 3 are clamped, so the remainder after three regular bands gets level 3,
            // not 4.
            if (this.stepLevel > STEP_MAX_LEVEL - 1) {
                this.stepLevel = STEP_MAX_LEVEL - 1;
            }
        }

        public double getPercent() {
            return percent;
        }

        public int getPersonCount() {
            return personCount;
        }

        public boolean isCorrectAll() {
            return isCorrectAll;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getStepLevel() {
            return stepLevel;
        }
    }

    /**
     * Legend row showing a band label next to an indicator whose background is the band's colour
     * resource.
     */
    public static class StepItemView extends FbLinearLayout {
        @ViewId(R.id.step_desc)
        TextView descView;
        @ViewId(R.id.step_indicator)
        View indicatorView;

        public StepItemView(Context context) {
            super(context);
        }

        public StepItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StepItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            inflater.inflate(R.layout.view_homework_score_chart_item, this, true);
            Injector.inject(this, this);
        }

        public void render(String desc, int colorId) {
            this.descView.setText(desc);
            this.indicatorView.setBackgroundResource(colorId);
        }
    }
}
