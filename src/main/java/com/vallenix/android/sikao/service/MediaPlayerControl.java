/*
 * Extends the platform media controller contract with library readiness, per-URL preparation
 * checks, URL preparation and a state-change listener.
 */
package com.vallenix.android.sikao.service;

import android.widget.MediaController;

/**
 * 视频播放控制接口
 * 
 *
 */
public interface MediaPlayerControl extends MediaController.MediaPlayerControl {
	
	public boolean isLibsReady();

	public boolean isHandling(String url);
	
	public boolean isPrepared(String url);

	public void prepare(String url);

	public void setMediaPlayerStateChangedListener(
			MediaPlayService.OnMediaPlayerStateChangedListener listener);
}
