package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api2.AbsArrApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.data.Episode;

/**
 * A page of lessons from the given address, in the envelope {code, msg, total, datas}; getTotal
 * gives the length of the whole list.
 */
public class BaseEpisodeListApi extends AbsArrApi<FbEmptyConst.EMPTY_FORM, Episode> {

    public BaseEpisodeListApi(String url) {
        super(url, FbEmptyConst.EMPTY_FORM_INSTANCE, null);
    }

    @Override
    public Episode decodeItem(String json) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(json, Episode.class);
    }
}
