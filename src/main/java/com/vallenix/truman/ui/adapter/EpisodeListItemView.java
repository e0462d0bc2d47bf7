/*
 * Renders one episode row with teacher avatar and name, title, period, average score, an optional
 * pop-menu icon, a comment tab and a handouts tab. Mode decides most of the state: live mode hides
 * the downloaded badge, masks the whole row when the episode status is 0 and disables the comment
 * tab. Replay mode enables the comment tab and shows the badge when the download status is 2. The
 * handouts tab is disabled without a material id; otherwise it opens the material through the
 * Listener when MaterialManager reports it present, or saves the episode to the database and
 * starts a material download. Navigation goes through Listener, and DefaultListener covers
 * comments and handouts for an Activity while leaving showMenu to subclasses.
 */
package com.vallenix.truman.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.constant.ImageUrl;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.exception.NoSdcardException;
import com.vallenix.truman.logic.download.material.MaterialManager;
import com.vallenix.truman.table.EpisodeBean;
import com.vallenix.truman.util.TimeUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 节次列表单项（带评价和讲义Tab的节次列表单项）
 */
public class EpisodeListItemView extends FbLinearLayout {

    /**
     * Live，直播模式
     */
    public final static int MODE_LIVE = 1;

    /**
     * Replay，回看模式
     */
    public final static int MODE_REPLAY = 2;

    @ViewId(R.id.episode_teacher_avatar)
    ImageView avatarImageView;

    @ViewId(R.id.episode_teacher_name)
    TextView teacherNameView;

    @ViewId(R.id.episode_title)
    TextView titleView;

    @ViewId(R.id.episode_time)
    TextView timeView;

    @ViewId(R.id.episode_score_bar)
    RatingBar scoreBar;

    @ViewId(R.id.episode_score_text)
    TextView scoreTextView;

    @ViewId(R.id.episode_comment_tab)
    View commentTab;

    @ViewId(R.id.episode_comment_tab_desc)
    TextView commentNumView;

    @ViewId(R.id.episode_comment_tab_mask)
    View commentMaskView;

    @ViewId(R.id.episode_handouts_tab)
    View handoutsTab;

    @ViewId(R.id.episode_handouts_tab_icon)
    ImageView handoutsStatusIcon;

    @ViewId(R.id.episode_handouts_tab_desc)
    TextView handoutsStatusView;

    @ViewId(R.id.episode_handouts_tab_mask)
    View handoutsMaskView;

    @ViewId(R.id.episode_item_divider)
    View dividerView;

    @ViewId(R.id.episode_downloaded_status)
    View downloadedStatusView;

    @ViewId(R.id.episode_mask)
    View maskView;

    @ViewId(R.id.episode_menu_icon)
    View menuIcon;

    public EpisodeListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.episode_item_view, this, true);
        Injector.inject(this, this);
    }

    /**
     * 渲染节次列表单项（带评价和讲义Tab的节次列表单项）
     */
    public void render(final Episode episode, int mode, int episodeDownloadStatus, boolean isLast,
            final Listener listener, final boolean isShowPopMeun) {
        // Without a teacher, the avatar and name are cleared.
        if (episode.getTeacher() != null) {
            UrlImageViewHelper.setUrlDrawable(avatarImageView,
                    ImageUrl.getNormalImageUrl(episode.getTeacher().getAvatar()));
            teacherNameView.setText(episode.getTeacher().getName());
        } else {
            UrlImageViewHelper.setUrlDrawable(avatarImageView, null);
            teacherNameView.setText("");
        }

        titleView.setText(episode.getTitle());

        timeView.setText(TimeUtils.formatPeriodUseDotDefault(episode.getStartTime(), episode.getEndTime()));

        // 平均分减半后显示在评分条上
        float score = 0;
        if (null != episode.getCommentStat()) {
            score = episode.getCommentStat().getAvgScore();
        }
        // The bar gets half the average, and the text shows the full value to one decimal: an
        // average of 8.6 gives a bar of 4.3 and "8.6分"; missing stats give 0 and "0.0分".
        scoreBar.setScore(score / 2.0f);
        scoreTextView.setText(String.format("%.1f分", score));
        
        if (!isShowPopMeun) {
        	menuIcon.setVisibility(View.GONE);
		} else {
			menuIcon.setVisibility(View.VISIBLE);
			// Read back in the click handler; the Integer cast there relies on this tag being the
			// boxed episode id.
			menuIcon.setTag(episode.getId());
			menuIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a listener, a tap on the menu icon does nothing.
					if (listener != null) {
						int episodeId = (Integer) menuIcon.getTag();
						listener.showMenu(menuIcon,episodeId);
					}
				}
			});
		}

        // Reset on every render because rows are reused; only live mode with status 0 makes it
        // visible again.
        maskView.setVisibility(View.INVISIBLE);
        if (MODE_LIVE == mode) {
            downloadedStatusView.setVisibility(View.GONE);

            // A live episode with status 0 gets the mask and loses the menu icon, overriding the
            // isShowPopMeun choice made above.
            if (episode.getStatus() == 0) {
                maskView.setVisibility(View.VISIBLE);
                menuIcon.setVisibility(View.GONE);
            }
        } else {
            // 已下载完成时显示下载标识
            if (2 == episodeDownloadStatus) {
                downloadedStatusView.setVisibility(View.VISIBLE);
            } else {
                downloadedStatusView.setVisibility(View.GONE);
            }
        }

        // Both tabs replace their click listeners on every render, so a recycled row never keeps
        // the previous episode's handlers.
        renderCommentTab(episode, mode, listener);
        renderHandoutsTab(episode, mode, listener);
        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 渲染评论Tab。
     */
    private void renderCommentTab(final Episode episode, int mode, final Listener listener) {
        // Live mode always shows the no-comment tip and masks and disables the tab, whatever the
        // count; the empty listener replaces any listener left from replay mode.
        if (MODE_LIVE == mode) {
            commentNumView.setText(R.string.episode_no_comment_tip);
            commentMaskView.setVisibility(View.VISIBLE);
            commentTab.setOnClickListener(UIUtils.EMTPY_CLICK_LISTENER);
            commentTab.setEnabled(false);
        } else {
            commentTab.setEnabled(true);
            commentMaskView.setVisibility(View.GONE);
            int commentNum = 0;
            if(null != episode.getCommentStat()){
                commentNum = episode.getCommentStat().getCount();
            }
            // A count of 0, or missing stats, shows the tip; a count of 12 shows "12".
            if (commentNum == 0) {
                commentNumView.setText(R.string.episode_no_comment_tip);
            } else {
                commentNumView.setText(commentNum + "");
            }

            // Captured as a final local so the click handler uses the id of the episode rendered
            // now.
            final int episodeId = episode.getId();
            commentTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.gotoComment(episodeId);
                    }
                }
            });
        }
    }

    /**
     * 渲染课堂讲义Tab。
     */
    private void renderHandoutsTab(final Episode episode, int mode, final Listener listener) {
        final String handoutsId = episode.getMaterialId();
        // A null or empty material id masks and disables the tab and installs a listener that does
        // nothing.
        if (StringUtils.isEmpty(handoutsId)) {
            handoutsMaskView.setVisibility(View.VISIBLE);
            handoutsTab.setEnabled(false);
            handoutsTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            handoutsStatusView.setText(R.string.episode_material_none_tip);
            handoutsStatusIcon.setImageResource(R.drawable.episode_handouts);
        } else {
            handoutsMaskView.setVisibility(View.INVISIBLE);
            handoutsTab.setEnabled(true);
            final int episodeId = episode.getId();
            // Presence is checked once at render and captured by the click handler, so the tab's
            // state changes only when the row is rendered again.
            final boolean isExists = MaterialManager.getInstance().isExists(episodeId, handoutsId);
            if (isExists) {
                handoutsStatusView.setText(R.string.episode_material_open);
                handoutsStatusIcon.setImageResource(R.drawable.episode_handouts);
            } else {
                handoutsStatusView.setText(R.string.episode_material_download);
                handoutsStatusIcon.setImageResource(R.drawable.download_gray);
            }

            handoutsTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For present material, the click only logs the event and leaves opening to
                    // the listener; without a listener nothing opens.
                    if (isExists) {
                        MobclickAgent.onEvent(getContext(), "browse_handouts");
                        if (listener != null) {
                            listener.oepnHandsout(episodeId, handoutsId);
                        }
                    } else {
                        MobclickAgent.onEvent(getContext(), "download_handouts");
                        final String materialId = episode.getMaterialId();
                        final int id = episode.getId();
                        // The episode is stored with createOrUpdate before the download starts; a
                        // NoSdcardException from this block shows a toast and skips the rest.
                        try {
                            RuntimeExceptionDao<EpisodeBean, Integer> dao = DbHelper
                                    .createDao(EpisodeBean.class);
                            EpisodeBean bean = new EpisodeBean();
                            bean.setEpisdoe(episode);
                            dao.createOrUpdate(bean);
                            MaterialManager.getInstance().download(id, materialId);
                        } catch (NoSdcardException e) {
                            Toast.makeText(getContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                }
            });
        }
    }

    /**
     * Row callbacks; episode ids come from the rendered Episode and handoutsId from its material
     * id.
     */
    public interface Listener {
        public void gotoComment(int episodeId);

        public void oepnHandsout(int episodeId, String handoutsId);
        public void showMenu(View view,int episodeId);
    }

    /**
     * 实现了{@link #gotoComment}和{@link #oepnHandsout}。
     */
    public static abstract class DefaultListener implements Listener {
        /**
         * Used to start activities and as the Context for statistics and toasts.
         */
        Activity activity;

        public DefaultListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void gotoComment(int episodeId) {
            ActivityUtils.toEpisodeCommentList(activity, episodeId, true);
            Statistics.getInstance().onEvent(activity, "episode_list_comment_list");
        }

        @Override
        public void oepnHandsout(int episodeId, String handoutsId) {
            // If the path lookup throws NoSdcardException, a toast is shown and nothing opens; a
            // null or empty path also opens nothing.
            String filePath = null;
            try {
                filePath = MaterialManager.getInstance().getMaterialPath(episodeId, handoutsId);
            } catch (NoSdcardException e) {
                Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!StringUtils.isEmpty(filePath)) {
                ActivityUtils.openPdf(activity, filePath);
            }
        }
    }
}
