/*
 * Shows the audio play list in a dialog. initList builds a PlayListPresenter and an
 * AudioPlayListAdapter and joins them through a ListPageHelper. A pull-to-refresh gesture loads
 * items that come before the first one's score. Between onCreate and onDetachedFromWindow the
 * dialog listens to AudioPlayManager and AudioRepeatPlayManager. When the audio changes, the
 * dialog marks its row read, scrolls to it and loads more near the end. When the play item
 * changes, paging is reset and the list reloads. presenter and adapter are created in initList
 * during onCreate. The repeat-mode button cycles through the modes and redraws its icon and text.
 */
package com.vallenix.android.business.moment.auido.playlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.moment.R;
import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.business.moment.auido.bean.ArticleSummary;
import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.common.activity.FbActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import unnamed.AudioPlayManager;
import unnamed.BaseDialog;
import unnamed.ListPageHelper;
import unnamed.LoadCallback;
import unnamed.PageData;
import unnamed.PlayItem;
import unnamed.PlayListPresenter;
import unnamed.PtrRefreshHandler;
import unnamed.StatHelper;
import unnamed.ToastUtils;

public class AudioPlayListDialog extends BaseDialog implements AudioPlayManager.PlayListener, AudioRepeatPlayManager.RepeatPlayListener {
    public final FbActivity activity;
    /**
     * Passed to presenter.setStartIndex in initList.
     */
    public int category;

    @BindView
    public View container;

    @BindView
    public PtrFrameLayout pullRefreshContainer;

    @BindView
    public RecyclerView recyclerView;

    @BindView
    public ImageView repeatMode; // 播放模式按钮

    @BindView
    public TextView repeatModeTxt; // 播放模式描述

    @BindView
    public TextView playNum;

    public PlayListPresenter presenter;
    public AudioPlayListAdapter adapter;

    /**
     * Keeps loadNewer from starting a second request while one is running. Both the success and
     * error callbacks clear it.
     */
    public boolean loading = false;

    public AudioPlayListDialog(final FbActivity activity, int category) {
        super(activity, activity.getDialogManager(), null);
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onAudioPrepared(Audio audio) {
    }

    @Override
    public void onItemPrepared(PlayItem item) {
    }

    @Override
    public void onAudioChanged(Audio audio) {
        List<ArticleSummary> summaries = adapter.getSummaries();
        int index = indexOfAudio(audio, summaries);
        // 当前播放的位置接近列表末尾时, 加载更多
        if (index >= summaries.size() - 3 && index >= 0) {
            presenter.loadMore(false);
        }
        // 注意做一层判断，避免当前播放audio未在本条目中时，不会执行无效操作
        if (index >= 0) {
            // The full redraw removes the highlight from the previously playing row as well as
            // marking the new one read.
            adapter.markAudioRead(audio.getSourceURL());
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onItemChanged(PlayItem item) {
        // Paging is reset and the new item set before refresh, so the reload uses both.
        presenter.resetPaging();
        presenter.setCurrentItem(item);
        presenter.refresh();
    }

    @Override
    public void onProgress(int currentTime, int totalTime) {
    }

    public final void loadNewer() {
        // A pull during a running load is ignored, and the refresh indicator stays up until that
        // load's callback completes it.
        if (loading) {
            return;
        }
        PageData<ArticleSummary> pageData = presenter.getPageData().getValue();
        List<ArticleSummary> summaryList = pageData == null ? null : pageData.items;
        if (summaryList == null || summaryList.size() <= 0) {
            // Nothing to load before: the pull ends here.
            pullRefreshContainer.refreshComplete();
            return;
        }
        loading = true;

        // The first item's score is the anchor for fetching the entries that come before it.
        ArticleSummary firstItem = summaryList.get(0);
        long score = firstItem.getScore();
        presenter.loadBefore(score, new LoadCallback<ArticleSummary>() {
            @Override
            public void onSuccess(List<ArticleSummary> articleSummaryList) {
                // An empty result only shows a toast. Otherwise the new items are prepended to the
                // presenter's current PageData, which is then pushed to the adapter, where setData
                // copies it into summaries.
                if (articleSummaryList.size() == 0) {
                    ToastUtils.show(R.string.moment_has_no_more_data);
                } else {
                    PageData<ArticleSummary> pageData = presenter.getPageData().getValue();
                    pageData.items.addAll(0, articleSummaryList);
                    adapter.setData(pageData);
                }
                // Clearing the flag and completing the refresh on every path lets the next pull
                // start.
                loading = false;
                pullRefreshContainer.refreshComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                loading = false;
                pullRefreshContainer.refreshComplete();
            }
        }, activity);
    }

    /**
     * Matches by audio sourceURL, whereas the adapter's highlight matches by id. Summaries without
     * audio are skipped. The position comes from indexOf, which returns the first summary equal to
     * the match; -1 means no match.
     */
    public final int indexOfAudio(Audio audio, List<ArticleSummary> summaries) {
        for (ArticleSummary summary : summaries) {
            if (summary.getAudio() != null && summary.getAudio().getSourceURL().equals(audio.getSourceURL())) {
                return summaries.indexOf(summary);
            }
        }
        return -1;
    }

    public final void initRepeatModeButton() {
        updateRepeatModeView();
        // Cycles the modes 0 → 2 → 1 → 0. Any other mode stays unchanged, but the view is still
        // redrawn and the click event still sent.
        repeatMode.setOnClickListener(v -> {
            switch (AudioRepeatPlayManager.getInstance().getRepeatMode()) {
                case 0:
                    // 列表循环
                    AudioRepeatPlayManager.getInstance().setRepeatMode(2);
                    break;
                case 2:
                    // 单曲循环
                    AudioRepeatPlayManager.getInstance().setRepeatMode(1);
                    break;
                case 1:
                    // 不循环
                    AudioRepeatPlayManager.getInstance().setRepeatMode(0);

                    // Extra event sent only when switching back to mode 0.
                    StatHelper.sendEvent(40012008L);
                    break;
            }

            updateRepeatModeView();

            StatHelper.sendEvent(40011709L);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The order matters: views are bound before initRepeatModeButton and initList use them, and
     * the total-count observer needs the presenter that initList creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioPlayManager.getInstance().addListener(this);
        AudioRepeatPlayManager.getInstance().addListener(this);
        View dialogView = getLayoutInflater().inflate(R.layout.moment_audio_play_list_dialog, null);
        setContentView(dialogView);
        ButterKnife.bind(this, dialogView);
        // A click on the dialog's root view closes the dialog.
        dialogView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initRepeatModeButton();
        initList();
        presenter.getTotalCount().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only positive totals replace the text; otherwise the previous text stays.
                if (integer > 0) {
                    playNum.setText(String.format(activity.getString(R.string.moment_total_count), integer));
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both listeners added in onCreate.
        AudioPlayManager.getInstance().removeListener(this);
        AudioRepeatPlayManager.getInstance().removeListener(this);
    }

    public final void initList() {

        presenter = new PlayListPresenter();

        presenter.setStartIndex(category);
        PlayItem currentItem = AudioPlayManager.getInstance().getCurrentItem();
        presenter.setCurrentItem(currentItem);

        // The adapter's load-more listener calls straight into the presenter.
        adapter = new AudioPlayListAdapter(activity, presenter::loadMore);

        ListPageHelper<ArticleSummary> helper = new ListPageHelper<>();
        helper.initView(container);
        helper.bind(activity, presenter, adapter, true);

        // The pull gesture runs loadNewer, which prepends older-positioned items, instead of a
        // full reload.
        pullRefreshContainer.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                AudioPlayListDialog.this.loadNewer();
            }
        });
    }

    /**
     * Modes 2, 1 and 0 each set a matching icon and text. Any other value leaves both views as
     * they were.
     */
    public final void updateRepeatModeView() {
        switch (AudioRepeatPlayManager.getInstance().getRepeatMode()) {
            // 列表循环
            case 2:
                repeatMode.setImageResource(R.drawable.moment_floating_audio_repeat_mode_all);
                repeatModeTxt.setText(R.string.moment_play_repeat_all);
                break;
            // 单曲循环
            case 1:
                repeatMode.setImageResource(R.drawable.moment_floating_audio_repeat_mode_one);
                repeatModeTxt.setText(R.string.moment_play_repeat_single);
                break;
            // 不循环
            case 0:
                repeatMode.setImageResource(R.drawable.moment_floating_audio_repeat_mode_none);
                repeatModeTxt.setText(R.string.moment_play_all);
                break;
        }
    }
}
