/*
 * Lets the user compose a community post from text, @-mentions, topic tags, images or a study-room
 * video, and then send it. onCreate builds the initial topic and the selected topic ids from the
 * request fields. It then sets up posting at once if the passed community is already joined;
 * otherwise loadCommunityThenPost loads the community, and joins it if needed, before doing so.
 * submitPost wires the view-model observers and the title bar's send action, then initContent
 * fills the shared BlockEngine and the image grid. Pickers opened by buttons or by a typed '@' or
 * '#' return through onActivityResult, which splices blocks into the engine at the cursor and
 * keeps selectedTopicIds in step.
 */
package com.vallenix.android.moment.post.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.post.data.ClientExtra;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.post.data.PostContentFrag;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.moment.user.data.UserInfo;
import com.vallenix.android.network.api2.exception.ApiFailException;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.videoplayer.FbVideoPlayerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AtUserBlock;
import unnamed.BlockEngine;
import unnamed.CommunityViewModel;
import unnamed.CreatePostViewModel;
import unnamed.EmptyUtils;
import unnamed.EventLogger;
import unnamed.FragConverter;
import unnamed.ImageAdapter;
import unnamed.JsonMapper;
import unnamed.ListUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringBlock;
import unnamed.StringHelper;
import unnamed.TextBlock;
import unnamed.ToastHelper;
import unnamed.TopicBlock;
import unnamed.TopicTextUtils;

@Route({"/moment/post/create"})
public class CreatePostActivity extends BaseActivity {

    @BindView(R.id.content)
    public BlockEditText content;
    @BindView(R.id.images)
    public RecyclerView imagesView;
    @BindView(R.id.scroll_view)
    public NestedScrollView scrollView;
    @BindView(R.id.title_bar)
    public TitleBar titleBar;
    @BindView(R.id.vod_player)
    public FbVideoPlayerView vodPlayer;
    // Plain image paths; initContent turns them into Image items with a 1-based index.
    @RequestParam
    public List<String> images;
    public ImageAdapter imageAdapter;
    @RequestParam
    public String link;
    @RequestParam
    public String linkText;
    @RequestParam
    public String text;
    @RequestParam
    public String extraInfo;
    // Copied into every PostRequest the send action builds.
    @RequestParam
    public long campCommunityId;
    @RequestParam
    public boolean isCampCommunity;
    @RequestParam
    public CommunityInfo communityInfo;
    @RequestParam
    public Topic topic;
    // topicId and topicName are used only when no Topic object was passed; onCreate then builds
    // one from them.
    @RequestParam
    public int topicId;
    @RequestParam
    public String topicName;
    @RequestParam
    public String pageId;
    // A value above zero is sent as is and lets a link be attached as tail info; zero or less is
    // replaced by channel 1.
    @RequestParam
    public int inputChannel;
    // The first submitPost call sets this, and any later call returns before wiring a second set
    // of observers or listeners.
    public boolean posting;
    // Ids of the topics now in the text. The topic picker receives it, and both onLabelClick and
    // the topic result stop at three entries.
    public List<Integer> selectedTopicIds = new ArrayList<>();
    // Holds the blocks that content shows. Every edit to it is followed by
    // content.setEngine(engine), so the view shows the change.
    public BlockEngine engine = new BlockEngine();

    // Loads the community, joins it first if the user is not a member, and then calls submitPost
    // with its id. A loading dialog stays up until the community answer arrives.
    public final void loadCommunityThenPost() {
        dialogManager.show(this, getString(R.string.loading));
        final CommunityViewModel communityViewModel = new CommunityViewModel();
        communityViewModel.getJoinResult().removeObservers(this);
        // Handles the outcome of joinCommunity. Status 1 with CommunityInfo data submits; status 1
        // without it, or status 2, shows the message and finishes. Any other status is ignored and
        // the observer stays attached.
        communityViewModel.getJoinResult().observe(this, result -> {
            int status = result.getStatus();
            if (status != 1) {
                if (status == 2) {
                    communityViewModel.getJoinResult().removeObservers(this);
                    ToastHelper.showText(result.getMessage());
                    finish();
                }
            } else if (result.getData() instanceof CommunityInfo) {
                communityInfo = (CommunityInfo) result.getData();
                submitPost(communityInfo.getId(), text, images, link, topic);
                communityViewModel.getJoinResult().removeObservers(this);
            } else {
                ToastHelper.showText(result.getMessage());
                finish();
            }
        });
        // Runs once the load finishes. A null community shows an error toast and closes the
        // screen; a joined one goes straight to submitPost.
        communityViewModel.getCommunity().observe(this, communityInfo -> {
            dialogManager.dismiss();
            if (communityInfo != null) {
                if (communityInfo.isHasJoinCommunity()) {
                    CreatePostActivity.this.communityInfo = communityInfo;
                    CreatePostActivity.this.submitPost(communityInfo.getId(), CreatePostActivity.this.text, CreatePostActivity.this.images, CreatePostActivity.this.link, CreatePostActivity.this.topic);
                    return;
                }
                // The join outcome arrives in the join-result observer above, which calls
                // submitPost when it succeeds.
                communityViewModel.joinCommunity();
                return;
            }
            ToastHelper.showText("获取圈子信息失败");
            CreatePostActivity.this.finish();
        });
        // Observers are attached before the load starts, so no result is missed.
        communityViewModel.loadCommunity();
    }

    // Each submitPost call creates one view model, bound to the community the post goes to.
    public CreatePostViewModel createViewModel(int communityId) {
        return new CreatePostViewModel(communityId);
    }

    // Rebuilds the image grid and its adapter from scratch, both on first setup and after the
    // picker or viewer returns; a null list becomes an empty one. The send action reads the chosen
    // images back from imageAdapter.
    public final void setupImages(List<Image> imageItems) {
        if (imageItems == null) {
            imageItems = new LinkedList<>();
        }
        this.imagesView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // A tap on the add cell opens the picker with request code 1901. A tap on an image opens
        // the viewer at that position with the delete action and request code 1902. Both return to
        // onActivityResult, which calls setupImages with the returned list.
        this.imageAdapter = new ImageAdapter(imageItems, (imageList, position, isAdd) -> {
            if (isAdd) {
                RouteRequest.Builder builder = new RouteRequest.Builder();
                builder.uri("/moment/images/pick");
                builder.addParam("images", imageList);
                builder.requestCode(1901);
                Router.getInstance().open(CreatePostActivity.this, builder.build());
                return;
            }
            RouteRequest.Builder viewBuilder = new RouteRequest.Builder();
            viewBuilder.uri("/moment/images/view");
            viewBuilder.addParam("initIndex", position);
            viewBuilder.addParam("images", imageList);
            viewBuilder.addParam("action", "delete");
            viewBuilder.requestCode(1902);
            Router.getInstance().open(CreatePostActivity.this, viewBuilder.build());
        }, 9);
        this.imagesView.setAdapter(this.imageAdapter);
    }

    // The video appears only when extraInfo parses to a ClientExtra of type "studyRoom" with a
    // StudyRoomPayload. The player then replaces the image grid.
    public final void showStudyRoomVideo(String extraInfo) {
        ClientExtra.StudyRoomPayload studyRoomPayload;

        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        ClientExtra from = ClientExtra.from(extraInfo);
        if (from == null || !TextUtils.equals(from.getType(), "studyRoom") || (studyRoomPayload = from.getPayload(ClientExtra.StudyRoomPayload.class)) == null) {
            return;
        }
        this.vodPlayer.setVisibility(View.VISIBLE);
        this.imagesView.setVisibility(View.GONE);
        this.vodPlayer.setCover(R.drawable.moment_zixi_cover);
        FbVideoPlayerView.Video video = new FbVideoPlayerView.Video("", studyRoomPayload.getVodUrl());
        video.setSize(320, 400);
        // Starts playback as soon as the player is prepared, unless it is already playing.
        this.vodPlayer.setVideo(video, null, new FbVideoPlayerView.Callback() {
            @Override
            public void onPrepared() {
                if (CreatePostActivity.this.vodPlayer.isPlaying()) {
                    return;
                }
                CreatePostActivity.this.vodPlayer.start();
            }
        });
    }

    // Despite its name, this wires posting rather than sending: observers for success, error and
    // progress, plus the title bar's send action. It then fills the editor. communityId and link
    // are captured by the send action.
    public final void submitPost(int communityId, String text, List<String> imageItems, String link, Topic topic) {
        if (this.posting) {
            return;
        }
        this.posting = true;
        final CreatePostViewModel viewModel = createViewModel(communityId);
        // On success the post is returned as JSON under the Post class name with RESULT_OK (-1),
        // and the screen closes.
        viewModel.getPostSuccess().observe(this, post -> {
            dialogManager.dismiss();
            ToastHelper.showText("发布成功");
            Intent intent = new Intent();
            intent.putExtra(Post.class.getName(), JsonMapper.toJson(post));
            CreatePostActivity.this.setResult(-1, intent);
            CreatePostActivity.this.finish();
        });
        // Uses the server message from an ApiFailException when it has content; any other failure
        // shows the default text, and the screen stays open.
        viewModel.getPostError().observe(this, th -> {
            dialogManager.dismiss();
            String msg = "发布失败";
            if ((th instanceof ApiFailException) && EmptyUtils.hasContent(((ApiFailException) th).getMsg())) {
                msg = ((ApiFailException) th).getMsg();
            }
            ToastHelper.showText(msg);
        });
        // A null progress text closes the dialog; any other text shows it, or updates it.
        viewModel.getProgressText().observe(this, str -> {
            if (str == null) {
                dialogManager.dismiss();
            } else {
                dialogManager.show(getActivity(), str);
            }
        });
        this.titleBar.setListener(new TitleBar.Callback() {
            @Override
            public boolean onBackClick() {
                EventLogger.log(30040404L);
                return super.onBackClick();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                List<Image> selectedImages = CreatePostActivity.this.imageAdapter.getImages();
                // Posting is refused only when the text, the link and the images are all empty;
                // any one of them is enough to send.
                if (TextUtils.isEmpty(CreatePostActivity.this.content.getText()) && TextUtils.isEmpty(link) && EmptyUtils.isEmpty(selectedImages)) {
                    ToastHelper.showText("帖子不能为空");
                    return;
                }
                PostRequest postRequest = new PostRequest();
                postRequest.setCommunityId(communityId);
                postRequest.setCampCommunityId(CreatePostActivity.this.campCommunityId);
                // Converts the editor's blocks (text, topics, mentions) into the fragments sent to
                // the server. An empty result leaves the request's fragments unset.
                List<PostContentFrag> contentFrags = FragConverter.toFrags(CreatePostActivity.this.content.getEngine());
                if (!ListUtils.isEmpty(contentFrags)) {
                    postRequest.setContentFrags(contentFrags);
                }
                // The link is attached only when inputChannel is positive; with channel 1 it is
                // not sent, though it still counts as content in the check above.
                if (CreatePostActivity.this.inputChannel > 0) {
                    postRequest.setInputChannel(CreatePostActivity.this.inputChannel);


                    if (!TextUtils.isEmpty(link)) {
                        postRequest.setPostTailInfo(TextUtils.isEmpty(CreatePostActivity.this.linkText) ? "查看详情" : CreatePostActivity.this.linkText,link);
                    }
                } else {
                    postRequest.setInputChannel(1);
                }

                postRequest.setExtraInfo(CreatePostActivity.this.extraInfo);
                // A study-room extra with a payload adds the video id and sets content type 3, the
                // same condition under which showStudyRoomVideo showed the player.
                ClientExtra clientExtra = ClientExtra.from(CreatePostActivity.this.extraInfo);
                if (clientExtra != null && TextUtils.equals(clientExtra.getType(), "studyRoom")) {
                    ClientExtra.StudyRoomPayload studyRoomPayload = clientExtra.getPayload(ClientExtra.StudyRoomPayload.class);
                    if (studyRoomPayload != null) {
                        postRequest.setVodId(studyRoomPayload.getVodId());
                        postRequest.setContentType(3);
                    }
                }
                // The progress dialog and the analytics event follow the submit call.
                viewModel.submit(postRequest, selectedImages, CreatePostActivity.this.pageId);
                CreatePostActivity.this.dialogManager.show(CreatePostActivity.this.getActivity(), "正在发表");
                CreatePostActivity.this.reportContentTypes();
            }
        });
        // The editor is filled only here, so when the community must first be loaded the text and
        // images appear only after that load.
        initContent(text, imageItems, topic);
        KeyboardUtils.showSoftInput(this.content);
    }

    // Turns the initial paths into 1-based Image items and shows them, shows the study-room video
    // if there is one, and then appends blocks to the shared engine: the topic first, then the
    // text. For example, topic T and text "hi" give a TopicBlock followed by a TextBlock "hi".
    public final void initContent(String text, List<String> imageItems, Topic topic) {
        List<Image> imageItemList = new LinkedList<>();
        if (EmptyUtils.isNotEmpty(imageItems)) {
            for (int i = 0; i < imageItems.size(); i++) {
                Image image = new Image();
                image.setPath(imageItems.get(i));
                image.setIndex(i + 1);
                imageItemList.add(image);
            }
        }
        setupImages(imageItemList);
        showStudyRoomVideo(this.extraInfo);
        if (topic != null) {
            PostContentFrag postContentFrag = new PostContentFrag();
            postContentFrag.setTopicId(topic.getId());
            postContentFrag.setDisplay(String.valueOf(TopicTextUtils.formatTopic(topic.getName(), null)));
            postContentFrag.setType(3);
            TopicBlock atBlock  = new TopicBlock(postContentFrag);
            engine.append(atBlock);
        }
        if (!StringHelper.isEmpty(text)) {
            PostContentFrag postContentFrag = new PostContentFrag();
            postContentFrag.setType(1);
            postContentFrag.setDisplay(text);
            engine.append(new TextBlock(postContentFrag));
        }
        content.setEngine(engine);

        // Puts the cursor at the end of the initial content, or at 0 when the text is null.
        content.setSelection(content.getText() != null ? content.getText().length() : 0);
    }

    @OnClick(R.id.at)
    public void onAtClick() {
        openAtUserPicker(false);
        EventLogger.log(30030017L);
    }

    @OnClick(R.id.label)
    public void onLabelClick() {
        // No more than three topics; at that count the picker is not opened.
        if (selectedTopicIds.size() >= 3) {
            ToastHelper.showTextRes(R.string.moment_most_topic_tip);
            return;
        }
        openTopicPicker(false);
        EventLogger.log(30030018L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        BlockEditText blockEditText;
        super.onCreate(bundle);
        // A Topic is built when only an id or a non-blank name was passed. Its id goes into
        // selectedTopicIds only when positive, so a name-only topic does not count toward the
        // limit of three.
        if (topic == null && (topicId > 0 || !StringHelper.isBlank(topicName))) {
            topic = new Topic();
            topic.setId(topicId);
            topic.setName(topicName);
            if (topicId > 0) {
                selectedTopicIds.add(topicId);
            }
        } else if (topic != null && topic.getId() > 0) {
            selectedTopicIds.add(topic.getId());
        }
        // The posting setup runs before the text watcher is attached, so text added by initContent
        // on this path cannot open a picker.
        if (communityInfo != null && communityInfo.isHasJoinCommunity()) {
            submitPost(communityInfo.getId(), text, images, link, topic);
        } else {
            loadCommunityThenPost();
        }
        blockEditText = content;
        TextWatcher textWatcher = new TextWatcher() {
            // True only when the inserted text is a single ASCII or full-width hash that is the
            // first such hash in the whole text. Typing '#' at index 3 of "#a #" gives
            // indexOf('#') 0, not 3, so no picker opens.
            public final boolean isHashtagTrigger(CharSequence text, CharSequence inserted, int start) {
                if (!TextUtils.equals(inserted, "#") && !TextUtils.equals(inserted, "＃")) {
                    return false;
                }
                String textString = text.toString();
                int fullwidthIndex = textString.indexOf("＃");
                if (fullwidthIndex >= 0 && fullwidthIndex == start) {
                    return true;
                }
                int hashIndex = textString.indexOf('#');
                return hashIndex >= 0 && hashIndex == start;
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // A before-count of zero means pure insertion. subSequence is then exactly the
                // inserted text: typing "@" at position 4 gives i=4, i3=1 and the text "@".
                if (i2 == 0) {
                    CharSequence subSequence = charSequence.subSequence(i, i + i3);
                    if (StringHelper.isEqual(subSequence, "@")) {
                        CreatePostActivity.this.openAtUserPicker(true);
                    } else if (isHashtagTrigger(charSequence, subSequence, i)) {
                        CreatePostActivity.this.openTopicPicker(true);
                    }
                }
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }
        };
        blockEditText.addTextChangedListener(textWatcher);
        // When a topic block is deleted, its id is released only if no other block with the same
        // topic remains.
        content.setOnTextDeleteListener(segment -> {
            if (segment instanceof TopicBlock) {
                TopicBlock deleteAtBlock = (TopicBlock)segment;
                Integer deleteTopicId = Long.valueOf(deleteAtBlock.getFrag().getTopicId()).intValue();
                // Checked once the edit is done: another block of the same topic keeps its id.
                content.post(() -> {
                    for (Object other : engine.getBlocks()) {
                        if (other instanceof TopicBlock
                                && Long.valueOf(((TopicBlock) other).getFrag().getTopicId()).intValue() == deleteTopicId) {
                            return;
                        }
                    }
                    // deleteTopicId is an Integer, so this is List.remove(Object) and removes the
                    // id by value, not by position.
                    selectedTopicIds.remove(deleteTopicId);
                });
            }
        });
    }

    // fromAtChar records whether a typed '@' opened the picker. onActivityResult reads
    // "from_at_char" from the returned data to decide whether that one character is replaced.
    public final void openAtUserPicker(boolean fromAtChar) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.uri("/moment/at/user");
        builder.addParam("fromAtChar", fromAtChar);
        builder.requestCode(3001);
        RouteRequest request = builder.build();
        Router router = Router.getInstance();
        router.open(getActivity(), request);
    }

    // Passes the current selectedTopicIds to the picker. The result comes back with request code
    // 3003.
    public final void openTopicPicker(boolean fromAtChar) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.uri("/moment/topic/select");
        builder.addParam("fromAtChar", fromAtChar);
        builder.addParam("selectedIds", selectedTopicIds);
        builder.requestCode(3003);
        RouteRequest request = builder.build();
        Router router = Router.getInstance();
        router.open(getActivity(), request);
    }

    // Logs which content kinds the post has. Each present kind adds a label followed by a comma;
    // with no text and no images an empty string is logged.
    public void reportContentTypes() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.content.getText())) {
            sb.append("文字,");
        }
        if (EmptyUtils.isNotEmpty(this.imageAdapter.getImages())) {
            sb.append("图片,");
        }
        EventLogger.logWithParam(30040402L, "content", sb.toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.moment_create_post_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1901 and 1902 (image picker and viewer) rebuild the grid; 3001 inserts a
        // mention, 3003 inserts a topic, and any other code goes to the base class.
        if (requestCode != 1901 && requestCode != 1902) {
            if (requestCode == 3001) {
                if (data != null) {
                    UserInfo userInfo = (UserInfo) data.getSerializableExtra(UserInfo.class.getName());
                    // atIndex is the length of the typed '@' to replace: 1 if the picker was
                    // opened by typing it, 0 if it was opened by the button.
                    int atIndex = data.getBooleanExtra("from_at_char", false) ? 1 : 0;
                    if (userInfo != null && !StringHelper.isBlank(userInfo.getDisplayName()) && userInfo.getUserId() > 0) {
                        PostContentFrag postContentFrag = new PostContentFrag();
                        String atUserName = "@" + userInfo.getDisplayName();
                        postContentFrag.setType(4);
                        postContentFrag.setDisplay(atUserName);
                        postContentFrag.setUserId(userInfo.getUserId());
                        AtUserBlock atBlock  = new AtUserBlock(postContentFrag);

                        // With the cursor at 5 after a typed '@', realAtIndex is 4. The '@' at 4
                        // is replaced by "@Ann" (length 4), the space goes in at 8, and the cursor
                        // ends at 9.
                        int realAtIndex = content.getSelectionStart() - atIndex;

                        engine.replace(realAtIndex, atIndex, atBlock);

                        StringBlock atSpaceBlock = new StringBlock(" ");

                        // 插入一个空格，以区分mention
                        engine.replace(realAtIndex + atUserName.length(),0, atSpaceBlock);

                        content.setEngine(engine);

                        int selctionIndex = realAtIndex + atUserName.length() + 1;

                        // Clamped to the text length, so the cursor cannot be placed past the end.
                        content.setSelection(Math.min(selctionIndex, content.length()));
                    }
                }
            } else if (requestCode == 3003) {
                if (data != null) {
                    // A result is ignored once three topics are selected, even if the picker was
                    // opened by a typed '#' that then stays in the text.
                    if (selectedTopicIds.size() >= 3) {
                        ToastHelper.showTextRes(R.string.moment_most_topic_tip);
                        return;
                    }
                    boolean fromAt = data.getBooleanExtra("from_at_char", false);
                    Topic topic = (Topic) data.getSerializableExtra(Topic.class.getName());
                    insertTopicFragment(topic, fromAt);
                    Integer topicId = topic.getId();
                    // Picking a topic already in the list inserts another block but does not add
                    // its id twice.
                    if (!selectedTopicIds.contains(topicId)) {
                        selectedTopicIds.add(topicId);
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (data != null) {
            // The picker and the viewer both return the full Image list, which replaces the grid's
            // contents.
            setupImages((List) data.getSerializableExtra(Image.class.getName()));
        }
    }

    // Inserts a TopicBlock at the cursor. When fromAt is true, the typed '#' before the cursor is
    // replaced: with the cursor at 3, one character at 2 is replaced, and the cursor moves to 2
    // plus the length of the formatted name.
    public final void insertTopicFragment(Topic topic, boolean fromAt) {
        PostContentFrag postContentFrag = new PostContentFrag();
        String topicName = String.valueOf(TopicTextUtils.formatTopic(topic.getName(), null));
        postContentFrag.setType(3);
        postContentFrag.setDisplay(topicName);
        postContentFrag.setTopicId(topic.getId());
        TopicBlock topicBlock = new TopicBlock(postContentFrag);

        int realTopicIndex = content.getSelectionStart() - (fromAt ? 1 : 0);

        engine.replace(realTopicIndex, fromAt ? 1 : 0, topicBlock);

        content.setEngine(engine);

        int selctionIndex = realTopicIndex + topicName.length();

        content.setSelection(Math.min(selctionIndex, content.length()));
    }
}
