/*
 * Shows a lecture's details in three tabs: an HTML description, a list of episodes and a list of
 * teachers, all taken from a Lecture passed in the fragment arguments. newInstance parcels the
 * lecture and onCreate reads it back along with the two tab colours. afterViewsInflate wires the
 * tab clicks and list adapters, then opens the description tab. Each tab click sets one of three
 * current-tab flags, recolours the labels and dividers, and swaps which content view is visible.
 * giveUpTouchEvent reads those flags and the scroll position of the visible content to tell an
 * enclosing StickyLayout when that content sits at its top.
 */
package com.vallenix.truman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.Teacher;
import com.vallenix.truman.ui.adapter.TeacherItemView;
import com.vallenix.truman.ui.container.StickyLayout;
import com.umeng.analytics.MobclickAgent;

public class LectureDetailFragment extends BaseFragment implements StickyLayout.OnGiveUpTouchEventListener{
    @ViewId(R.id.tabDesc)
    private View tabDescView;
    @ViewId(R.id.tabDescText)
    private TextView tabDescText;
    @ViewId(R.id.tabDescDivider)
    private View tabDescDivider;
    @ViewId(R.id.contentDesc)
    private WebView descContentView;
    @ViewId(R.id.tabTeacher)
    private View tabTeacherView;
    @ViewId(R.id.tabTeacherText)
    private TextView tabTeacherText;
    @ViewId(R.id.tabTeacherDivider)
    private View tabTeacherDivider;
    @ViewId(R.id.contentTeacher)
    private ListView teacherContentView;
    @ViewId(R.id.tabEpisode)
    private View tabEpisodeView;
    @ViewId(R.id.tabEpisodeText)
    private TextView tabEpisodeText;
    @ViewId(R.id.tabEpisodeDivider)
    private View tabEpisodeDivider;
    @ViewId(R.id.contentEpisode)
    private ListView episodeContentView;
    /**
     * Kept as a field so the item click listener can map a tapped row position back to its
     * Teacher.
     */
    private TeacherAdapter teacherAdapter;

    /**
     * Set on the first display of the description, so switching back to that tab shows the already
     * loaded WebView instead of loading the HTML again.
     */
    private boolean isDescContentInit = false;
    /**
     * After any tab click exactly one of the three flags is true; description starts true to match
     * the tab that afterViewsInflate opens without touching the flags.
     */
    private boolean isCurrentTabDesc = true;
    private boolean isCurrentTabTeacher = false;
    private boolean isCurrentTabEpisodes = false;
    /**
     * Resolved in onCreate and applied to the tab labels by every tab*Click method, so those
     * methods need onCreate to have run first.
     */
    private int tabNormalColor;
    private int tabFocusColor;

    private static final String KEY_LECTURE = "lecture";
    /**
     * The single %s receives the lecture description, and the viewport meta tag sizes the page to
     * the device width.
     */
    public static final String HTML_PAGE_WRAPPER = "<html><head>"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head>"
            + "<body>%s<body><html>";
    private Lecture mLecture;

    /**
     * The lecture travels as a Parcelable argument so it comes back with the arguments when the
     * fragment is recreated; onCreate reads it under KEY_LECTURE.
     */
    public static LectureDetailFragment newInstance(Lecture lecture) {
        LectureDetailFragment fragment = new LectureDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_LECTURE, lecture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mLecture stays null, and every later use checks for that.
        if (args != null) {
            mLecture = args.getParcelable(KEY_LECTURE);
        }
        tabNormalColor = getResources().getColor(R.color.black_default);
        tabFocusColor = getResources().getColor(R.color.main_color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no lecture the episode list gets no adapter and stays empty.
        if (mLecture != null) {
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(getActivity());
            episodeAdapter.setItems(mLecture .getEpisodes());
            episodeContentView.setAdapter(episodeAdapter);
        }
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        // Opens on the description tab; the flags already default to that tab, so only the UI
        // switch is needed here.
        initMyView();
        tabDescClick(tabDescView);
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lecture_detail, container, false);
    }

    /**
     * Each tab listener sets its flag before switching the UI, so giveUpTouchEvent judges the
     * newly shown content from the first touch onward.
     */
    private void initMyView() {
        tabDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentTabDesc = true;
                isCurrentTabEpisodes = false;
                isCurrentTabTeacher = false;
                tabDescClick(v);
                MobclickAgent.onEvent(getActivity(), "lecture_detail_introduce");
            }
        });
        tabEpisodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentTabEpisodes = true;
                isCurrentTabTeacher = false;
                isCurrentTabDesc = false;
                tabEpisodeClick(v);
                MobclickAgent.onEvent(getActivity(), "lecture_detail_time");
            }
        });
        tabTeacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCurrentTabTeacher = true;
                isCurrentTabEpisodes = false;
                isCurrentTabDesc = false;
                tabTeacherClick(v);
            }
        });

        // The list adapters are bound only when a lecture exists; otherwise both lists stay empty.
        if (mLecture != null) {
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(getActivity());
            episodeAdapter.setItems(mLecture.getEpisodes());
            episodeContentView.setAdapter(episodeAdapter);

            teacherAdapter = new TeacherAdapter(getActivity());
            teacherAdapter.setItems(mLecture.getTeachers());
            teacherContentView.setAdapter(teacherAdapter);
            teacherContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(getActivity(), "teacher_history_class");
                    Teacher teacher = teacherAdapter.getItem(position);
                    ActivityUtils.toTeacherEpisodeList(getActivity(), teacher);
                }
            });
        }
    }

    /**
     * The v argument is not read; the description label and divider are highlighted, the other two
     * tabs are dimmed, and then the description content is shown.
     */
    public void tabDescClick(View v) {
        tabDescText.setTextColor(tabFocusColor);
        tabDescDivider.setVisibility(View.VISIBLE);
        tabEpisodeText.setTextColor(tabNormalColor);
        tabEpisodeDivider.setVisibility(View.INVISIBLE);
        tabTeacherText.setTextColor(tabNormalColor);
        tabTeacherDivider.setVisibility(View.INVISIBLE);
        showDescView();
    }

    public void tabEpisodeClick(View v) {
        tabEpisodeText.setTextColor(tabFocusColor);
        tabEpisodeDivider.setVisibility(View.VISIBLE);
        tabDescText.setTextColor(tabNormalColor);
        tabDescDivider.setVisibility(View.INVISIBLE);
        tabTeacherText.setTextColor(tabNormalColor);
        tabTeacherDivider.setVisibility(View.INVISIBLE);
        showEpisodeView();
    }

    public void tabTeacherClick(View v) {
        tabTeacherText.setTextColor(tabFocusColor);
        tabTeacherDivider.setVisibility(View.VISIBLE);
        tabDescText.setTextColor(tabNormalColor);
        tabDescDivider.setVisibility(View.INVISIBLE);
        tabEpisodeText.setTextColor(tabNormalColor);
        tabEpisodeDivider.setVisibility(View.INVISIBLE);
        showTeacherView();
    }

    private void showDescView() {
        descContentView.setVisibility(View.VISIBLE);
        episodeContentView.setVisibility(View.INVISIBLE);
        teacherContentView.setVisibility(View.INVISIBLE);
        // The HTML is loaded at most once per fragment instance, and only when a lecture exists.
        if (mLecture != null && !isDescContentInit) {
            isDescContentInit = true;
            // Null base URL and null history URL; the page is built entirely by formatDescHtml.
            descContentView.loadDataWithBaseURL(null, formatDescHtml(), "text/html", "UTF-8", null);
            MobclickAgent.onEvent(getActivity(), "lecture_detail_intro");
        }
    }

    private void showEpisodeView() {
        episodeContentView.setVisibility(View.VISIBLE);
        // Here the other two views are set to GONE rather than INVISIBLE, so they take no layout
        // space while the episodes are shown.
        descContentView.setVisibility(View.GONE);
        teacherContentView.setVisibility(View.GONE);
        MobclickAgent.onEvent(getActivity(), "lecture_detail_episodes");
    }

    private void showTeacherView() {
        teacherContentView.setVisibility(View.VISIBLE);
        descContentView.setVisibility(View.INVISIBLE);
        episodeContentView.setVisibility(View.INVISIBLE);
        MobclickAgent.onEvent(getActivity(), "lecture_detail_teacher");
    }

    /**
     * Wraps the description in the page template, sets pixel widths to 100% and strips pixel
     * heights; for example `<img width="640px" height="480px">` becomes `<img width="100%" >`,
     * while a unitless `width="640"` is left unchanged.
     */
    private String formatDescHtml() {
        return mLecture == null ? "" : String.format(HTML_PAGE_WRAPPER, mLecture.getDesc()).
                replaceAll("width=\"[0-9]+px\"", "width=\"100%\"").replaceAll("height=\"[0-9]+px\"", "");
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        boolean give = false;
        if (isCurrentTabDesc && descContentView.getScrollY() == 0) {
            give = true;
        }

        if (isCurrentTabEpisodes && episodeContentView.getFirstVisiblePosition() == 0 &&
                episodeContentView.getChildAt(0) != null &&
                episodeContentView.getChildAt(0).getTop() >= 0) {
            give = true;
        }

        if (isCurrentTabTeacher && teacherContentView.getFirstVisiblePosition() == 0 &&
                teacherContentView.getChildAt(0) != null &&
                teacherContentView.getChildAt(0).getTop() >= 0) {
            give = true;
        }

        return give;
    }

    /**
     * bindView casts each row to TeacherItemView, so newView must keep returning that type.
     */
    protected class TeacherAdapter extends FbListAdapter<Teacher> {

        public TeacherAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getReuseId() {
            return R.layout.adapter_lecture_teacher;
        }

        @Override
        protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new TeacherItemView(context);
        }

        @Override
        protected void bindView(int position, View view) {
            ((TeacherItemView) view).render(getItem(position));
        }
    }

    /**
     * Episode rows show the formatted time and a title that starts with the teacher's name when
     * there is one, e.g. "Teacher A - Intro", or just "Intro" when there is no teacher or the
     * teacher's name is empty.
     */
    protected class EpisodeAdapter extends FbListAdapter<Episode> {

        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getReuseId() {
            return R.layout.adapter_lecture_episode;
        }

        @Override
        protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            View v = inflater.inflate(R.layout.adapter_lecture_episode, parent, false);
            return v;
        }

        @Override
        protected void bindView(int position, View view) {
            Episode data = getItem(position);
            TextView timeView = (TextView) view.findViewById(R.id.episode_time);
            timeView.setText(data.formatTime());
            TextView titleView = (TextView) view.findViewById(R.id.episode_title);
            String title = "";
            if (data.getTeacher() != null && !StringUtils.isEmpty(data.getTeacher().getName())) {
                title = data.getTeacher().getName() + " - ";
            }
            title += data.getName();
            titleView.setText(title);
        }
    }
    /**
     * These getters expose the current-tab flags set by the tab click listeners.
     */
    public boolean isCurrentTabDesc() {
        return isCurrentTabDesc;
    }
    public boolean isCurrentTabEpisodes() {
        return isCurrentTabEpisodes;
    }

    public boolean isCurrentTabTeacher() {
        return isCurrentTabTeacher;
    }

    /**
     * The synthetic ACTION_CANCEL ends any gesture the list is tracking before setSelection jumps
     * to the position.
     */
    public void setEpisodeContentViewPosition(int position){
        episodeContentView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        episodeContentView.setSelection(position);
    }

    public void setTeacherContentViewPosition(int position){
        teacherContentView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        teacherContentView.setSelection(position);
    }
    /**
     * The position is a vertical scroll offset in pixels applied directly to the WebView.
     */
    public void setDescContentViewPosition(int position){
        descContentView.setScrollY(position);
    }

    /**
     * Hands a touch event straight to the WebView's own touch handling.
     */
    public void setDescContentViewOnTouch(MotionEvent event){
        descContentView.onTouchEvent(event);
    }
}
