/*
 * Builds the action bar used on question screens. init inflates the layout, injects the child
 * views, sets padding and then calls initView. initView hides the progress, remove and collect
 * items and wires back, scratch, answer card, time and more: each logs a statistics event and then
 * forwards to the delegate. Subclasses override initView to choose which items show and which
 * clicks are wired. applyTheme restyles the bar and every button through the theme plugin.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.theme.IThemable;
import com.vallenix.android.common.ui.bar.NavigationBar;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.util.TimeUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.constant.UIConst;
import com.vallenix.android.uni.feature.statistics.Statistics;

public class QuestionBar extends FbLinearLayout implements IThemable {

    @ViewId(R.id.wrapper_collect)
    protected ViewGroup wrapperCollect;
    @ViewId(R.id.text_back)
    protected TextView btnBack;
    @ViewId(R.id.wrapper_remove)
    protected ViewGroup wrapperRemove;
    @ViewId(R.id.text_remove)
    protected TextView btnRemove;
    @ViewId(R.id.text_collect)
    protected CheckedTextView btnCollect;

    @ViewId(R.id.wrapper_scratch)
    protected ViewGroup wrapperScratch;
    @ViewId(R.id.text_scratch)
    protected TextView btnScratch;

    @ViewId(R.id.wrapper_answercard)
    protected ViewGroup wrapperAnswerCard;
    @ViewId(R.id.text_answercard)
    protected TextView btnAnswerCard;

    @ViewId(R.id.wrapper_time)
    protected ViewGroup wrapperTime;
    @ViewId(R.id.text_time)
    protected CheckedTextView btnTime;

    @ViewId(R.id.wrapper_more)
    protected ViewGroup wrapperMore;
    @ViewId(R.id.text_more)
    protected TextView btnMore;

    @ViewId(R.id.wrapper_browse_progress)
    protected ViewGroup wrapperBrowseProgress;
    @ViewId(R.id.text_browse_progress)
    protected TextView btnBrowseProgress;

    /**
     * Receives every click; the listeners call it with no null check, so it must be set before the
     * bar can be tapped.
     */
    protected QuestionBarDelegate delegate;

    protected String from;

    /**
     * Callback base class. The delegate method registers this object on a bar and is the same as
     * calling bar.setDelegate(this). onMoreClick and onBrowseProgressClick get the tapped button's
     * horizontal centre, as computed by UIUtils.getLocationCenterX.
     */
    public abstract static class QuestionBarDelegate {
        public void delegate(QuestionBar questionBar) {
            questionBar.setDelegate(this);
        }

        public abstract void onScratchClick();

        public abstract void onAnswerCardClick();

        public abstract void onTimeClick();

        public abstract void onMoreClick(int x);

        public abstract void onBrowseProgressClick(int x);

        public abstract void onBackClick();

        public abstract void onRemoveClick();

        public abstract void onCollectClick(boolean prevState);
    }


    public QuestionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionBar(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The two-argument inflate attaches the layout's children directly to this bar.
        inflater.inflate(R.layout.view_question_bar, this);
        // Injection must come after the inflate so that each @ViewId field finds its child view.
        Injector.inject(this, this);
        setPadding(NavigationBar.PADDING_H, 0, UIConst.MARGIN_NORMAL, 0);
        // initView runs last because it uses the injected fields; an overriding subclass replaces
        // this whole step.
        initView();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    protected void initView() {
        // The three items hidden here have no listeners in this class; subclasses show them again
        // and wire them.
        wrapperBrowseProgress.setVisibility(View.GONE);
        wrapperRemove.setVisibility(View.GONE);
        wrapperCollect.setVisibility(View.GONE);

        //事件
        btnBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getContext(), "question_bar_back");
                delegate.onBackClick();
            }
        });
        btnScratch.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getContext(), "question_bar_draft");
                delegate.onScratchClick();
            }
        });
        btnAnswerCard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getContext(), "question_bar_sheet");
                delegate.onAnswerCardClick();
            }
        });
        btnTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getContext(), "question_bar_time");
                delegate.onTimeClick();
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Statistics.getInstance().onEvent(getContext(), "question_bar_more");
                // The position is read at click time, so it follows any layout changes made since
                // init.
                int x = UIUtils.getLocationCenterX(btnMore);
                delegate.onMoreClick(x);
            }
        });
    }

    /**
     * A disabled button does not fire its click listener, so turning an item off here also stops
     * its delegate callback.
     */
    public void renderEnable(boolean enableScratch, boolean enableAnserCard) {
        btnScratch.setEnabled(enableScratch);
        btnAnswerCard.setEnabled(enableAnserCard);
    }

    public void renderTime(int duration) {
        btnTime.setText(TimeUtils.formatDurationForQuestionBar(duration));
    }

    public void toggleTime(boolean isPause) {
        // Only the checked state changes here; the text set by renderTime stays as it is.
        btnTime.setChecked(isPause);
    }

    @Override
    public void applyTheme() {
        // Base theming runs first so that the bar-specific colours and drawables below take
        // precedence.
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(this, R.color.bg_bar);
        getThemePlugin().applyBackgroundDrawable(btnBack, R.drawable.selector_bar_item_back);
        getThemePlugin().applyBackgroundDrawable(btnScratch, R.drawable.selector_bar_item_scratch);
        getThemePlugin().applyBackgroundDrawable(btnAnswerCard, R.drawable.selector_bar_item_answercard);
        getThemePlugin().applyBackgroundDrawable(btnMore, R.drawable.selector_bar_item_question_more);
        getThemePlugin().applyBackgroundDrawable(btnBrowseProgress, R.drawable.selector_bar_item_browse_progress);
        getThemePlugin().applyBackgroundDrawable(btnRemove, R.drawable.selector_bar_item_remove);
        getThemePlugin().applyBackgroundDrawable(btnCollect, R.drawable.selector_bar_item_collect);
        getThemePlugin().applyTextColor(btnTime, R.color.bar_time);
        getThemePlugin().applyBackgroundDrawable(btnTime, R.drawable.selector_bar_item_time);
    }

    public void setDelegate(QuestionBarDelegate delegate) {
        this.delegate = delegate;
    }
}
