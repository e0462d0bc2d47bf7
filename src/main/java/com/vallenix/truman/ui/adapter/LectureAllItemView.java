/*
 * Binds one Lecture to a list row: title, date range, class-hour count, up to three teacher
 * avatars with names, a stop-sale countdown, a line for seats left, sale start time or buyers, and
 * a price area that switches between the on-sale and ended layouts. renderLecture fills these in
 * three numbered sections, and their order matters. Sections 1 and 2 may rewrite the lecture's
 * sales status, and the later sections read the new value. The two span helpers re-read the text
 * just set on a view and recolor one slice with the shared yellow span. Views are bound by
 * Injector in init before any render.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.constant.ImageUrl;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.Teacher;
import com.vallenix.truman.util.TimeUtils;
import com.vallenix.truman.util.UiUtils;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;
import java.util.List;

public class LectureAllItemView extends FbLinearLayout {

    /**
     * One day is 86,400,000 ms. A remaining time below this uses formatLectureCountDown; a longer
     * one uses formatDHms.
     */
    private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * These three maps are keyed by state codes 0 to 3. States 2 and 3 share the same title color
     * and progress drawable, while PLAY_STATUS_DESC gives each of the four codes its own text.
     */
    private static HashMap<Integer, Integer> TITLE_BAR_COLORS = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> PROGRESS_BAR_DRAWABLE = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> PLAY_STATUS_DESC = new HashMap<Integer, Integer>();

    @ViewId(R.id.lectureTitle)
    private TextView titleView;
    @ViewId(R.id.lecture_detail_time)
    private TextView timeView;
    @ViewId(R.id.lectureEpisodeCount)
    private TextView episodeCountView;
    @ViewId(R.id.lectureCountDownTime)
    private TextView lectureCountDownTimeView;
    @ViewId(R.id.lectureSaleCount)
    private TextView lectureSaleCountView;
    @ViewId(R.id.lecturePrice)
    private TextView priceView;
    @ViewId(R.id.lecturePriceEnd)
    private TextView priceEndView;
    @ViewId(R.id.lectureStatus)
    private TextView statusView;
    @ViewId(R.id.lectureSaleStatusNormal)
    private ViewGroup lectureSaleNormalView;
    @ViewId(R.id.lectureSaleStatusEnd)
    private ViewGroup lectureSaleEndView;

    @ViewId(R.id.teacher1)
    private ViewGroup teacher1;
    @ViewId(R.id.teacher2)
    private ViewGroup teacher2;
    @ViewId(R.id.teacher3)
    private ViewGroup teacher3;

    /**
     * Slot arrays are indexed 0 to 2 in step with teacherAvatar and teacherName, so index i of all
     * three refers to the same teacher row.
     */
    private ViewGroup[] teacher = { teacher1, teacher2, teacher3 };

    @ViewId(R.id.teacher_avatar1)
    private ImageView teacherAvatar1;
    @ViewId(R.id.teacher_avatar2)
    private ImageView teacherAvatar2;
    @ViewId(R.id.teacher_avatar3)
    private ImageView teacherAvatar3;

    private ImageView[] teacherAvatar = { teacherAvatar1, teacherAvatar2, teacherAvatar3 };

    @ViewId(R.id.teacher_name1)
    private TextView teacherName1;
    @ViewId(R.id.teacher_name2)
    private TextView teacherName2;
    @ViewId(R.id.teacher_name3)
    private TextView teacherName3;

    private TextView[] teacherName = { teacherName1, teacherName2, teacherName3 };

    SpannableStringBuilder lectureCountDownViewBuilder;

    SpannableStringBuilder lectureSaleCountViewBuilder;

    /**
     * A single span instance is reused by both span helpers to color the highlighted numbers and
     * times.
     */
    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(
            R.color.lecture_count_down_time));

    /**
     * Section 1 of renderLecture sets this whenever the status is 0. Section 2 reads it only when
     * the status is still 0, which means section 1 has just set it in the same call.
     */
    private boolean moreThanOneDayToStopSale = true;

    static {
        TITLE_BAR_COLORS.put(0, R.color.my_lecture_not_ready);
        TITLE_BAR_COLORS.put(1, R.color.my_lecture_playing);
        TITLE_BAR_COLORS.put(2, R.color.my_lecture_finished);
        TITLE_BAR_COLORS.put(3, R.color.my_lecture_finished);

        PROGRESS_BAR_DRAWABLE.put(0, R.drawable.progress_bar_blue);
        PROGRESS_BAR_DRAWABLE.put(1, R.drawable.progress_bar_green);
        PROGRESS_BAR_DRAWABLE.put(2, R.drawable.progress_bar_yellow);
        PROGRESS_BAR_DRAWABLE.put(3, R.drawable.progress_bar_yellow);

        PLAY_STATUS_DESC.put(0, R.string.lecture_status_not_ready);
        PLAY_STATUS_DESC.put(1, R.string.lecture_status_playing);
        PLAY_STATUS_DESC.put(2, R.string.lecture_status_finished);
        PLAY_STATUS_DESC.put(3, R.string.lecture_status_expired);
    }

    public LectureAllItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflates the row layout attached to this view, then Injector fills the @ViewId fields.
        // The view fields stay unset until this runs.
        inflater.inflate(R.layout.adapter_lecture_all_item, this, true);
        Injector.inject(this, this);
    }

    /**
     * Call this after init. It may change the sales status of the passed Lecture, so the caller's
     * object keeps the expiry or sale start for later renders.
     */
    public void renderLecture(final Lecture lecture) { // first 3 teacher
        titleView.setText(lecture.getTitle());
        timeView.setText(TimeUtils.formatPeriodDateDot(lecture.getStartTime(), lecture.getEndTime()));
        // The class-hour count fills the lecture_episodes_count_with_brackets format.
        episodeCountView.setText(String.format(getResources().getString(R.string.lecture_episodes_count_with_brackets),
                lecture.getClassHours()));

        // All three slots are hidden first, so slots filled by an earlier call don't stay visible
        // when this lecture has fewer teachers.
        for (ViewGroup view : teacher) {
            view.setVisibility(View.GONE);
        }
        List<Teacher> teachers = lecture.getTeachers();
        int count;
        // count is min(size, 3). Five teachers show the first three; two teachers fill slots 1 and
        // 2 and leave slot 3 hidden; an empty list shows none.
        if (teachers.size() < 3) {
            count = teachers.size();
        } else {
            count = 3;
        }

        for (int i = 0; i < count; i++) {
            teacher[i].setVisibility(View.VISIBLE);
            // The avatar is loaded by URL, using the small-image variant of the teacher's avatar.
            UrlImageViewHelper.setUrlDrawable(teacherAvatar[i], ImageUrl.getSmallImageUrl(teachers.get(i).getAvatar()));
            teacherName[i].setText(teachers.get(i).getName());
            // Captured per iteration so each slot's click opens that slot's teacher episode list
            // from the current activity.
            final Teacher tmpTeacher = teachers.get(i);
            teacher[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toTeacherEpisodeList(UniRuntime.getInstance().getCurrentActivity(), tmpTeacher);
                }
            });
        }

        // 1
        // 距离停售时间
        if (lecture.getSalesStatus() == 0) {
            lectureCountDownTimeView.setVisibility(View.VISIBLE);
            // Milliseconds until the sale stops, clamped at 0 so a stop time in the past reads as
            // zero.
            long timeRemain = lecture.getStopSaleTime() - System.currentTimeMillis();
            if (timeRemain < 0) {
                timeRemain = 0;
            }
            // Less than a full second left marks the lecture expired with status -1. For example,
            // 500 ms gives 500 / 1000 = 0. Section 2 then shows the paid count and section 3 the
            // expired label in this same call.
            if (timeRemain / 1000 == 0) {
                lecture.setSalesStatus(-1);
            }
            String time = "";
            // Example: 90,000,000 ms is over a day, so formatDHms is used and the flag is true.
            // 3,600,000 ms uses formatLectureCountDown and clears the flag.
            if (timeRemain < MILLISECONDS_PER_DAY) {
                time = TimeUtils.formatLectureCountDown(timeRemain);
                moreThanOneDayToStopSale = false;

            } else {
                time = TimeUtils.formatDHms(timeRemain);
                moreThanOneDayToStopSale = true;
            }
            lectureCountDownTimeView.setText(getResources().getString(R.string.lecture_detail_timeout, time));
            // Colors from character 4 for the length of the time text. This assumes the
            // lecture_detail_timeout text puts the time at that offset.
            setLectureCountDownTimeSpanColor(4, time.length());
        } else {
            lectureCountDownTimeView.setVisibility(View.GONE);
        }
        // 2
        // 剩余名额、开售时间或已购人数
        if (lecture.getSalesStatus() == 0 && lecture.getStudentLimit() == 0
                && !moreThanOneDayToStopSale) {
            lectureSaleCountView.setVisibility(View.GONE);
        } else {
            lectureSaleCountView.setVisibility(View.VISIBLE);
            if (lecture.getSalesStatus() == 0 && lecture.getStudentLimit() > 0) {
                // Remaining seats are the limit minus the sold count; for example, 50 - 12 gives
                // "38". The span covers those digits from character 2.
                String number = String.valueOf(lecture.getStudentLimit() - lecture.getStudentCount());
                lectureSaleCountView.setText(getResources().getString(R.string.lecture_student_remaining, number));
                setLectureSaleCountSpanColor(2, number.length());
            } else if (2 == lecture.getSalesStatus()) {
                long timeRemain = lecture.getStartSaleTime() - System.currentTimeMillis();
                if (timeRemain < 0) {
                    timeRemain = 0;
                }
                // With under a second to the sale start, the lecture flips to status 0. Section 3
                // then shows the normal price view in this same call, while the countdown line,
                // already decided in section 1, stays hidden.
                if (timeRemain / 1000 == 0) {
                    lecture.setSalesStatus(0);
                }
                String time = "";
                if (timeRemain < MILLISECONDS_PER_DAY) {
                    time = TimeUtils.formatLectureCountDown(timeRemain);
                } else {
                    time = TimeUtils.formatDHms(timeRemain);
                }

                lectureSaleCountView.setText(getResources().getString(R.string.lecture_sale_time, time));
                setLectureSaleCountSpanColor(4, time.length());
            } else {
                // Reached for status 0 with no positive limit when the line is not hidden, and for
                // every status other than 0 and 2.
                String number = String.valueOf(lecture.getStudentCount());
                lectureSaleCountView.setText(getResources().getString(R.string.lecture_paid_count, number));
                setLectureSaleCountSpanColor(2, number.length());
            }
        }

        // 3
        // 课程价格
        if (1 == lecture.getSalesStatus()
                || -1 == lecture.getSalesStatus()) {
            lectureSaleEndView.setVisibility(View.VISIBLE);
            lectureSaleNormalView.setVisibility(View.GONE);
            priceEndView.setText(UiUtils.formatPrice(lecture.getPrice()));
            // 停售、过期
            if (1 == lecture.getSalesStatus()) {
                statusView.setText(R.string.sale_status_end);
            } else if (-1 == lecture.getSalesStatus()) {
                statusView.setText(R.string.sale_status_expired);
            }
        } else {
            lectureSaleEndView.setVisibility(View.GONE);
            lectureSaleNormalView.setVisibility(View.VISIBLE);
            priceView.setText(UiUtils.formatPrice(lecture.getPrice()));
        }
    }

    /**
     * Rebuilds the view's current text as a plain string, which drops earlier spans, then applies
     * the yellow span over [start, start + length) and sets it back. The range must lie within the
     * text or setSpan throws.
     */
    public void setLectureSaleCountSpanColor(int start, int length) {
        lectureSaleCountViewBuilder = new SpannableStringBuilder(lectureSaleCountView.getText().toString());
        lectureSaleCountViewBuilder.setSpan(yellowSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lectureSaleCountView.setText(lectureSaleCountViewBuilder);
    }

    /**
     * Works like setLectureSaleCountSpanColor but for the countdown line. It is called right after
     * that line's text is set, so the offsets match that text.
     */
    public void setLectureCountDownTimeSpanColor(int start, int length) {
        lectureCountDownViewBuilder = new SpannableStringBuilder(lectureCountDownTimeView.getText().toString());
        lectureCountDownViewBuilder.setSpan(yellowSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lectureCountDownTimeView.setText(lectureCountDownViewBuilder);
    }

}
