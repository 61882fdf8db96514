/*
 * stubs/: a plain stand-in for the Baidu map SDK (com.baidu.mapapi, v1), which no registry serves
 * and whose tiles and servers are not rebuilt here. It lets SCMapActivity and OverItemT run: the
 * map is a plain background on which the overlays and the views placed at GeoPoints are drawn.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine: init with the key, start and stop with the screen, destroy at the end.
 */
public class BMapManager {
	private String key;
	private boolean started;

	public BMapManager(Context context) {
	}

	public boolean init(String key, Object listener) {
		this.key = key;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
		key = null;
	}

	public boolean isStarted() {
		return started;
	}
}
