package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * One page of a lesson's comments, with the paging of the whole list.
 */
public class EpisodeCommentList extends BaseData {

    private List<EpisodeComment> list;
    private PageInfo pageInfo;

    public List<EpisodeComment> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public static class PageInfo {
        private int totalItem;

        public int getTotalItem() {
            return totalItem;
        }
    }
}
