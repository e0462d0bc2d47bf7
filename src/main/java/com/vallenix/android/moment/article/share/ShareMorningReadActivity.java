/*
 * Screen for writing a post that shares an article into a community. On create it starts loading
 * the user's community; once the user is a member, either already or after an automatic join, it
 * loads that community's topic tags and arms the title bar's publish action. The text is edited
 * through one BlockEngine shared by typing, topic tags, the topic-select screen and the @-user
 * picker, so every insert goes through the engine and is then pushed back into the editor with
 * setEngine. Typing a lone '@' or a first '#' opens the matching picker, and the @-user result
 * comes back through onActivityResult.
 */
package com.vallenix.android.moment.article.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.moment.post.create.PostTopicSelectableGroup;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.post.data.PostContentFrag;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.moment.user.data.UserInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.AtUserBlock;
import unnamed.AndroidScheduler;
import unnamed.Block;
import unnamed.BlockEngine;
import unnamed.CollectionUtils;
import unnamed.CommunityViewModel;
import unnamed.EventLogger;
import unnamed.IndicatorPainter;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import unnamed.MainScheduler;
import unnamed.MomentApis;
import unnamed.PostFragConverter;
import unnamed.RequestState;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils;
import unnamed.TextBlock;
import unnamed.ToastUtils;
import unnamed.TopicBlock;
import unnamed.TopicFormatter;
import unnamed.TopicListRequest;
import unnamed.TopicTagsAdapter;

public class ShareMorningReadActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.content)
    BlockEditText content;
    @BindView(R.id.morning_read_post)
    View morningReadPost;
    @BindView(R.id.morning_read_post_content)
    ViewStub morningReadPostContent;
    @BindView(R.id.at_and_label)
    ViewGroup atAndLabel;
    @BindView(R.id.tags)
    FbViewPager tagsView;
    @BindView(R.id.tags_indicator)
    ViewPagerIndicator tagsIndicator;
    /**
     * Stays null until showTopics receives a non-empty topic list.
     */
    private TopicTagsAdapter tagsAdapter;
    /**
     * The editor's blocks: shared by the typed text, topic insert/remove and the @-insert.
     */
    private BlockEngine engine = new BlockEngine();

    /**
     * May be null, in which case the preview card is hidden and the post is sent without an
     * article id.
     */
    @RequestParam
    private Article article;
    /**
     * Set only once the user is known to be a member; setupPublishAction does nothing while it is
     * null.
     */
    private CommunityInfo community;

    @Override
    public int getLayoutId() {
        return R.layout.moment_share_morning_read_activity;
    }

    /**
     * loadData only starts the asynchronous community fetch, so the engine and article preview are
     * set up before any result can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        content.setEngine(engine);
        showArticle(article);
        onInitViews();

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // before == 0 means text was only inserted, not replaced or deleted, so count
                // characters starting at start are the new input.
                if (before == 0) {
                    CharSequence inputText = charSequence.subSequence(start, count + start);
                    // Only a single typed '@' triggers the picker; pasting "@abc" does not,
                    // because the inserted text must equal "@" exactly.
                    if (StringUtils.equals(inputText, "@")) {
                        openAtUser(true);
                    } else if (isTopicTrigger(charSequence, inputText, start)) {
                        openTopicSelect(true);
                    }
                }
            }

            // True only when the typed '#' or full-width '＃' is the first of that kind in the
            // text; in "a#b" typing another '#' at index 3 gives indexOf 1, not 3, so no picker
            // opens.
            private boolean isTopicTrigger(CharSequence charSequence, CharSequence inputText, int start) {
                if (TextUtils.equals(inputText, "#") || TextUtils.equals(inputText, "＃")) {
                    String text = charSequence.toString();
                    int sepIndex1 = text.indexOf("＃");
                    if (sepIndex1 >= 0 && sepIndex1 == start) {
                        return true;
                    }
                    int sepIndex2 = text.indexOf('#');
                    if (sepIndex2 >= 0 && sepIndex2 == start) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        content.addTextChangedListener(watcher);

        // Keeps the topic tags in step with the text, so deleting a topic block from the editor
        // unselects its tag.
        content.setOnTextDeleteListener((block) -> {
            onTextDeleted(block);
            return;
        });
    }

    private void onTextDeleted(Block block) {
        if (block instanceof TopicBlock) {
            long deletedTopicId = ((TopicBlock) block).getTopicInfo().getTopicId();
            updateTopicSelection(deletedTopicId, false);
        }
    }

    /**
     * Requires community to be set first; the callers assign it just before calling this.
     */
    private void setupPublishAction(int communityId) {
        if (community == null) {
            return;
        }
        // Topic tags load for this community and are bound to this activity's lifecycle through
        // observe.
        new TopicListRequest(communityId)
                .load()
                .observe(this, this::showTopics);
        titleBar.setListener(new TitleBar.Listener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // An empty editor is rejected with a toast before anything is sent.
                if (TextUtils.isEmpty(content.getText())) {
                    ToastUtils.show("帖子不能为空");
                    return;
                }
                PostRequest requestData = new PostRequest();
                requestData.setCommunityId(communityId);
                // The engine's blocks are converted into content fragments, and an empty result
                // leaves the request's fragments unset.
                List<PostContentFrag> postContentFrags = PostFragConverter.toContentFrags(content.getEngine());
                if (!CollectionUtils.isEmpty(postContentFrags)) {
                    requestData.setContentFrags(postContentFrags);
                }
                requestData.setInputChannel(1);
                if (article != null) {
                    requestData.setArticleId(article.getId());
                }
                // The progress dialog shown here is dismissed on both the success path and
                // onError.
                dialogManager.showProgress(getActivity(), "正在发表");
                MomentApis.get().createPost(requestData)
                    .subscribeOn(AndroidScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            // The observer is untyped, so the payload is cast to BaseRsp<Post>
                            // before it is handled.
                            onPostResult((BaseRsp<Post>) o);
                        }

                        public void onPostResult(BaseRsp<Post> rsp) {
                            super.onNext(rsp);
                            dialogManager.dismissProgress();
                            // Only a non-null, successful response closes the screen; any other
                            // outcome keeps the draft and shows a failure toast.
                            if (rsp != null && rsp.isSuccess()) {
                                ToastUtils.show("发布成功");
                                finish();
                            } else {
                                ToastUtils.show("发布失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dialogManager.dismissProgress();
                            ToastUtils.show("发布失败");
                        }
                    });
            }
        });
    }

    /**
     * With no topics the tag pager and indicator stay as laid out, and tagsAdapter stays null.
     */
    private void showTopics(List<Topic> topics) {
        if (CollectionUtils.isEmpty(topics)) {
            return;
        }
        tagsAdapter = new TopicTagsAdapter(topics, this::onTopicSelected);
        tagsView.setAdapter(tagsAdapter);
        tagsIndicator.setVisibility(View.VISIBLE);
        IndicatorPainter painter = new IndicatorPainter(76, 214, 215, 224);
        tagsIndicator.setIndicatorPainter(painter);
        tagsIndicator.setViewPager(tagsView);
    }

    // 处理话题选择
    private void onTopicSelected(Topic topic, List<Topic> selectedTopics) {
        // The tag's selected flag decides the edit: a selected tag inserts a topic block at the
        // cursor, an unselected one removes that topic's blocks.
        if (topic.isSelected()) {
            insertTopic(topic);
        } else {
            removeTopic(topic);
        }
    }

    @OnClick
    void onAtClick() {
        openAtUser(false);
        EventLogger.log(30030017L, new Object[0]);
    }

    @OnClick
    void onLabelClick() {
        // Only opens the keyboard on the editor when it is not already shown.
        if (!KeyboardUtils.isKeyboardOpen(getActivity())) {
            KeyboardUtils.showKeyboard(content);
        }
        EventLogger.log(30030018L, new Object[0]);
    }

    /**
     * fromAtChar is true when the picker was opened by typing '@' rather than by the @ button.
     */
    private void openAtUser(boolean fromAtChar) {
        RouteRequest request = new RouteRequest.Builder()
                .url("/moment/at/user")
                .extra("fromAtChar", fromAtChar)
                .requestCode(3001)
                .build();
        Router.getInstance().navigate(getActivity(), request);
    }

    private void openTopicSelect(boolean fromAtChar) {
        RouteRequest request = new RouteRequest.Builder()
                .url("/moment/topic/select")
                .requestCode(3003)
                .extra("from_at_char", fromAtChar)
                .build();
        Router.getInstance().navigate(getActivity(), request);
    }

    /**
     * Builds a type-3 fragment whose display text is the formatted topic name and wraps it in a
     * TopicBlock.
     */
    private void insertTopic(Topic topic) {
        PostContentFrag topicFrag = new PostContentFrag();
        String topicName = String.valueOf(TopicFormatter.format(topic.getName(), null));
        topicFrag.setType(3);
        topicFrag.setDisplay(topicName);
        topicFrag.setTopicId(topic.getId());
        TopicBlock topicBlock = new TopicBlock(topicFrag);
        int replacementStart = this.content.getSelectionStart() - 0;
        // Inserts at the cursor without replacing any characters.
        engine.insertBlock(replacementStart, 0, topicBlock);
        // The editor is re-rendered from the engine so the new block appears.
        content.setEngine(engine);
        int nextStart = replacementStart + topicName.length();
        // Moves the cursor just past the inserted name, clamped to the editor length.
        content.setSelection(Math.min(nextStart, content.length()));
    }

    /**
     * Works on the engine's own block list, then re-renders and puts the cursor at the end of the
     * text.
     */
    private void removeTopic(Topic topic) {
        List<Block> preBlocks = engine.getBlocks();
        if (ListUtils.isEmpty(preBlocks)) {
            return;
        }
        List<Integer> removeList = new ArrayList<>();
        for (int i = 0; i < preBlocks.size(); i++) {
            Block block = preBlocks.get(i);
            if (block instanceof TopicBlock
                && ((TopicBlock) block).getTopicInfo().getTopicId() == topic.getId()
                && i < preBlocks.size()) {
                removeList.add(i);
            }
        }
        for (Integer i : removeList) {
            preBlocks.remove(i.intValue());
        }
        content.setEngine(engine);
        content.setSelection(content.length());
    }

    /**
     * The progress dialog opened here is closed in onCommunityInfo, and the join result is
     * observed in case membership must be created first.
     */
    private void loadData() {
        dialogManager.showProgress(this, getString(R.string.loading));
        CommunityViewModel dataLoader = new CommunityViewModel();
        dataLoader.getJoinResult().removeObservers(this);
        dataLoader.getJoinResult().observe(this, (result) -> onLoadResult(dataLoader, result));
        dataLoader.getCommunityInfo().observe(this, (communityInfo) -> onCommunityInfo(dataLoader, communityInfo));
        dataLoader.loadCommunity();
    }

    /**
     * State 1 is a finished join carrying CommunityInfo; state 2 is a failed join that closes the
     * screen. Other states are ignored, and observers are removed after either outcome so it is
     * handled once.
     */
    private void onLoadResult(CommunityViewModel dataLoader, RequestState result) {
        switch (result.getState()) {
            case 1: {
                if (result.getData() instanceof CommunityInfo) {
                    community = (CommunityInfo) result.getData();
                    setupPublishAction(community.getId());
                    dataLoader.getJoinResult().removeObservers(this);
                } else {
                    ToastUtils.show(result.getMessage());
                    finish();
                }
                break;
            }
            case 2: {
                dataLoader.getJoinResult().removeObservers(this);
                ToastUtils.show(result.getMessage());
                finish();
                break;
            }
        }
    }

    /**
     * A null community closes the screen; a non-member triggers joinCommunity, whose outcome
     * arrives in onLoadResult.
     */
    private void onCommunityInfo(CommunityViewModel dataLoader, CommunityInfo communityInfo) {
        dialogManager.dismissProgress();
        if (communityInfo != null) {
            if (communityInfo.isHasJoinCommunity()) {
                community = communityInfo;
                setupPublishAction(communityInfo.getId());
            } else {
                dataLoader.joinCommunity();
            }
        } else {
            ToastUtils.show("获取圈子信息失败");
            finish();
        }
    }

    public void onInitViews() {
    }

    /**
     * The same view is passed to MorningReadPostViewHolder, so its title, icon and content
     * children must exist once the stub is inflated.
     */
    protected void showArticle(Article article) {
        if (article == null) {
            morningReadPost.setVisibility(View.GONE);
            return;
        }

        morningReadPost.setVisibility(View.VISIBLE);
        // A ViewStub has a parent only until it is inflated, so this inflates it at most once.
        if (morningReadPostContent.getParent() != null) {
            morningReadPostContent.inflate();
        }
        MorningReadPostViewHolder viewHolder = new MorningReadPostViewHolder(morningReadPost);
        viewHolder.bind(article.getId(), article.getTitle(), article.getPreface());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                if (data != null) {
                    UserInfo user = (UserInfo) data.getSerializableExtra(UserInfo.class.getName());
                    // When the picker was opened by a typed '@', that character is replaced, so
                    // one character before the cursor is deleted.
                    int deleteCount = data.getBooleanExtra("from_at_char", false)?1:0;
                    if (user != null && !StringUtils.isEmpty(user.getDisplayName()) && user.getUserId() > 0) {
                        PostContentFrag at = new PostContentFrag();
                        String userName = "@" + user.getDisplayName();
                        at.setType(4);
                        at.setDisplay(userName);
                        at.setUserId(user.getUserId());
                        AtUserBlock atBlock = new AtUserBlock(at);
                        // Example: '@' typed at index 4 leaves the cursor at 5; with deleteCount
                        // 1, "@abc" replaces indexes 4 to 5 and now spans 4 to 8.
                        int replacementStart = this.content.getSelectionStart() - deleteCount;
                        engine.insertBlock(replacementStart, deleteCount, atBlock);
                        // A plain space block follows the mention so further typing lands outside
                        // it.
                        TextBlock nextBlock = new TextBlock(" ");
                        engine.insertBlock(replacementStart + userName.length(), 0, nextBlock);
                        content.setEngine(engine);

                        // Continuing the example, the cursor goes to 4 + 4 + 1 = 9, just after the
                        // space, clamped to the text length.
                        int nextStart = replacementStart + userName.length() + 1;
                        content.setSelection(Math.min(nextStart, content.length()));
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every page group and the adapter itself are updated for the topic, and the adapter is
     * notified so visible tags redraw.
     */
    private void updateTopicSelection(long topicId, boolean select) {
        for (int i = 0; i < tagsAdapter.getCount(); i++) {
            PostTopicSelectableGroup targetGroup = (PostTopicSelectableGroup) tagsAdapter.getItem(tagsView, i);
            targetGroup.setTopicSelected(topicId, select);
            tagsAdapter.setSelected(topicId, select);
            tagsAdapter.notifyDataSetChanged();
        }
    }
}
