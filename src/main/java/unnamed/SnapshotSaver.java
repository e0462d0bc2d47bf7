/*
 * Captures the local user's video frames during a live session and writes them as JPEG snapshots
 * for the room. The engine callback filters and throttles frames, then puts them on a blocking
 * queue. A background thread takes frames off that queue and saves each under a path built from
 * the room id, the time and the rotation. start2 wires the callback and starts the thread. stop
 * unhooks both. uploadSnapshot stops capture before handing the room's snapshots to the upload
 * utility.
 */
package unnamed;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.engine.EngineCallback;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.zixi.playback.snapshot.SnapshotUploadUtils;
import com.vallenix.android.retrofit.observer.RspObserver;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Deprecated
public class SnapshotSaver {
    /**
     * Names the snapshot directory and is part of each saved file path.
     */
    public long roomId;
    /**
     * Shared with the save thread; the callback produces frames and the thread consumes them.
     */
    public LinkedBlockingQueue<RotationBitmap> bitmapQueue = new LinkedBlockingQueue<>();
    public SnapshotSaveThread saveThread;
    public Live live;

    public SnapshotSaver(long roomId) {
        this.roomId = roomId;
    }

    /**
     * The first accepted frame only sets lastTime; frames after that are queued only once delay
     * has passed since the last queued one.
     */
    public EngineCallback engineCallback = new EngineCallback() {
        public int count;
        public final long interval = TimeUnit.SECONDS.toMillis(1);
        public long delay = interval;
        public long lastTime;

        @Override
        public void onVideoBitmap(int type, int userId, RotationBitmap rotationBitmap) {
            // Only frames from the logged-in user are kept.
            if (UserAccount.getInstance().getUserId() != userId) {
                return;
            }
            if (rotationBitmap == null
                    || rotationBitmap.bitmap == null
                    || rotationBitmap.bitmap.isRecycled()) {
                return;
            }
            // Frames reported with type 20 are ignored.
            if (type == 20) {
                return;
            }

            if (lastTime <= 0) {
                lastTime = System.currentTimeMillis();
                return;
            }
            long now = System.currentTimeMillis();
            if (lastTime > 0 && now - lastTime < delay) {
                return;
            }
            try {
                bitmapQueue.put(rotationBitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            lastTime = now;
            ++count;
            // Past 300 saved frames the directory is pruned to the latest 100, and count becomes
            // the value keepLatest returns.
            if (count > 300) {
                count = SnapshotStorage.keepLatest(SnapshotStorage.getSnapshotDir(roomId), 100);
            }
            // The more snapshots saved, the longer the gap before the next one
            int unit = Math.max(1, count / 100);
            // For counts 0 to 199 delay is 2 seconds, for 200 to 299 it is 3 seconds, so the
            // 1-second initial delay applies only before the first save.
            delay = (unit + 1) * interval;
        }
    };

    /**
     * Calling stop first keeps at most one callback and one save thread active; clearing the queue
     * drops frames left from a previous run.
     */
    public void start2(Live live) {
        stop();
        bitmapQueue.clear();
        this.saveThread = new SnapshotSaveThread(roomId, bitmapQueue);
        saveThread.start();
        this.live = live;
        this.live.addEngineCallback(engineCallback);
    }

    public static class SnapshotSaveThread extends Thread {
        public long roomId;
        public volatile boolean stopped = false;
        public LinkedBlockingQueue<RotationBitmap> bitmapQueue;

        public SnapshotSaveThread(long roomId, LinkedBlockingQueue<RotationBitmap> bitmapQueue) {
            // The thread name joins the room id and the start time, so threads from separate runs
            // can be told apart.
            super(String.format("SnapshotSaveThread-%s-%s", roomId, System.currentTimeMillis()));
            this.roomId = roomId;
            this.bitmapQueue = bitmapQueue;
        }

        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {
            super.run();
            while (!stopped) {
                try {
                    // poll returns null at once on an empty queue, and the loop then goes round
                    // again.
                    RotationBitmap rotationBitmap = bitmapQueue.poll();
                    // A frame taken after requestStop is dropped rather than saved.
                    if (stopped) {
                        break;
                    }
                    if (rotationBitmap == null) {
                        continue;
                    }
                    String path = SnapshotStorage.getSnapshotPath(roomId, System.currentTimeMillis(), rotationBitmap.rotation);
                    ImageUtils.save(rotationBitmap.bitmap, path, Bitmap.CompressFormat.JPEG, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stopping only sets the thread's flag and does not wait for it, so a save in progress can
     * still finish after this returns.
     */
    public void stop() {
        if (live != null) {
            live.removeEngineCallback(engineCallback);
            live = null;
        }
        if (saveThread != null) {
            saveThread.requestStop();
            saveThread = null;
        }
    }

    /**
     * Capture stops first, so no frames are added while the snapshots are uploaded.
     */
    public void uploadSnapshot(SnapshotUploadUtils.UploadCallback callback, RspObserver<Boolean> listener) {
        stop();
        SnapshotUploadUtils.upload(roomId, callback, listener, true);
    }
}
