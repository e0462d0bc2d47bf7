/*
 * A selectable row for choosing episodes to download, showing title, teacher and period, offline
 * size and a checkbox whose state is mirrored into a DataItem. Only items in the idle status offer
 * the checkbox; any other status hides it, forces it unchecked and replaces the size with a
 * finished label. Tapping the checkbox or anywhere on the row logs an analytics event, and checked
 * changes reach the optional StatusListener so a containing screen can react to the selection.
 * render must be called before setChecked or any tap, because those write to the stored DataItem.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.util.SizeUtils;
import com.vallenix.truman.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

public class EpisodeDownloadItemView extends FbLinearLayout {

    public interface StatusListener {
        void onStatusChanged(EpisodeDownloadItemView view);
    }

    /**
     * Per-episode selection state held outside the view; render reads it back into whichever row
     * currently shows the episode.
     */
    public static class DataItem {

        public static final int STATUS_IDLE = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_END = 2;

        private Episode episode;
        /**
         * Starts at STATUS_IDLE (0); render treats every value other than idle the same way.
         */
        private int status = 0;

        private boolean checked = false;

        public DataItem(Episode episode) {
            this.episode = episode;
        }

        public Episode getEpisode() {
            return episode;
        }

        public void setEpisode(Episode episode) {
            this.episode = episode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    @ViewId(R.id.download_select_title)
    private TextView titleView;

    @ViewId(R.id.download_select_time)
    private TextView timeView;

    @ViewId(R.id.download_select_size)
    private TextView sizeView;

    @ViewId(R.id.download_select_checkbox)
    private CheckBox checkBox;

    private DataItem data;

    private StatusListener statusListener;

    public EpisodeDownloadItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_download_select_item, this, true);
        Injector.inject(this, this);

        checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only logs the tap; the checked-state change itself is handled by the change
                // listener below.
                MobclickAgent.onEvent(context, "episode_list_download_checkbox_click");
            }
        });

        // Fires for user taps and for programmatic setChecked calls on the checkbox whenever the
        // state actually changes, so the DataItem and the status listener follow both.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                notifyCheckboxStatusChanged();
            }
        });
    }

    // item的点击事件设置给了容器，点击整个item即可切换复选框。
    public void render(DataItem data) {
        this.data = data;
        Episode episode = data.getEpisode();
        titleView.setText(episode.getTitle());
        timeView.setText(episode.getTeacher().getName() + " "
                + TimeUtils.formatPeriodUseDotDefault(episode.getStartTime(), episode.getEndTime()));
        // A size of 0 leaves the size text blank instead of formatting zero bytes.
        long size = data.getEpisode().getOfflineSizeBytes();
        if (size == 0) {
            sizeView.setText("");
        } else {
            sizeView.setText(SizeUtils.formatSize(size));
        }
        // The row itself toggles the checkbox through clickListener, so taps outside the checkbox
        // also select.
        setOnClickListener(clickListener);
        if (data.getStatus() == DataItem.STATUS_IDLE) {
            checkBox.setVisibility(VISIBLE);
            // If the recycled checkbox holds a different state, this triggers the change listener,
            // which writes the same value back to data and notifies the status listener.
            checkBox.setChecked(data.isChecked());
        } else {
            checkBox.setVisibility(INVISIBLE);
            // Clears both checkbox and data without the explicit notify; the checkbox's change
            // listener still runs if it was checked.
            setChecked(false, false);
            // Overwrites the size text set above for any non-idle status.
            sizeView.setText(R.string.download_status_end);
        }

        // The DataItem is also stored as the view tag, so code holding only the view can reach it.
        setTag(data);
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setChecked(boolean isChecked) {
        setChecked(isChecked, true);
    }

    /**
     * Keeps checkbox and DataItem in step; isNotify controls only the explicit notification below.
     */
    public void setChecked(boolean isChecked, boolean isNotify) {
        checkBox.setChecked(isChecked);
        data.setChecked(isChecked);
        if (isNotify) {
            notifyCheckboxStatusChanged();
        }
    }

    /**
     * Reads the checkbox rather than the DataItem; setChecked and the change listener keep the two
     * equal.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * 取反
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {

            MobclickAgent.onEvent(getContext(), "episode_list_download_item_click");

            // A hidden checkbox means the item is not idle, so row taps then only log the event.
            if (checkBox.getVisibility() == VISIBLE) {
                setChecked(!isChecked(), true);
            }
        }
    };

    /**
     * The listener is optional; with none set, changes are only stored in the DataItem.
     */
    private void notifyCheckboxStatusChanged() {
        if (statusListener != null) {
            statusListener.onStatusChanged(this);
        }
    }

}
