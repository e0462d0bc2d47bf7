/*
 * Holds a user's id and nickname, which are set by decoding or by the setters. It passes between
 * components as a Parcelable that writes and reads the id before the nickname.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A user as the lesson rooms know them: id and nickname.
 */
public class UserInfo extends BaseData implements Parcelable {

    private int id;
    private String nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads in this same order, int then string, and a null nickname comes
        // back as null through writeString and readString.
        dest.writeInt(id);
        dest.writeString(nickname);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            UserInfo user = new UserInfo();
            user.id = in.readInt();
            user.nickname = in.readString();
            return user;
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
