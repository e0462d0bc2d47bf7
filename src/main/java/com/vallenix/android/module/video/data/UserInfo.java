/*
 * Holds a room user and lets it travel in a Parcel; Speaker extends it and appends its mic state
 * after these four fields.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A user of a live room: id, type (1 the teacher, 2 a student), name and avatar.
 */
public class UserInfo extends BaseData implements Parcelable, Serializable {

    public int id;
    public int type;
    public String name;
    public String avatar;

    public UserInfo() {
    }

    /**
     * Reads id, type, name and avatar in the order writeToParcel writes them. Speaker's parcel
     * constructor calls this first, so a change to the order here shifts every Speaker field too.
     */
    protected UserInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        avatar = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    /**
     * Builds a UserInfo through the parcel constructor; newArray only sizes the array and leaves
     * each slot null.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
