/*
 * Shows the episode list of the one lecture passed in the intent, adding a header bar and a
 * per-episode popup menu to the shared episode list screen. When the header bar is enabled,
 * loadFuncBarInfo fetches QQ group data into the inherited episodeQQGroup field, and render waits
 * until that request finishes. The request's onFinish then sets funcBarInfoLoaded and renders
 * again, which lets renderFuncBar choose one of two header layouts. The popup menu comes from
 * episode extra info that syncLoadMenuData fetches synchronously into episodeExtractInfo and
 * genMenuList reads. Menu ids 1 and 3 are handled here, and every other id is passed to the
 * parent.
 */
package com.vallenix.truman.activity;

import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.logic.RemoteConfigLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.android.uni.util.QqUtil;
import com.vallenix.truman.api.BaseEpisodeListApi;
import com.vallenix.truman.api.EpisodeExtractInfoApi;
import com.vallenix.truman.api.EpisodeFavoriteApi;
import com.vallenix.truman.api.EpisodeQQGroupApi;
import com.vallenix.truman.api.LectureEpisodeListApi;
import com.vallenix.truman.data.EpisodeExtractInfo;
import com.vallenix.truman.data.EpisodeQQGroup;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.ui.PopupMenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的课时列表页.
 */
public class LectureEpisodeListActivity extends EpisodeListActivity {

    private ViewGroup funcBar;
    private boolean funcBarInfoLoaded;

    private EpisodeExtractInfo episodeExtractInfo;
    private Lecture lecture;

    @Override
    protected boolean readIntent() {
        super.readIntent();
        // The lecture arrives as a Parcelable extra.
        lecture = getIntent().getParcelableExtra("lecture");
        // The result of super.readIntent is ignored, so only this check decides: a missing lecture
        // or a negative id rejects the intent.
        return lecture != null && lecture.getId() >= 0;
    }

    @Override
    protected void renderTitleBar() {
        setTitle(lecture.getTitle());
    }

    @Override
    protected boolean isFuncBarEnable() {
        // The header bar is turned off only in the wait-list mode.
        return onlyShowWaitList ? false : true;
    }

    @Override
    protected void render() {
        // With the bar enabled, nothing renders until the QQ group request has finished, whether
        // it succeeded or failed. Its onFinish sets the flag and calls render again, so the list
        // is never drawn without its header decision.
        if (isFuncBarEnable() && !funcBarInfoLoaded) {
            return;
        }

        // The adapter is told whether to show the menu icon before the parent draws the rows.
        adapter.setIsShowPopMeun(isShowMenuIcon());
        super.render();
    }

    @Override
    protected void renderFuncBar() {
        // With no QQ group data, for example after a failed request, no header is added at all.
        if (episodeQQGroup == null) {
            return;
        }

        // The bar is inflated only once, so the layout is fixed at the first render. The full bar
        // is used when tags are enabled or a QQ group id exists, and the compact PC-code layout
        // otherwise.
        if (null == funcBar) {
            if (episodeQQGroup.isEnabledTag() || null != episodeQQGroup.getQqGroup() && null != episodeQQGroup.getQqGroup().getQqGroupId()) {
                funcBar = (ViewGroup) getLayoutInflater().inflate(R.layout.lecture_episode_list_func_bar, null);
            } else {
                funcBar = (ViewGroup) getLayoutInflater().inflate(R.layout.lecture_episode_list_func_pc_code, null);
            }
        }

        // The header is removed before it is added again at the end, so each render leaves a
        // single copy of it.
        adapter.removeHeaderView(funcBar);

        if (episodeQQGroup.isEnabledTag() || null != episodeQQGroup.getQqGroup() && null != episodeQQGroup.getQqGroup().getQqGroupId()) {
            ViewGroup pcCodeView = (ViewGroup) funcBar.findViewById(R.id.func_bar_pc_code);
            pcCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toEpisodePcCode(getActivity(), lecture.getId());
                }
            });
            ViewGroup tagView = (ViewGroup) funcBar.findViewById(R.id.func_bar_tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toLectureTagAll(getActivity(), lecture.getId());
                }
            });
            View qqGroupDividerView = funcBar.findViewById(R.id.func_bar_qq_group_divider);
            ViewGroup qqGroupView = (ViewGroup) funcBar.findViewById(R.id.func_bar_qq_group);
            // The QQ group entry and its divider show only when a group id exists. For example,
            // with tags enabled but no group, the PC-code and tag entries stay and the group entry
            // is hidden.
            final boolean isQqGroupVisible = null != episodeQQGroup && null != episodeQQGroup.getQqGroup()
                    && null != episodeQQGroup.getQqGroup().getQqGroupId();

            if (isQqGroupVisible) {
                qqGroupView.setVisibility(View.VISIBLE);
                qqGroupDividerView.setVisibility(View.VISIBLE);
                qqGroupView.findViewById(R.id.func_bar_qq_group_help).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The help entry is keyed by the group id, while joining the group uses
                        // the Android key.
                        ActivityUtils.toJoinQQGroupHelp(getActivity(), episodeQQGroup.getQqGroup().getQqGroupId());
                    }
                });
                qqGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QqUtil.getInstance().joinQqGroup(getActivity(), episodeQQGroup.getQqGroup().getAndroidKey());
                    }
                });
            } else {
                qqGroupView.setVisibility(View.GONE);
                qqGroupDividerView.setVisibility(View.GONE);
            }
        } else {
            TextView pcCode = (TextView) funcBar.findViewById(R.id.pc_code);
            ImageView pcCodeHelp = (ImageView) funcBar.findViewById(R.id.btn_pc_code_help);

            // In the compact layout, the help icon and the whole bar both open the PC-code page.
            pcCode.setText(episodeQQGroup.getCode());
            pcCodeHelp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.toEpisodePcCode(getActivity(), lecture.getId());
                }
            });
            funcBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toEpisodePcCode(getActivity(), lecture.getId());
                }
            });
        }
        // The bar is inserted at position 0, ahead of any other header.
        addHeaderView(0, funcBar);
    }

    @Override
    protected boolean isShowMenuIcon() {
        // The icon is hidden in wait-list mode. Otherwise it shows when tags are enabled or the
        // remote config enables favorites, since either feature fills the menu.
        return onlyShowWaitList ? false
                : (episodeQQGroup != null && episodeQQGroup.isEnabledTag())
                    || RemoteConfigLogic.getInstance().isEpisodeFavoriteEnable();
    }

    @Override
    protected String getEmptyListTip() {
        return getString(R.string.episode_empty_tip);
    }

    @Override
    protected BaseEpisodeListApi genEpisodeListApi(int category, int start, int len) {
        // The server-side list request is scoped to this lecture, with paging by start and len.
        return new LectureEpisodeListApi(
                lecture.getId(), category, start, len);
    }

    @Override
    protected void loadFuncBarInfo() {
        // onFinish runs after success and after failure. On failure episodeQQGroup keeps its
        // previous value, usually null, so renderFuncBar adds no header and the failure tip covers
        // the main container.
        new EpisodeQQGroupApi(lecture.getId()) {
            @Override
            protected void onSuccess(EpisodeQQGroup qqGroup) {
                super.onSuccess(qqGroup);
                episodeQQGroup = qqGroup;
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                UIUtils.showEmptyView(mainContainer, getString(R.string.empty_tip_failed));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                funcBarInfoLoaded = true;
                render();
            }
        }.call(getActivity());
    }

    @Override
    protected void toEpisodeLiveWaitPage() {
        // Opens this list again for the same lecture, with the flag argument set to true.
        ActivityUtils.toLectureEpisodeList(this, lecture, true);
    }

    @Override
    protected boolean menuShouldLoadData() {
        // The menu always needs loading because its items depend on each episode's favorite and
        // tag state.
        return true;
    }

    @Override
    protected List<MenuItem> syncLoadMenuData(int episodeId) {
        try {
            // This call blocks until the server answers. A null result or any exception falls back
            // to the parent's default menu.
            episodeExtractInfo = new EpisodeExtractInfoApi(
                    lecture.getId(), episodeId).syncCall(this);
            if (episodeExtractInfo != null) {
                return genMenuList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calling super here skips this class's override, which would otherwise read a stale
        // episodeExtractInfo.
        return super.genMenuList();
    }

    @Override
    protected void onMenuItemClick(int episodeId, MenuItem menuItem) {
        // Only ids 1 (favorite) and 3 (tag add or edit) are handled here. Id 2 (remove favorite)
        // and all other ids go to the parent.
        boolean handled = true;
        switch (menuItem.getId()) {
            case 1:
                new EpisodeFavoriteApi(lecture.getId(), episodeId) {
                    protected void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        UIUtils.toast(R.string.episode_favor_ok);
                    }
                }.call(null);
                break;
            case 3: {
                ActivityUtils.toAddEpisodeTag(this, lecture.getId(), episodeId);
                break;
            }
            default:
                handled = false;
        }
        if (!handled) {
            super.onMenuItemClick(episodeId, menuItem);
        }
    }

    @NonNull
    @Override
    protected List<MenuItem> genMenuList() {
        // Without extra info, for example before syncLoadMenuData has succeeded, the parent's
        // default menu is used.
        if (episodeExtractInfo == null) {
            return super.genMenuList();
        }

        // Example: favorites are enabled and the episode is already favorited and tagged, which
        // gives [2 remove favorite, 3 edit tag]. With favorites disabled, only the tag item
        // remains.
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        if (RemoteConfigLogic.getInstance().isEpisodeFavoriteEnable()) {
            if (episodeExtractInfo.isInFavorites()) {
                menuList.add(new MenuItem(2,
                        R.drawable.menu_favorite_on, getString(R.string.episode_menu_disfavor)));
            } else {
                menuList.add(new MenuItem(1,
                        R.drawable.menu_favorite_off, getString(R.string.episode_menu_favor)));
            }
        }
        // Both tag branches use id 3, so onMenuItemClick treats add and edit the same way and only
        // the icon and label differ.
        if (episodeExtractInfo.isInTags()) {
            menuList.add(new MenuItem(3,
                    R.drawable.menu_tag_edit, getString(R.string.episode_menu_tag_edit)));
        } else {
            menuList.add(new MenuItem(3,
                    R.drawable.menu_tag_add, getString(R.string.episode_menu_tag_add)));
        }
        return menuList;
    }
}
