/*
 * Describes one sprint entry of the menu: its ids, a type code, its name, and whether it is open
 * and free. isPaperType and isKeypointType compare the type code with the two constants.
 */
package com.vallenix.android.uni.data.protal;

import com.vallenix.android.common.data.BaseData;

/**
 * A sprint practice of the function menu: papers or keypoint practice, free or for members.
 */
public class SprintMenuItem extends BaseData {

    public static final int TYPE_PAPER = 1;
    public static final int TYPE_KEYPOINT = 2;

    private int id;
    private int menuId;
    private int type;
    private String name;
    private boolean open;
    private boolean free;

    public int getId() {
        return id;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * A type other than 1 or 2 makes both checks false.
     */
    public boolean isPaperType() {
        return type == TYPE_PAPER;
    }

    public boolean isKeypointType() {
        return type == TYPE_KEYPOINT;
    }
}
