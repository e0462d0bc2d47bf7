package com.vallenix.android.moment.post.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.vallenix.android.json.JsonMapper;

/**
 * What another part of the app attaches to a post it opens the editor for, as JSON: its type
 * (such as "studyRoom") and a payload of that type.
 */
public class ClientExtra {

    private String type;
    private JsonElement payload;

    /**
     * Null when the text is empty or not such JSON.
     */
    public static ClientExtra from(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonMapper.getDeserializer().fromJson(json, ClientExtra.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    /**
     * The payload read as the given class; null without one.
     */
    public <T> T getPayload(Class<T> cls) {
        if (payload == null || payload.isJsonNull()) {
            return null;
        }
        try {
            return JsonMapper.getDeserializer().fromJson(payload, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The recorded study-room video a post from a study room shows.
     */
    public static class StudyRoomPayload {
        private long vodId;
        private String vodUrl;

        public long getVodId() {
            return vodId;
        }

        public String getVodUrl() {
            return vodUrl;
        }
    }
}
