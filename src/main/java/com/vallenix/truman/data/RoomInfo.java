/*
 * Keeps the live state of one classroom: counts, ids, whether the teacher is online, the assistant
 * list, the microphone queue and the logged-in user's own microphone status. Event methods such as
 * userEnter/userQuit and micApplied/micApproved/micCanceled update several of these fields
 * together. For example, a user leaving is also removed from the queue and the current-speaker
 * slot. The class can be sent through an Android Parcel, and the Parcel constructor must read
 * fields in the same order writeToParcel writes them.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.vallenix.truman.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomInfo implements Parcelable {
	
	private static final String TAG = "RoomInfo";

    /**
     * Values for myMicStatus. It becomes APPLIED or APPROVED on the logged-in user's own events,
     * IDLE on cancel, open or cancel-all, and UNAVAILABILITY when the queue closes.
     */
    public final static int MIC_STATUS_IDLE = 10;
    public final static int MIC_STATUS_APPLY = 20;
    public final static int MIC_STATUS_APPLIED = 25;
    public final static int MIC_STATUS_APPROVED = 30;
    public final static int MIC_STATUS_QUEUE_CLOSE = 60;
    public final static int MIC_STATUS_UNAVAILABILITY = 999;

	private   long      startTime;
	private   long      latestMessageId;
	private   long      latestStrokeId;
	private   int       studentCount;
	private   int       teacherCount;
	private   int       userCount;
	private   int       roomId;
	private   int       teacherId;
    private   String    teacherName;
	private   boolean   isTeacherOnline = false;
    private   List<Integer> assistantList = new ArrayList<Integer>();
    private   int       onlineUserCount = 0;
	/**
	 * Entries added by micApplied carry only an id. List order is arrival order, and the head is
	 * taken as the speaker when no one is set.
	 */
	private   ArrayList<UserInfo> micQueue = new ArrayList<UserInfo>();
    /**
     * 0 means no current speaker. Several methods reset it to 0 rather than removing anything.
     */
    private   int       currMicUserId;
    private   boolean   isMicQueueClosed = false;
	private   int       loginUserId;
    private   int       myMicStatus = MIC_STATUS_IDLE;
	
	public RoomInfo(){}

	/**
	 * Lists are created fresh before readList because readList appends into the list it is given.
	 */
	private RoomInfo(Parcel in) {
		startTime = in.readLong();
		latestMessageId = in.readLong();
		latestStrokeId = in.readLong();
		studentCount = in.readInt();
		teacherCount = in.readInt();
		userCount = in.readInt();
		roomId = in.readInt();
		teacherId = in.readInt();
        teacherName = in.readString();
		isTeacherOnline = in.readByte() != 0;
		onlineUserCount = in.readInt();
        assistantList = new ArrayList<Integer>();
		in.readList(assistantList, Integer.class.getClassLoader());
        micQueue = new ArrayList<UserInfo>();
        in.readList(micQueue, UserInfo.class.getClassLoader());
        currMicUserId = in.readInt();
        isMicQueueClosed = in.readByte() != 0;
		loginUserId = in.readInt();
		myMicStatus = in.readInt();
	}

	public List<Integer>getAssistantList() {
        return assistantList;
    }

    public void setAssistantList(List<Integer> assistantList) {
        this.assistantList = assistantList;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    /**
     * If no speaker is set, the head of the queue becomes the speaker and is stored. For example,
     * queue [7, 9] with the slot at 0 returns 7. After micCanceled(7) the slot goes back to 0 and
     * the next call returns 9.
     */
    public int getMicCurrUserId() {
        if (currMicUserId != 0) {
            return currMicUserId;
        }
        if (micQueue.size() > 0) {
            currMicUserId = micQueue.get(0).getId();
        }
        return currMicUserId;
    }

    public ArrayList<UserInfo> getMicQueue() {
        return micQueue;
    }

    public void setMicQueue(ArrayList<UserInfo> micQueue) {
        this.micQueue = micQueue;
    }

    /**
     * The only method here that tolerates a null queue. Others assume setMicQueue was never given
     * null.
     */
    public int getMicQueueSize() {
        return micQueue == null ? 0 : micQueue.size();
    }

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

    /**
     * Strictly later than the recorded app start time counts as started.
     */
    public boolean isClassStart() {
        return startTime > TimeUtils.APP_START_TIME;
    }

	public long getLatestMessageId() {
		return latestMessageId;
	}


	public void setLatestMessageId(long latestMessageId) {
		this.latestMessageId = latestMessageId;
	}


	public long getLatestStrokeId() {
		return latestStrokeId;
	}


	public void setLatestStrokeId(long latestStrokeId) {
		this.latestStrokeId = latestStrokeId;
	}


	public int getStudentCount() {
		return studentCount;
	}


	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}


	public int getTeacherCount() {
		return teacherCount;
	}


	public void setTeacherCount(int teacherCount) {
		this.teacherCount = teacherCount;
	}

    public boolean isTeacherOnline() {
        return isTeacherOnline;
    }

    public boolean isTeacher(int uid) {
        return teacherId == uid;
    }

    /**
     * The int is boxed to Integer, so contains compares values, not object identity.
     */
    public boolean isAssistant(int uid) {
        return assistantList.contains(uid);
    }

    public void setTeacherOnline(boolean isTeacherOnline) {
        this.isTeacherOnline = isTeacherOnline;
    }

    public boolean isMicQueueClosed() {
        return isMicQueueClosed;
    }

    /**
     * Delegates rather than just setting the flag. Closing also clears the queue and the speaker,
     * while opening only resets the flag and the user's status and keeps no earlier queue.
     */
    public void setMicQueueClosed(boolean isMicQueueClosed) {
        Log.d(TAG, "setMicQueueClosed isMicQueueClosed:" + isMicQueueClosed);
        if (isMicQueueClosed) {
            closeMicQueue();
        } else {
            openMicQueue();
        }
    }

	public int getRoomId() {
		return roomId;
	}


	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getLoginUserId() {
		return loginUserId;
	}


	public void setLoginUserId(int loginUserId) {
		this.loginUserId = loginUserId;
	}

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getMyMicStatus() {
        return myMicStatus;
    }

    public void setMyMicStatus(int myMicStatus) {
        this.myMicStatus = myMicStatus;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void teacherEnter(int teacherId) {
        userEnter(teacherId);
    }

    public void teacherQuit(int teacherId) {
        userQuit(teacherId);
    }

    /**
     * A teacher is recognised only by comparing with teacherId, so setTeacherId must come before
     * the teacher's enter event or the online flag stays false.
     */
    public void userEnter(int userId) {
        if (this.teacherId == userId) {
            isTeacherOnline = true;
        }
        onlineUserCount++;
    }

    /**
     * Reverses everything this user may hold: teacher presence, the speaker slot and the queue
     * entry. The explicit speaker check also covers a speaker who was never in the queue.
     */
    public void userQuit(int userId) {
        // teacher quit
        if (this.teacherId == userId) {
            isTeacherOnline = false;
        }
        // cancel micApply
        if (currMicUserId == userId) {
            currMicUserId = 0;
        }
        if (isMicQueueContains(userId)) {
            micQueueRemove(userId);
        }
        onlineUserCount--;
    }

    public void micApplied(int userId) {
        if (isCurrUser(userId)) {
            if (MIC_STATUS_APPROVED != myMicStatus) { // micStarted first, micAppled late
                myMicStatus = MIC_STATUS_APPLIED;
            }

        }
        // Adding only when absent keeps at most one entry per user, even if the apply event
        // repeats.
        if (!isMicQueueContains(userId)) {
            micQueueAdd(userId);
        }
    }

    /**
     * Sets the speaker even if that user is not in the queue, and leaves the queue unchanged.
     */
    public void micApproved(int userId) {
        if (isCurrUser(userId)) {
            myMicStatus = MIC_STATUS_APPROVED;
        }
        currMicUserId = userId;
    }

    /**
     * Resets only this user's state. micQueueRemove does nothing harmful when the user is not
     * queued.
     */
    public void micCanceled(int userId) {
        if (isCurrUser(userId)) {
            myMicStatus = MIC_STATUS_IDLE;
        }
        if (currMicUserId == userId) {
            currMicUserId = 0;
        }
        micQueueRemove(userId);
    }

    /**
     * The user's own status becomes UNAVAILABILITY rather than IDLE, which tells a closed queue
     * apart from a plain cancel.
     */
    public void closeMicQueue() {
        isMicQueueClosed = true;
        micQueue.clear();
        currMicUserId = 0;
        myMicStatus = MIC_STATUS_UNAVAILABILITY;
    }

    public void openMicQueue() {
        isMicQueueClosed = false;
        myMicStatus = MIC_STATUS_IDLE;
    }

    /**
     * Like closeMicQueue, but the queue stays open and the user's status returns to IDLE.
     */
    public void micCancelAll() {
        micQueue.clear();
        currMicUserId = 0;
        myMicStatus = MIC_STATUS_IDLE;
    }

    private boolean isCurrUser(int userId) {
        if (loginUserId == userId) {
            return true;
        }
        return false;
    }

    private boolean isMicQueueContains(int userId) {
        for (UserInfo u : micQueue) {
            if (u.getId() == userId) {
                return true;
            }
        }
        return false;
    }

    private void micQueueAdd(int userId) {
        UserInfo u = new UserInfo();
        u.setId(userId);
        micQueue.add(u);
    }

    /**
     * Returns the first entry with this id, or null. It returns right after removing it, so the
     * iterator is never advanced past a changed list, and later duplicates, if any, are left in
     * place.
     */
    private UserInfo micQueueRemove(int userId) {
        if (userId == currMicUserId) {
            currMicUserId = 0;
        }
        Iterator<UserInfo> iterator = micQueue.iterator();
        while (iterator.hasNext()) {
            UserInfo u = iterator.next();
            if (u.getId() == userId) {
                micQueue.remove(u);
                return u;
            }
        }
        return null;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(startTime);
		dest.writeLong(latestMessageId);
		dest.writeLong(latestStrokeId);
		dest.writeInt(studentCount);
		dest.writeInt(teacherCount);
		dest.writeInt(userCount);
		dest.writeInt(roomId);
		dest.writeInt(teacherId);
        dest.writeString(teacherName);
		// Booleans travel as one byte, 1 or 0, and are read back with != 0.
		dest.writeByte((byte) (isTeacherOnline ? 1 : 0));
        dest.writeInt(onlineUserCount);
        dest.writeList(assistantList);
        dest.writeList(micQueue);
        dest.writeInt(currMicUserId);
        dest.writeByte((byte) (isMicQueueClosed ? 1 : 0));
		dest.writeInt(loginUserId);
		dest.writeInt(myMicStatus);
	}
	
	/**
	 * Required by Parcelable to rebuild instances and arrays from a Parcel.
	 */
	public final static Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {

        @Override
		public RoomInfo createFromParcel(Parcel source) {
			return new RoomInfo(source);
		}

        @Override
		public RoomInfo[] newArray(int size) {
			return new RoomInfo[size];
		}
	};

}
