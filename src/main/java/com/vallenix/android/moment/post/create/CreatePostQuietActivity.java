/*
 * Sends a post with no editor or visible layout: both layout ids are 0 and the post is built
 * directly from the request fields. onCreate sends right away when the passed community is already
 * joined; otherwise loadCommunityThenPost loads the community, and joins it if needed, before
 * calling submitPost. submitPost turns the topic name and text into content fragments and the
 * image paths into 1-based Image items. It closes the screen on success, returning the post as
 * JSON, and also closes it on failure, with no message.
 */
package com.vallenix.android.moment.post.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.post.data.PostContentFrag;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.LinkedList;
import java.util.List;

import unnamed.CommunityViewModel;
import unnamed.CreatePostViewModel;
import unnamed.EmptyUtils;
import unnamed.JsonMapper;
import unnamed.ToastHelper;

@Route({"/moment/post/create/quiet"})
public class CreatePostQuietActivity extends BaseActivity {
    @RequestParam
    public List<String> images;
    @RequestParam
    public String link;
    @RequestParam
    public String linkText;
    @RequestParam
    public String text;
    // A plain topic name. It is sent only as display text "#name# ", with no topic id set.
    @RequestParam
    public String topic;
    @RequestParam
    public String extraInfo;
    @RequestParam
    public int inputChannel;
    @RequestParam
    public CommunityInfo communityInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (communityInfo != null && communityInfo.isHasJoinCommunity()) {
            submitPost(communityInfo.getId(), images);
        } else {
            loadCommunityThenPost();
        }
    }

    // Each call creates a fresh view model and observers; unlike the editor screen, there is no
    // guard against a second call.
    public final void submitPost(int i, List<String> list) {
        CreatePostViewModel createPostViewModel = createViewModel(i);
        createPostViewModel.getPostSuccess().observe(this, post -> {
            CreatePostQuietActivity.this.dialogManager.dismiss();
            Intent intent = new Intent();
            intent.putExtra(Post.class.getName(), JsonMapper.toJson(post));
            CreatePostQuietActivity.this.setResult(-1, intent);
            CreatePostQuietActivity.this.finish();
        });
        // Failure closes the screen without a toast or a result intent.
        createPostViewModel.getPostError().observe(this, th -> {
            CreatePostQuietActivity.this.dialogManager.dismiss();
            CreatePostQuietActivity.this.finish();
        });
        PostRequest postRequest = new PostRequest();
        postRequest.setCommunityId(i);
        List<PostContentFrag> linkedList = new LinkedList<>();
        if (!TextUtils.isEmpty(topic)) {
            PostContentFrag postContentFrag = new PostContentFrag();
            // The topic fragment comes before the text fragment. For example, topic "news" and
            // text "hi" send "#news# " (type 3) and then "hi" (type 1).
            postContentFrag.setDisplay(String.format("#%s# ", new Object[]{topic}));
            postContentFrag.setType(3);
            linkedList.add(postContentFrag);
        }
        if (!TextUtils.isEmpty(text)) {
            PostContentFrag postContentFrag2 = new PostContentFrag();
            postContentFrag2.setDisplay(text);
            postContentFrag2.setType(1);
            linkedList.add(postContentFrag2);
        }

        // Same channel rule as the editor screen: the link tail is attached only for a positive
        // inputChannel, and any other value becomes channel 1.
        if (inputChannel > 0) {
            postRequest.setInputChannel(inputChannel);


            if (!TextUtils.isEmpty(link)) {
                postRequest.setPostTailInfo(TextUtils.isEmpty(linkText) ? "查看详情" : linkText,link);
            }
        } else {
            postRequest.setInputChannel(1);
        }
        postRequest.setContentFrags(linkedList);
        postRequest.setExtraInfo(extraInfo);

        // Paths become Image items indexed from 1 in list order; a null or empty list sends no
        // images.
        List<Image> imageListAll = new LinkedList<Image>();
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                Image imageItem = new Image();
                imageItem.setPath(list.get(i2));
                imageItem.setIndex(i2 + 1);
                imageListAll.add(imageItem);
            }
        }

        // Sends an empty page id, where the editor screen passes its pageId.
        createPostViewModel.submit(postRequest, imageListAll, "");
    }

    // Same load-and-join flow as the editor screen, except the loading dialog is not closed when
    // the community arrives; it stays up until the post callbacks close it.
    public final void loadCommunityThenPost() {
        dialogManager.show(this, getString(R.string.loading));
        final CommunityViewModel viewModel = new CommunityViewModel();
        viewModel.getJoinResult().removeObservers(this);
        viewModel.getJoinResult().observe(this, result -> {
            int status = result.getStatus();
            if (status != 1) {
                if (status == 2) {
                    viewModel.getJoinResult().removeObservers(this);
                    ToastHelper.showText(result.getMessage());
                    finish();
                }
            } else if (result.getData() instanceof CommunityInfo) {
                communityInfo = (CommunityInfo) result.getData();
                submitPost(communityInfo.getId(), images);
                viewModel.getJoinResult().removeObservers(this);
            } else {
                ToastHelper.showText(result.getMessage());
                finish();
            }
        });
        // A null community shows an error toast and finishes; a joined one submits at once;
        // otherwise the join is started and its outcome handled by the join-result observer.
        viewModel.getCommunity().observe(this, communityInfo -> {
            if (communityInfo != null) {
                if (communityInfo.isHasJoinCommunity()) {
                    CreatePostQuietActivity.this.communityInfo = communityInfo;
                    CreatePostQuietActivity.this.submitPost(communityInfo.getId(), CreatePostQuietActivity.this.images);
                    return;
                }
                viewModel.joinCommunity();
                return;
            }
            ToastHelper.showText("获取圈子信息失败");
            CreatePostQuietActivity.this.finish();
        });
        viewModel.loadCommunity();
    }

    public CreatePostViewModel createViewModel(int i) {
        return new CreatePostViewModel(i);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 for both the layout and the title bar, so this screen has no content view of
        // its own.
        return 0;
    }

    @Override
    public int getTitleBarLayoutId() {
        return 0;
    }
}
