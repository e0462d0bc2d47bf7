/*
 * Gives framework code the app's user and cache logic, each fetched from its own class's
 * getInstance on every call.
 */
package com.vallenix.android.common.singleton;

import com.vallenix.android.common.logic.FbCacheLogic;
import com.vallenix.android.sikao.logic.CacheLogic;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * The app's shared logic, for framework code.
 */
public class FbSingletonFactory {

    private static final FbSingletonFactory INSTANCE = new FbSingletonFactory();

    public static FbSingletonFactory getInstance() {
        return INSTANCE;
    }

    public UserLogic getUserLogic() {
        return UserLogic.getInstance();
    }

    public FbCacheLogic getCacheLogic() {
        // CacheLogic's instance is returned in its FbCacheLogic type.
        return CacheLogic.getInstance();
    }
}
