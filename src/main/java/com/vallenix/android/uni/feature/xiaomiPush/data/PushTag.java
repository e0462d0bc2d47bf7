package com.vallenix.android.uni.feature.xiaomiPush.data;

import java.util.List;

/**
 * The push topics the server wants this user subscribed to.
 */
public class PushTag {

    private List<String> datas;

    public List<String> getDatas() {
        return datas;
    }
}
