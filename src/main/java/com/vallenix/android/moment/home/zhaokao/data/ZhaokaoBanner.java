package com.vallenix.android.moment.home.zhaokao.data;

import java.util.List;

/**
 * The banner row of the recruitment feed: the regions the user follows (each a path of tags,
 * province first) and whether a filter is on.
 */
public class ZhaokaoBanner {

    private List<List<ArticleTag>> regionDatas;
    private boolean filter;

    public List<List<ArticleTag>> getRegionDatas() {
        return regionDatas;
    }

    public boolean isFilter() {
        return filter;
    }
}
