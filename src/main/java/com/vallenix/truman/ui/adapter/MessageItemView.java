/*
 * Chat row view. init inflates adapter_message into this view, and Injector then fills the @ViewId
 * fields. renderMessage chooses the sender label on each call from the activity's current
 * RoomInfo: teacher or assistant names get a role prefix built from the chat_role format, and
 * anyone else shows their name from UserInfoLogic. The label is followed by the Chinese colon,
 * then the message text.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.truman.data.Message;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.logic.UserInfoLogic;

/**
 * One chat message of a lesson room: the sender (marked as teacher or assistant when the room
 * says so) and the text.
 */
public class MessageItemView extends FbLinearLayout {

    @ViewId(R.id.message_user_name)
    private TextView userNameView;

    @ViewId(R.id.message_content)
    private TextView contentView;

    /**
     * Kept so each render reads the room info as it is at that moment.
     */
    private final VideoActivity activity;

    public MessageItemView(VideoActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // Injection runs after inflation, because the @ViewId views exist only once
        // adapter_message is inflated.
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_message, this, true);
        Injector.inject(this, this);
    }

    public void renderMessage(Message message) {
        RoomInfo roomInfo = activity.getRoomInfo();
        String name;
        // Teacher is tested first, so a user matching both roles is labelled teacher; the
        // teacher's name comes from the room info rather than UserInfoLogic.
        if (roomInfo != null && roomInfo.isTeacher(message.getUserId())) {
            name = String.format(getContext().getString(R.string.chat_role),
                    getContext().getString(R.string.user_role_teacher)) + roomInfo.getTeacherName();
        } else if (roomInfo != null && roomInfo.isAssistant(message.getUserId())) {
            // Assistants get the role prefix, but their name is looked up by user id.
            name = String.format(getContext().getString(R.string.chat_role),
                    getContext().getString(R.string.user_role_assistant))
                    + UserInfoLogic.getInstance().getUserName(message.getUserId());
        } else {
            // Also taken whenever room info is null, so every sender is then shown by plain name.
            name = UserInfoLogic.getInstance().getUserName(message.getUserId());
        }
        userNameView.setText(name + getContext().getString(R.string.colon_zh));
        contentView.setText(message.getContent());
    }
}
