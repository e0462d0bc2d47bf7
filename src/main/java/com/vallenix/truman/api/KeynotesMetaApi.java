/*
 * Fetches a lesson's keynote list with an empty form. decodeResponse reads the raw HttpResponse
 * body itself because the answer is a JSON array, not an object, and it keeps only the first
 * entry, mapped onto KeynoteMeta.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.KeynoteMeta;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The keynote of a lesson: the server lists the lesson's keynotes, the first is the one shown;
 * null when it has none.
 */
public class KeynotesMetaApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, KeynoteMeta> {

    public KeynotesMetaApi(int episodeId) {
        super(CourseUrl.keynoteMetaUrl(episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected KeynoteMeta decodeResponse(HttpResponse response) throws DecodeResponseException {
        try {
            // Text that is not a JSON array makes the JSONArray constructor throw JSONException,
            // which is caught below.
            JSONArray keynotes = new JSONArray(HttpUtils.responseToJson(response));
            // An empty array yields null rather than an error, so callers must check for null.
            // With two or more keynotes, all but index 0 are dropped.
            return keynotes.length() == 0 ? null
                    : JsonMapper.parseJsonObject(keynotes.getJSONObject(0), KeynoteMeta.class);
        } catch (JSONException e) {
            // Wrapping turns a JSON parse failure into the DecodeResponseException this method
            // declares.
            throw new DecodeResponseException(e);
        }
    }
}
