package com.vallenix.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.vallenix.android.common.util.L;

import unnamed.RouteRequest;
import unnamed.Router;

/**
 * Starts screens for a result and hands each result to the callback given with its start, so
 * that a screen needs no request codes of its own.
 */
public class ResultLauncher {

    /** Request codes of this launcher; below them a screen's own codes stay free. */
    private static final int FIRST_CODE = 0x7000;
    private static final int LAST_CODE = 0x7fff;

    public interface Callback {
        void onResult(Result result);
    }

    /**
     * What the started screen answered.
     */
    public static class Result {
        private final int resultCode;
        private final Intent data;

        public Result(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }
    }

    private final Activity activity;
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private int nextCode = FIRST_CODE;

    public ResultLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent, Callback callback) {
        activity.startActivityForResult(intent, register(callback));
    }

    /**
     * Opens the screen of a route; false when no screen serves it.
     */
    public boolean launchRoute(Activity from, RouteRequest request, Callback callback) {
        Intent intent = Router.getInstance().buildIntent(from, request);
        if (intent == null) {
            L.e(this, "no route for " + request.getPath());
            return false;
        }
        from.startActivityForResult(intent, register(callback));
        return true;
    }

    private int register(Callback callback) {
        int code = nextCode;
        nextCode = nextCode == LAST_CODE ? FIRST_CODE : nextCode + 1;
        callbacks.put(code, callback);
        return code;
    }

    /**
     * Returns whether the result was one of this launcher's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callbacks.remove(requestCode);
        callback.onResult(new Result(resultCode, data));
        return true;
    }
}
