/*
 * Reads and writes JSON through one shared Gson instance, which both getters return. The parse
 * methods wrap Gson's JsonParseException in the app's checked JsonException, so callers catch one
 * failure type.
 */
package com.vallenix.android.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.data.DataWithExpiration;
import com.vallenix.android.common.exception.JsonException;

import org.json.JSONObject;

/**
 * The app's one JSON mapping, on Gson.
 */
public final class JsonMapper {

    private static final Gson GSON = new Gson();

    private JsonMapper() {
    }

    public static Gson getSerializer() {
        return GSON;
    }

    public static Gson getDeserializer() {
        return GSON;
    }

    public static <T> T parseJsonObject(String json, Class<T> cls) throws JsonException {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Turns the object back into text and parses that, so it fails the same way as the String
     * overload.
     */
    public static <T> T parseJsonObject(JSONObject jsonObject, Class<T> cls) throws JsonException {
        return parseJsonObject(jsonObject.toString(), cls);
    }

    public static String writeValue(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The TypeToken carries the generic argument T, which a Class cannot, so Gson builds the
     * wrapped data with its full type.
     */
    public static <T> DataWithExpiration<T> jsonToDataWithExpiration(String json,
            TypeToken<DataWithExpiration<T>> type) throws JsonException {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            throw new JsonException(e);
        }
    }
}
