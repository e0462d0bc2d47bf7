/*
 * Base screen for writing a post that shares one special item, such as an article or lecture, into
 * the user's community. On create it loads the community, joining it if needed, before the publish
 * button works. It also seeds the editor with a preset topic and shows the subclass's preview
 * view. Typing @ or a first # opens a picker, and its result returns through onActivityResult
 * under request code 3001 or 3003. The result is inserted as a block in the shared BlockEngine,
 * while selectedTopicIds tracks the topics in the text, up to three. Publishing builds a
 * PostRequest from the editor blocks plus the subclass's fields.
 */
package com.vallenix.android.moment.article.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.post.data.PostContentFrag;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.moment.user.data.UserInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.AtUserBlock;
import unnamed.BackgroundScheduler;
import unnamed.BlockEngine;
import unnamed.CollectionUtil;
import unnamed.CommunityViewModel;
import unnamed.EventLogger;
import unnamed.MainThreadScheduler;
import unnamed.MomentApis;
import unnamed.PostFragConverter;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.TextBlock;
import unnamed.TextUtil;
import unnamed.Toasts;
import unnamed.TopicBlock;
import unnamed.TopicFormatter;

public abstract class BaseSpecialShareActivity extends BaseActivity {

    /**
     * Optional topic passed in by the route; one with a positive id is placed in the editor on
     * create.
     */
    @RequestParam
    public Topic topic;
    @BindView
    public TitleBar titleBar;
    @BindView
    public BlockEditText content;
    @BindView
    public ViewGroup specialContentContainer;
    @BindView
    public ViewGroup atAndLabel;

    /**
     * Stays null until the community is loaded or joined; setupPublishAction does nothing while it
     * is null.
     */
    public CommunityInfo community;

    /**
     * Ids of the topics currently inserted, narrowed to int. The pickers and the delete listener
     * keep it in step with the editor.
     */
    public List<Integer> selectedTopicIds = new ArrayList<>();
    /**
     * The one block model behind the editor. Each insert edits it and then sets it on content
     * again.
     */
    public BlockEngine blockEngine = new BlockEngine();

    @Override
    public int getLayoutId() {
        return R.layout.moment_base_special_share_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started first, because the publish handler is installed only once the community is
        // known.
        loadCommunity();
        if (topic != null && topic.getId() > 0) {
            selectedTopicIds.add(topic.getId());
            // insertTopic also sets blockEngine on the editor, which is why the else branch has to
            // set the empty engine itself.
            insertTopic(topic, false);
        } else {
            content.setEngine(blockEngine);
        }
        // Fills the container with the subclass's preview; subclass fields read there must already
        // be set.
        refreshSpecialContent();
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before == 0 means pure insertion with nothing replaced, so deletions and
                // replacements never open a picker. A paste gives count > 1, and that
                // multi-character text never equals a single trigger character.
                if (before == 0) {
                    CharSequence text = s.subSequence(start, start + count);
                    if (TextUtil.isSame(text, "@")) {
                        startAtUserSelect(BaseSpecialShareActivity.this, true);
                    } else if (isHashTrigger(s, text, start)) {
                        startTopicSelect(BaseSpecialShareActivity.this, true);
                    }
                }
            }

            // 仅当输入的 # 或 ＃ 是文本中第一个该字符时触发话题选择
            public final boolean isHashTrigger(CharSequence s, CharSequence text, int start) {
                // Each form is checked on its own. In "a#b", typing # at index 1 gives
                // indexOf('#') == 1 == start, so it triggers. Typing another # at index 3 finds
                // the first # at 1, so it does not trigger.
                if (TextUtils.equals(text, "#") || TextUtils.equals(text, "＃")) {
                    String str = s.toString();
                    int index1 = str.indexOf("＃");
                    if (index1 >= 0 && index1 == start) {
                        return true;
                    }
                    int index2 = str.indexOf('#');
                    if (index2 >= 0 && index2 == start) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        content.addTextChangedListener(textWatcher);
        content.setOnTextDeleteListener(block -> {
            if (block instanceof TopicBlock) {
                TopicBlock topicBlock = (TopicBlock) block;
                // The long topic id is narrowed to int to match selectedTopicIds.
                Integer id = Long.valueOf(topicBlock.getContentFrag().getTopicId()).intValue();
                // Checked once the edit is done, when the engine holds only the kept blocks.
                content.post(() -> {
                    // If another block still carries the same topic id, the id stays selected; a
                    // duplicate topic can be deleted without losing the other.
                    for (Object other : content.getEngine().getBlocks()) {
                        if (other instanceof TopicBlock
                                && Long.valueOf(((TopicBlock) other).getContentFrag().getTopicId()).intValue() == id) {
                            return;
                        }
                    }
                    // id is a boxed Integer, so this is remove(Object): it removes by value, not
                    // by index.
                    selectedTopicIds.remove(id);
                });
            }
        });
        // With a preset topic block, the caret is moved to the start, so typing goes before the
        // topic. It is posted, so it runs after onCreate returns.
        if (content.getEngine().getBlocks().size() > 0) {
            content.post(new Runnable() {
                @Override
                public void run() {
                    content.setSelection(0);
                }
            });
        }
        KeyboardUtils.showSoftInput(content);
    }

    /**
     * Driven by two LiveData streams. getCommunityInfo answers first: if the user has already
     * joined, publishing is set up; otherwise joinCommunity is requested and its outcome comes on
     * getJoinResult. There, state 1 with CommunityInfo data succeeds, while state 1 with other
     * data, or state 2, shows the message and closes the screen. Other states are ignored.
     */
    public final void loadCommunity() {
        dialogManager.showProgress(this, getString(R.string.loading));
        final CommunityViewModel loadCommunityTask = new CommunityViewModel();
        loadCommunityTask.getJoinResult().removeObservers(this);
        loadCommunityTask.getJoinResult().observe(this, communityInfo -> {
            switch (communityInfo.getState()) {
                case 1:
                    if (communityInfo.getData() instanceof CommunityInfo) {
                        community = (CommunityInfo) communityInfo.getData();
                        int id = community.getId();
                        setupPublishAction(id);
                        // Stops watching after success, so later emissions don't install the bar
                        // listener again.
                        loadCommunityTask.getJoinResult().removeObservers(BaseSpecialShareActivity.this);
                    } else {
                        Toasts.showMessage(communityInfo.getMessage());
                        finish();
                    }
                    break;
                case 2:
                    loadCommunityTask.getJoinResult().removeObservers(BaseSpecialShareActivity.this);
                    Toasts.showMessage(communityInfo.getMessage());
                    finish();
                    break;
                default:
                    break;
            }
        });
        loadCommunityTask.getCommunityInfo().observe(this, communityInfo -> {
            // The progress dialog is closed on the first answer, so a join that follows runs
            // without it.
            dialogManager.dismiss();
            if (communityInfo != null) {
                if (communityInfo.isHasJoinCommunity()) {
                    community = communityInfo;
                    int id = community.getId();
                    setupPublishAction(id);
                } else {
                    loadCommunityTask.joinCommunity();
                }
            } else {
                // A null answer means no community could be loaded, so the screen cannot publish
                // and closes.
                Toasts.showMessage("获取圈子信息失败");
                finish();
            }
        });
        loadCommunityTask.loadCommunity();
    }

    /**
     * Builds a type-3 frag carrying the formatted display and topic id, then puts it at the caret
     * as a block. With fromAt, the trigger character just typed, one before the caret, is
     * replaced. For example, caret 5 gives start 4 and replace length 1; with a 6-character
     * display the caret then goes to 10.
     */
    public final void insertTopic(Topic topic, boolean fromAt) {
        PostContentFrag frag = new PostContentFrag();
        String displayValue = String.valueOf(TopicFormatter.format(topic.getName(), null));
        frag.setType(3);
        frag.setDisplay(displayValue);
        frag.setTopicId(topic.getId());
        TopicBlock topicBlock = new TopicBlock(frag);
        int start = this.content.getSelectionStart();
        if (fromAt) {
            start--;
        }
        blockEngine.replace(start, fromAt ? 1 : 0, topicBlock);
        this.content.setEngine(blockEngine);
        int selection = start + displayValue.length();
        // Clamped to the text length, so setSelection is never given an index past the end.
        selection = Math.min(selection, content.length());
        this.content.setSelection(selection);
    }

    @OnClick
    public void onAtClick() {
        // false because no typed @ needs replacing when the picker is opened from the button.
        openAtUserPicker(false);
        EventLogger.logEvent(30030017L);
    }

    public static void startAtUserSelect(BaseSpecialShareActivity activity, boolean fromAtChar) {
        activity.openAtUserPicker(fromAtChar);
    }

    public final void openAtUserPicker(boolean fromAtChar) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.path("/moment/at/user");
        builder.extra("fromAtChar", fromAtChar);
        // Matches case 3001 in onActivityResult, which inserts the chosen user.
        builder.requestCode(3001);
        RouteRequest request = builder.build();
        Router router = Router.getInstance();
        getBaseActivity();
        router.open(this, request);
    }

    @OnClick
    public void onLabelClick() {
        // At three topics the picker is not opened at all.
        if (selectedTopicIds.size() >= 3) {
            Toasts.showMessageRes(R.string.moment_most_topic_tip);
        } else {
            openTopicPicker(false);
            EventLogger.logEvent(30030018L);
        }
    }

    public static void startTopicSelect(BaseSpecialShareActivity activity, boolean fromAtChar) {
        activity.openTopicPicker(fromAtChar);
    }

    public final void openTopicPicker(boolean fromAtChar) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.path("/moment/topic/select");
        builder.extra("fromAtChar", fromAtChar);
        // Passes the current ids, so the picker knows what is already chosen.
        builder.extra("selectedIds", selectedTopicIds);
        // Matches case 3003 in onActivityResult, which inserts the chosen topic.
        builder.requestCode(3003);
        RouteRequest request = builder.build();
        Router router = Router.getInstance();
        getBaseActivity();
        router.open(this, request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                if (data != null) {
                    UserInfo user = (UserInfo) data.getSerializableExtra(UserInfo.class.getName());
                    boolean fromAtChar = data.getBooleanExtra("from_at_char", false);
                    // A user is inserted only with a non-empty display name and a positive id;
                    // otherwise nothing changes.
                    if (user != null && !TextUtil.isEmpty(user.getDisplayName()) && user.getUserId() > 0) {
                        PostContentFrag frag = new PostContentFrag();
                        String displayValue = "@" + user.getDisplayName();
                        frag.setType(4);
                        frag.setDisplay(displayValue);
                        frag.setUserId(user.getUserId());
                        AtUserBlock atBlock = new AtUserBlock(frag);
                        int start = this.content.getSelectionStart();
                        if (fromAtChar) {
                            start--;
                        }
                        // Inserts "@name" as a type-4 block and then a one-space text block after
                        // it. For example, caret 7 with fromAtChar and name "Ann" gives start 6;
                        // "@Ann" covers 6–9, the space lands at 10 and the caret at 11.
                        blockEngine.replace(start, fromAtChar ? 1 : 0, atBlock);
                        TextBlock blank = new TextBlock(" ");
                        blockEngine.replace(start + displayValue.length(), 0, blank);
                        this.content.setEngine(blockEngine);
                        int selection = start + displayValue.length() + 1;
                        selection = Math.min(selection, content.length());
                        this.content.setSelection(selection);
                    }
                }
                break;
            case 3003:
                if (data != null) {
                    // The cap is checked again because the # trigger opens the picker without the
                    // check in onLabelClick; returning skips the insert.
                    if (selectedTopicIds.size() >= 3) {
                        Toasts.showMessageRes(R.string.moment_most_topic_tip);
                        return;
                    }
                    boolean fromAtChar = data.getBooleanExtra("from_at_char", false);
                    Topic topic = (Topic) data.getSerializableExtra(Topic.class.getName());
                    insertTopic(topic, fromAtChar);
                    // contains and add compare the boxed int by value. A topic picked twice is
                    // inserted as two blocks, but its id is stored once.
                    if (!selectedTopicIds.contains(topic.getId())) {
                        selectedTopicIds.add(topic.getId());
                    }
                }
                break;
            default:
                // Any other request code is passed on to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Installs the title bar's right-button handler. The community id is captured in the closure,
     * so later changes to community don't affect it.
     */
    public final void setupPublishAction(final int id) {
        if (community == null) {
            return;
        }
        titleBar.setBarClickListener(new TitleBar.BarClickListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // Publishing is refused while the editor text is empty.
                if (TextUtils.isEmpty(content.getText())) {
                    Toasts.showMessage("帖子不能为空");
                    return;
                }
                PostRequest request = new PostRequest();
                request.setCommunityId(id);
                List<PostContentFrag> contentFrags = PostFragConverter.toContentFrags(content.getEngine());
                // Content frags are set only when the engine yields at least one.
                if (!CollectionUtil.isEmpty(contentFrags)) {
                    request.setContentFrags(contentFrags);
                }
                request.setInputChannel(1);
                // Lets the subclass add the id of the item being shared before the request is
                // sent.
                fillSpecialFields(request);
                DialogManager manager = getPublishDialogManager(BaseSpecialShareActivity.this);
                BaseSpecialShareActivity activity = BaseSpecialShareActivity.this;
                prepareBaseActivity(activity);
                // This progress dialog is the one closed in publishPost's callbacks.
                manager.showProgress(activity, "正在发表");
                publishPost(request);
                KeyboardUtils.hideSoftInput(content);
            }
        });
    }

    public abstract void fillSpecialFields(PostRequest request);

    public abstract View createSpecialContentView();

    public void refreshSpecialContent() {
        specialContentContainer.removeAllViews();
        specialContentContainer.addView(createSpecialContentView());
    }

    /**
     * Sends the request on BackgroundScheduler and handles the reply on MainThreadScheduler. The
     * screen closes only when the response reports success. A failed response or an error shows a
     * toast and leaves the screen open.
     */
    public void publishPost(PostRequest request) {
        MomentApis repository = MomentApis.get();
        repository.createPost(request).subscribeOn(BackgroundScheduler.get()).observeOn(MainThreadScheduler.get()).subscribe(new ApiObserver<BaseRsp<Post>>() {
            @Override
            public void onNext(BaseRsp<Post> postBaseRsp) {
                super.onNext(postBaseRsp);
                getSuccessDialogManager(BaseSpecialShareActivity.this).dismiss();
                if (postBaseRsp != null && postBaseRsp.isSuccess()) {
                    Toasts.showMessage("发布成功");
                    finish();
                } else {
                    Toasts.showMessage("发布失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getErrorDialogManager(BaseSpecialShareActivity.this).dismiss();
                Toasts.showMessage("发布失败");
            }
        });
    }

    /**
     * All three getters return the same dialogManager, so the progress shown before publishing is
     * what either callback closes.
     */
    public static DialogManager getPublishDialogManager(BaseSpecialShareActivity activity) {
        return activity.dialogManager;
    }

    public static DialogManager getSuccessDialogManager(BaseSpecialShareActivity activity) {
        return activity.dialogManager;
    }

    public static DialogManager getErrorDialogManager(BaseSpecialShareActivity activity) {
        return activity.dialogManager;
    }

    /**
     * Calls getBaseActivity on the given activity and returns that same activity.
     */
    public static BaseActivity prepareBaseActivity(BaseSpecialShareActivity activity) {
        activity.getBaseActivity();
        return activity;
    }
}
