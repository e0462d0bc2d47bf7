/*
 * Builds its content in code: a white vertical list of centred rows, one per channel in the given
 * order, shown in a full-width window at the bottom of the screen. A tap dismisses the dialog and
 * shares. The provider that dataFactory maps the channel to supplies the ShareInfo, then the
 * channel's path runs, and the listener from createListener is told of success or failure.
 * Overriding createListener changes how outcomes are reported.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.topic.Topic;

import static com.vallenix.android.module.share.utils.ShareHelper.CHANNEL_COPY_LINK;
import static com.vallenix.android.module.share.utils.ShareHelper.CHANNEL_NAMES;
import static com.vallenix.android.module.share.utils.ShareHelper.CHANNEL_POST;

/**
 * The share panel of an article: one row per channel. The community post (5) opens the share
 * editor with the article, the copied link (6) puts the article's address on the clipboard, the
 * others go to the system share sheet (ShareHelper). The channel's listener hears the outcome.
 */
public class ArticleShareDialog extends BaseDialog {

    private final Activity activity;
    /**
     * Maps a channel number to the provider of what that channel shares; it is asked once per tap,
     * before the channel is handled.
     */
    private final Mapper<Integer, ShareDelegates.InfoProvider> dataFactory;
    private final Article article;
    /**
     * Rows follow this order, and a duplicate channel gives two identical rows.
     */
    private final int[] channels;
    private final Topic topic;

    public ArticleShareDialog(Activity activity, DialogManager dialogManager,
                              Mapper<Integer, ShareDelegates.InfoProvider> dataFactory, Article article,
                              int[] channels, Topic topic) {
        super(activity, dialogManager, null);
        this.activity = activity;
        this.dataFactory = dataFactory;
        this.article = article;
        this.channels = channels;
        this.topic = topic;
    }

    /**
     * The listener of a channel's share; by default it tells the user how the share went.
     */
    public ShareDelegates.Listener createListener(int channel) {
        return new ShareDelegates.Listener() {
            @Override
            public void onShareSuccess(ShareInfo shareInfo) {
            }

            @Override
            public void onShareFail(int shareType, String errorInfo) {
                // A null or empty error message falls back to a generic failure text.
                ToastHelper.show(StringUtils.isEmpty(errorInfo) ? "分享失败" : errorInfo);
            }
        };
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setId(R.id.share_channels);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (final int channel : channels) {
            TextView row = new TextView(getContext());
            // A channel with no entry in CHANNEL_NAMES is labelled with its number, so channel 9
            // shows "9".
            row.setText(CHANNEL_NAMES.containsKey(channel) ? CHANNEL_NAMES.get(channel) : String.valueOf(channel));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(15);
            int padding = DimenUtils.dp2px(14);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // The panel is dismissed first, so it is gone before the editor, share sheet or
                // toast appears.
                dismiss();
                share(channel);
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        // The window can be null; then the dialog keeps its default placement and size.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void share(int channel) {
        ShareDelegates.Listener listener = createListener(channel);
        // The info is fetched for every channel, even the post channel, where it only goes to the
        // listener.
        ShareInfo info = dataFactory.map(channel).getShareInfo();
        if (channel == CHANNEL_POST) {
            // Success here means only that the route opened; nothing the user later does in the
            // editor is reported.
            boolean opened = Router.getInstance().open(activity, new RouteRequest.Builder()
                    .path("/moment/share/article")
                    .param("article", article)
                    .param("topic", topic)
                    .build());
            if (opened) {
                listener.onShareSuccess(info);
            } else {
                listener.onShareFail(channel, null);
            }
        } else if (channel == CHANNEL_COPY_LINK) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(info.getTitle(), info.getJumpUrl()));
            ToastHelper.show("链接已复制");
            listener.onShareSuccess(info);
        } else {
            // The supplier returns the info read above, and success is reported as soon as it is
            // handed to ShareHelper.
            ShareHelper.share(activity, () -> info);
            listener.onShareSuccess(info);
        }
    }
}
