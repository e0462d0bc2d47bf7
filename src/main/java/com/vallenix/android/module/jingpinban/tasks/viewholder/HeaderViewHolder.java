/*
 * Fills the header row of a task detail list. It picks a per-type style from TaskHeadConfig and
 * sets the icon, the right icon and the item background. It then builds a count line with bold
 * numbers, a gradient card background with rounded top corners, and the study-time sub header
 * shown only for task type 9. bind delegates to the static bindHeader, so the same filling can run
 * on any view that carries these ids.
 */
package com.vallenix.android.module.jingpinban.tasks.viewholder;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.vallenix.android.module.jingpinban.detail.TaskStatistics;

import unnamed.DimenUtils;
import unnamed.R;
import unnamed.TimeFormatter;
import unnamed.ViewHelper;

/**
 * 包含若干详情列表 item 的头部信息
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; passing
     * parent still lets the layout params of the root resolve against it.
     */
    public HeaderViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.jpb_detail_list_header_view,
                                    parent, false));
    }

    public void bind(int taskType, TaskStatistics.StatisticsData statistics) {
        bindHeader(taskType, statistics, itemView);
    }

    /**
     * Static and package-visible so other code in this package can fill a header view without a
     * holder. It expects itemView to contain the icon, right, item, title, subtitle, bg,
     * sub_header and total_time ids.
     */
    static void bindHeader(int taskType, TaskStatistics.StatisticsData statistics, View itemView) {
        ViewHelper viewSetter = new ViewHelper(itemView);
        // An unknown task type falls back to the Exercise style instead of failing, so the header
        // always gets icons and colors.
        TaskHeadConfig taskHeadConfig = TaskHeadConfig.of(taskType);

        viewSetter.setImageResource(R.id.icon, taskHeadConfig.iconRes)
                  .setImageResource(R.id.right, taskHeadConfig.rightIconRes)
                  .setBackgroundResource(R.id.item, taskHeadConfig.bgRes)
        ;

        // Only the numbers are bold. With total 12 and finished 3 the subtitle reads 共12个   已完成3个.
        // With finished 0 the second part is left out and it reads 共12个.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("共").setTypeface(Typeface.DEFAULT)
                 .append(String.valueOf(statistics.getTotalCount())).setTypeface(Typeface.DEFAULT_BOLD)
                 .append("个").setTypeface(Typeface.DEFAULT);
        if (statistics.getFinishCount() != 0) {
            spanUtils.append("   已完成").setTypeface(Typeface.DEFAULT)
                     .append(String.valueOf(statistics.getFinishCount())).setTypeface(Typeface.DEFAULT_BOLD)
                     .append("个").setTypeface(Typeface.DEFAULT);
        }

        // The gradient runs left to right from the first color of the pair to the second. Corner
        // radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded by 8dp and the bottom stays square.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                taskHeadConfig.backgroundColors);
        // 圆角背景
        drawable.setCornerRadii(new float[]{
                DimenUtils.dp(8), DimenUtils.dp(8), DimenUtils.dp(8), DimenUtils.dp(8), 0, 0, 0, 0
        });

        viewSetter
                .setText(R.id.title, statistics.getName())
                .setText(R.id.subtitle, spanUtils.create())
                .setBackground(R.id.bg, drawable);

        // Type 9 is the Fudaoke entry in TaskHeadConfig. Both branches set visibility because a
        // recycled holder keeps whatever a previous bind left, so a non-9 header could otherwise
        // still show the study time.
        if(taskType == 9){
            viewSetter.setVisibility(R.id.sub_header, View.VISIBLE)
                      .setText(R.id.total_time, String.format("总辅导时长：%s", TimeFormatter.formatStudyTime(statistics.getStudyTime())));
        }else {
            viewSetter.setVisibility(R.id.sub_header, View.GONE);
        }
    }


    /**
     * Style table keyed by the integer task type. Each constant holds a two-color gradient, a task
     * icon, a right-side icon and an item background drawable. All taskType values are distinct,
     * so a lookup matches at most one constant.
     */
    enum TaskHeadConfig {
        Exercise(5,
                new int[]{0xffff791d, 0xffff9f1c}, R.drawable.jpb_task_icon_exercise,
                R.drawable.jpb_detail_header_right_exercise, R.drawable.jpb_detail_header_bg_exercise
        ),
        Material(7,
                new int[]{0xffff4d38, 0xffff4828}, R.drawable.jpb_task_icon_material,
                R.drawable.jpb_detail_header_right_material, R.drawable.jpb_detail_header_bg_material
        ),
        PrimeEvaluation(10,
                new int[]{0xffe97cff, 0xffdc2dff}, R.drawable.jpb_task_icon_test,
                R.drawable.jpb_detail_header_right_test, R.drawable.jpb_detail_header_bg_test
        ),
        MiniLecture(6,
                new int[]{0xffff5726, 0xffff6d09}, R.drawable.jpb_task_icon_mini_lecture,
                R.drawable.jpb_detail_header_right_mini_lecture, R.drawable.jpb_detail_header_bg_mini_lecture
        ),
        Fudaoke(9,
                new int[]{0xff5f6dff, 0xff4f60f9}, R.drawable.jpb_task_icon_fudaoke,
                R.drawable.jpb_detail_header_right_fudaoke, R.drawable.jpb_detail_header_bg_fudaoke
        ),
        WeekReport(11,
                new int[]{0xff912ffb, 0xff9d27eb}, R.drawable.jpb_task_icon_week_report,
                R.drawable.jpb_detail_header_right_week_report, R.drawable.jpb_detail_header_bg_week_report
        ),
        Jilei(102,
                new int[]{0xff00d090, 0xff00b595}, R.drawable.jpb_task_set_icon_jilei,
                R.drawable.jpb_detail_header_right_jilei, R.drawable.jpb_detail_header_bg_jilei
        ),
        Yuxi(103,
                new int[]{0xffff9d8d, 0xffff5642}, R.drawable.jpb_task_set_icon_yuxi,
                R.drawable.jpb_detail_header_right_yuxi, R.drawable.jpb_detail_header_bg_yuxi
        ),
        Training(13,
                new int[]{0xffff9d8d, 0xffff5642}, R.drawable.jpb_task_training_icon,
                R.drawable.jpb_detail_header_right_training, R.drawable.jpb_detail_header_bg_training
        ),
        Custom(199,
                new int[]{0xffff544c, 0xffff383a}, R.drawable.jpb_task_set_icon_custom,
                R.drawable.jpb_detail_header_right_custom, R.drawable.jpb_detail_header_bg_custom
        ),
        InterviewJam(14,
                new int[]{0xffff5726, 0xffff6d09}, R.drawable.jpb_task_icon_interview_jam,
                R.drawable.jpb_detail_header_right_interview_jam, R.drawable.jpb_detail_header_bg_interview_jam
        ),
        InterviewTutorship(15,
                new int[]{0xff5f6dff, 0xff4f60f9}, R.drawable.jpb_task_icon_interview_tutorship,
                R.drawable.jpb_detail_header_right_interview_tutorship, R.drawable.jpb_detail_header_bg_interview_tutorship
        ),
        InterviewMnms(16,
                new int[]{0xff5f7cff, 0xff8e75ff}, R.drawable.jpb_task_icon_interview_mnms,
                R.drawable.jpb_detail_header_right_interview_mnms, R.drawable.jpb_detail_header_bg_interview_mnms
        ),
        InterviewSmallClass(17,
                new int[]{0xffff1771, 0xfffa7837}, R.drawable.jpb_task_icon_interview_small_class,
                R.drawable.jpb_detail_header_right_custom, R.drawable.jpb_detail_header_bg_interview_small_class
        ),
        InterviewPractice(104,
                new int[]{0xff00d090, 0xff00b595}, R.drawable.jpb_task_set_icon_interview_practice,
                R.drawable.jpb_detail_header_right_interview_practice, R.drawable.jpb_detail_header_bg_interview_practice
        ),
        ArticleTraining(18,
                new int[]{0xffffa81d, 0xffff9f1c}, R.drawable.jpb_task_icon_article_training,
                R.drawable.jpb_detail_header_right_article_training, R.drawable.jpb_detail_header_bg_article_training
        );

        public final int taskType;
        /**
         * Handed directly to GradientDrawable as the start and end colors; every constant supplies
         * exactly two ARGB values.
         */
        public final int[] backgroundColors;
        public final int iconRes;
        public final int rightIconRes;
        public final int bgRes;

        TaskHeadConfig(int taskType, int[] backgroundColors, int iconRes, int rightIconRes,
                int bgRes) {
            this.taskType = taskType;
            this.backgroundColors = backgroundColors;
            this.iconRes = iconRes;
            this.rightIconRes = rightIconRes;
            this.bgRes = bgRes;
        }

        /**
         * Scans values() in declaration order and returns the constant whose taskType equals the
         * argument. An unmatched type such as 0 returns Exercise, so callers never receive null.
         */
        public static TaskHeadConfig of(int taskType) {
            for (TaskHeadConfig config : values()) {
                if (config.taskType == taskType) {
                    return config;
                }
            }
            return Exercise;
        }
    }
}
