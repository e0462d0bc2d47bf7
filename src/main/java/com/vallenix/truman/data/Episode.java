/*
 * Holds one lesson as the server describes it and carries it between Android components as a
 * Parcelable. JSON mapping fills the fields. writeToParcel and CREATOR must write and read them in
 * exactly the same order, with the ticket carried as JSON text rather than as a Parcelable.
 * formatTime renders the start and end times through TimeUtils.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.util.TimeUtils;

/**
 * A lesson of a lecture. status 0 is a live lesson that has not begun; the ticket comes only with
 * the lesson's own detail.
 */
public class Episode extends BaseData implements Parcelable {

    private int id;
    private String title;
    private String name;
    private Teacher teacher;
    private long startTime;
    private long endTime;
    private int status;
    private String materialId;
    private EpisodeCommentStat commentStat;
    private long offlineSizeBytes;
    /**
     * This field is set only when the JSON answer holds a ticket, so lessons taken from lists have
     * none. Parceling therefore treats null as a valid value.
     */
    private Ticket ticket;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getMaterialId() {
        return materialId;
    }

    public EpisodeCommentStat getCommentStat() {
        return commentStat;
    }

    public long getOfflineSizeBytes() {
        return offlineSizeBytes;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * The lesson's time span, as "2015.03.01 19:00-21:00".
     */
    public String formatTime() {
        // Start and end go to one formatter together, so they are rendered as a single span rather
        // than as two separate times.
        return TimeUtils.formatPeriodUseDotDefault(startTime, endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(name);
        // writeParcelable can take a null teacher, and readParcelable gives null back, so a lesson
        // without a teacher round-trips.
        dest.writeParcelable(teacher, flags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeString(materialId);
        // The same null handling applies to commentStat; each of the two is written through its
        // own Parcelable code.
        dest.writeParcelable(commentStat, flags);
        dest.writeLong(offlineSizeBytes);
        // The ticket is written as its JSON text from writeJson, and a null string stands for no
        // ticket. createFromParcel reads it back through the matching branch.
        dest.writeString(ticket == null ? null : ticket.writeJson());
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            Episode episode = new Episode();
            // Reads mirror writeToParcel field for field; if either side is reordered, every later
            // value lands in the wrong field.
            episode.id = in.readInt();
            episode.title = in.readString();
            episode.name = in.readString();
            // Each type's class loader lets readParcelable find that class when rebuilding the
            // nested object.
            episode.teacher = in.readParcelable(Teacher.class.getClassLoader());
            episode.startTime = in.readLong();
            episode.endTime = in.readLong();
            episode.status = in.readInt();
            episode.materialId = in.readString();
            episode.commentStat = in.readParcelable(EpisodeCommentStat.class.getClassLoader());
            episode.offlineSizeBytes = in.readLong();
            String ticketJson = in.readString();
            // A null string means no ticket. Otherwise the JSON written by ticket.writeJson() is
            // parsed back into a Ticket with the shared deserializer.
            episode.ticket = ticketJson == null ? null
                    : JsonMapper.getDeserializer().fromJson(ticketJson, Ticket.class);
            return episode;
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
