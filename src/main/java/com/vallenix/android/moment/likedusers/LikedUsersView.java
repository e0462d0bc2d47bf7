/*
 * Shows a liked count and the likers' names joined by "、", and hides itself when there is nothing
 * to show. The static helper rebuilds the list after the signed-in user's like flips and passes it
 * to a callback in the form setUsers takes.
 */
package com.vallenix.android.moment.likedusers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.user.data.UserInfo;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback;

/**
 * Who liked an article: the count and their names; hidden while nobody has.
 */
public class LikedUsersView extends LinearLayout {

    private final TextView countView;
    private final TextView namesView;

    public LikedUsersView(Context context) {
        this(context, null);
    }

    public LikedUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.moment_liked_users_view, this, true);
        countView = findViewById(R.id.liked_count);
        namesView = findViewById(R.id.liked_names);
    }

    public void setUsers(List<UserInfo> users, int totalCount) {
        // A null or empty list, or a total of zero or less, hides the view, so a count with no
        // names is never shown.
        if (users == null || users.isEmpty() || totalCount <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        countView.setText(getContext().getString(R.string.moment_liked_count, totalCount));
        StringBuilder names = new StringBuilder();
        for (UserInfo user : users) {
            // The separator goes before every name but the first: A, B, C give "A、B、C".
            names.append(names.length() == 0 ? "" : "、").append(user.getDisplayName());
        }
        namesView.setText(names);
    }

    /**
     * The liked users once the signed-in user's like turned over: without the user when it was
     * liked before, with the user first when not.
     */
    public static void updateLikedUsers(List<UserInfo> users, boolean originLiked, ResultCallback<List<UserInfo>> callback) {
        List<UserInfo> updated = new ArrayList<>();
        User me = UserLogic.getInstance().getLoginUser();
        long myId = me == null ? 0 : me.getId();
        // Example: with originLiked false, signed-in id 7 and users [3, 7], the result is [7, 3];
        // with originLiked true it is [3].
        if (!originLiked && me != null) {
            updated.add(new UserInfo(myId, me.getNickname()));
        }
        if (users != null) {
            for (UserInfo user : users) {
                // Skipping the signed-in id avoids a duplicate when the like is added and removes
                // the user when the like is undone.
                if (user.getUserId() != myId) {
                    updated.add(user);
                }
            }
        }
        callback.accept(updated);
    }
}
