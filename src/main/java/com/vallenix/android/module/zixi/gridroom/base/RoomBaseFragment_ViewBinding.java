package com.vallenix.android.module.zixi.gridroom.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * The binding base of the room pages; the base page binds no view of its own.
 */
public class RoomBaseFragment_ViewBinding implements Unbinder {

    public RoomBaseFragment_ViewBinding(RoomBaseFragment target, View source) {
    }

    @Override
    public void unbind() {
    }
}
