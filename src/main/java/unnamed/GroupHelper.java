/*
 * Adds or removes a user in one group of a room's group map, matching members by id.
 */
package unnamed;

import com.vallenix.android.module.video.data.GroupInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.UserInfo;

import java.util.Iterator;

/**
 * Changes the members of a live room's groups.
 */
public final class GroupHelper {

    private GroupHelper() {
    }

    public static void addGroupMember(RoomInfo roomInfo, int groupId, UserInfo user) {
        GroupInfo group = roomInfo.getGroupInfoMap() == null ? null : roomInfo.getGroupInfoMap().get(groupId);
        // A room without a group map, an unknown groupId or a null user leaves the members as they
        // are.
        if (group == null || user == null) {
            return;
        }
        for (UserInfo member : group.getMembers()) {
            // Matching by id, not by object, keeps a user already present under another instance
            // from being added twice.
            if (member.getId() == user.getId()) {
                return;
            }
        }
        group.getMembers().add(user);
    }

    public static void removeGroupMember(RoomInfo roomInfo, int groupId, UserInfo user) {
        GroupInfo group = roomInfo.getGroupInfoMap() == null ? null : roomInfo.getGroupInfoMap().get(groupId);
        if (group == null || user == null) {
            return;
        }
        // The iterator's remove drops every member with the user's id, not only the first, while
        // the list is being walked.
        for (Iterator<UserInfo> it = group.getMembers().iterator(); it.hasNext(); ) {
            if (it.next().getId() == user.getId()) {
                it.remove();
            }
        }
    }
}
