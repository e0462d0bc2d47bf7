/*
 * Extends the room user with mic state and carries it across Android parcels. A Speaker is built
 * in one of two ways. From a UserInfo, it copies only the identity, so every mic field starts at
 * zero or false until it is set through the setters or the public fields. From a parcel,
 * UserInfo's four fields come first and this class's eleven follow. writeToParcel and the parcel
 * constructor must keep the same field order and types, or every field after a mismatch is read
 * from the wrong bytes.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user on the room's mic: the mic they hold, what they may and do send (audio, video), what
 * this device has filtered out of them, their place in the mic queue (11 applied, 12 speaking)
 * and how long they have spoken. A device speaker is a room device, not a person.
 */
public class Speaker extends UserInfo {

    public int micId;
    public boolean audioPermission;
    public boolean videoPermission;
    public boolean audioOpen;
    public boolean videoOpen;
    public boolean audioFiltered;
    public boolean videoFiltered;
    public int micQueueStatus;
    // milliseconds spoken so far, from the server
    public long speakerDuration;
    /**
     * Set through setSpeakStart and otherwise reachable only as the public field; it is written to
     * and read from a parcel like the other fields.
     */
    public long speakStart;
    public boolean isDevice;

    /**
     * Copies id, type, name and avatar into this object; the UserInfo is not kept, so later
     * changes to it do not reach the Speaker.
     */
    public Speaker(UserInfo userInfo) {
        setId(userInfo.getId());
        setType(userInfo.getType());
        setName(userInfo.name);
        setAvatar(userInfo.avatar);
    }

    /**
     * Reads the UserInfo fields through super(in) first. It then reads each boolean from one byte,
     * where any non-zero byte counts as true, in the exact order writeToParcel writes them.
     */
    protected Speaker(Parcel in) {
        super(in);
        micId = in.readInt();
        audioPermission = in.readByte() != 0;
        videoPermission = in.readByte() != 0;
        audioOpen = in.readByte() != 0;
        videoOpen = in.readByte() != 0;
        audioFiltered = in.readByte() != 0;
        videoFiltered = in.readByte() != 0;
        micQueueStatus = in.readInt();
        speakerDuration = in.readLong();
        speakStart = in.readLong();
        isDevice = in.readByte() != 0;
    }

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public boolean hasAudioPermission() {
        return audioPermission;
    }

    public void setAudioPermission(boolean audioPermission) {
        this.audioPermission = audioPermission;
    }

    public void setVideoPermission(boolean videoPermission) {
        this.videoPermission = videoPermission;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }

    public boolean isAudioFiltered() {
        return audioFiltered;
    }

    public void setAudioFiltered(boolean audioFiltered) {
        this.audioFiltered = audioFiltered;
    }

    public boolean isVideoFiltered() {
        return videoFiltered;
    }

    public void setVideoFiltered(boolean videoFiltered) {
        this.videoFiltered = videoFiltered;
    }

    public int getMicQueueStatus() {
        return micQueueStatus;
    }

    public void setMicQueueStatus(int micQueueStatus) {
        this.micQueueStatus = micQueueStatus;
    }

    public long getSpeakerDuration() {
        return speakerDuration;
    }

    public void setSpeakStart(long speakStart) {
        this.speakStart = speakStart;
    }

    public boolean isDevice() {
        return isDevice;
    }

    /**
     * Writes the parent's four fields first, so a parcel holds user then mic state. Each boolean
     * becomes byte 1 or 0: true, false, true for audioPermission, videoPermission and audioOpen
     * writes 1, 0, 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(micId);
        dest.writeByte(audioPermission ? (byte) 1 : (byte) 0);
        dest.writeByte(videoPermission ? (byte) 1 : (byte) 0);
        dest.writeByte(audioOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(videoOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(audioFiltered ? (byte) 1 : (byte) 0);
        dest.writeByte(videoFiltered ? (byte) 1 : (byte) 0);
        dest.writeInt(micQueueStatus);
        dest.writeLong(speakerDuration);
        dest.writeLong(speakStart);
        dest.writeByte(isDevice ? (byte) 1 : (byte) 0);
    }

    /**
     * Declared again so that unparcelling through this class builds a Speaker with its mic fields;
     * the inherited UserInfo.CREATOR would build a plain UserInfo and leave the extra bytes
     * unread.
     */
    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };
}
