/*
 * A variant of EpisodeListActivity that lists favorited episodes. It swaps in
 * FavoriteEpisodeListApi, its own title and empty tip, and a menu holding only a disfavor item,
 * and its live-wait page route leads back to this list. onDisfavor removes the episode locally
 * from whichever of the live, wait or replay lists holds it. It then refreshes the matching
 * adapter, so the list updates without reloading.
 */
package com.vallenix.truman.activity;

import androidx.annotation.NonNull;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.api.BaseEpisodeListApi;
import com.vallenix.truman.api.FavoriteEpisodeListApi;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.ui.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEpisodeListActivity extends EpisodeListActivity {

    @Override
    protected void renderTitleBar() {
        setTitle(getString(R.string.favorite_title_bar));
    }

    @Override
    protected boolean isFuncBarEnable() {
        return false;
    }

    @Override
    protected BaseEpisodeListApi genEpisodeListApi(int category, int start, int len) {
        // List data comes from the favorites endpoint, using the category, start and length
        // supplied by the base class.
        return new FavoriteEpisodeListApi(category, start, len);
    }

    @Override
    protected void render() {
        // Rendering waits until both the live and replay lists have loaded (the wait-only page
        // loads neither), so the screen is never drawn with only one of them.
        if (onlyShowWaitList || liveListLoaded && replayListLoaded) {
            super.render();
        }
    }

    @Override
    protected String getEmptyListTip() {
        return getString(R.string.favorite_empty_tip);
    }

    @Override
    protected void toEpisodeLiveWaitPage() {
        // Reopens this favorites list in its wait-only mode rather than the general episode list.
        ActivityUtils.toFavoriteEpisodeList(this, true);
    }

    @Override
    protected boolean menuShouldLoadData() {
        return false;
    }

    @NonNull
    @Override
    protected List<PopupMenu.MenuItem> genMenuList() {
        // Only the disfavor entry is offered, since every episode listed here is already a
        // favorite.
        List<PopupMenu.MenuItem> menuList = new ArrayList<>();
        menuList.add(new PopupMenu.MenuItem(
                2,
                com.vallenix.android.uni.R.drawable.menu_favorite_on,
                getString(com.vallenix.android.uni.R.string.episode_menu_disfavor)));
        return menuList;
    }

    @Override
    protected void onDisfavor(int episodeId) {
        super.onDisfavor(episodeId);
        Episode episode;
        // The live list is searched first; the wait and replay lists are checked only when the
        // episode is not live.
        episode = getEpisode(liveEpisodes, episodeId);
        if (episode != null) {
            liveEpisodes.remove(episode);
            liveAdapter.removeItem(episode);
            if (liveEpisodes.size() > 0) {
                liveAdapter.notifyDataSetChanged();
            } else if (isEmptyEpisodeList()) {
                render();
            } else {
                adapter.removeHeaderView(currLiveArea);
                adapter.notifyDataSetChanged();
            }
        } else {
            // In wait-only mode the wait list is checked next; a match returns early, so the
            // replay list is not searched.
            if (onlyShowWaitList) {
                episode = getEpisode(waitLiveEpisodes, episodeId);
                if (episode != null) {
                    waitLiveEpisodes.remove(episode);
                    adapter.removeItem(episode);
                    if (waitLiveEpisodes.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Removing the last wait episode re-renders the page instead of only
                        // notifying the adapter.
                        render();
                    }
                    return;
                }
            }
            episode = getEpisode(replayEpisodes, episodeId);
            if (episode != null) {
                replayEpisodes.remove(episode);
                adapter.removeItem(episode);
                if (replayEpisodes.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else if (isEmptyEpisodeList()) {
                    render();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
