/*
 * Holds one booking's place, purchased content and seat state, read only through getters; it has
 * no setters. The int fields are codes returned as they are, and nothing here gives meaning to
 * their values.
 */
package com.vallenix.android.module.studyroom.home.service;

/**
 * The booking inside a consumable order: where (site, room, seat), what was bought, and the state
 * of the seat and its power.
 */
public class Order {

    private String placeName;
    private String roomName;
    private String seatNum;
    private int relatedEntityType;
    private boolean powerSwitch;
    private int preOrderOccupyState;
    /**
     * A duration in milliseconds, as the suffix says, returned unchanged by its getter.
     */
    private long preOrderWaitTimeMs;
    private int contentType;
    private long contentId;
    private String title;
    private int itemQuantity;

    public String getPlaceName() {
        return placeName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public int getRelatedEntityType() {
        return relatedEntityType;
    }

    public boolean getPowerSwitch() {
        return powerSwitch;
    }

    public int getPreOrderOccupyState() {
        return preOrderOccupyState;
    }

    public long getPreOrderWaitTimeMs() {
        return preOrderWaitTimeMs;
    }

    public int getContentType() {
        return contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }
}
