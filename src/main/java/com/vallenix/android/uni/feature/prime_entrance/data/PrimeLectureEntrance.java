package com.vallenix.android.uni.feature.prime_entrance.data;

import java.util.List;

/**
 * The premium lectures on offer, one entrance (a tab) each.
 */
public class PrimeLectureEntrance {

    private List<Entrance> entrances;

    public List<Entrance> getEntrances() {
        return entrances;
    }

    /**
     * An entrance: its title, the picture that describes it, and where a tap leads.
     */
    public static class Entrance {
        private String title;
        private String descImageUrl;
        private String jumpUrl;

        public String getTitle() {
            return title;
        }

        public String getDescImageUrl() {
            return descImageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
