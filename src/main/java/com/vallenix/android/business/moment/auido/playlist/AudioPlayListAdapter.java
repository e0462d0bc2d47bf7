/*
 * Feeds a RecyclerView with article summaries whose audio makes up a play list, and keeps its own
 * copy of them in summaries alongside the base adapter's data. setData, removeSummary and
 * markAudioRead each change summaries and then hand it to the base class as a new PageData, so the
 * two stay in step. Each AudioHolder row shows the title and duration. The row of the audio that
 * AudioPlayManager is playing gets bold, selected text and an SVGA animation. A row click opens
 * the audio through AudioPlayRouter, and the delete control removes the article from
 * AudioRepeatPlayManager and from this list.
 */
package com.vallenix.android.business.moment.auido.playlist;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.moment.R;
import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.business.moment.auido.bean.ArticleSummary;
import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.common.activity.FbActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContexts;
import unnamed.AudioPlayManager;
import unnamed.AudioPlayRouter;
import unnamed.ListPageHelper.BaseListAdapter;
import unnamed.PageData;
import unnamed.PlayItem;
import unnamed.SvgaDrawable;

/**
 * 音频播放列表Adapter
 */
public class AudioPlayListAdapter extends BaseListAdapter<ArticleSummary, RecyclerView.ViewHolder> {

    /**
     * Passed to AudioPlayRouter.open when a row is clicked.
     */
    public FbActivity activity;

    /**
     * Local copy of the list. setData replaces its contents, and removeSummary and markAudioRead
     * edit it in place. getSummaries hands out this same list object.
     */
    public List<ArticleSummary> summaries = new ArrayList<>();

    /**
     * The listener goes to the base adapter. The dialog passes presenter::loadMore here.
     */
    public AudioPlayListAdapter(FbActivity activity, BaseListAdapter.LoadMoreListener loadNewerListener) {
        super(loadNewerListener);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个位置使用单独的item类型
        if (position >= getItemCount() - 1) {
            return -19870812;
        }
        // Every other position reads its card type from the local summaries copy, so that list
        // must match the positions the base adapter counts.
        ArticleSummary summary = summaries.get(position);
        return summary.getCardType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleSummary audioArticleSummary = getItem(position);
        // The cast holds because onCreateViewHolder builds an AudioHolder for every view type,
        // including the last-position type.
        AudioHolder audioHolder = (AudioHolder) holder;
        audioHolder.bind(audioArticleSummary);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.moment_audio_play_list_item, parent, false);
        return new AudioHolder(itemView);
    }

    public class AudioHolder extends RecyclerView.ViewHolder {

        @BindView
        public TextView audioTitle;

        @BindView
        public TextView audioDuring;

        @BindView
        public TextView readStatus;

        @BindView
        public SVGAImageView audioPlayAnim;

        @BindView
        public View bodyLayout;

        @BindView
        public View deletePlayItem;

        public AudioHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; the generated _ViewBinding class does this
            // with required lookups.
            ButterKnife.bind(this, itemView);
        }

        /**
         * When the article has no audio, clears the texts and listeners and returns.
         */
        public void bind(ArticleSummary article) {
            final Audio audio = article.getAudio();
            // Holders are recycled, so an audio-less row must drop the texts and listeners left by
            // an earlier binding.
            if (audio == null) {
                audioTitle.setText("");
                audioDuring.setText("");
                audioPlayAnim.setVisibility(View.GONE);
                bodyLayout.setOnClickListener(null);
                deletePlayItem.setOnClickListener(null);
                return;
            }

            audioTitle.setText(audio.getName());
            // The duration is treated as milliseconds and shown as minutes:seconds, with the
            // remainder dropped. For example, 125400 gives 125 s, which is 125/60 = 2 and 125%60 =
            // 5, shown as "2:05".
            int seconds = audio.getDuration() / 1000;
            audioDuring.setText(String.format("%d:%02d", seconds / 60, seconds % 60));

            Audio playingAudio = AudioPlayManager.getInstance().getCurrentAudio();
            // The playing row is matched by audio id. It always shows the duration instead of the
            // read status, whatever its unread flag.
            if (playingAudio != null && playingAudio.getId() == article.getAudio().getId()) {
                readStatus.setVisibility(View.INVISIBLE);
                audioDuring.setVisibility(View.VISIBLE);
                audioTitle.setTypeface(Typeface.DEFAULT_BOLD);
                audioTitle.setSelected(true);
                audioDuring.setSelected(true);

                // The animation is decoded from assets on every bind of the playing row. While
                // audio plays, loops is set to 0 and the animation starts; otherwise it is held on
                // frame 1 as a still image. A decode error hides the view.
                SVGAParser svgaParser = new SVGAParser(AppContexts.getContext());
                svgaParser.decodeFromAssets("moment_audio_play_list_play_ani.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull final SVGAVideoEntity videoItem) {
                        audioPlayAnim.setVisibility(View.VISIBLE);
                        audioPlayAnim.setImageDrawable(new SvgaDrawable(videoItem));
                        if (AudioPlayManager.getInstance().isPlaying()) {
                            audioPlayAnim.setLoops(0);
                            audioPlayAnim.startAnimation();
                        } else {
                            audioPlayAnim.stepToFrame(1, false);
                        }
                    }

                    @Override
                    public void onError() {
                        audioPlayAnim.setVisibility(View.GONE);
                    }
                }, null);
            } else {
                // Unread rows show the duration and read rows show the read status in the same
                // slot. Typeface, selection and animation are reset because the recycled holder
                // may last have shown the playing row.
                if (article.getAudio().isUnread()) {
                    readStatus.setVisibility(View.INVISIBLE);
                    audioDuring.setVisibility(View.VISIBLE);
                } else {
                    readStatus.setVisibility(View.VISIBLE);
                    audioDuring.setVisibility(View.INVISIBLE);
                }
                audioTitle.setTypeface(Typeface.DEFAULT);
                audioTitle.setSelected(false);
                audioDuring.setSelected(false);
                audioPlayAnim.setVisibility(View.GONE);
            }

            // item click to play
            bodyLayout.setOnClickListener(v -> {
                // The click builds a PlayItem from the audio together with the article's score, id
                // and source id, and hands it to the router with the adapter's activity.
                PlayItem item = new PlayItem(audio, article.getScore(), article.getId(), article.getSourceInfo().getId());
                AudioPlayRouter.getInstance().open(activity, item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // delete play item
            deletePlayItem.setOnClickListener(v -> {
                // The article leaves AudioRepeatPlayManager and this adapter's list before the
                // current-item check, so that check runs against the already shortened list.
                AudioRepeatPlayManager.getInstance().removeArticle(article);
                removeSummary(article);
                // 如果删除的是当前播放的项目, 交给AudioRepeatPlayManager处理
                PlayItem item = AudioPlayManager.getInstance().getCurrentItem();
                if (item != null && item.audio.getId() == article.getAudio().getId()) {
                    AudioRepeatPlayManager.getInstance().onPlayItemRemoved(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public List<ArticleSummary> getSummaries() {
        return summaries;
    }

    /**
     * Marks only the first summary whose audio sourceURL matches. The list is republished to the
     * base adapter even when nothing matched.
     */
    public void markAudioRead(String sourceURL) {
        for (int i = 0; i < summaries.size(); i++) {
            ArticleSummary summary = summaries.get(i);
            if (summary.getAudio() != null && summary.getAudio().getSourceURL().equals(sourceURL)) {
                summary.getAudio().setUnread(false);
                break;
            }
        }
        // Calls super.setData rather than this class's setData, because that override would clear
        // summaries, which is the very list wrapped here, and leave it empty.
        super.setData(new PageData<>(summaries, null, null));
    }

    /**
     * Removes the first summary equal to the argument; if none is equal, the list is unchanged but
     * still republished.
     */
    public void removeSummary(ArticleSummary summary) {
        summaries.remove(summary);
        super.setData(new PageData<>(summaries, null, null));
    }

    @Override
    public void setData(PageData<ArticleSummary> pageData) {
        // Copying the incoming items before the base call keeps summaries in the same order as the
        // base data that getItem reads.
        summaries.clear();
        summaries.addAll(pageData.items);
        super.setData(pageData);
    }
}
