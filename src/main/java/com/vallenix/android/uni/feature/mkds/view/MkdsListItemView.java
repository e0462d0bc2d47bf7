/*
 * Shows one mock exam entry in a list: title, time, enroll count, a status-driven action button,
 * an optional promotional banner, an alarm prompt and the chosen position. bind fills the text and
 * banner. updateActionButton switches on the status to decide which groups are visible, calling
 * updateEnrollCount and updatePosition where needed. The action and position views get no
 * listeners here and are exposed through getters for the owner. Listeners are reattached on every
 * bind, so a reused view always acts on its latest item.
 */
package com.vallenix.android.uni.feature.mkds.view;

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

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.gwy.mkds.data.JamEnrollMeta;
import com.vallenix.android.gwy.mkds.data.JamEnrollPosition;
import com.vallenix.android.gwy.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.gwy.mkds.data.JamPopular;
import com.vallenix.android.uni.feature.mkds.activity.MkdsListActivity;
import com.live.puzzle.R;

import unnamed.BrowserLauncher;
import unnamed.CheckUtils;
import unnamed.CourseManager;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.ImageLoader;
import unnamed.MemberManager;
import unnamed.Router;
import unnamed.UserActionLogger;
import unnamed.ViewUtils;

public class MkdsListItemView extends FbLinearLayout {

    @BindView
    protected TextView titleView;
    @BindView
    protected TextView timeView;
    @BindView
    protected TextView enrollCountView;

    @BindView
    protected ViewGroup advertDivider;
    @BindView
    protected ImageView advertView;
    @BindView
    View infoContainer;

    @BindView
    Group alarmGroup;
    @BindView
    TextView alarmAddView;
    @BindView
    protected TextView actionBtn;
    @BindView
    Group positionGroup;
    @BindView
    protected TextView positionView;


    public MkdsListItemView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.jam_home_list_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Exposes the position and action views. This class sets no click listener on either.
     */
    public TextView getBtnPosition() {
        return positionView;
    }

    public View getBtnSubmit() {
        return actionBtn;
    }

    public void bind(final JamEnrollMeta item) {
        titleView.setText(item.getSubject());
        timeView.setText(item.getTimeInfo());
        updateActionButton(item);

        final JamPopular popular = item.getJamPopular();
        // The banner appears only when popular data exists with a non-empty image. Its top margin
        // is then 0 because the divider separates it. Without a banner the info block gets a 20dp
        // margin instead.
        if (popular != null && !CheckUtils.isEmptyText(popular.getJamPopularImage())) {
            ImageLoader.with(this)
                    .load(popular.getJamPopularImage())
                    .into(advertView);
            advertView.setOnClickListener(v -> onPopularClick(popular, v));
            advertDivider.setVisibility(View.VISIBLE);
            advertView.setVisibility(View.VISIBLE);
            ViewUtils.setTopMargin(infoContainer, 0);
        }
        else {
            advertDivider.setVisibility(View.GONE);
            advertView.setVisibility(View.GONE);
            ViewUtils.setTopMargin(infoContainer, DisplayUtils.dp2px(20.0F));
        }

        alarmAddView.setOnClickListener(v -> onAlarmClick(item, v));
    }

    /**
     * Logs member or non-member status before navigating, so the event is recorded even when the
     * browser fallback is used.
     */
    private void onPopularClick(JamPopular popular, View v) {
        boolean isMember = MemberManager.getInstance().isMember("xingce");
        String status =  isMember ? "会员" : "非会员";
        UserActionLogger.log(10010601L, new Object[]{"type", status});
        // fall back to the browser when no in-app route handles the url
        if (!Router.getInstance().openUrl(getContext(), popular.getJamPopularUrl())) {
            BrowserLauncher.getInstance().launch(getContext(), popular.getJamPopularUrl());
        }
    }

    /**
     * Returns silently unless the view is hosted in an FbActivity, which requestAlarm takes as its
     * first argument. The current course is passed in the variable named userId.
     */
    private void onAlarmClick(JamEnrollMeta item, View v) {
        if (!(getContext() instanceof FbActivity)) {
            return;
        }

        String userId = CourseManager.getInstance().getCurrentCourse();
        MkdsListActivity.CalendarAlarmManager.getInstance().requestAlarm((FbActivity) getContext(), userId, item, true);
        EventTracker.track(10010606L, new Object[0]);
    }

    /**
     * Statuses outside 10, 11, 12, 13 and 20 leave every view as the previous bind set it. Status
     * 10 hides the position group without calling updatePosition. For 11 or 12, an alarm already
     * added shows the enroll count and hides the alarm prompt, and the reverse otherwise.
     */
    protected void updateActionButton(JamEnrollMeta item) {
        getResources();
        switch (item.getStatus()) {
            case 10:
                actionBtn.setBackgroundResource(R.drawable.shape_bg_normal_button_size_middle);
                actionBtn.setText(getContext().getString(R.string.jam_btn_enroll));
                actionBtn.setEnabled(true);
                updateEnrollCount(item);
                enrollCountView.setVisibility(View.VISIBLE);
                alarmGroup.setVisibility(View.GONE);
                positionGroup.setVisibility(View.GONE);
                break;
            case 11:
            case 12:
                actionBtn.setBackgroundResource(R.drawable.shape_bg_normal_button_size_middle_disable);
                actionBtn.setText(getContext().getString(R.string.jam_btn_not_start));
                actionBtn.setEnabled(false);

                String userId = CourseManager.getInstance().getCurrentCourse();
                if (MkdsListActivity.CalendarAlarmManager.getInstance().isAlarmAdded(userId, item.getJamId())) {
                    alarmGroup.setVisibility(View.GONE);
                    updateEnrollCount(item);
                    enrollCountView.setVisibility(View.VISIBLE);
                } else {
                    alarmGroup.setVisibility(View.VISIBLE);
                    updateEnrollCount(item);
                    enrollCountView.setVisibility(View.GONE);
                }
                updatePosition(item);
                break;
            case 13:
            case 20:
                actionBtn.setBackgroundResource(2131232414);
                actionBtn.setText(getContext().getString(R.string.jam_btn_check_paper));
                actionBtn.setEnabled(true);
                updateEnrollCount(item);
                enrollCountView.setVisibility(View.VISIBLE);
                alarmGroup.setVisibility(View.GONE);
                updatePosition(item);
                break;
        }
    }

    /**
     * Colours characters 2 up to 2 plus the digit count. For 1234 that is offsets 2 to 6. This
     * expects the formatted string to place the number at index 2.
     */
    private void updateEnrollCount(JamEnrollMeta item) {
        int enrollNum = item.getEnrollNumber();
        SpannableStringBuilder span = new SpannableStringBuilder(getContext()
                .getString(R.string.jam_format_enroll_count, enrollNum));
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_blue))
                , 2, String.valueOf(enrollNum).length() + 2
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        enrollCountView.setText(span);
    }

    /**
     * Only enroll modes 2 and 3 show a position. It is clickable only in statuses 11 and 12. With
     * no position text, a clickable item shows the choose-position prompt and any other item hides
     * the group.
     */
    private void updatePosition(JamEnrollMeta item) {
        boolean isPositionEnroll = (item.getEnrollMode() == 2
                || item.getEnrollMode() == 3);
        if (!isPositionEnroll) {
            positionGroup.setVisibility(View.GONE);
            return;
        }

        boolean isClickable = item.getStatus() == 11
                || item.getStatus() == 12;
        String positionText = getPositionText(item);
        if (CheckUtils.isEmptyText(positionText)) {
            if (isClickable) {
                positionView.setText(getResources().getString(R.string.jam_choose_position));
                positionView.setClickable(true);
                positionGroup.setVisibility(View.VISIBLE);
            } else {
                positionGroup.setVisibility(View.GONE);
            }
        } else {
            positionView.setText(positionText);
            positionGroup.setVisibility(View.VISIBLE);
            positionView.setClickable(isClickable);
        }
    }

    /**
     * Returns empty for a null or empty position list and for modes other than 2 and 3. Mode 2
     * takes the first name. Mode 3 prefixes each name with " - " and strips the leading one, so A
     * and B give "A - B".
     */
    private String getPositionText(JamEnrollMeta item) {
        String positionText = "";

        JamEnrollPosition enrollPosition = item.getJamEnrollPosition();
        if (enrollPosition == null || CheckUtils.isEmptyCollection(enrollPosition.getMetas())) {
            return positionText;
        }
        if (item.getEnrollMode() == 2) {
            positionText =  item.getJamEnrollPosition().getMetas().get(0).getPositionName();
        } else if (item.getEnrollMode() == 3) {
            for (JamEnrollPositionMeta positionData : enrollPosition.getMetas()) {
                positionText += " - " +  positionData.getPositionName();
            }
            if (positionText.startsWith(" - ")) {
                positionText = positionText.substring(" - ".length());
            }
        }
        return positionText;
    }
}
