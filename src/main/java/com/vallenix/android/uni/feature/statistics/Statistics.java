/*
 * Wraps the MobclickAgent analytics calls in a lazily created singleton and adds two helpers that
 * report failures as events with a reason attribute. onApiFail and onFail build the attribute map
 * and send it through onEvent, so both failure helpers report by the same path.
 */
package com.vallenix.android.uni.feature.statistics;

import android.content.Context;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Statistics {
	public static final String KEY_THIRD_LOGIN_FAIL = "third_login_fail";
	public static final String FAIL_REASON_KEY = "reason";
	
	private static Statistics instance;
	public static Statistics getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized (Statistics.class) {
				if (instance == null) {
					instance = new Statistics();
				}
			}
		}
		return instance;
	}
	
	public void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
	
	public void onEvent(Context context, String eventId, HashMap<String, String> values) {
		MobclickAgent.onEvent(context, eventId, values);
	}

    public void onApiFail(Context context, String eventId, ApiException exeption) {
        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(FAIL_REASON_KEY, exeption.getClass().getSimpleName());
        // Zero means no HTTP status. For example, an HttpStatusException with status 404 reports
        // reason HttpStatusException and httpCode 404, while any other ApiException reports
        // httpCode 0.
        int httpStatusCode = 0;
        if (exeption instanceof HttpStatusException) {
            httpStatusCode = ((HttpStatusException) exeption).getStatusCode();
        }
        valueMap.put("httpCode", "" + httpStatusCode);
        onEvent(context, eventId, valueMap);
    }

    public void onFail(Context context, String eventId, String reason) {
        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(FAIL_REASON_KEY, reason);
        onEvent(context, eventId, valueMap);
    }
}
