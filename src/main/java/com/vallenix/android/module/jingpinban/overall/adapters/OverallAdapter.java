/*
 * Fills a RecyclerView with a header, a section title, and one row for each user service statistic
 * in an Overall. getItemViewType maps position 0 to type 1, position 1 to type 2 and every later
 * position to type 3. onCreateViewHolder and onBindViewHolder switch on those same numbers, so all
 * three must change together. A type-3 row looks up a TaskConfig by the stat's task type to get
 * its icon and a page factory. Tapping the row routes to the page built for the adapter's
 * jingpinbanId.
 */
package com.vallenix.android.module.jingpinban.overall.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.vallenix.android.module.jingpinban.common.Overall;

import java.util.Locale;

import unnamed.CollectionUtils;
import unnamed.DisplayUtils;
import unnamed.Page;
import unnamed.PageFactory;
import unnamed.PrimeHolder;
import unnamed.R;
import unnamed.Router;
import unnamed.Statistics;
import unnamed.TimeFormatter;
import unnamed.ViewHelper;

public class OverallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to the header holder and formatted into every page path that TaskConfig builds when a
     * row is tapped.
     */
    private final long jingpinbanId;
    private final Overall overall;
    /**
     * Created on the first request for view type 1 and returned for every later request, so the
     * header is bound to overall only once.
     */
    private PrimeHolder primeHolder;

    public OverallAdapter(long jingpinbanId, Overall overall) {
        this.jingpinbanId = jingpinbanId;
        this.overall = overall;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The header is bound here rather than in onBindViewHolder, which does nothing for
                // type 1, so rebinding position 0 leaves the holder as it was first bound.
                if (primeHolder == null) {
                    primeHolder = new PrimeHolder(parent);
                    primeHolder.bind(overall, jingpinbanId);
                }
                return primeHolder;
            case 2:
                // The title and item rows use anonymous subclasses because RecyclerView.ViewHolder
                // is abstract and these rows need no holder fields.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.jpb_service_title, parent, false)) {
                };
            case 3:
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.jpb_service_item, parent, false)) {
                };
            default:
                // Any other view type gets a bare empty View.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
            case 2:
                break;
            case 3:
                // Stats are offset by the two fixed rows, so position 2 shows stat 0 and position
                // 5 shows stat 3.
                Overall.UserPrimeServiceStat stat = overall.getUserPrimeServiceStats().get(position - 2);
                final ViewHelper helper = new ViewHelper(holder.itemView);
                // An unknown task type resolves to Exercise, so its row shows the exercise icon
                // and opens a tasks page with type 5.
                final TaskConfig config = TaskConfig.of(stat.getTaskType());
                helper.setImageResource(R.id.icon, config.iconRes);
                // The summary is one spanned string: a label, a 3dp gap and the finish count, a
                // 15dp gap, then a second label, a 3dp gap and the formatted study time. Only the
                // two values take the 0xFF636E92 color.
                helper.setText(R.id.name, stat.getName())
                        .setText(R.id.summary, new SpanUtils().append("已完成")
                                .appendSpace(DisplayUtils.dp(3))
                                .append(stat.getFinishCount() + "次")
                                .setForegroundColor(0xFF636E92)
                                .appendSpace(DisplayUtils.dp(15))
                                .append("累计学习")
                                .appendSpace(DisplayUtils.dp(3))
                                .append(TimeFormatter.formatStudyTime(stat.getStudyTime()))
                                .setForegroundColor(0xFF636E92)
                                .create())
                        .setOnClickListener(R.id.container, v -> onTaskClicked(config, v));
                // This runs on every bind, so a row scrolled back into view logs again.
                Statistics.log(60010036L);
                break;
        }
    }

    private void onTaskClicked(TaskConfig config, View v) {
        // For example, jingpinbanId 42 on a StudyRoom row opens path
        // "/jingpinban/42/statistics/2".
        Router.getInstance().open(v.getContext(), config.pageFetcher.apply(jingpinbanId));
        Statistics.log(60010058L);
    }

    @Override
    public int getItemCount() {
        // The count is the stats size plus the two fixed rows, so 3 stats give 5 rows and an empty
        // stats list still gives the header and title.
        return (CollectionUtils.isEmpty(overall.getUserPrimeServiceStats())
                ? 0
                : overall.getUserPrimeServiceStats().size()) + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Maps task type numbers to an icon and a destination. Entries built with createStatisticsPage
     * open a statistics page, and the rest open a tasks page, each keyed by the same type number.
     */
    enum TaskConfig {
        StudyRoom(2, R.drawable.jpb_studyroom_icon, TaskConfig.createStatisticsPage(2)),
        MasterLive(1, R.drawable.jpb_master_live_icon, TaskConfig.createStatisticsPage(1)),
        JamAnalysis(3, R.drawable.jpb_jam_analysis_icon, TaskConfig.createStatisticsPage(3)),
        Manual(8, R.drawable.jpb_prime_manual_icon, TaskConfig.createStatisticsPage(8)),
        Shuatiban(4, R.drawable.jpb_task_icon_shuati, TaskConfig.createStatisticsPage(4)),
        SetLive(101, R.drawable.jpb_master_live_icon, TaskConfig.createStatisticsPage(101)),
        Exercise(5, R.drawable.jpb_task_icon_exercise, TaskConfig.createTasksPage(5)),
        MiniLecture(6, R.drawable.jpb_task_icon_mini_lecture, TaskConfig.createTasksPage(6)),
        PrimeEvaluation(10, R.drawable.jpb_pre_test_icon, TaskConfig.createTasksPage(10)),
        Material(7, R.drawable.jpb_task_icon_material, TaskConfig.createTasksPage(7)),
        Fudaoke(9, R.drawable.jpb_task_icon_fudaoke, TaskConfig.createTasksPage(9)),
        WeekReport(11, R.drawable.jpb_task_icon_week_report, TaskConfig.createTasksPage(11)),
        Jilei(102, R.drawable.jpb_task_set_icon_jilei, TaskConfig.createTasksPage(102)),
        Yuxi(103, R.drawable.jpb_task_set_icon_yuxi, TaskConfig.createTasksPage(103)),
        Custom(199, R.drawable.jpb_task_set_icon_custom, TaskConfig.createTasksPage(199)),
        Challenge(12, R.drawable.jpb_task_challenge_icon, TaskConfig.createStatisticsPage(12)),
        Training(13, R.drawable.jpb_task_training_icon, TaskConfig.createTasksPage(13)),

        InterviewJam(14, R.drawable.jpb_task_icon_interview_jam, TaskConfig.createTasksPage(14)),
        InterviewTutorship(15, R.drawable.jpb_task_icon_interview_tutorship, TaskConfig.createTasksPage(15)),
        InterviewMnms(16, R.drawable.jpb_task_icon_interview_mnms, TaskConfig.createTasksPage(16)),
        InterviewPractice(104, R.drawable.jpb_task_set_icon_interview_practice, TaskConfig.createTasksPage(104)),
        InterviewSmallClass(17, R.drawable.jpb_task_icon_interview_small_class, TaskConfig.createTasksPage(17)),
        ArticleTraining(18, R.drawable.jpb_task_icon_article_training, TaskConfig.createTasksPage(18)),
        ;

        public final int taskType;
        @DrawableRes
        public final int iconRes;
        public final PageFactory<Long, Page> pageFetcher;

        TaskConfig(int taskType, int iconRes, PageFactory<Long, Page> pageFetcher) {
            this.taskType = taskType;
            this.iconRes = iconRes;
            this.pageFetcher = pageFetcher;
        }

        /**
         * Scans values() in declaration order and returns the first entry with a matching
         * taskType, falling back to Exercise rather than returning null.
         */
        public static TaskConfig of(int taskType) {
            for (TaskConfig config : TaskConfig.values()) {
                if (config.taskType == taskType) {
                    return config;
                }
            }
            return Exercise;
        }

        /**
         * Builds the path lazily from the id given at click time, e.g. type 12 and id 7 give
         * "/jingpinban/7/statistics/12"; Locale.CHINESE fixes how %d is formatted.
         */
        private static PageFactory<Long, Page> createStatisticsPage(int type) {
            return id -> new Page.Builder()
                    .setPath(String.format(Locale.CHINESE,
                            "/jingpinban/%d/statistics/%d", id, type))
                    .build();
        }

        private static PageFactory<Long, Page> createTasksPage(int type) {
            return id -> new Page.Builder()
                    .setPath(String.format(Locale.CHINESE,
                            "/jingpinban/%d/tasks/%d", id, type))
                    .build();
        }
    }
}
