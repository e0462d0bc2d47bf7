/*
 * Fetches the address list as a JSON array, turning each element into an Address, and saves the
 * decoded list in ApiCacheLogic under this API's name. getCache reads that saved copy back, so a
 * screen can show addresses before a request finishes.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressListApi extends AbsGetJsonArrayApi<FbEmptyConst.EMPTY_FORM, Address> {
    public AddressListApi() {
        super(ApiUrl.addressList(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Address decodeJson(JSONObject json) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(json.toString(), Address.class);
    }

    /**
     * Returns the cached list, or a new empty list when nothing is stored, so callers never get
     * null.
     */
    public List<Address> getCache() {
        TypeToken<List<Address>> listOfAddress = new TypeToken<List<Address>>() {};
        List<Address> cache = ApiCacheLogic.getInstance().getList(apiName(), listOfAddress, true);
        if (cache == null) {
            cache = new ArrayList<Address>();
        }
        return cache;
    }

    @Override
    protected void afterDecode(List<Address> decodeResult) {
        super.afterDecode(decodeResult);
        // After each decode the whole list is serialized again and overwrites the entry that
        // getCache reads with the same key and flag.
        String cacheStr = JsonMapper.getSerializer().toJson(decodeResult);
        ApiCacheLogic.getInstance().set(apiName(), cacheStr, true);
    }
}
