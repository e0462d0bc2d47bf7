/*
 * Shows a course's jam enrollment entries and lets the user act on each one from its row. onCreate
 * resolves tiCourse and attaches the adapter. Each onResume runs loadData, which fetches the
 * enrollment list and running jams on an AsyncTask and then calls refreshView on the main thread.
 * refreshView filters the rows, starts countdown timers and registers a listener with the
 * CalendarAlarmManager singleton. Row buttons either enroll through EnrollApi or open a position
 * launcher, whose result returns through onActivityResult. Both enrollment paths end by asking
 * CalendarAlarmManager to offer a calendar reminder.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.gwy.mkds.data.Jam;
import com.vallenix.android.gwy.mkds.data.JamEnroll;
import com.vallenix.android.gwy.mkds.data.JamEnrollMeta;
import com.vallenix.android.gwy.mkds.data.JamEnrollPosition;
import com.vallenix.android.gwy.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.gwy.mkds.data.RunningJam;
import com.vallenix.android.gwy.mkds.data.RunningJams;
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.network.exception.HttpStatusException;
import com.vallenix.android.network.exception.RequestAbortedException;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AlarmUtils;
import unnamed.BaseListAdapter;
import unnamed.BroadcastHelper;
import unnamed.CalendarUtils;
import unnamed.CourseManager;
import unnamed.EnrollApi;
import unnamed.EnrollPositionLauncher;
import unnamed.EventLogger;
import unnamed.JamEnrollListApi;
import unnamed.JamManager;
import unnamed.PageRouter;
import unnamed.PermissionRequester;
import unnamed.PrefUtils;
import unnamed.RunningJamsManager;
import unnamed.StatisticsUtils;
import unnamed.StrUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * The second route has no course segment, so tiCourse arrives empty and onCreate fills it from
 * CourseManager.
 */
@Route({"/{tiCourse}/mkds/enroll/list", "/mkds/enroll/list"})
public class MkdsListActivity extends BaseActivity {
    // A process-wide singleton that keeps a per prefix-and-jam "reminder handled" flag in the
    // "host.common.pref" preferences, so the flag survives restarts. It shows the reminder dialog
    // and tells in-memory listeners when a reminder is recorded.
    public static class CalendarAlarmManager {
        private static CalendarAlarmManager instance;

        /**
         * addListener does not check for duplicates, so the activity checks contains before adding
         * and removes its listener in onDestroy.
         */
        List<AlarmAddedListener> listeners = new ArrayList<>();

        private CalendarAlarmManager() {

        }

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * creating an instance.
         */
        public static CalendarAlarmManager getInstance() {
            if (instance == null) {
                synchronized (CalendarAlarmManager.class) {
                    if (instance == null) {
                        instance = new CalendarAlarmManager();
                    }
                }
            }

            return instance;
        }

        public void addListener(AlarmAddedListener listener) {
            listeners.add(listener);
        }

        /**
         * Returns false when the key has never been written, so each jam starts unmarked.
         */
        public boolean isAlarmAdded(String tikuPrefix, int jamId) {
            return PrefUtils.get("host.common.pref",
                    alarmKey(tikuPrefix, jamId),
                    false);
        }

        public void markAlarmAdded(String tikuPrefix, int jamId) {
            PrefUtils.put("host.common.pref",
                    alarmKey(tikuPrefix, jamId),
                    true);
        }

        /**
         * For prefix "abc" and jam 42 this builds "mkds_alarm_abc_42". The int is formatted
         * through %s as its decimal text.
         */
        private static String alarmKey(String tikuPrefix, int jamId) {
            return String.format("mkds_alarm_%s_%s", tikuPrefix, jamId);
        }

        /**
         * The permission result is passed on whether or not it was granted, and addAlarm decides
         * what to do. manualAdd only changes the logged values and which click id is used.
         */
        public void requestAlarm(final FbActivity activity, final String tikuPrefix, final JamEnrollMeta meta, final boolean manualAdd) {
            PermissionRequester permissionRequester = new PermissionRequester(activity);
            permissionRequester.request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .subscribe(granted -> addAlarm(tikuPrefix, meta, activity, manualAdd, granted));
        }

        /**
         * The order of checks matters. An already-marked jam does nothing. An unsupported calendar
         * is marked and announced even without permission, so the user is not asked again. A
         * denied permission returns without marking, so the next request asks again. Only the
         * positive button marks the flag, so a negative or cancel leaves the jam eligible for the
         * dialog later.
         */
        private void addAlarm(final String tikuPrefix, final JamEnrollMeta meta, final FbActivity activity, final boolean manualAdd, Boolean granted) throws Exception {
            if (isAlarmAdded(tikuPrefix, meta.getJamId())) {
                return;
            }

            if (!CalendarUtils.isCalendarSupported(activity)) {
                markAlarmAdded(tikuPrefix, meta.getJamId());

                for (AlarmAddedListener listener : listeners) {
                    listener.onAdded(tikuPrefix, meta.getJamId());
                }

                return;
            }

            if (!granted) {
                return;
            }

            EventLogger.log("mkds_enroll_alarm_dialog",
                    new Object[]{"manual", manualAdd});

            // One of two click ids is chosen only by manualAdd, and the three button handlers
            // below log it with the button that was chosen.
            final String clickSpec = manualAdd ? "10010607" : "10010605";

            new AlertDialog.Builder(activity)
                    .dialogManager(activity.getDialogManager())
                    .title("添加到日历提醒")
                    .message("开考前10分钟提醒入场，不错过实战机会")
                    .listener(new AlertDialog.DialogListener() {
                        @Override
                        public void onPositiveClick() {
                            EventLogger.log("mkds_enroll_alarm_dialog_positive", new Object[0]);

                            // The flag is written before the calendar insert, so any later request
                            // for this jam stops at the first check in addAlarm.
                            MkdsListActivity.CalendarAlarmManager.this.markAlarmAdded(tikuPrefix, meta.getJamId());

                            // startTime and endTime are copied from the Jam in loadData. An entry
                            // whose Jam was not found there keeps whatever values it had.
                            final long startMillis = meta.startTime;
                            final long endMillis = meta.endTime;
                            CalendarUtils.addEvent(activity,
                                    "示例模考要开始啦!",
                                    meta.getSubject(),
                                    startMillis, endMillis, 10);

                            // Listeners redraw their lists. The activity's listener calls
                            // notifyDataSetChanged, so rows can show the new reminder state.
                            for (AlarmAddedListener listener : listeners) {
                                listener.onAdded(tikuPrefix, meta.getJamId());
                            }

                            // A device alarm is also set only when the start is between 30 minutes
                            // and 24 hours away. A start 2 hours away gives 7,200,000 ms, which is
                            // above 1,800,000 and below 86,400,000, so the alarm is set. A start
                            // 20 minutes away gets only the calendar event. Only the hour and
                            // minute are passed on, with no date.
                            long delta = meta.startTime - System.currentTimeMillis();
                            if (delta < 24 * 60 * 60 * 1000 && delta > 30 * 60 * 1000) {
                                Calendar c = Calendar.getInstance();
                                // The alarm rings 10 minutes (600,000 ms) before the start.
                                // A start at 20:00 gives 19:50: h = 19, m = 50.
                                c.setTimeInMillis(meta.startTime - 10 * 60 * 1000);
                                int h = c.get(Calendar.HOUR_OF_DAY);
                                int m = c.get(Calendar.MINUTE);
                                StatisticsUtils.onEvent("mkds_enroll_alarm_added");

                                AlarmUtils.setAlarm(activity, meta
                                        .getSubject(), h, m);
                            }

                            EventLogger.log(clickSpec, new Object[]{"ClickType", "确定", "tikuPrefix", tikuPrefix});
                        }

                        // Negative and cancel log the same ClickType, and neither of them sets the
                        // alarm flag.
                        @Override
                        public void onNegativeClick() {
                            EventLogger.log(clickSpec, new Object[]{"ClickType", "取消", "tikuPrefix", tikuPrefix});
                        }

                        @Override
                        public void onCancel() {
                            EventLogger.log(clickSpec, new Object[]{"ClickType", "取消", "tikuPrefix", tikuPrefix});
                        }
                    })
                    .positiveButton("确定")
                    .negativeButton("取消")
                    .create()
                    .show();
        }

        interface AlarmAddedListener {
            void onAdded(String tikuPrefix, long jamId);
        }

    }

    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    @ViewId(R.id.mkds_empty)
    private TextView mkdsEmpty;
    private MkdsListAdapter adapter;
    // Only the latest load task is kept. loadData cancels the previous one before it starts a new
    // one.
    private AsyncTask<Void, Void, Boolean> loadTask;

    // enroll and runningJams are written in doInBackground and read by refreshView on the main
    // thread after onPostExecute.
    private JamEnroll enroll;
    private RunningJams runningJams;
    @PathVariable
    protected String tiCourse;

    // Holds one timer for each shown entry that has a positive delta. refreshView cancels and
    // clears the list before it builds new timers.
    private List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();

    // A single stored instance lets the contains and remove calls in refreshView and onDestroy
    // find the same object. A method reference created anew at each call would generally not
    // compare equal.
    private final CalendarAlarmManager.AlarmAddedListener alarmListener = this::onAlarmAdded;

    // Each row is a MkdsListItemView. bindView wires its two buttons, and what they do depends on
    // the entry's status and enroll mode.
    public class MkdsListAdapter extends BaseListAdapter<JamEnrollMeta> {
        public MkdsListAdapter(Context context) {
            super(context);
        }

        /**
         * Builds a new MkdsListItemView on each call and ignores both the inflater and
         * convertView.
         */
        @Override
        public View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new MkdsListItemView(MkdsListActivity.this.getActivity());
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.mkds_list_placeholder;
        }

        @Override
        public void bindView(final int position, View convertView) {
            MkdsListItemView itemView = (MkdsListItemView) convertView;
            itemView.bind(getItem(position));
            TextView btnPosition = itemView.getBtnPosition();
            View btnSubmit = itemView.getBtnSubmit();
            // The entry is read again from the adapter at click time by position, so status
            // changes made after binding are seen.
            btnPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JamEnrollMeta meta = getItem(position);
                    // The position button acts only on statuses 11 and 12. When stored position
                    // metas exist they are passed to the launcher. The cast requires that list to
                    // be an ArrayList at runtime, and onActivityResult builds one. Otherwise a
                    // plain launch is used.
                    if (meta.getStatus() == 11 || meta.getStatus() == 12) {
                        JamEnrollPosition pos = meta.getJamEnrollPosition();
                        if (pos != null && pos.getMetas() != null && pos.getMetas().size() > 0) {
                            EnrollPositionLauncher.launchWithPositions(MkdsListActivity.this.getActivity(),
                                    meta.getJamId(),
                                    meta.getSubject(),
                                    meta.getStatus(),
                                    meta.getEnrollMode(),
                                    (ArrayList<JamEnrollPositionMeta>) pos.getMetas(), 1);
                        } else {
                            EnrollPositionLauncher.launch(MkdsListActivity.this.getActivity(),
                                    meta.getJamId(),
                                    meta.getSubject(),
                                    meta.getStatus(),
                                    meta.getEnrollMode(), 1);
                        }
                    }
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JamEnrollMeta meta = getItem(position);
                    // Status 10 with mode 0 or 1 enrolls directly. Mode 2 or 3 opens the launcher,
                    // whose result comes back in onActivityResult. Statuses 13 and 20 open the
                    // question page: course "abc" and jam 42 give "/abc/mkds/42/question". Any
                    // other status or mode does nothing.
                    if (meta.getStatus() == 10) {
                        int mode = meta.getEnrollMode();
                        if (mode == 0 || mode == 1) {
                            enroll(meta.getJamId(), meta);
                        } else if (mode == 2 || mode == 3) {
                            EnrollPositionLauncher.launch(MkdsListActivity.this.getActivity(),
                                    meta.getJamId(),
                                    meta.getSubject(),
                                    meta.getStatus(),
                                    meta.getEnrollMode(), 1);
                        }
                    } else if (meta.getStatus() == 13 || meta.getStatus() == 20) {
                        PageRouter.getInstance().open(MkdsListActivity.this.getActivity(), String.format("/%s/mkds/%s/question", tiCourse, meta.getJamId()));
                    }
                }
            });
        }
    }

    // Updates the matching entry in place without a reload. Results that are not OK, null data, or
    // a jam_id of 0 (the default for a missing extra) are ignored. The matched entry is set to
    // status 11 and gets its position attached, depending on enroll mode.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            int jamId = data.getIntExtra("jam_id", 0);
            if (jamId == 0) {
                return;
            }

            List<JamEnrollMeta> metas = adapter.getItems();
            for (JamEnrollMeta meta : metas) {
                if (meta.getJamId() != jamId) {
                    continue;
                }

                meta.setStatus(11);

                // Mode 2 builds a single-entry position from three separate extras. position_id
                // falls back to 0 when it is absent.
                if (meta.getEnrollMode() == 2) {

                    long positionId = data.getLongExtra("position_id", 0l);
                    String positionIdStr = data.getStringExtra("position_id_str");
                    String positionName = data.getStringExtra("position_name");
                    JamEnrollPosition pos = new JamEnrollPosition();
                    List<JamEnrollPositionMeta> posMetas = new ArrayList<>();
                    JamEnrollPositionMeta posMeta = new JamEnrollPositionMeta();
                    posMeta.setPositionId(positionId);
                    posMeta.setPositionIdStr(positionIdStr);
                    posMeta.setPositionName(positionName);
                    posMetas.add(posMeta);
                    pos.setMetas(posMetas);

                    meta.setJamEnrollPosition(pos);
                } else if (meta.getEnrollMode() == 3) {
                    JamEnrollPosition position = data.getParcelableExtra("position_meta");
                    if (position != null) {
                        meta.setJamEnrollPosition(position);
                    }
                }

                // The calendar request runs 200 ms later through the list view's handler instead
                // of inside this callback. meta is the loop variable, which is effectively final
                // and can be captured.
                listView.postDelayed(() -> addToCalendar(meta), 200);

                // Only the first entry with this jam id is updated.
                break;
            }

            // The redraw runs even when no entry matched, which is harmless because nothing
            // changed.
            adapter.notifyDataSetChanged();
        }
    }

    // Passes manualAdd false, which selects the automatic click id in addAlarm.
    private void addToCalendar(final JamEnrollMeta meta) {
        CalendarAlarmManager.getInstance().requestAlarm(getActivity(), tiCourse, meta, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tiCourse comes from the route path variable and is empty when the route without a course
        // segment was used.
        if (StringUtils.isEmpty(tiCourse)) {
            tiCourse = CourseManager.getInstance().getCurrentTiCourse();
        }

        // The adapter has to exist before onResume's loadData, because refreshView writes to it.
        // onCreate always runs before onResume, so this holds.
        setupListView();

        StatisticsUtils.onEvent("mkds_enroll_page");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mkds_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also rebuilds the timers with fresh deltas, which pairs with
        // onPause cancelling them.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountDowns();
    }

    private void setupListView() {
        adapter = new MkdsListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.initLoadMore();
        listView.setDivider(null);
    }

    // cancel(true) may interrupt the running request. A cancelled AsyncTask skips onPostExecute,
    // so a stale load never overwrites the view.
    private void loadData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    JamEnrollListApi request = new JamEnrollListApi();
                    // Both fields are written on the background thread and read in onPostExecute.
                    // They are cleared first, so if a call throws, the field stays null.
                    enroll = null;
                    runningJams = null;
                    enroll = (JamEnroll) request.syncCall(getActivity());
                    runningJams = RunningJamsManager.getInstance().getRunningJams(getActivity());
                    // Start and end times are merged from JamManager by jam id and the running
                    // jams' version. Entries without a known Jam are skipped and keep their
                    // previous times.
                    if (enroll != null && enroll.getMetas() != null && runningJams != null) {
                        for (JamEnrollMeta mkds : enroll.getMetas()) {
                            Jam jam = JamManager.getInstance().getJam(mkds.getJamId(), runningJams.getJamVersion());
                            if (jam == null) {
                                continue;
                            }
                            mkds.startTime = jam.getStartTime();
                            mkds.endTime = jam.getEndTime();
                        }
                    }
                } catch (RequestAbortedException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // Success needs both results. If the enrollment list loaded but the running jams
                // call threw, this returns false. The toast then shows, and refreshView shows the
                // empty view.
                return !(enroll == null || runningJams == null);

            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    ToastUtils.show(getString(R.string.mkds_load_fail));
                }
                refreshView();
            }
        };
        loadTask.execute();
    }

    // Shows the empty view when either source is missing or empty. Otherwise it keeps only
    // statuses 10, 11, 12, 13 and 20: entries with statuses 10, 14 and 20 leave two rows. If none
    // remain, the empty view is shown too.
    private void refreshView() {
        if (enroll == null || enroll.getMetas() == null || enroll.getMetas().size() == 0
                || runningJams == null || runningJams.getRunning() == null || runningJams.getRunning().size() == 0) {
            showEmptyView();
        } else {
            List<JamEnrollMeta> metas = new ArrayList<>();
            for (JamEnrollMeta meta : enroll.getMetas()) {
                int status = meta.getStatus();
                if (status == 10
                        || status == 11
                        || status == 12
                        || status == 13
                        || status == 20) {
                    metas.add(meta);
                }
            }
            if (metas.size() == 0) {
                showEmptyView();
                return;
            }

            // Old timers are cancelled before the list is cleared, so no timer from an earlier
            // refresh keeps changing entries.
            for (CountDownTimer timer : countDownTimers) {
                timer.cancel();
            }
            countDownTimers.clear();
            // Entries are matched to running jams by id, and the delta is copied onto the entry. A
            // timer is created only for a positive delta on an entry whose status is not 13.
            for (JamEnrollMeta jamEnrollMeta : metas) {
                for (RunningJam runningJam : runningJams.getRunning()) {
                    if (jamEnrollMeta.getJamId() == runningJam.getId()) {
                        long delta = runningJam.getDeltaTime();
                        jamEnrollMeta.setDeltaTime(delta);
                        if (delta > 0 && jamEnrollMeta.getStatus() != 13) {
                            countDownTimers.add(createCountDownTimer(jamEnrollMeta));
                        }
                    }
                }
            }
            // The timers start before the rows are handed to the adapter, and they share the same
            // meta objects the rows display.
            startCountDowns();

            adapter.setItems(metas);
            listView.setVisibility(View.VISIBLE);
            mkdsEmpty.setVisibility(View.GONE);

            // The header is replaced only when the description is non-blank. With a blank
            // description, any header from an earlier refresh stays.
            String enrollDesc = enroll.getJamDesc();
            if (!StrUtils.isBlank(enrollDesc)) {
                ViewGroup headView = (ViewGroup) getLayoutInflater().inflate(R.layout.mkds_list_head_view, null);
                ((TextView) headView.findViewById(R.id.enroll_description)).setText(enrollDesc);
                adapter.removeAllHeaderViews();
                adapter.addHeaderView(headView);
            }

            // The footer is inflated again and replaces the old one on each refresh, so only one
            // is ever attached.
            View footerView = getLayoutInflater().inflate(R.layout.mkds_list_foot_view, null);
            adapter.removeAllFooterViews();
            adapter.addFooterView(footerView);
            adapter.notifyDataSetChanged();

            // The listener is registered only after a non-empty refresh. The contains check keeps
            // repeated reloads from adding it more than once.
            if (!CalendarAlarmManager.getInstance().listeners.contains(alarmListener)) {
                CalendarAlarmManager.getInstance().addListener(alarmListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the singleton from calling into this activity after it is
        // destroyed.
        CalendarAlarmManager.getInstance().listeners.remove(alarmListener);
    }

    // Both arguments are ignored, and every row is redrawn.
    private void onAlarmAdded(String tikuPrefix, long jamId) {
        adapter.notifyDataSetChanged();
    }

    // Counts down the entry's delta in steps of one second. Each tick stores the remaining time on
    // the entry, with no redraw. When it finishes, statuses 11 and 12 become 13 and the list
    // redraws, status 20 is removed from the adapter, and other statuses stay unchanged. A delta
    // of 5000 gives about five ticks and then onFinish.
    private CountDownTimer createCountDownTimer(final JamEnrollMeta meta) {
        return new CountDownTimer(meta.getDeltaTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                meta.setDeltaTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                switch (meta.getStatus()) {
                    case 11:
                    case 12:
                        meta.setStatus(13);
                        adapter.notifyDataSetChanged();
                        break;
                    case 20:
                        adapter.removeItem(meta);
                        adapter.notifyDataSetChanged();
                        break;

                }
            }
        };
    }

    private void startCountDowns() {
        if (countDownTimers != null && countDownTimers.size() > 0) {
            for (CountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.start();
            }
        }
    }

    // The timers are cancelled but the list is kept. refreshView clears it on the next load.
    private void cancelCountDowns() {
        if (countDownTimers != null && countDownTimers.size() > 0) {
            for (CountDownTimer countDownTimer : countDownTimers) {
                countDownTimer.cancel();
            }
        }
    }

    // Only visibility changes here. The adapter keeps any earlier items behind the hidden list.
    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        mkdsEmpty.setVisibility(View.VISIBLE);
    }

    // Shows a loading dialog and calls EnrollApi, which dismisses the dialog in onFinish. On
    // success it reloads the list, broadcasts "mkds.action.enroll" and requests a calendar
    // reminder.
    private void enroll(final int jamId, final JamEnrollMeta meta) {
        StatisticsUtils.onEvent("mkds_enroll_enrolled");

        mContextDelegate.showDialog(LoadingDataDialog.class);
        new EnrollApi(jamId) {
            @Override
            public void onSuccess(Void o) {
                super.onSuccess(o);

                loadData();

                BroadcastHelper.getInstance().sendBroadcast("mkds.action.enroll");

                CalendarAlarmManager.getInstance().requestAlarm(MkdsListActivity.this.getActivity(), tiCourse, meta, false);
            }

            // 403 and 404 get their own toasts and are reported as handled. Any other status code
            // falls through to the superclass handling.
            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                boolean handled = true;
                switch (e.getStatusCode()) {
                    case 403:
                        Toast.makeText(MkdsListActivity.this.getActivity(), R.string.mkds_enroll_forbidden, Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        Toast.makeText(MkdsListActivity.this.getActivity(), R.string.mkds_not_found, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        handled = false;
                        break;
                }

                return handled || super.onHttpStatusException(e);
            }

            @Override
            public void onFailed(ApiException exception) {
                super.onFailed(exception);
                Toast.makeText(MkdsListActivity.this.getActivity(), R.string.mkds_enroll_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }
}
