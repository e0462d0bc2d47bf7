package com.vallenix.android.moment.home.feed.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * An item the server recommends (a lesson, a post, an article...), of a type that RecommendTypes
 * names, with its title and the in-app address of its page.
 */
public class RecommendInfo extends BaseData implements Serializable {

    private int type;
    private String title;
    private String route;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The in-app address of the item's page.
     */
    public String getRoute() {
        return route;
    }
}
