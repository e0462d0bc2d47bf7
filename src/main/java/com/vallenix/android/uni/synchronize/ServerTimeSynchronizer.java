package com.vallenix.android.uni.synchronize;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.uni.api.ServerTimeApi;

/**
 * Tells the server's time once a second. start() asks the server for its clock once and then
 * counts on from the device's monotonic clock; when the server cannot be reached, the device's
 * own time is used, as ServerTimeApi does for an answer that is not a time. Ticks arrive on the
 * main thread until stop().
 */
public class ServerTimeSynchronizer {

    private static final long TICK_INTERVAL = 1000;

    /**
     * Hears the ticks, with the server time in milliseconds, and the stop.
     */
    public interface IServerTimeSynchronizer {
        void onTick(long serverTime);

        void onStop();
    }

    private final IServerTimeSynchronizer listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            handler.postDelayed(this, TICK_INTERVAL);
            listener.onTick(getServerTime());
        }
    };
    private volatile boolean running;
    private long offset;

    public ServerTimeSynchronizer(IServerTimeSynchronizer listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        new ServerTimeApi() {
            @Override
            protected void onSuccess(Long serverTime) {
                super.onSuccess(serverTime);
                startTicking(serverTime);
            }

            @Override
            protected void onFailed(ApiException e) {
                super.onFailed(e);
                startTicking(System.currentTimeMillis());
            }
        }.call(null);
    }

    private void startTicking(long serverTime) {
        if (!running) {
            return;
        }
        offset = serverTime - SystemClock.elapsedRealtime();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /**
     * The server time now; valid once the first tick came.
     */
    public long getServerTime() {
        return offset + SystemClock.elapsedRealtime();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(ticker);
        listener.onStop();
    }
}
